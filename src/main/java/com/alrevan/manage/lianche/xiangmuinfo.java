package com.alrevan.manage.lianche;

/**
 * A training item and the hours practised on it, as text.
 */
public class xiangmuinfo {
	public String name;
	/**
	 * Defaults to "0", so an item with no practice shows zero hours.
	 */
	private String yongshicount = "0";

	public String getName() {
		return name;
	}
	public String getYongshicount() {
		return yongshicount;
	}
	public void setYongshicount(String yongshicount) {
		this.yongshicount = yongshicount;
	}
}
