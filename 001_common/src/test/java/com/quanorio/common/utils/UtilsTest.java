/*
 * Pins down, case by case, the rounding, parsing, splitting, joining, random bounds and date
 * arithmetic of the shared utility classes.
 */
package com.quanorio.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void decimalUtilRoundsDividesAndParses() {
		// 13745 / 20 = 687.25, rounded up to 688.
		assertEquals(688, DecimalUtil.changeToMaxInteger(13745, 20));
		assertEquals(0.67, DecimalUtil.div(2, 3, 2), 0);
		assertEquals(0.33, DecimalUtil.div(1L, 3L, 2), 0);
		// Dividing by zero returns 0.0 instead of throwing.
		assertEquals(0.0, DecimalUtil.div(1.0, 0, 2), 0);
		// The string "2.675" rounds half up to 2.68, which the double 2.675 would not, since that
		// double lies just below 2.675.
		assertEquals(2.68, DecimalUtil.formatDecimal((Object) "2.675", 2), 0);
		assertEquals(0.0, DecimalUtil.formatDecimal((Object) null, 2), 0);
		// 1.1 × 1.125 = 1.2375, which rounds to 1.24.
		assertEquals(1.24, DecimalUtil.mult(1.1, 1.125, 2), 0);
		assertEquals(1.13, DecimalUtil.round(1.125, 2), 0);
		// Surrounding spaces are trimmed, and text that is not a number gives 0.
		assertEquals(12, DecimalUtil.getIntegerValue(" 12 "));
		assertEquals(0, DecimalUtil.getIntegerValue("x"));
	}

	@Test
	public void listUtilSplitsIntoViewsAndJoins() {
		// Five items in chunks of two leave a final chunk of one.
		List<Integer>[] parts = ListUtil.splitListBySize(Arrays.asList(1, 2, 3, 4, 5), 2);
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), Arrays.asList(parts));
		assertEquals("1-2-3", ListUtil.join(Arrays.asList(1, 2, 3), "-"));
		assertEquals("a,b", ListUtil.join(new String[] { "a", "b" }, ","));
	}

	@Test
	public void randomUtilStaysInItsBounds() {
		for (int i = 0; i < 200; i++) {
			int n = RandomUtil.between(3, 5);
			assertTrue(n >= 3 && n <= 5);
			float c = RandomUtil.coefficient(10);
			// coefficient(10) stays within ten percent below 1, never above it.
			assertTrue(c > 0.9f && c <= 1f);
		}
		assertTrue(RandomUtil.shock(1f));
		assertFalse(RandomUtil.shock(-1f));
	}

	@Test
	public void dateUtilFormatsAndAddsMinutes() {
		TimeZone zone = TimeZone.getDefault();
		// GMT makes the formatted hour independent of the machine's zone; the finally block
		// restores the old default.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		try {
			Date date = new Date(0);
			assertEquals("1970-01-01 01:30", DateUtil.format(DateUtil.getAddMin(date, 90), "yyyy-MM-dd HH:mm"));
			// A negative count moves the time back, before the epoch.
			assertEquals(-60000, DateUtil.getAddMin(date, -1).getTime());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
