package com.alrevan.manage.order;

/**
 * One entry of the account log: the amount (negative for a withdrawal), the balance before and
 * after, its code and its time as text.
 */
public class UserBankLog {
	/**
	 * jine is signed: a withdrawal of 50 from 200 is jine -50, moneyBefore 200, moneyAfter 150.
	 */
	private double jine, moneyBefore, moneyAfter;
	private String code, date;

	public double getJine() {
		return jine;
	}
	public void setJine(double jine) {
		this.jine = jine;
	}
	public void setMoneyBefore(double moneyBefore) {
		this.moneyBefore = moneyBefore;
	}
	public void setMoneyAfter(double moneyAfter) {
		this.moneyAfter = moneyAfter;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
