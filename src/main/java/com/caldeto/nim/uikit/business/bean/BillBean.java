/*
 * Holds one bill record as plain fields, filled either through the full constructor or through the
 * no-argument constructor plus setters. Nothing is validated or derived. Five fields are reached
 * through accessors with short names, mapped as in the constructor.
 */
package com.caldeto.nim.uikit.business.bean;

public class BillBean {

    private int log_id;
    private String log_serialnumber;
    private int user_id;
    /**
     * The number is kept as text, so any arithmetic needs parsing first, which throws
     * NumberFormatException on non-numeric input.
     */
    private String log_num;
    private String log_paymethod;
    private String log_transaction_type;
    private String log_type;
    private String log_message;
    /**
     * Stays 0 when never set, which callers cannot tell apart from a real id of 0.
     */
    private int log_join_id;
    private String createTime;
    private String createBy;
    private String status;
    private String remark;
    private String updateTime;

    /**
     * Parameters lrsj, lrzh, zt, bz and gxsj are stored in createTime, createBy, status, remark
     * and updateTime, in that order; swapping two arguments of the same String type still
     * compiles, so the argument order matters.
     */
    public BillBean(int log_id, String log_serialnumber, int user_id, String log_num, String log_paymethod, String log_transaction_type, String log_type, String log_message, int log_join_id, String lrsj, String lrzh, String zt, String bz, String gxsj) {
        this.log_id = log_id;
        this.log_serialnumber = log_serialnumber;
        this.user_id = user_id;
        this.log_num = log_num;
        this.log_paymethod = log_paymethod;
        this.log_transaction_type = log_transaction_type;
        this.log_type = log_type;
        this.log_message = log_message;
        this.log_join_id = log_join_id;
        this.createTime = lrsj;
        this.createBy = lrzh;
        this.status = zt;
        this.remark = bz;
        this.updateTime = gxsj;
    }

    /**
     * Leaves every int field at 0 and every String field null until the setters run.
     */
    public BillBean() {
    }

    public int getLog_id() {
        return log_id;
    }

    public void setLog_id(int log_id) {
        this.log_id = log_id;
    }

    public String getLog_serialnumber() {
        return log_serialnumber;
    }

    public void setLog_serialnumber(String log_serialnumber) {
        this.log_serialnumber = log_serialnumber;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getLog_num() {
        return log_num;
    }

    public void setLog_num(String log_num) {
        this.log_num = log_num;
    }

    public String getLog_paymethod() {
        return log_paymethod;
    }

    public void setLog_paymethod(String log_paymethod) {
        this.log_paymethod = log_paymethod;
    }

    public String getLog_transaction_type() {
        return log_transaction_type;
    }

    public void setLog_transaction_type(String log_transaction_type) {
        this.log_transaction_type = log_transaction_type;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getLog_message() {
        return log_message;
    }

    public void setLog_message(String log_message) {
        this.log_message = log_message;
    }

    public int getLog_join_id() {
        return log_join_id;
    }

    public void setLog_join_id(int log_join_id) {
        this.log_join_id = log_join_id;
    }

    /**
     * From here on the accessor names differ from the field names: Lrsj reads createTime, Lrzh
     * createBy, Zt status, Bz remark and Gxsj updateTime.
     */
    public String getLrsj() {
        return createTime;
    }

    public void setLrsj(String lrsj) {
        this.createTime = lrsj;
    }

    public String getLrzh() {
        return createBy;
    }

    public void setLrzh(String lrzh) {
        this.createBy = lrzh;
    }

    public String getZt() {
        return status;
    }

    public void setZt(String zt) {
        this.status = zt;
    }

    public String getBz() {
        return remark;
    }

    public void setBz(String bz) {
        this.remark = bz;
    }

    public String getGxsj() {
        return updateTime;
    }

    public void setGxsj(String gxsj) {
        this.updateTime = gxsj;
    }
}
