package com.norrotec.android.tool;

import java.util.Date;

import org.json.JSONObject;

public class Utils {

	/** The value as text, "" when absent. */
	public static String get(JSONObject data, String name) {
		return data == null ? "" : data.optString(name, "");
	}

	/** How far a time is from now, e.g. "刚刚", "5分钟前", "2天后". */
	public static String getBetweenTime(Date date) {
		long diff = new Date().getTime() - date.getTime();
		String suffix = diff >= 0 ? "前" : "后";
		long minutes = Math.abs(diff) / (60 * 1000);
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟" + suffix;
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时" + suffix;
		}
		return minutes / (24 * 60) + "天" + suffix;
	}
}
