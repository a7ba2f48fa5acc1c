/*
 * Converts doubles to text for money, input amounts, discounts and percentages, and text back to
 * integers. Every formatter uses Locale.ROOT symbols, so the decimal mark is a dot whatever the
 * device locale, and round goes through BigDecimal built from the double's decimal string.
 */
package com.fenvenix.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、折扣、百分比的格式化（不带千位分隔符，结果可再被解析）
 */
public class MoneyFormatter {

    /**
     * 两位小数，如 12.50
     */
    public static String format(double value) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 becomes 0.12, while 0.135 becomes
        // 0.14.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    public static String formatMoney(double value) {
        return format(value);
    }

    /**
     * 输入框中的金额，去掉多余的 0，如 12.5、12
     */
    public static String formatAmount(double value) {
        // Optional digits drop trailing zeros: 12.50 becomes 12.5, 12.00 becomes 12, and 12.345
        // rounds to 12.34.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    /**
     * 折扣，如 8.5
     */
    public static String formatDiscount(double value) {
        // One optional decimal, so 8.0 shows as 8 and 8.55 rounds to one place.
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    /**
     * 比例（0..1）转为百分比，如 0.256 -> 25.60%
     */
    public static String formatPercent(double ratio) {
        return format(ratio * 100) + "%";
    }

    /**
     * 整数，空串为 0（如有效天数未填写）
     */
    public static int parseInt(String text) {
        // Surrounding spaces are trimmed; any other non-digit text, including a decimal like 1.5,
        // throws NumberFormatException.
        return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static double round(double value, int scale) {
        // Double.toString gives the shortest decimal form, so 2.675 rounds HALF_UP to 2.68,
        // whereas new BigDecimal(2.675) would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
