package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

import java.util.List;

/**
 * Reply of get_user_my_bank: the user's bound cards.
 */
public class BankListBean extends BaseBean {

    private List<DataBean> data;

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
