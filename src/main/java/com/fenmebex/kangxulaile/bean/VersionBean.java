/*
 * Holds one record of seven fields, filled only through setters, with no constructor other than
 * the default and no Serializable marker. effecttime is a long, while outsideNumber and minNumber
 * are Strings. Comparing those two numerically needs parsing first, because String.compareTo puts
 * "10" before "9".
 */
package com.fenmebex.kangxulaile.bean;

/**
 * 版本更新实体类
 *
 */
public class VersionBean {

    private int id;
    private String device;
    private long effecttime;
    private String outsideNumber;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String downloadUrl;
    private String minNumber;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setEffecttime(long effecttime) {
        this.effecttime = effecttime;
    }

    public long getEffecttime() {
        return effecttime;
    }

    public void setOutsideNumber(String outsideNumber) {
        this.outsideNumber = outsideNumber;
    }

    public String getOutsideNumber() {
        return outsideNumber;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setMinNumber(String minNumber) {
        this.minNumber = minNumber;
    }

    public String getMinNumber() {
        return minNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


}
