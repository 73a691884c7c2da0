/*
 * Holds one time slot: a schedule id, a start time string and a checked flag that starts false.
 * Nothing ties its scheduleid to an enclosing TimeDate's id.
 */
package com.fenmebex.kangxulaile.bean;

public class TimeList {
    private int scheduleid;
    private String starttime;
    private boolean checked;

    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
    }

    public int getScheduleid() {
        return scheduleid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}
