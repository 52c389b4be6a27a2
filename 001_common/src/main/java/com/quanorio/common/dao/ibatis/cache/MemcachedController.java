/*
 * iBATIS cache controller storing results in memcached under MD5-hashed keys and recording each
 * stored key in a set kept under the region name, so flush can delete them. setProperties must run
 * first, as it builds the cache; region updates share the class lock.
 */
package com.quanorio.common.dao.ibatis.cache;

import com.ibatis.sqlmap.engine.cache.CacheController;
import com.ibatis.sqlmap.engine.cache.CacheModel;
import com.quanorio.common.cache.memcached.MemcachedCache;
import com.quanorio.common.cache.memcached.MemcachedCacheImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;

@SuppressWarnings("unchecked")
public class MemcachedController implements CacheController {

	private MemcachedCache cache;
	private String name;
	private String regionName;
	private boolean compressEnable = false; // 是否压缩
	private long compressThreshold = 0; // 压缩阀值

	private static final String KEY_PREFIX = "IBATIS_KEY";

	@Override
	public void flush(CacheModel cacheModel) {
		// Deletes each recorded key, empties the set through its iterator, then writes the empty
		// set back.
		synchronized (MemcachedController.class) {
			Set<String> region = getRegion();
			Iterator<String> it = region.iterator();
			while (it.hasNext()) {
				String cacheKey = it.next();
				cache.delete(cacheKey);
				it.remove();
			}
			cache.set(regionName, region);
		}
	}

	@Override
	public Object getObject(CacheModel cacheModel, Object key) {
		Object value = cache.get(makeKey(key));
		// A fetched copy equal to NULL_OBJECT is swapped for the constant itself so identity
		// checks on it still match.
		return CacheModel.NULL_OBJECT.equals(value) ? CacheModel.NULL_OBJECT : value;
	}

	@Override
	public void putObject(CacheModel cacheModel, Object key, Object object) {
		// The model's flush interval in seconds becomes the entry's expiry.
		int refreshPeriod = (int) cacheModel.getFlushIntervalSeconds();
		String cacheKey = makeKey(key);
		cache.put(cacheKey, object, refreshPeriod);
		// The region set is read, changed and rewritten whole, so its updates take one lock per
		// class loader.
		synchronized (MemcachedController.class) {
			Set<String> region = getRegion();
			region.add(cacheKey);
			cache.set(regionName, region);
		}
	}

	private Set<String> getRegion() {
		Set<String> region = (Set<String>) cache.get(regionName);
		// A missing region set is created empty and stored at once.
		if (region == null) {
			region = new HashSet<String>();
			cache.set(regionName, region);
		}
		return region;
	}

	@Override
	public Object removeObject(CacheModel cacheModel, Object key) {
		String cacheKey = makeKey(key);
		synchronized (MemcachedController.class) {
			Set<String> region = getRegion();
			region.remove(cacheKey);
			cache.set(regionName, region);
		}
		return cache.remove(cacheKey);
	}

	protected String makeKey(Object key) {
		// The 32-character hex MD5 of IBATIS_KEY plus key.toString(); key 42 hashes the string
		// IBATIS_KEY42.
		return DigestUtils.md5Hex(KEY_PREFIX + key.toString());
	}

	@Override
	public void setProperties(Properties props) {
		name = props.getProperty("cache-name");
		if (name == null) {
			throw new IllegalArgumentException("property 'cache-name' must be set");
		}

		regionName = props.getProperty("region-name");
		if (regionName == null) {
			regionName = "default";
		}

		String compressEnableString = props.getProperty("compress-enable");
		try {
			// parseBoolean gives false for null or any text other than true, ignoring case.
			compressEnable = Boolean.parseBoolean(compressEnableString);
		} catch (Exception e) {

		}

		String compressThresholdString = props.getProperty("compress-threshold");
		try {
			// Long.parseLong throws NumberFormatException on null as well, so a missing or bad
			// threshold leaves 0.
			compressThreshold = Long.parseLong(compressThresholdString);
		} catch (NumberFormatException e) {

		}

		cache = new MemcachedCacheImpl(name, compressEnable, compressThreshold);
	}
}
