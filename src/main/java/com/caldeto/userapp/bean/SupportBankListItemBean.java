/*
 * Holds one entry of a supported-bank list: an int id, a name, icon and logo references, and audit
 * columns, all exposed through getters and setters with no logic.
 */
package com.caldeto.userapp.bean;

public class SupportBankListItemBean {

    /**
     * Accessors use snake_case names such as getBank_id over camelCase fields such as bankId, so
     * field-based and property-based mappers see different keys.
     */
    private int bankId;
    private String bankName;
    private String bankIcon;
    private String bankLogo;
    private String createTime;
    private String createBy;
    private String status;
    private String remark;
    private String updateTime;

    /**
     * Returns 0 when no id was set, since the field is a primitive int.
     */
    public int getBank_id() {
        return bankId;
    }

    public void setBank_id(int bankId) {
        this.bankId = bankId;
    }

    public String getBank_name() {
        return bankName;
    }

    public void setBank_name(String bankName) {
        this.bankName = bankName;
    }

    public String getBank_icon() {
        return bankIcon;
    }

    public void setBank_icon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBank_logo() {
        return bankLogo;
    }

    public void setBank_logo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    /**
     * The Lrsj, Lrzh, Zt, Bz and Gxsj accessors read and write createTime, createBy, status,
     * remark and updateTime.
     */
    public String getLrsj() {
        return createTime;
    }

    public void setLrsj(String createTime) {
        this.createTime = createTime;
    }

    public String getLrzh() {
        return createBy;
    }

    public void setLrzh(String createBy) {
        this.createBy = createBy;
    }

    public String getZt() {
        return status;
    }

    public void setZt(String status) {
        this.status = status;
    }

    public String getBz() {
        return remark;
    }

    public void setBz(String remark) {
        this.remark = remark;
    }

    public String getGxsj() {
        return updateTime;
    }

    public void setGxsj(String updateTime) {
        this.updateTime = updateTime;
    }
}
