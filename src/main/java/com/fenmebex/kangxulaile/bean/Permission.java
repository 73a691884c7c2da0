/*
 * Holds seven independent boolean flags, each read and written through its own getter and setter,
 * with no rules linking them. Every flag starts false, so a new instance reports false throughout
 * until setters mark specific flags true. For example, setting reviewDoctorComplete does not
 * change reviewDoctor.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the computed value changes when fields or
 * non-private methods change.
 */
public class Permission implements Serializable
{
    private boolean reviewDoctor;
    private boolean reviewHospital;
    private boolean uploadReport;
    private boolean cancel;
    private boolean reviewDoctorComplete;
    private boolean reviewHospitalComplete;
    private boolean ask;
    /**
     * The accessors use the get prefix for boolean fields, which the JavaBeans convention accepts
     * alongside is.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
    public boolean getCancel() {
        return cancel;
    }
    public void setReviewDoctor(boolean reviewDoctor) {
        this.reviewDoctor = reviewDoctor;
    }
    public boolean getReviewDoctor() {
        return reviewDoctor;
    }
    public void setReviewHospital(boolean reviewHospital) {
        this.reviewHospital = reviewHospital;
    }
    public boolean getReviewHospital() {
        return reviewHospital;
    }
    public void setUploadReport(boolean uploadReport) {
        this.uploadReport = uploadReport;
    }
    public boolean getUploadReport() {
        return uploadReport;
    }

    public boolean getReviewDoctorComplete() {
        return reviewDoctorComplete;
    }

    public void setReviewDoctorComplete(boolean reviewDoctorComplete) {
        this.reviewDoctorComplete = reviewDoctorComplete;
    }

    public boolean getReviewHospitalComplete() {
        return reviewHospitalComplete;
    }

    public void setReviewHospitalComplete(boolean reviewHospitalComplete) {
        this.reviewHospitalComplete = reviewHospitalComplete;
    }

    public void setAsk(boolean ask) {
        this.ask = ask;
    }

    public boolean getAsk() {
        return ask;
    }
}
