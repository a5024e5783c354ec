package com.caldeto.userapp.bean;

/**
 * Reply of get_support_bank: data is a JSON array of SupportBankListItemBean held as a string.
 */
public class SupportBankListBean {

    private String code;
    private String info;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
