package com.iflytek.ichang.lyric;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Opens downloaded lyric files (.exml): they hold LRC text (GBK), stored gzip-compressed or plain.
 * decode gives the LRC bytes as a stream, or writes them to a file in the app's cache.
 */
public final class LyricFileUtil {
    private LyricFileUtil() {
    }

    /** The LRC bytes of a stored lyric file. */
    public static InputStream decode(InputStream in) throws IOException {
        BufferedInputStream bin = new BufferedInputStream(in);
        bin.mark(2);
        int b0 = bin.read();
        int b1 = bin.read();
        bin.reset();
        if (b0 == 0x1f && b1 == 0x8b) {
            return new GZIPInputStream(bin);
        }
        return bin;
    }

    /** Writes the LRC text of a stored lyric file to the cache directory and returns that file. */
    public static File decode(InputStream in, Context context) throws IOException {
        File out = new File(context.getCacheDir(), "lyric.lrc");
        InputStream src = decode(in);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[4096];
            for (int n = src.read(buf); n != -1; n = src.read(buf)) {
                os.write(buf, 0, n);
            }
        } finally {
            os.close();
            src.close();
        }
        return out;
    }
}
