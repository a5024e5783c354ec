/*
 * Feeds BankSelectItemAdapter the user's bank cards. The parent is given no list; the row count
 * and row names come from the card list passed here, with each row named by getMybank_name.
 */
package com.caldeto.userapp.main.adapter;

import android.content.Context;

import com.caldeto.userapp.bean.BankListItemBean;

import java.util.List;

/**
 * 提现到账银行卡选择列表: the bank select list over the user's cards, by their bank names.
 */
public class WithdrawalsBankSelectItemAdapter extends BankSelectItemAdapter {

    private List<BankListItemBean> mDataList;

    public WithdrawalsBankSelectItemAdapter(Context context, List<BankListItemBean> dataList) {
        super(context, null);
        this.mDataList = dataList;
    }

    @Override
    protected String getName(int position) {
        return mDataList.get(position).getMybank_name();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
