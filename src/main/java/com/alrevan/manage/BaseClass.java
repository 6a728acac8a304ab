/*
 * Converts server JSON into coach, training order, user, balance and balance-log objects, and
 * turns an order's status codes into display labels. getOrderInfoByJson passes its nested jiaolian
 * and user objects, as JSON text, to the coach and user parsers. Each list method runs one element
 * parser over a JSONArray. The coach, user and balance parsers use one try block each, so the
 * first missing or mistyped key stops parsing and the partly filled object is still returned.
 * Image paths are built by prefixing a fixed server address.
 */
package com.alrevan.manage;

import android.util.Log;

import com.alrevan.manage.UserBank.BankInfo;
import com.alrevan.manage.order.UserBankInfo;
import com.alrevan.manage.order.UserBankLog;
import com.alrevan.manage.peijia.PeiLianOrderInfo;
import com.alrevan.manage.peijia.UserInfo;
import com.norrotec.Time;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseClass {
	
	public static String jiaolianinfoKey="jiaolianinfo"; 
	public static String peilianorderKey="peilianorderinfo"; 
	public static String bankinfoKey="bankinfo"; 
	
	/**
	 * A JSON null comes back from org.json's getString as the text "null", so these checks leave
	 * the field unset. The keys must still exist: a missing key throws and ends parsing here.
	 */
	public static JiaoLianInfo getJiaoLianInfoFromJson(String jsoninfo)
	{
		JiaoLianInfo jiaoLianInfo=new JiaoLianInfo();
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			jiaoLianInfo.setId(rs.getLong("id"));
			jiaoLianInfo.setName(rs.getString("name"));
			jiaoLianInfo.setTel(rs.getString("tel"));
			if(rs.getString("userId").equals("null"))
			{
				
			}else{
				jiaoLianInfo.setUserId(rs.getLong("userId"));
			}
			jiaoLianInfo.setPrice(rs.getDouble("price"));
            if(rs.getString("chexing").equals("null")){
				
			}else{
				jiaoLianInfo.setChexing(rs.getString("chexing"));
			}
            
            if(rs.getString("kemu").equals("null")){
				
			}else{
				jiaoLianInfo.setKemu(rs.getString("kemu"));
			}
            // teacherAge is read as text so that blank or "null" can fall back to 0. A non-numeric
            // value throws NumberFormatException, which the JSONException catch does not handle.
            String teacherage=rs.getString("teacherAge");
			if(StringUtils.isNotBlank(teacherage)&&!teacherage.equals("null"))
			{
				jiaoLianInfo.setTeacherAge(Integer.parseInt(teacherage));
			}else{
				jiaoLianInfo.setTeacherAge(0);
			}
            String notice=rs.getString("notice");
			if(StringUtils.isNotBlank(notice)&&!notice.equals("null"))
			{
				jiaoLianInfo.setNotice(notice);
			}else{
				jiaoLianInfo.setNotice("");
			}
			
			// Bank fields turn JSON null into an empty string. The holder name is the stored
			// bankUserName, else the coach name.
			BankInfo bankInfo=new BankInfo();
			bankInfo.setBankName(rs.getString("bankName").equals("null")?"":rs.getString("bankName"));
			bankInfo.setBankCode(rs.getString("bankCode").equals("null")?"":rs.getString("bankCode"));
			bankInfo.setName(rs.optString("bankUserName", "null").equals("null")?jiaoLianInfo.getName():rs.getString("bankUserName"));
			jiaoLianInfo.setBankInfo(bankInfo);
			
			// avatarURL wins when present. Otherwise the nested user's facepath is used. The path
			// stays empty when user is null or its facepath is null.
			String imagepath="";
			if(!rs.getString("avatarURL").equals("null"))
			{
				imagepath="http://192.168.0.112:8080"+rs.getString("avatarURL");
			}else if( rs.getString("user").equals("null")){
				imagepath="";
			}else{
				if(!rs.getJSONObject("user").getString("facepath").equals("null"))
				{
					imagepath="http://192.168.0.112:8080"+rs.getJSONObject("user").getString("facepath");
				}
			}
			
			jiaoLianInfo.setFacepath(imagepath);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jiaoLianInfo;
	}

	/**
	 * Appends parsed coaches to the given list, or to a new one when list is null, and returns it.
	 * A JSONException on one element ends the loop, and the entries already added are kept.
	 */
	public static List<JiaoLianInfo> getJiaoLianList(List<JiaoLianInfo> list,JSONArray ary)
	{
		if(list==null) list=new ArrayList<JiaoLianInfo>();
		try {
			for(int i=0;i<ary.length();i++)
			{
				JSONObject rs = ary.getJSONObject(i);
				list.add(getJiaoLianInfoFromJson(rs.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	/**
	 * Each field has its own try, so a missing or mistyped key skips only that field. Date fields
	 * are epoch milliseconds divided by 1000 before Time.DateLineToDate, then formatted as
	 * yyyy-MM-dd HH:mm:ss; for example 1500000000000 is passed as 1500000000. A blank or "null"
	 * date becomes an empty string.
	 */
	public static PeiLianOrderInfo getOrderInfoByJson(String jsoninfo)
	{
		PeiLianOrderInfo orderinfo=new PeiLianOrderInfo();
		JSONObject rs=null;
		try {
			rs = new JSONObject(jsoninfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			orderinfo.setId(rs.getLong("id"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			orderinfo.setChexing(rs.getString("chexing"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			Log.e("Date>>>>>>>>>>>>>", rs.getString("endDate"));
			if(StringUtils.isBlank(rs.getString("endDate")) || rs.getString("endDate").equals("null"))
			{
				orderinfo.setEnddate("");
			}else{
				orderinfo.setEnddate(Time.get("yyyy-MM-dd HH:mm:ss", Time.DateLineToDate(rs.getLong("endDate")/1000)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			orderinfo.setKemu(rs.getString("kemu"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if(StringUtils.isBlank(rs.getString("orderDate")) || rs.getString("orderDate").equals("null"))
			{
				orderinfo.setOrderdate("");
			}else{
				orderinfo.setOrderdate(Time.get("yyyy-MM-dd HH:mm:ss", Time.DateLineToDate(rs.getLong("orderDate")/1000)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			orderinfo.setOrderStatus(rs.getInt("orderStatus"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			orderinfo.setPayState(rs.getInt("payState"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			orderinfo.setPrice(rs.getDouble("price"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if(StringUtils.isBlank(rs.getString("startDate")) || rs.getString("startDate").equals("null"))
			{
				orderinfo.setStartdate("");
			}else{
				orderinfo.setStartdate(Time.get("yyyy-MM-dd HH:mm:ss", Time.DateLineToDate(rs.getLong("startDate")/1000)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			orderinfo.setTotalPrice(rs.getDouble("totalPrice"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			// The nested coach and user are read back as JSON text and parsed by the other
			// methods, which catch their own JSON errors.
			orderinfo.setJiaoLianInfo(getJiaoLianInfoFromJson(rs.getString("jiaolian")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			orderinfo.setUserInfo(getUserInfoByJson(rs.getString("user")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return orderinfo;
	}
	
	/**
	 * Same append-and-return behaviour as getJiaoLianList, for orders.
	 */
	public static List<PeiLianOrderInfo> getOrderList(List<PeiLianOrderInfo> list,JSONArray ary)
	{
		if(list==null) list=new ArrayList<PeiLianOrderInfo>();
		try {
			for(int i=0;i<ary.length();i++)
			{
				JSONObject rs = ary.getJSONObject(i);
				list.add(getOrderInfoByJson(rs.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * If the staff object or its name is missing, parsing stops before uname and facepath are set.
	 * The facepath text is appended to the server prefix as it is.
	 */
	public static UserInfo getUserInfoByJson(String jsoninfo)
	{
		UserInfo userInfo=new UserInfo();
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			userInfo.setId(rs.getLong("id"));
			userInfo.setName(rs.getJSONObject("staff").getString("name").equals("null")?"":rs.getJSONObject("staff").getString("name"));
			userInfo.setUname(rs.getString("uname"));
			String imagepath="http://192.168.0.112:8080"+rs.getString("facepath");
			userInfo.setFacepath(imagepath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	/**
	 * Status 0 and status 1 each have their own label. Status 2 shows the completed label only
	 * when payState is 9, and the unpaid label otherwise. Status 9 is always completed, and any
	 * other code gives an empty string.
	 */
	public static String getOrderStatus(PeiLianOrderInfo info)
	{
		String orderstatustext="";
		if(info.getOrderStatus()==0)
		{
			orderstatustext="待开始";
			
		}else if(info.getOrderStatus()==1)
		{
			orderstatustext="待结束";
			
		}else if(info.getOrderStatus()==2)
		{
			if(info.getPayState()==9)
			{
				orderstatustext="已完成";
			}else{
				orderstatustext="待付款";
			}
			
		}else if(info.getOrderStatus()==9)
		{
			orderstatustext="已完成";
		}
		return orderstatustext;
	}
	
	/**
	 * jlMoney is stored as the withdrawable amount. tixianMoney becomes 0 and tixianDt becomes
	 * empty when they are JSON null.
	 */
	public static UserBankInfo getUserBankFromJson(String jsoninfo)
	{
		UserBankInfo bankinfo=new UserBankInfo();
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			bankinfo.setMoney(rs.getDouble("money"));
			bankinfo.setCantixianmoney(rs.getDouble("jlMoney"));
			bankinfo.setTixianDt(rs.getString("tixianDt").equals("null")?"":rs.getString("tixianDt"));
			bankinfo.setTixianMoney(rs.getString("tixianMoney").equals("null")?0:rs.getDouble("tixianMoney"));
			bankinfo.setTixianStatu(rs.getInt("tixianStatu"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bankinfo;
	}
	
	/**
	 * The log date comes from the nested status object's lastUpdateDate, converted like the order
	 * dates (milliseconds divided by 1000).
	 */
	public static UserBankLog getUserBankLogFromJson(String jsoninfo)
	{
		UserBankLog bankinfo=new UserBankLog();
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			bankinfo.setJine(rs.getDouble("jine"));
			bankinfo.setMoneyBefore(rs.getDouble("moneyBefore"));
			bankinfo.setMoneyAfter(rs.getDouble("moneyAfter"));
			bankinfo.setCode(rs.getString("code"));
			
			Long shijian=rs.getJSONObject("status").getLong("lastUpdateDate");
			Date date=Time.DateLineToDate(shijian/1000);
			bankinfo.setDate(Time.get("yyyy-MM-dd HH:mm:ss", date));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bankinfo;
	}
	
	/**
	 * Same append-and-return behaviour as the other list methods.
	 */
	public static List<UserBankLog> getUserBankLogList(List<UserBankLog> list,JSONArray ary)
	{
		if(list==null) list=new ArrayList<UserBankLog>();
		try {
			for(int i=0;i<ary.length();i++)
			{
				JSONObject rs = ary.getJSONObject(i);
				list.add(getUserBankLogFromJson(rs.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
