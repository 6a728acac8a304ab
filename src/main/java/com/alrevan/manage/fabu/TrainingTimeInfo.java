/*
 * Plain data holder for one training slot: date, xiangmu and time as strings, and shichang and id
 * as boxed Longs.
 */
package com.alrevan.manage.fabu;

public class TrainingTimeInfo {
	private String date,xiangmu,time;
	/**
	 * Boxed, so both start as null until they are set.
	 */
	private Long shichang,id;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getXiangmu() {
		return xiangmu;
	}
	public void setXiangmu(String xiangmu) {
		this.xiangmu = xiangmu;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public Long getShichang() {
		return shichang;
	}
	public void setShichang(Long shichang) {
		this.shichang = shichang;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
