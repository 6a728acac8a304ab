package com.alrevan.manage.exam;

/**
 * A day that can be booked: the date, its weekday and how many are booked on it.
 */
public class SubscribDateInfo {
	/**
	 * date is what a tapped cell returns; week is only shown under it.
	 */
	private String date, week;
	private int count;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
