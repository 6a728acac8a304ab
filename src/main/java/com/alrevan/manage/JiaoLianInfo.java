/*
 * A coach bean filled through setters: two ids, text fields, a price, teacherAge and bank details.
 * PeiLianOrderInfo holds it as a field, so it is written out with an order when serialized.
 */
package com.alrevan.manage;

import com.alrevan.manage.UserBank.BankInfo;

import java.io.Serializable;

/**
 * A coach record as BaseClass reads it; it travels inside orders, so it is Serializable.
 */
public class JiaoLianInfo implements Serializable {
	private Long id, userId;
	private String name, tel, chexing, kemu, notice, facepath;
	private double price;
	private int teacherAge;
	/**
	 * This field is not transient, so its class must also be Serializable for a coach to be
	 * written out.
	 */
	private BankInfo bankInfo;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setChexing(String chexing) {
		this.chexing = chexing;
	}
	public void setKemu(String kemu) {
		this.kemu = kemu;
	}
	public void setTeacherAge(int teacherAge) {
		this.teacherAge = teacherAge;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public BankInfo getBankInfo() {
		return bankInfo;
	}
	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}
	public void setFacepath(String facepath) {
		this.facepath = facepath;
	}
}
