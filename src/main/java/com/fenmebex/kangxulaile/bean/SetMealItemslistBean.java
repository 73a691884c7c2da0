/*
 * Holds one item record of seven fields, built by the seven-argument constructor or by setters
 * after the empty one. toString renders every field as one line of text. No field is validated or
 * derived from another.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class SetMealItemslistBean implements Serializable {
    private int id;
    private int status;
    private String name;
    private String sense;
    private String context;
    private int orderseq;
    private int hospitalId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getOrderseq() {
        return orderseq;
    }

    public void setOrderseq(int orderseq) {
        this.orderseq = orderseq;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * String concatenation prints null fields as the word null. For example, new
     * SetMealItemslistBean(3, 1, "A", null, null, 2, 7) renders as SetMealItemslistBean [id=3,
     * status=1, name=A, sense=null, context=null, orderseq=2, hospitalId=7].
     */
    @Override
    public String toString() {
        return "SetMealItemslistBean [id=" + id + ", status=" + status + ", name=" + name + ", sense=" + sense
                + ", context=" + context + ", orderseq=" + orderseq + ", hospitalId=" + hospitalId + "]";
    }

    /**
     * Arguments follow field order. sense and context are adjacent Strings, and several ints sit
     * side by side, so swapped arguments compile unnoticed.
     */
    public SetMealItemslistBean(int id, int status, String name, String sense, String context, int orderseq,
                                int hospitalId) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.sense = sense;
        this.context = context;
        this.orderseq = orderseq;
        this.hospitalId = hospitalId;
    }

    public SetMealItemslistBean() {
    }

}
