package com.norrotec;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {

	/** A date from seconds since 1970. */
	public static Date DateLineToDate(long seconds) {
		return new Date(seconds * 1000);
	}

	public static String get(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
