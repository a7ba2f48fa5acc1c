/*
 * Returns today plus one calendar month as yyyy/MM/dd; Calendar clamps the day, so 31 January
 * gives the last day of February.
 */
package com.fenvenix.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 默认的领取截止日期：今天起一个月后，格式 yyyy/MM/dd
     */
    public static String getDefaultEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }
}
