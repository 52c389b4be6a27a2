/*
 * Random helpers for chance checks, percentage coefficients and inclusive ranges.
 */
package com.quanorio.common.utils;

import org.apache.commons.lang.math.RandomUtils;

public class RandomUtil {
	public static boolean shock(float shockpoint) {
		float f = RandomUtils.nextFloat();

		return shockpoint >= f;
	}

	public static float coefficient(int off) {
		// With off 10 this yields 0.91 to 1.00; off must be positive.
		return (100.0f - RandomUtils.nextInt(off)) / 100.0f;
	}

	public static int between(int a, int b) {
		return a + RandomUtils.nextInt(b - a + 1);
	}
}
