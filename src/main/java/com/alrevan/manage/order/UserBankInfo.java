/*
 * Serializable holder for the account figures that TiXianActivity displays and checks; being
 * Serializable lets it travel as a Bundle extra in the withdrawal result. Instances come from
 * BaseClass.getUserBankFromJson.
 */
package com.alrevan.manage.order;

import java.io.Serializable;

public class UserBankInfo implements Serializable {

	double money = 0.0;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getCantixianmoney() {
		return cantixianmoney;
	}

	public void setCantixianmoney(double cantixianmoney) {
		this.cantixianmoney = cantixianmoney;
	}

	public int getTixianStatu() {
		return tixianStatu;
	}

	public void setTixianStatu(int tixianStatu) {
		this.tixianStatu = tixianStatu;
	}

	public String getTixianDt() {
		return tixianDt;
	}

	public void setTixianDt(String tixianDt) {
		this.tixianDt = tixianDt;
	}

	public double getTixianMoney() {
		return tixianMoney;
	}

	public void setTixianMoney(double tixianMoney) {
		this.tixianMoney = tixianMoney;
	}

	/**
	 * Unset figures read as 0.0 or 0, and tixianDt stays null.
	 */
	double cantixianmoney = 0.0;
	int tixianStatu = 0;
	String tixianDt;
	double tixianMoney;
}
