package com.iflytek.ichang.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an LRC lyric file (GBK text, "[mm:ss.xx]words" lines) into the scoring engine's XML:
 * {@code <lyric><line begin="ms" end="ms">words</line>...</lyric>} in UTF-8, each line ending
 * where the next begins (the last one 5 s after it starts).
 */
public final class LyricXmlBuilder {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private LyricXmlBuilder() {
    }

    public static ByteArrayOutputStream build(String lrcPath) throws IOException {
        List<long[]> times = new ArrayList<long[]>();
        List<String> words = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcPath), "GBK"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                Matcher m = TAG.matcher(line);
                List<Long> starts = new ArrayList<Long>();
                int end = 0;
                while (m.find() && m.start() == end) {
                    long ms = Long.parseLong(m.group(1)) * 60000L + Long.parseLong(m.group(2)) * 1000L;
                    if (m.group(3) != null) {
                        String frac = (m.group(3) + "00").substring(0, 3);
                        ms += Long.parseLong(frac);
                    }
                    starts.add(ms);
                    end = m.end();
                }
                String text = line.substring(end).trim();
                for (Long start : starts) {
                    int i = 0;
                    while (i < times.size() && times.get(i)[0] <= start) {
                        i++;
                    }
                    times.add(i, new long[] {start});
                    words.add(i, text);
                }
            }
        } finally {
            reader.close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lyric>\n");
        for (int i = 0; i < times.size(); i++) {
            long begin = times.get(i)[0];
            long end = i + 1 < times.size() ? times.get(i + 1)[0] : begin + 5000L;
            w.write("<line begin=\"" + begin + "\" end=\"" + end + "\">" + escape(words.get(i)) + "</line>\n");
        }
        w.write("</lyric>\n");
        w.flush();
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
