/*
 * Builds lists for pickers and schedule screens: fixed ID document type labels, upcoming days in
 * rows of three, paged days with their training slots, and training plans with booked orders in
 * rows of four. Day pages are counted from today with Calendar offsets, so the same RowIndex gives
 * different dates on different days. getTrainingDateInfo uses getTrainingTimeInfoFromJson for each
 * slot, and getOrderPlanInfo uses ishas to avoid adding a plan twice.
 */
package com.alrevan.manage;

import android.util.Log;

import com.alrevan.manage.exam.SubscribDateInfo;
import com.alrevan.manage.fabu.OrderInfo;
import com.alrevan.manage.fabu.OrderPlanInfo;
import com.alrevan.manage.fabu.TrainingDateInfo;
import com.alrevan.manage.fabu.TrainingTimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultValue {
	/**
	 * Returns a new list of nine labels in display order on every call.
	 */
	public static List<String> GetIdCardType()
	{
		List<String> infos=new ArrayList<String>();
		infos.add("居民身份证");
		infos.add("临时居民身份证");
		infos.add("居民暂住证明");
		infos.add("军官证");
		infos.add("军官离退休证");
		infos.add("士兵证");
		infos.add("境外人员身份证明");
		infos.add("外交人员身份证明");
		infos.add("居民户口簿");
		return infos;
	}
	
	/**
	 * 每三天 作为一组进行查询
	 * @param RowIndex  行索引
	 */
	public static List<List<SubscribDateInfo>> GetDateInfo(int RowIndex)
	{
		// Page RowIndex covers day offsets RowIndex*12+1 through (RowIndex+1)*12, so page 0 runs
		// from tomorrow to day 12 and page 1 covers days 13 to 24. Each day gets a yyyy-MM-dd
		// date, a weekday name in the default locale, and a count of 0.
		List<List<SubscribDateInfo>> infos=new ArrayList<List<SubscribDateInfo>>();
		List<SubscribDateInfo> infoTemp=new ArrayList<SubscribDateInfo>();
		int itemCount=12;
		SimpleDateFormat sformat=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sformat_week=new SimpleDateFormat("EEEE");
		int SatartIndex=RowIndex*itemCount+1;//相对于今天 索引加
		Log.e("startindex>>>>>>>>>>>",SatartIndex+"");
		int maxCount=(RowIndex+1)*itemCount;//该页的结束索引
		for(int i=SatartIndex;i<=maxCount;i++)
		{
			Calendar c=Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR, i);
			Log.e("addindex>>>>>>>>>>>>", i+"");
			Log.e("addindex>>>>>>>>>>>>", sformat.format(c.getTime()));
			
			SubscribDateInfo info=new SubscribDateInfo();
			info.setDate(sformat.format(c.getTime()));
			info.setWeek(sformat_week.format(c.getTime()));
			info.setCount(0);
			// A row is pushed only when a fourth day arrives or when the last day is added. With
			// 12 days, the last day is the third in its row and reaches the else branch. An item
			// count that made the last day the first of a new row would drop that row.
			if(infoTemp.size()>=3)
			{
				infos.add(infoTemp);
				infoTemp=new ArrayList<SubscribDateInfo>();
				infoTemp.add(info);
			}else{
				if(i==maxCount)
				{
					infoTemp.add(info);
					infos.add(infoTemp);
				}else{
					infoTemp.add(info);
				}
			}
			
		}
		
		
		return infos;
	}
	
	/**
	 *  从索引开始的时间  每次10条数据
	 */
	public static ArrayList<TrainingDateInfo> getTrainingDateInfo(int RowIndex,String jsoninfo,ArrayList<TrainingDateInfo> datainfo_list)
	{
		// Page RowIndex covers offsets RowIndex*10 to RowIndex*10+9, so page 0 starts today. Days
		// are appended to datainfo_list, which must not be null.
		int itemCount=10;
		SimpleDateFormat sformat=new SimpleDateFormat("yyyy-MM-dd");
		int SatartIndex=RowIndex*itemCount;//相对于今天 索引加
		JSONArray ary=null;
		// Without a content array, ary stays null and every day gets an empty slot list.
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			ary=rs.getJSONArray("content");
		} catch (JSONException e) {
			
		}
		int maxCount=(RowIndex+1)*itemCount;//该页的结束索引
		for(int i=SatartIndex;i<maxCount;i++)
		{
			//获取日期信息
			Calendar c=Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, i);
			TrainingDateInfo datainfo=new TrainingDateInfo();
			datainfo.setDate(sformat.format(c.getTime()));
			ArrayList<TrainingTimeInfo> timeinfo_list=new ArrayList<TrainingTimeInfo>();
			//获取时间信息
			if(ary!=null&&ary.length()>0)
			{
				// The whole content array is parsed again for each day, and only slots whose date
				// equals that day are kept. Entries that fail to parse come back null and are
				// skipped.
				for(int j=0;j<ary.length();j++)
				{
					try {
						TrainingTimeInfo infoTemp=getTrainingTimeInfoFromJson(ary.get(j).toString());
						if(infoTemp!=null)
						{
							if(infoTemp.getDate().equals(datainfo.getDate())) timeinfo_list.add(infoTemp);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			datainfo.setListtime(timeinfo_list);
			datainfo_list.add(datainfo);
		}
		
		return datainfo_list;
	}
	
	/**
	 * Returns null when any JSON key is missing or mistyped. trainingDate is parsed and
	 * reformatted, so a time after the date is dropped, leaving yyyy-MM-dd. A ParseException
	 * leaves the date unset, but the other fields are still filled.
	 */
	public static TrainingTimeInfo getTrainingTimeInfoFromJson(String jsoninfo)
	{
		TrainingTimeInfo info=new TrainingTimeInfo();
		try {
			JSONObject jsobj=new JSONObject(jsoninfo);
			SimpleDateFormat sformat=new SimpleDateFormat("yyyy-MM-dd");
			try {
				info.setDate(sformat.format(sformat.parse(jsobj.getString("trainingDate"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			info.setId(jsobj.getLong("id"));
			info.setShichang(jsobj.getLong("trainingShiChang"));
			info.setTime(jsobj.getString("trainingTime"));
			info.setXiangmu(jsobj.getString("xiangmu"));
		} catch (JSONException e) {
			info=null;
		}
		return info;
	}
	
	/**
	 * 根据每天的不同时间 获取订单信息
	 */
	public static List<OrderPlanInfo> getOrderPlanInfo(String jsoninfo,List<OrderPlanInfo> orderinfos)
	{
		JSONArray ary=null;
		try {
			JSONObject rs = new JSONObject(jsoninfo);
			ary=rs.getJSONArray("content");
		} catch (JSONException e) {
			
		}
		// The first pass adds one plan for each planId not already in orderinfos. The second
		// attaches each order to the plan with that id. The last two set each plan's count and its
		// rows. Plans already in the list from earlier calls also receive the new orders and have
		// their count and rows recomputed.
		if(ary!=null&&ary.length()>0)
		{
			for(int i=0;i<ary.length();i++)
			{
				try {
					JSONObject order=new JSONObject(ary.get(i).toString());
					OrderPlanInfo oinfo=new OrderPlanInfo();
					oinfo.setId(order.getLong("planId"));
					if(!ishas(orderinfos, oinfo))
					{
						// If the trainingPlan object fails to parse, the plan is not added, so its
						// orders find no match in the next pass and are dropped.
						JSONObject paninfo=new JSONObject(order.getString("trainingPlan"));
						SimpleDateFormat sformat=new SimpleDateFormat("yyyy-MM-dd");
						oinfo.setTime(paninfo.getString("trainingDate"));
						oinfo.setYongshi(paninfo.getLong("trainingShiChang"));
						oinfo.setXiangmu(paninfo.getString("xiangmu"));
						oinfo.setKaishitime(paninfo.getString("trainingTime"));
						oinfo.setListdata(new ArrayList<OrderInfo>());
						orderinfos.add(oinfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for(int i=0;i<ary.length();i++)
			{
				try {
					JSONObject order=new JSONObject(ary.get(i).toString());
					JSONObject userinfo=order.getJSONObject("nXueyuan");
					OrderInfo info=new OrderInfo();
					info.setId(order.getLong("id"));
					info.setName(userinfo.getString("name"));
					Long planid=order.getLong("planId");
					for(int j=0;j<orderinfos.size();j++)
					{
						if(planid.equals(orderinfos.get(j).getId()))
						{
							orderinfos.get(j).getListdata().add(info);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			for(int i=0;i<orderinfos.size();i++)
			{
				if(orderinfos.get(i).getListdata()==null)
				{
					orderinfos.get(i).setCount(0);
				}else{
					orderinfos.get(i).setCount(orderinfos.get(i).getListdata().size());
				}
				//设置每天的预约人员
				orderinfos.get(i).setList_order(new ArrayList<List<OrderInfo>>());
			}
			
			for(int i=0;i<orderinfos.size();i++)
			{
				List<List<OrderInfo>> listTemp=new ArrayList<List<OrderInfo>>();
				if(orderinfos.get(i).getListdata()!=null)
				{
					// Rows of four: with 6 orders, j takes the values 0 and 4, giving rows of 4
					// and 2. The bounds checks fill only part of the last row.
					for(int j=0;j<orderinfos.get(i).getListdata().size();j+=4)
					{
						List<OrderInfo> orderTempInfo=new ArrayList<OrderInfo>();
						if(j<orderinfos.get(i).getListdata().size())orderTempInfo.add(orderinfos.get(i).getListdata().get(j));
						if(j+1<orderinfos.get(i).getListdata().size())orderTempInfo.add(orderinfos.get(i).getListdata().get(j+1));
						if(j+2<orderinfos.get(i).getListdata().size())orderTempInfo.add(orderinfos.get(i).getListdata().get(j+2));
						if(j+3<orderinfos.get(i).getListdata().size())orderTempInfo.add(orderinfos.get(i).getListdata().get(j+3));
						
						listTemp.add(orderTempInfo);
					}
				}
				orderinfos.get(i).setList_order(listTemp);
			}
			
		}
		return orderinfos;
	}
	
	/**
	 * Linear scan that compares ids with equals and stops at the first match.
	 */
	public static Boolean ishas(List<OrderPlanInfo> orderinfos,OrderPlanInfo oinfo)
	{
		Boolean b=false;
		for(OrderPlanInfo oplaninfo:orderinfos)
		{
			if(oplaninfo.getId().equals(oinfo.getId()))
			{
				b=true;
				break;
			}
		}
		return b;
	}
	
	
}
