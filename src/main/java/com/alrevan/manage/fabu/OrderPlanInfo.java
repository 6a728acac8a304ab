/*
 * Holds one group of OrderListExpandListAdapter. It carries the start time, count, yongshi and
 * xiangmu shown on the group row, and list_order, whose inner lists become the child rows.
 */
package com.alrevan.manage.fabu;

import java.util.List;

public class OrderPlanInfo {
    Long id;
    String kaishitime;
    String time;
    int Count;				//预约人数
    /**
     * A boxed Long, so it may be null; the adapter shows "0" in that case.
     */
    Long yongshi;				//用时
    String xiangmu;        //项目
    /**
     * Each inner list is one child row, and the adapter reads its first four entries.
     */
    List <List<OrderInfo>> list_order;//当前预约
    List <OrderInfo> listdata;//当前预约

    public List<OrderInfo> getListdata() {
        return listdata;
    }

    public void setListdata(List<OrderInfo> listdata) {
        this.listdata = listdata;
    }

    public String getXiangmu() {
        return xiangmu;
    }

    public void setXiangmu(String xiangmu) {
        this.xiangmu = xiangmu;
    }

    public String getKaishitime() {
        return kaishitime;
    }

    public void setKaishitime(String kaishitime) {
        this.kaishitime = kaishitime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public Long getYongshi() {
        return yongshi;
    }

    public void setYongshi(Long yongshi) {
        this.yongshi = yongshi;
    }

    public List<List<OrderInfo>> getList_order() {
        return list_order;
    }

    public void setList_order(List<List<OrderInfo>> list_order) {
        this.list_order = list_order;
    }
}
