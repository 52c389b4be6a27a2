package com.quanorio.common.cache.memcached;

import com.schooner.MemCached.ObjectTransCoder;
import com.whalin.MemCached.MemCachedClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The memcached client on the SockIOPool named poolName, which the caller initializes. Client 3.0
 * dropped compression, so it is done here: serialized objects of at least compressThreshold bytes
 * are gzipped while compression is enabled. Strings and numbers are stored as they are.
 */
public class CompressibleMemCachedClient extends MemCachedClient {

	private boolean compressEnable;
	private long compressThreshold;

	public CompressibleMemCachedClient(String poolName) {
		super(poolName);
		setTransCoder(new ObjectTransCoder() {
			@Override
			public void encode(OutputStream out, Object value) throws IOException {
				// The value is serialized into memory first, because its size must be known before
				// choosing whether to gzip it.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				super.encode(bytes, value);
				// The threshold is compared with the uncompressed serialized size; with threshold
				// 0 and compression enabled, every object is gzipped.
				if (compressEnable && bytes.size() >= compressThreshold) {
					GZIPOutputStream gzip = new GZIPOutputStream(out);
					bytes.writeTo(gzip);
					// finish, not close: it writes the gzip trailer but leaves the client's own
					// stream open.
					gzip.finish();
				} else {
					bytes.writeTo(out);
				}
			}

			@Override
			public Object decode(InputStream in) throws IOException {
				BufferedInputStream buffered = new BufferedInputStream(in);
				// mark(1) with reset lets the peeked byte be read again by the decoder that
				// follows.
				buffered.mark(1);
				// 0x1f is the first byte of every gzip stream, and decode tells compressed values
				// apart by this byte alone.
				boolean gzipped = buffered.read() == 0x1f;
				buffered.reset();
				return super.decode(gzipped ? new GZIPInputStream(buffered) : buffered);
			}
		});
	}

	@Override
	public void setCompressEnable(boolean compressEnable) {
		this.compressEnable = compressEnable;
	}

	@Override
	public void setCompressThreshold(long compressThreshold) {
		this.compressThreshold = compressThreshold;
	}
}
