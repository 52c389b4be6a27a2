/*
 * Runnable worker given a MemcachedCacheClusterHelper, started and stopped explicitly, that takes
 * ClusterCommand objects each acting on a MemcachedCache.
 */
package com.quanorio.common.cache.memcached;

public interface MemcachedCacheClusterProcessor extends Runnable {

	public void setHelper(MemcachedCacheClusterHelper helper);

	public void executeCommand(ClusterCommand cmd);

	public void startProcess();

	public void stopProcess();

	public interface ClusterCommand {
		public void execute(MemcachedCache cache);
	}
}
