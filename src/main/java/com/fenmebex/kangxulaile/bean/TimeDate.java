/*
 * Groups a date string, an int schedule id and a list of TimeList slots. Unlike ScheduleBean it is
 * not Serializable, and its id reads 0 rather than null when unset.
 */
package com.fenmebex.kangxulaile.bean;

import java.util.List;

public class TimeDate {
    private String date;
    private int scheduleid;
    private List<TimeList> timeList;


    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }


    public void setTimeList(List<TimeList> timeList) {
        this.timeList = timeList;
    }

    public List<TimeList> getTimeList() {
        return timeList;
    }

    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
    }

    public int getScheduleid() {
        return scheduleid;
    }
}
