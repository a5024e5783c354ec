package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

/**
 * Reply of get_support_bank: data is a JSON array of SupportBankListItemBean held as a string.
 */
public class SupportBankListBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
