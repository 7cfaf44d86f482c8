package com.iflytek.download.progress;

import java.util.Map;
import java.util.TreeMap;

/** The byte ranges of a file downloaded so far: start offset -> end offset (exclusive), in order. */
public class RangeProgress {
    private final Map<Long, Long> ranges = new TreeMap<Long, Long>();

    public Map<Long, Long> getRanges() {
        return ranges;
    }
}
