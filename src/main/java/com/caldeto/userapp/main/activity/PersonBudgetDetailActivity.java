/*
 * Loads one transaction record, identified by the "log_id" extra, and fills a detail screen with
 * it. onCreate builds the endpoint URL, binds four row layouts that each hold a title and a detail
 * view, then posts the account and log id as JSON with the user token header. The success callback
 * parses the body into a BudgetDetailItem and picks income or expense from the transaction type.
 * It hides the serial-number and remark rows when those values are absent. A non-OK code shows the
 * server's info instead, and a network error shows a generic toast.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BudgetDetailItem;
import com.caldeto.userapp.config.preference.UserPreferences;

public class PersonBudgetDetailActivity extends BaseActivity {
    /**
     * The extra key "log_id" must match the key postDataFromWeb reads when it builds the request.
     */
    public static void start(Context context, String logId) {
        Intent intent = new Intent();
        intent.setClass(context, PersonBudgetDetailActivity.class);
        intent.putExtra("log_id", logId);
        context.startActivity(intent);
    }

    private TextView mTvContent;
    private TextView mTvMoney;
    private TextView mTimeTitle, mTimeDetail;
    private TextView mTypeTitle, mTypeDetail;
    private TextView mLogNumTitle, mLogNumDetail;
    private TextView mBeiZhuTitle, mBeiZhuDetail;

    /**
     * These rows share the child ids item_title and item_detail, so each row's views are looked up
     * inside that row.
     */
    private LinearLayout budgetTypeLayout, budgetTimeLayout, budgetLogNumLayout, budgetBeizhuLayout;
    private String getTransactionDetailUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_budget_detail_activity);
        // String.format inserts the endpoint resource into the base_url pattern to form the full
        // request URL.
        getTransactionDetailUrl = String.format(getString(R.string.base_url),
                getString(R.string.get_transaction_detail_url));
        mTvContent = findViewById(R.id.tv_content);
        mTvMoney = findViewById(R.id.tv_money);
        budgetTypeLayout = findViewById(R.id.budget_type_layout);
        budgetTimeLayout = findViewById(R.id.budget_time_layout);
        budgetLogNumLayout = findViewById(R.id.budget_log_num_layout);
        budgetBeizhuLayout = findViewById(R.id.budget_beizhu_layout);

        // A lookup on the activity would return the first matching id in the layout, so scoping
        // the lookup to each row keeps the four title and detail pairs separate.
        mTypeTitle = budgetTypeLayout.findViewById(R.id.item_title);
        mTypeDetail = budgetTypeLayout.findViewById(R.id.item_detail);
        mTypeTitle.setText(getString(R.string.budget_type));
        mTimeTitle = budgetTimeLayout.findViewById(R.id.item_title);
        mTimeDetail = budgetTimeLayout.findViewById(R.id.item_detail);
        mTimeTitle.setText(getString(R.string.budget_time));
        mLogNumTitle = budgetLogNumLayout.findViewById(R.id.item_title);
        mLogNumDetail = budgetLogNumLayout.findViewById(R.id.item_detail);
        mLogNumTitle.setText("交易单号");
        mBeiZhuTitle = budgetBeizhuLayout.findViewById(R.id.item_title);
        mBeiZhuDetail = budgetBeizhuLayout.findViewById(R.id.item_detail);
        mBeiZhuTitle.setText(getString(R.string.budget_beizhu));

        // The fetch runs once per onCreate, so a recreated activity requests the record again.
        postDataFromWeb();

    }

    private void postDataFromWeb() {
        JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        params.put("log_id", getIntent().getStringExtra("log_id"));
        // The body is the JSON text of params. tag(this) lets pending requests be cancelled by
        // this activity as the tag.
        OkGo.<String>post(getTransactionDetailUrl)
                .tag(this)
                .upJson(String.valueOf(params))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any exception is caught and only printed, including a null data object,
                        // a null type or a log_num that is not an integer. The affected views then
                        // keep their layout defaults.
                        try {
                            BudgetDetailItem item = GsonUtils.fromJson(response.body(), BudgetDetailItem.class);
                            if (CommonUtil.isOk(item.getCode())) {
                                // Only "1" counts as income; every other type value, including an
                                // unknown one, is shown as an expense.
                                if (item.getData().getLog_transaction_type().equals("1")) {
                                    mTypeDetail.setText("收入");
                                    // log_num is in fen: 1250 shows as "+12.5".
                                    mTvMoney.setText("+" + Integer.parseInt(item.getData().getLog_num()) / 100.0);
                                } else {
                                    mTypeDetail.setText("支出");
                                    // The expense branch uses the same fen-to-yuan division, with
                                    // a minus sign: 800 shows as "-8.0".
                                    mTvMoney.setText("-" + Integer.parseInt(item.getData().getLog_num()) / 100.0);
                                }
                                // The sender is appended only when a non-empty nickname is
                                // present, giving text such as "<message> - 来自<nickname>".
                                if (item.getData().getUser_nickname() != null && !item.getData().getUser_nickname().isEmpty())
                                    mTvContent.setText(item.getData().getLog_message() + " - 来自" + item.getData().getUser_nickname());
                                else mTvContent.setText(item.getData().getLog_message());
                                // Setting a row to GONE removes it from the layout entirely, so
                                // the remaining rows close up with no blank gap.
                                if (item.getData().getLog_serialnumber() != null) {
                                    mLogNumDetail.setText((CharSequence) item.getData().getLog_serialnumber());
                                } else {
                                    budgetLogNumLayout.setVisibility(View.GONE);
                                }
                                if (item.getData().getBz() != null) {
                                    mBeiZhuDetail.setText(item.getData().getBz());
                                } else {
                                    budgetBeizhuLayout.setVisibility(View.GONE);
                                }

                                // The time string is shown exactly as the server sends it, with no
                                // parsing or reformatting.
                                mTimeDetail.setText(item.getData().getLrsj());
                            } else {
                                // When the code is not OK, the fields stay unfilled and only the
                                // server's info text is shown.
                                ToastHelper.showToast(PersonBudgetDetailActivity.this, item.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Every transport failure shows the same net_broken message, whatever the
                        // cause.
                        ToastHelper.showToast(PersonBudgetDetailActivity.this, getString(R.string.net_broken));
                    }
                });
    }
}
