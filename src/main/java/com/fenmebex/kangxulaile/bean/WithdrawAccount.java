/*
 * Holds two independent account strings, alipay and wxpay, both null until their setters run;
 * neither is checked or required.
 */
package com.fenmebex.kangxulaile.bean;

public class WithdrawAccount {
    private String alipay;
    private String wxpay;

    public String getAlipay() {
        return alipay;
    }

    public String getWxpay() {
        return wxpay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setWxpay(String wxpay) {
        this.wxpay = wxpay;
    }

}
