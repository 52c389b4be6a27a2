/*
 * Checks the Velocity toolboxes: page-number arithmetic and clamping, page URL cleaning, and
 * BigDecimal comparisons and arithmetic, including how each handles null.
 */
package com.quanorio.common.velocity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanorio.common.velocity.utils.toolbox.DecimalUtilsToolbox;
import com.quanorio.common.velocity.utils.toolbox.PageDisplayItem;
import com.quanorio.common.velocity.utils.toolbox.PageUtilsToolbox;

import java.math.BigDecimal;

import org.junit.Test;

public class ToolboxTest {

	@Test
	public void pageDisplayItemClampsAndLinksPages() {
		// 45 records at the default 20 per page gives ceil(45/20) = 3 pages, so page 2 links back
		// to 1 and on to 3.
		PageDisplayItem item = PageUtilsToolbox.getPageDisplayItem(45, 2);
		assertEquals(3, item.getTotalPage());
		assertEquals(20, item.getPageSize());
		assertTrue(item.isHasPrev() && item.isHasNext());
		assertEquals(1, item.getPre());
		assertEquals(3, item.getNext());

		// Page 9 of 45 records at 10 per page is clamped to the last page, 5.
		item = PageUtilsToolbox.getPageDisplayItem(45, 9, 10);
		assertEquals(5, item.getCurrent());
		assertFalse(item.isHasNext());

		// Zero records still yield a single page, with page 1 current.
		item = PageUtilsToolbox.getPageDisplayItem(0, 0);
		assertEquals(1, item.getCurrent());
		assertEquals(1, item.getTotalPage());
		assertFalse(item.isHasPrev() || item.isHasNext());
	}

	@Test
	public void pageUrlIsCleanedAndReadyForAParameter() {
		// A URL already ending in & is kept as it is, ready for the next parameter.
		assertEquals("/list?a=1&", PageUtilsToolbox.getPageURL("/list?a=1&"));
		// The space and the <, ' and > characters are removed, and ? is appended.
		assertEquals("/list?", PageUtilsToolbox.getPageURL("/li st<'>"));
		assertEquals("null?", PageUtilsToolbox.getPageURL(null));
	}

	@Test
	public void decimalToolComparesFormatsAndPassesNullOn() {
		DecimalUtilsToolbox tool = new DecimalUtilsToolbox();
		BigDecimal two = new BigDecimal("2.00");
		// Formatting follows the DecimalFormat pattern, and a null value passes through as null.
		assertEquals("1,234.50", tool.format(new BigDecimal("1234.5"), "#,##0.00"));
		assertNull(tool.format(null, "0"));
		assertTrue(tool.isGreaterEqualThan0(BigDecimal.ZERO) && !tool.isGreaterThan0(BigDecimal.ZERO));
		assertFalse(tool.isLessThan0(null));
		// Comparisons go by value, not scale, so 2.00 equals 2.
		assertTrue(tool.greatEqualThan(two, new BigDecimal("2")) && !tool.greatThan(two, BigDecimal.ONE.add(BigDecimal.ONE)));
		assertTrue(tool.lessThan(BigDecimal.ONE, two) && tool.lessEqualThan(two, two) && !tool.lessEqualThan(null, two));
		// Multiplying keeps both scales (2 + 2), giving 4.0000.
		assertEquals(new BigDecimal("4.0000"), tool.multiply(two, two));
		// 2.00 / 2.00 yields 1 with scale 0.
		assertEquals(new BigDecimal("1"), tool.divide(two, two));
		// A null operand makes the result null.
		assertNull(tool.add(two, null));
		assertEquals(new BigDecimal("1.00"), tool.substract(two, BigDecimal.ONE));
	}
}
