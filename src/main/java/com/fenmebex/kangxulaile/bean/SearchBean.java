/*
 * Holds one flat search-result record of fifteen fields. It is filled either all at once by the
 * positional constructor, or one field at a time through setters after the no-argument
 * constructor. No method computes or checks anything, so ints start at 0, Strings start at null,
 * and whatever is passed in is stored as given.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private int id;
    private String title;
    private String hospitalname;
    private int hospitalId;
    private String samllimg;
    private String doctorname;
    /**
     * Stored as text, so a value such as "4.5" stays a String and is never checked to be a number;
     * sorting or arithmetic on it needs parsing first.
     */
    private String score;
    private String hospitaladdress;
    private String educationName;
    private String hobby;
    private int sales;
    private String logo;
    private String face;
    private String name;
    private String address;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getSamllimg() {
        return samllimg;
    }

    public void setSamllimg(String samllimg) {
        this.samllimg = samllimg;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHospitaladdress() {
        return hospitaladdress;
    }

    public void setHospitaladdress(String hospitaladdress) {
        this.hospitaladdress = hospitaladdress;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    /**
     * Arguments map by position in the order id, title, hospitalname, hospitalId, samllimg,
     * doctorname, score, hospitaladdress, educationName, hobby, sales, logo, face, name, address.
     * Most are adjacent Strings, so swapping two, such as doctorname and score, compiles and
     * stores each value in the other's field.
     */
    public SearchBean(int id, String title, String hospitalname, int hospitalId, String samllimg, String doctorname,
                      String score, String hospitaladdress, String educationName, String hobby, int sales,String logo,String face,
                      String name,String address) {
        this.id = id;
        this.title = title;
        this.hospitalname = hospitalname;
        this.hospitalId = hospitalId;
        this.samllimg = samllimg;
        this.doctorname = doctorname;
        this.score = score;
        this.hospitaladdress = hospitaladdress;
        this.educationName = educationName;
        this.hobby = hobby;
        this.sales = sales;
        this.logo=logo;
        this.face=face;
        this.name=name;
        this.address=address;
    }

    /**
     * Leaves every field at its default until the setters fill it: 0 for id, hospitalId and sales,
     * and null for each String.
     */
    public SearchBean() {
    }

}
