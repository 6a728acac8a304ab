/*
 * A Serializable order bean. It joins a coach (JiaoLianInfo) and a user (UserInfo) with chexing
 * and kemu text, three date strings, status and pay codes, and two prices. Both nested objects are
 * written out with the order when it is serialized.
 */
package com.alrevan.manage.peijia;

import com.alrevan.manage.JiaoLianInfo;

import java.io.Serializable;

/**
 * An accompanied-driving order; orderStatus 0 is not started, 1 started, 2 ended. Dates are
 * formatted text, "" when not set.
 */
public class PeiLianOrderInfo implements Serializable {
	private Long id;
	/**
	 * Date strings are stored as given; the setters do no parsing or formatting.
	 */
	private String chexing, kemu, orderdate, startdate, enddate;
	/**
	 * The setters accept any int; neither code is checked against a set of values here.
	 */
	private int orderStatus, payState;
	/**
	 * price and totalPrice are kept separately; nothing here derives one from the other.
	 */
	private double price, totalPrice;
	private JiaoLianInfo jiaoLianInfo;
	/**
	 * UserInfo is itself Serializable, so it travels with the order.
	 */
	private UserInfo userInfo;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getChexing() {
		return chexing;
	}
	public void setChexing(String chexing) {
		this.chexing = chexing;
	}
	public String getKemu() {
		return kemu;
	}
	public void setKemu(String kemu) {
		this.kemu = kemu;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getPayState() {
		return payState;
	}
	public void setPayState(int payState) {
		this.payState = payState;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setJiaoLianInfo(JiaoLianInfo jiaoLianInfo) {
		this.jiaoLianInfo = jiaoLianInfo;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
