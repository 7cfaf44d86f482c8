/*
 * Makes skip keep going until n bytes are skipped or the stream ends. When the wrapped skip
 * returns 0, it reads one byte to make progress; for example, with n=10, skips of 4 then 0 plus
 * one read reach 5 and the loop continues.
 */
package com.zendarel.voiceads.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class FlushedInputStream extends FilterInputStream {
	public FlushedInputStream(final InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(final long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				final int b = read();
				if (b < 0) {
					break; // we reached EOF
				} else {
					bytesSkipped = 1; // we read one byte
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
