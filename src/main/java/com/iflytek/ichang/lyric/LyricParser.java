package com.iflytek.ichang.lyric;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses karaoke LRC text: "[mm:ss.xx]words" lines, where words may carry their own start times
 * as "&lt;mm:ss.xx&gt;" tags; untagged lines are spread evenly over their characters. A line ends
 * where the next begins (the last 5 s after its last word). With roles on, duet lines begin with
 * "男:" / "女:" / "合:" (role A, B, both), which sets the role until the next marker.
 */
public class LyricParser {
    private static final Pattern LINE_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern WORD_TAG = Pattern.compile("<(\\d+):(\\d+)(?:[.:](\\d+))?>");
    private static final int[][] ROLE_COLORS = {
        {0, 0}, {0xFF4FA8FF, 0xFF1E6FD0}, {0xFFFF6FA8, 0xFFD01E6F}, {0xFF9CD46A, 0xFF4F9A1E}
    };

    private ArrayList<LyricLine> lines;

    /** Reads the LRC file (GBK) at path. */
    public static List<LyricLine> parseFile(String path, boolean withRoles) {
        try {
            return new LyricParser().parse(new InputStreamReader(new FileInputStream(path), "GBK"), withRoles);
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<LyricLine>();
        }
    }

    /** The lines of the last parse, or null before one. */
    public ArrayList<LyricLine> getLines() {
        return lines;
    }

    public ArrayList<LyricLine> parse(Reader reader, boolean withRoles) throws IOException {
        List<long[]> starts = new ArrayList<long[]>();
        List<String> texts = new ArrayList<String>();
        BufferedReader br = new BufferedReader(reader);
        try {
            for (String s = br.readLine(); s != null; s = br.readLine()) {
                Matcher m = LINE_TAG.matcher(s);
                List<Long> times = new ArrayList<Long>();
                int end = 0;
                while (m.find() && m.start() == end) {
                    times.add(toMillis(m));
                    end = m.end();
                }
                String text = s.substring(end).trim();
                for (Long t : times) {
                    int i = 0;
                    while (i < starts.size() && starts.get(i)[0] <= t) {
                        i++;
                    }
                    starts.add(i, new long[] {t});
                    texts.add(i, text);
                }
            }
        } finally {
            br.close();
        }
        ArrayList<LyricLine> result = new ArrayList<LyricLine>();
        int role = LyricLine.ROLE_NONE;
        for (int i = 0; i < starts.size(); i++) {
            long begin = starts.get(i)[0];
            long next = i + 1 < starts.size() ? starts.get(i + 1)[0] : -1;
            String text = texts.get(i);
            if (withRoles && text.length() > 1 && (text.charAt(1) == ':' || text.charAt(1) == '\uff1a')) {
                char c = text.charAt(0);
                int r = c == '\u7537' ? LyricLine.ROLE_A : c == '\u5973' ? LyricLine.ROLE_B : c == '\u5408' ? LyricLine.ROLE_AB : -1;
                if (r != -1) {
                    role = r;
                    text = text.substring(2).trim();
                }
            }
            if (WORD_TAG.matcher(text).replaceAll("").length() == 0) {
                continue;
            }
            LyricLine line = new LyricLine(begin, next);
            addWords(line, text, begin, next);
            if (next == -1) {
                line.setEndTime(line.getWord(line.getWordCount() - 1).getEndTime());
            }
            line.setRole(role, ROLE_COLORS[role][0], ROLE_COLORS[role][1]);
            result.add(line);
        }
        lines = result;
        return result;
    }

    private static void addWords(LyricLine line, String text, long begin, long end) {
        Matcher m = WORD_TAG.matcher(text);
        List<Long> times = new ArrayList<Long>();
        List<String> parts = new ArrayList<String>();
        int pos = 0;
        long t = begin;
        while (m.find()) {
            if (m.start() > pos) {
                times.add(t);
                parts.add(text.substring(pos, m.start()));
            }
            t = toMillis(m);
            pos = m.end();
        }
        if (pos < text.length()) {
            times.add(t);
            parts.add(text.substring(pos));
        }
        if (end < 0) {
            end = times.get(times.size() - 1) + 5000L;
        }
        if (times.size() == 1 && parts.get(0).length() > 1) {
            // no word tags: one word per character, evenly over the line
            String s = parts.get(0);
            long start = times.get(0);
            long step = Math.max(1, (end - start) / s.length());
            for (int i = 0; i < s.length(); i++) {
                line.addWord(new LyricWord(s.substring(i, i + 1), start + i * step,
                        i + 1 == s.length() ? end : start + (i + 1) * step));
            }
            return;
        }
        for (int i = 0; i < parts.size(); i++) {
            line.addWord(new LyricWord(parts.get(i), times.get(i), i + 1 < parts.size() ? times.get(i + 1) : end));
        }
    }

    private static long toMillis(Matcher m) {
        long ms = Long.parseLong(m.group(1)) * 60000L + Long.parseLong(m.group(2)) * 1000L;
        if (m.group(3) != null) {
            ms += Long.parseLong((m.group(3) + "00").substring(0, 3));
        }
        return ms;
    }
}
