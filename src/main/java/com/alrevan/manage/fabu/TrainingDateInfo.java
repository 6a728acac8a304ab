/*
 * Pairs a date string with its TrainingTimeInfo entries; it is the element type of the list
 * TrainingTimeActivity fills from getTrainingDateInfo.
 */
package com.alrevan.manage.fabu;

import java.util.ArrayList;

public class TrainingDateInfo {
    private String Date;
    private ArrayList <TrainingTimeInfo> listtime;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<TrainingTimeInfo> getListtime() {
        return listtime;
    }

    public void setListtime(ArrayList<TrainingTimeInfo> listtime) {
        this.listtime = listtime;
    }
}
