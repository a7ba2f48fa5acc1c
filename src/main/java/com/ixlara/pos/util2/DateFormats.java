/*
 * Produces yyyy/MM/dd strings for dates counted back whole days from now in the default time zone.
 */
package com.ixlara.pos.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 接口使用的日期格式（yyyy/MM/dd）
 */
public class DateFormats {

    public static String format(Calendar calendar) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // callers.
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    /**
     * 昨天
     */
    public static String getYesterday() {
        return daysAgo(1);
    }

    /**
     * 近7日的开始：7天前
     */
    public static String getStartDate() {
        return daysAgo(7);
    }

    /**
     * 近7日的结束：昨天
     */
    public static String getEndDate() {
        return daysAgo(1);
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls month and year as needed: one day back from March 1 gives the last
        // day of February.
        calendar.add(Calendar.DATE, -days);
        return format(calendar);
    }
}
