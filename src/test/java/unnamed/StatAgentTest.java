/*
 * Drives StatAgent through StatUtil.trackEvent and checks its report limits by reading the
 * counters and timestamps it keeps in the "stat" preferences. The time of the last retention
 * report is held in a private field, so the test moves it back by reflection rather than waiting.
 * The time of the last active report is in preferences, so the test edits it there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

    /**
     * One hour in milliseconds, 3,600,000; HOUR / 6 is ten minutes, or 600,000.
     */
    static final long HOUR = 60 * 60 * 1000L;

    /**
     * Opens the same preferences file StatAgent writes, so the test reads its counters directly.
     */
    final SharedPreferences stat = RuntimeEnvironment.getApplication().getSharedPreferences("stat", Context.MODE_PRIVATE);

    /** Moves the last retention report, held only in memory, ten minutes back. */
    static void tenMinutesPass() throws Exception {
        Field last = StatAgent.class.getDeclaredField("lastRetentionReportTime");
        last.setAccessible(true);
        // Subtracts 600,000 ms from the singleton's stored time, so the next event finds ten
        // minutes already gone.
        last.setLong(StatAgent.getInstance(), last.getLong(StatAgent.getInstance()) - HOUR / 6);
    }

    @Test
    public void dailyRetentionIsReportedThreeTimesADayTenMinutesApart() throws Exception {
        StatUtil.trackEvent("skin", "apply", "", 1L);
        StatUtil.trackEvent("skin", "apply", "", 1L);
        // Two events in a row count once, because the second falls inside the ten-minute gap.
        assertEquals(1, stat.getLong("daily_retention_0_count", 0));
        for (int i = 0; i < 3; i++) {
            tenMinutesPass();
            StatUtil.trackEvent("skin", "apply", "", 1L);
        }
        // Three more ten-minute steps would take the count from 1 to 4, but it stops at 3, the
        // daily limit.
        assertEquals(3, stat.getLong("daily_retention_0_count", 0));

        // An install time 50 hours back is two whole days ago (50 / 24 = 2), so reports go to the
        // day-2 counter.
        stat.edit().putLong("app_install", System.currentTimeMillis() - 50 * HOUR).commit();
        tenMinutesPass();
        StatUtil.trackEvent("skin", "apply", "", 1L);
        assertEquals(1, stat.getLong("daily_retention_2_count", 0));
    }

    @Test
    public void activeIsReportedAtMostOncePerTwelveHours() {
        StatUtil.trackEvent("skin", "apply", "", 1L);
        long first = stat.getLong("last_report_active", 0);
        assertTrue(first > 0);
        stat.edit().putLong("last_report_active", first - 11 * HOUR).commit();
        StatUtil.trackEvent("skin", "apply", "", 1L);
        // Eleven hours is inside the twelve-hour window, so no report is sent and the value stays
        // as written.
        assertEquals(first - 11 * HOUR, stat.getLong("last_report_active", 0));
        stat.edit().putLong("last_report_active", first - 12 * HOUR).commit();
        StatUtil.trackEvent("skin", "apply", "", 1L);
        // At exactly twelve hours a report goes out and the timestamp is rewritten to the present
        // time.
        assertTrue(stat.getLong("last_report_active", 0) >= first);
    }
}
