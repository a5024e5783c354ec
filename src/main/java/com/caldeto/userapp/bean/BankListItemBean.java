/*
 * Mutable holder for one bank-account record whose fields are all strings except the int id. Each
 * accessor reads or writes exactly one field, but accessor names do not match field names:
 * getMybank_id reads bankId and getLrsj reads createTime. Code that maps by accessor name and code
 * that maps by field name therefore see different keys.
 */
package com.caldeto.userapp.bean;

public class BankListItemBean {

    private String bankIcon;
    /**
     * Primitive int, so it reads 0 until a setter runs; every other field stays null until set.
     */
    private int bankId;
    private String userId;
    private String mybankMan;
    private String mybankManidcode;
    private String mybankCode;
    private String mybankName;
    private String bankLogo;
    private String mybankPhone;
    /**
     * Held as text rather than a boolean, so callers compare the string themselves.
     */
    private String defaultBank;
    private String createTime;
    private String status;
    private String updateTime;

    /**
     * Returns bankIcon; bankLogo is a separate field with its own accessors.
     */
    public String getBank_icon() {
        return bankIcon;
    }

    public void setBank_icon(String bank_icon) {
        this.bankIcon = bank_icon;
    }

    public int getMybank_id() {
        return bankId;
    }

    public void setMybank_id(int mybank_id) {
        this.bankId = mybank_id;
    }

    public String getUser_id() {
        return userId;
    }

    public void setUser_id(String user_id) {
        this.userId = user_id;
    }

    public String getMybank_man() {
        return mybankMan;
    }

    public void setMybank_man(String mybank_man) {
        this.mybankMan = mybank_man;
    }

    public String getMybank_manidcode() {
        return mybankManidcode;
    }

    public void setMybank_manidcode(String mybank_manidcode) {
        this.mybankManidcode = mybank_manidcode;
    }

    public String getMybank_code() {
        return mybankCode;
    }

    public void setMybank_code(String mybank_code) {
        this.mybankCode = mybank_code;
    }

    public String getMybank_name() {
        return mybankName;
    }

    public void setMybank_name(String mybank_name) {
        this.mybankName = mybank_name;
    }

    public String getBank_logo() {
        return bankLogo;
    }

    public void setBank_logo(String bank_logo) {
        this.bankLogo = bank_logo;
    }

    public String getMybank_phone() {
        return mybankPhone;
    }

    public void setMybank_phone(String mybank_phone) {
        this.mybankPhone = mybank_phone;
    }

    public String getDefault_bank() {
        return defaultBank;
    }

    public void setDefault_bank(String default_bank) {
        this.defaultBank = default_bank;
    }

    /**
     * Returns createTime; getZt and getGxsj below likewise return status and updateTime.
     */
    public String getLrsj() {
        return createTime;
    }

    public void setLrsj(String lrsj) {
        this.createTime = lrsj;
    }

    public String getZt() {
        return status;
    }

    public void setZt(String zt) {
        this.status = zt;
    }

    public String getGxsj() {
        return updateTime;
    }

    public void setGxsj(String gxsj) {
        this.updateTime = gxsj;
    }
}
