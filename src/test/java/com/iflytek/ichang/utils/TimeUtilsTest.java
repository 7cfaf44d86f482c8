package com.iflytek.ichang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Instant;
import java.time.ZoneId;

/** The ages and durations the lists and the player show. */
public class TimeUtilsTest {
    private static final long NOW = 1_700_000_000_000L;
    private static final long MINUTE = 60_000L;

    @Test
    public void agesStepFromJustNowToMinutesHoursDaysThenTheDate() {
        assertEquals("刚刚", TimeUtils.formatTime(NOW - 59_999L, NOW));
        assertEquals("1分钟前", TimeUtils.formatTime(NOW - MINUTE, NOW));
        assertEquals("59分钟前", TimeUtils.formatTime(NOW - 60 * MINUTE + 1, NOW));
        assertEquals("23小时前", TimeUtils.formatTime(NOW - 24 * 60 * MINUTE + 1, NOW));
        assertEquals("29天前", TimeUtils.formatTime(NOW - 29 * 24 * 60 * MINUTE - 1, NOW));
        long monthAgo = NOW - 30L * 24 * 60 * MINUTE;
        String date = Instant.ofEpochMilli(monthAgo).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        assertEquals(date, TimeUtils.formatTime(monthAgo, NOW));
    }

    @Test
    public void durationsShowAsMinutesAndSeconds() {
        assertEquals("03:07", StringUtils.formatTime(187_900L));
        assertEquals("00:00", StringUtils.formatTime(999));
    }
}
