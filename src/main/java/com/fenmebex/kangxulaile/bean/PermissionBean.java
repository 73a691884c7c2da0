/*
 * Carries eleven independent boolean flags. Each flag is read through an is-prefixed getter and
 * written through a plain setter. No method links one flag to another, so setting one never
 * changes the rest. Primitive booleans default to false, so a flag that is never set reads as
 * false, not null. Implementing Serializable lets instances go through Java object serialization,
 * and every field, being a primitive boolean, serializes as is.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;

public class PermissionBean implements Serializable {
    private boolean cancel;
    private boolean reviewDoctor;
    private boolean reviewHospital;
    private boolean uploadReport;
    private boolean ask;
    private boolean confirmBreakAppoint;
    private boolean confirmAttendance;
    private boolean completeTreatment;
    /**
     * reviewComplete is stored on its own. Setting reviewDoctorComplete and reviewHospitalComplete
     * to true leaves it false unless setReviewComplete(true) is also called.
     */
    private boolean reviewComplete;
    private boolean reviewDoctorComplete;
    private boolean reviewHospitalComplete;



    /**
     * The is prefix on a boolean getter follows the JavaBeans convention, so introspection reports
     * this property as cancel. Every getter below follows the same pattern.
     */
    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isReviewDoctor() {
        return reviewDoctor;
    }

    public void setReviewDoctor(boolean reviewDoctor) {
        this.reviewDoctor = reviewDoctor;
    }

    public boolean isReviewHospital() {
        return reviewHospital;
    }

    public void setReviewHospital(boolean reviewHospital) {
        this.reviewHospital = reviewHospital;
    }

    public boolean isUploadReport() {
        return uploadReport;
    }

    public void setUploadReport(boolean uploadReport) {
        this.uploadReport = uploadReport;
    }

    public boolean isAsk() {
        return ask;
    }

    public void setAsk(boolean ask) {
        this.ask = ask;
    }

    public boolean isConfirmBreakAppoint() {
        return confirmBreakAppoint;
    }

    public void setConfirmBreakAppoint(boolean confirmBreakAppoint) {
        this.confirmBreakAppoint = confirmBreakAppoint;
    }

    public boolean isConfirmAttendance() {
        return confirmAttendance;
    }

    public void setConfirmAttendance(boolean confirmAttendance) {
        this.confirmAttendance = confirmAttendance;
    }

    public boolean isCompleteTreatment() {
        return completeTreatment;
    }

    public void setCompleteTreatment(boolean completeTreatment) {
        this.completeTreatment = completeTreatment;
    }

    public boolean isReviewComplete() {
        return reviewComplete;
    }

    public void setReviewComplete(boolean reviewComplete) {
        this.reviewComplete = reviewComplete;
    }

    public boolean isReviewDoctorComplete() {
        return reviewDoctorComplete;
    }

    public void setReviewDoctorComplete(boolean reviewDoctorComplete) {
        this.reviewDoctorComplete = reviewDoctorComplete;
    }

    public boolean isReviewHospitalComplete() {
        return reviewHospitalComplete;
    }

    public void setReviewHospitalComplete(boolean reviewHospitalComplete) {
        this.reviewHospitalComplete = reviewHospitalComplete;
    }
}
