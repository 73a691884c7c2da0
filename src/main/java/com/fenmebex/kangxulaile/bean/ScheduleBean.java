/*
 * Groups a date string and a list of TimeBean entries under an optional schedule id. Every getter
 * hands back the stored reference.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * schId is an Integer, so it reads null, not 0, until it is set.
 */
public class ScheduleBean implements Serializable {
    private String date;
    private Integer schId;
    /**
     * Null until setTimeList is called, so callers must check it before iterating.
     */
    private List<TimeBean> timeList;

    public Integer getSchId() {
        return schId;
    }

    public void setSchId(Integer schId) {
        this.schId = schId;
    }

    public List<TimeBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeBean> timeList) {
        this.timeList = timeList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
