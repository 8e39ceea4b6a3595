package com.evnerel.cosmetic.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The message list's time label: relative under three days, a date after. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private static final long HOUR = 3600_000L;

    @Test
    public void labelsRecentTimesRelativelyAndOldOnesByDate() {
        long now = System.currentTimeMillis();
        // a seconds timestamp (as the server sends) is read as milliseconds * 1000
        assertEquals("5小时前", TimeUtils.formatTimestamp(String.valueOf((now - 5 * HOUR - 60_000) / 1000)));
        assertEquals("2天前", TimeUtils.formatTimestamp(String.valueOf(now - 49 * HOUR)));
        assertEquals("刚刚", TimeUtils.formatTimestamp(String.valueOf(now + HOUR)));
        long old = now - 10 * 24 * HOUR;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), TimeUtils.formatTimestamp(String.valueOf(old)));
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsANonNumericTimestamp() {
        TimeUtils.formatTimestamp("yesterday");
    }
}
