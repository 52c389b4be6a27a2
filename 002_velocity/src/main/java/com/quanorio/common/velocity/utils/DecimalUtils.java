/*
 * BigDecimal comparison, arithmetic and DecimalFormat helpers for templates; the sign checks,
 * lessEqualThan and the arithmetic methods return false or null for null input instead of
 * throwing.
 */
package com.quanorio.common.velocity.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 
 * BigDecimal 格式化为string的utils.
 * 
 */

public class DecimalUtils {

    public static boolean isGreaterEqualThan0(BigDecimal bd) {
        if (null == bd)
            return false;

        // compareTo ignores scale, so 0.00 counts as zero and gives true here.
        int i = bd.compareTo(BigDecimal.ZERO);
        return i >= 0;
    }

    public static boolean isGreaterThan0(BigDecimal bd) {
        if (null == bd)
            return false;

        int i = bd.compareTo(BigDecimal.ZERO);
        return i > 0;
    }

    public static boolean isLessThan0(BigDecimal bd) {
        if (null == bd)
            return false;

        return bd.compareTo(BigDecimal.ZERO) < 0;
    }

    public static String format(BigDecimal d, String format) {

        if (null == d)
            return null;

        // A new DecimalFormat is built per call in the default locale; pattern "#,##0.00" turns
        // 1234.5 into 1,234.50 where comma grouping applies.
        DecimalFormat f = new DecimalFormat(format);
        return f.format(d);
    }

    public static boolean greatThan(BigDecimal d1, BigDecimal d2) {

        int i = d1.compareTo(d2);

        // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 is strict greater-than; 2.50
        // against 2.5 gives 0 and false.
        return i == 1;
    }

    public static boolean lessThan(BigDecimal d1, BigDecimal d2) {
        int i = d1.compareTo(d2);
        return i == -1;
    }

    public static boolean greatEqualThan(BigDecimal d1, BigDecimal d2) {

        int i = d1.compareTo(d2);
        // Anything but -1 means d1 is greater than or equal to d2.
        return i != -1;

    }

    public static boolean lessEqualThan(BigDecimal d1, BigDecimal d2) {

        if (d1 == null || d2 == null)
            return false;

        int i = d1.compareTo(d2);
        return i != 1;

    }

    public static BigDecimal multiply(BigDecimal d1, BigDecimal d2) {
        if (d1 == null || d2 == null)
            return null;

        return d1.multiply(d2);
    }

    public static BigDecimal divide(BigDecimal d1, BigDecimal d2) {
        if (d1 == null || d2 == null)
            return null;

        // Division without a scale throws ArithmeticException when the quotient does not
        // terminate, such as 1 divided by 3, or when d2 is zero.
        return d1.divide(d2);
    }

    public static BigDecimal substract(BigDecimal d1, BigDecimal d2) {
        if (d1 == null || d2 == null)
            return null;

        return d1.subtract(d2);
    }

    public static BigDecimal add(BigDecimal d1, BigDecimal d2) {
        if (d1 == null || d2 == null)
            return null;

        return d1.add(d2);
    }
}
