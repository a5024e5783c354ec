package com.caldeto.userapp.bean;

import java.util.List;

/**
 * Reply of get_user_my_bank: the user's bound cards.
 */
public class BankListBean {

    private String code;
    private String info;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One bound card, with the fields of BankListItemBean.
     */
    public static class DataBean extends BankListItemBean {
    }
}
