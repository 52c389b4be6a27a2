/*
 * Static numeric helpers for rounding, ceiling division and scaled division, mostly through
 * BigDecimal with ROUND_HALF_UP. The division methods return 0 for a zero divisor instead of
 * throwing.
 */
package com.quanorio.common.utils;

public class DecimalUtil {
	public static void main(String[] args) {
		System.out.println(changeToMaxInteger(13745, 20));
	}

	public static double formatDecimal(double d, int scale) {
		// new BigDecimal(double) rounds the exact binary value of d, whereas the Object overload
		// parses d.toString().
		return new java.math.BigDecimal(d).setScale(scale,
				java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double formatDecimal(Object d, int scale) {
		if (d == null) {
			return 0;
		} else {
			return new java.math.BigDecimal(d.toString()).setScale(scale,
					java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}
 	
	public static int changeToMaxInteger(double inumber, double idens) {
		// Ceiling of the quotient: 13745/20 = 687.25 gives 688, which is what main prints.
		return Math.round((float)Math.ceil(inumber / idens));
	}
	
	public static int changeToMaxInteger(int inumber, int idens) {
		return changeToMaxInteger((double) inumber, (double) idens);
	}

	/***************************************************************************
	 * 指定精确的小数位四舍五入运算
	 * 
	 * @param v1
	 *            int 数据
	 * @param v2
	 *            int 除数部分
	 * @param scale
	 *            int 指定精确度
	 * @return double 商
	 */
	public static double div(int v1, int v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		// Scales up by one extra digit, truncates with integer division, then rounds that digit
		// away: div(1, 8, 2) gives 1000/8 = 125, 12.5 rounds to 13, result 0.13.
		long val = (long) v1 * (int)Math.pow(10, scale + 1) / v2;
		return Math.round(val / 10.0) / Math.pow(10, scale);
	}
	
	public static double mult(double v1, double v2, int scale) {
		java.math.BigDecimal bv1 = java.math.BigDecimal.valueOf(v1);
		// valueOf uses the shortest decimal text of the double.
		return bv1.multiply(java.math.BigDecimal.valueOf(v2)).setScale(scale, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
	}	
	
	public static double div(long v1, long v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		long val = v1 * (long)Math.pow(10, scale + 1) / v2;
		return Math.round(val / 10.0) / Math.pow(10, scale);
	}
	
	public static double div(double v1, int v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		// The quotient carries exactly scale decimal places before it is turned back into a
		// double.
		java.math.BigDecimal bv1 = java.math.BigDecimal.valueOf(v1);
		return bv1.divide(java.math.BigDecimal.valueOf(v2), scale, java.math.BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	public static double div(double v1, double v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		java.math.BigDecimal bv1 = java.math.BigDecimal.valueOf(v1);
		return bv1.divide(java.math.BigDecimal.valueOf(v2), scale, java.math.BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 功能：四舍五入保留小数位
	 * 
	 * @param v
	 * @param scale
	 *            精确到小数点后几位
	 * @return
	 */
	public static double round(double v, int scale) {
		// valueOf keeps the shortest decimal text of v, so round(2.675, 2) gives 2.68.
		java.math.BigDecimal bv1 = java.math.BigDecimal.valueOf(v);
		return bv1.setScale(scale, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static int getIntegerValue(Object str){
		try {
			// Null, blank or non-numeric input ends in an exception caught below, so it yields 0;
			// " 12 " yields 12.
			return Integer.parseInt(str.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
