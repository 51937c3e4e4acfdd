/*
 * Formats an epoch-millisecond timestamp as month-day and 24-hour time.
 */
package com.zenvoro.kkh.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils2 {

	/**
	 * 将给定时间格式化为 "MM-dd  HH:mm"
	 * 
	 * @param sdate
	 * @return String
	 */
	public static String checkTime(long sdate) {
		Date time = new Date(sdate);
		Calendar today = Calendar.getInstance();
		today.get(Calendar.DAY_OF_YEAR);
		Calendar aday = Calendar.getInstance();
		aday.setTime(time);
		aday.get(Calendar.DAY_OF_YEAR);

		// Two spaces separate date and time, e.g. "03-07  14:05"; no time zone is set, so the
		// default one applies.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm",Locale.CHINA);
		return format.format(sdate);
	}

}
