/*
 * Date helpers for templates on top of DateUtil: formatting that falls back to now, epoch millis,
 * and minute-age checks.
 */
package com.quanorio.common.velocity.utils.toolbox;

import com.quanorio.common.utils.DateUtil;

import java.util.Date;

public class DateUtilsToolbox extends DateUtil {
	public static String format(Date date, String pattern) {
		if (date == null) {
			date = new Date();
		}
		return DateUtil.format(date, pattern);
	}

	public Date now() {
		return new Date();
	}

	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public long timeMillisOf(Date date) {
		return date == null ? 0 : date.getTime();
	}

	public boolean isBeforeMin(Date time, int min) {
		// True when time is earlier than now minus min minutes; 15 minutes ago with min 10 gives
		// true.
		return time.before(DateUtil.getAddMin(new Date(), 0 - min));
	}

	public boolean isBeforeByMin(long time, int min) {
		return isBeforeMin(new Date(time), min);
	}
}
