/*
 * Shows the signed-in user's wallet transaction records as a paged list, optionally limited to one
 * month. onCreate builds the adapter and refresh layout, then autoRefresh fires the refresh
 * listener, which resets mIndexPage to 1 and calls postDataFromWeb; load-more raises the page
 * first. The response callback replaces the rows for page 1, appends them for later pages, or
 * appends and stops further loading on the last page. mAllList is kept in step with the adapter so
 * an item click can look up its serial number by position. Picking a month stores timeStr, which
 * every request after that sends.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.BudgetListItem;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.BaseRecyclerAdapter;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;
import com.caldeto.userapp.select_time.BasePicker;
import com.caldeto.userapp.select_time.PickerView;
import com.caldeto.userapp.select_time.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 零钱明细
 */
public class PersonBudgetListActivity extends BaseActivity implements View.OnClickListener, TimePicker.OnTimeSelectListener {

    /**
     * Adapter for the transaction rows; it is filled only from the response callback, through
     * refresh for page 1 and loadMore for later pages.
     */
    private BaseRecyclerAdapter<BudgetListItem.DataBean.TransactionLogListBean.ListBean> mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent as "page". Refresh sets it to 1, load-more raises it before the
     * request, and onError lowers it again when above 1, so a failed load-more asks for the same
     * page next time.
     */
    private int mIndexPage = 1;
    /**
     * Holds the same rows in the same order as the adapter, because the item click listener reads
     * the serial number from here by position.
     */
    private List<BudgetListItem.DataBean.TransactionLogListBean.ListBean> mAllList;
    private TextView tvDate;
    /**
     * Month filter in the "yyyy-MM" format; while it is null the request carries no "date" field.
     */
    private String timeStr;
    private SimpleDateFormat dateFormat;
    /**
     * Built once in onCreate and reused by every page request.
     */
    private String getTransactionLogUrl;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonBudgetListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_budget_activity);
        // Turns the picked date into a four-digit year, a dash and a two-digit month, which is the
        // value sent as "date".
        dateFormat = new SimpleDateFormat("yyyy-MM");
        findViewById(R.id.btn_choose_time).setOnClickListener(this);
        tvDate = findViewById(R.id.tv_date);

        RecyclerView mRecyclerList = findViewById(R.id.budget_rv);
        mAllList = new ArrayList<>();
        // base_url is a format string whose placeholder takes the endpoint path.
        getTransactionLogUrl = String.format(getString(R.string.base_url), getString(R.string.get_transaction_log_url));
        mRecyclerList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        mRecyclerList.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerList.setAdapter(mAdapter = new BaseRecyclerAdapter<BudgetListItem.DataBean.TransactionLogListBean.ListBean>(R.layout.bill_list_item) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BudgetListItem.DataBean.TransactionLogListBean.ListBean model, int position) {
                TextView billMoney = holder.itemView.findViewById(R.id.bill_money);
                TextView billType = holder.itemView.findViewById(R.id.bill_type);
                // The amount comes in hundredths and is divided by 100.0, so 1250 shows as "12.5";
                // String.valueOf on a double keeps no trailing zero.
                billMoney.setText(String.valueOf(model.getLogNum() / 100.0));
                // Transaction type 2 gets a minus sign and the dark grey colour on both texts; any
                // other type gets a plus sign and green.
                if (model.getLogTransactionType() == 2) {
                    holder.text(R.id.bill_type, "-");
                    billMoney.setTextColor(PersonBudgetListActivity.this.getResources().getColor(R.color.color_333333));
                    billType.setTextColor(PersonBudgetListActivity.this.getResources().getColor(R.color.color_333333));
                } else {
                    holder.text(R.id.bill_type, "+");
                    billMoney.setTextColor(PersonBudgetListActivity.this.getResources().getColor(R.color.color_57be6a));
                    billType.setTextColor(PersonBudgetListActivity.this.getResources().getColor(R.color.color_57be6a));
                }
                holder.text(R.id.bill_name, model.getLogMessage());
            }
        });
        refreshLayout = findViewById(R.id.toDealRefreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A zero-delay post runs the request on a later pass of the main message queue,
                // after the listener has returned.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always starts again from the first page, and its response then
                        // replaces the list.
                        mIndexPage = 1;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request; onError undoes this if the
                        // request fails.
                        mIndexPage++;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });
        // Triggers the refresh listener, so the first page loads through the same path as
        // pull-to-refresh.
        refreshLayout.autoRefresh();
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mAllList, which matches the adapter rows; the serial number
                // is passed on as a string.
                PersonBudgetDetailActivity.start(context, "" + mAllList.get(i).getLogSerialnumber());
            }
        });
        // Only a ClassicsFooter has this title view; tapping it while loading shows a "loading"
        // toast.
        if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
            refreshLayout.getRefreshFooter().getView().
                    findViewById(ClassicsFooter.ID_TEXT_TITLE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(PersonBudgetListActivity.this, "加载中...", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Posts the user id, current page and optional month with the user token header, then updates
     * the list and the refresh layout from the parsed response.
     */
    private void postDataFromWeb() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        jsonObject.put("page", mIndexPage);
        // The month is added only after one has been picked in onTimeSelect.
        if (timeStr != null) {
            jsonObject.put("date", timeStr);
        }
        UtilAES.getRandomKey();
        OkGo.<String>post(getTransactionLogUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            BudgetListItem budgetListItem = GsonUtils.fromJson(response.body(), BudgetListItem.class);
                            if (CommonUtil.isOk(budgetListItem.getCode())) {
                                // Last page after the first: append the rows, close both
                                // indicators and mark no more data so load-more stops. A last page
                                // that is also page 1 goes to the page-1 branch instead.
                                if (budgetListItem.getData().getTransactionLogList().isLastPage() && mIndexPage > 1) {
                                    Toast.makeText(PersonBudgetListActivity.this, getString(R.string.all_data_loaded), Toast.LENGTH_SHORT).show();
                                    mAllList.addAll(budgetListItem.getData().getTransactionLogList().getList());
                                    mAdapter.loadMore(budgetListItem.getData().getTransactionLogList().getList());
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    if (mIndexPage == 1) {
                                        // An empty first page shows the blank placeholder and
                                        // clears the adapter.
                                        if (budgetListItem.getData().getTransactionLogList().getList().isEmpty()) {
                                            LinearLayout llView = findViewById(R.id.ll_view);
                                            TextView goneTv = findViewById(R.id.tv_description);
                                            goneTv.setText(getString(R.string.blank_description));
                                            llView.setVisibility(View.VISIBLE);
                                            mAdapter.refresh(new ArrayList<>());
                                            refreshLayout.finishRefresh();
                                        } else {
                                            // A non-empty first page hides the placeholder and
                                            // replaces both lists; resetNoMoreData turns load-more
                                            // back on after an earlier last page.
                                            findViewById(R.id.ll_view).setVisibility(View.GONE);
                                            mAllList.clear();
                                            mAllList.addAll(budgetListItem.getData().getTransactionLogList().getList());
                                            mAdapter.refresh(budgetListItem.getData().getTransactionLogList().getList());
                                            refreshLayout.finishRefresh();
                                            refreshLayout.resetNoMoreData();
                                        }
                                    } else {
                                        // Middle pages are appended to both lists, and only the
                                        // load-more indicator is closed.
                                        mAllList.addAll(budgetListItem.getData().getTransactionLogList().getList());
                                        mAdapter.loadMore(budgetListItem.getData().getTransactionLogList().getList());
                                        refreshLayout.finishLoadMore();
                                    }
                                }

                            } else {
                                // A non-OK code shows the server's info message.
                                ToastHelper.showToast(context, budgetListItem.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                        // Rolls back the page raised by load-more so the next attempt fetches the
                        // same page; page 1 is left unchanged.
                        if (mIndexPage > 1) {
                            mIndexPage--;
                        }
                        // Both indicators are closed because either a refresh or a load-more may
                        // be the call that failed.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_time) {
            showTimePickerDialog();
        }
    }

    private void showTimePickerDialog() {
        // The activity itself is passed as the listener and receives onTimeSelect. The range runs
        // from epoch 0 to the current moment, so future dates cannot be picked.
        TimePicker timePicker = new TimePicker.Builder(context, 3, this)
                .setContainsEndDate(true)
                .setRangDate(0, System.currentTimeMillis())
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView, LinearLayout.LayoutParams layoutParams) {
                        // Each picker column shows three visible rows.
                        pickerView.setVisibleItemCount(3);
                        int position = (int) pickerView.getTag();
                        pickerView.setCenterPosition(3);
                    }
                })
                .create();
        // The dialog can be closed by tapping outside it, and it opens on the current time.
        timePicker.getPickerDialog().setCanceledOnTouchOutside(true);
        timePicker.setSelectedDate(System.currentTimeMillis());
        timePicker.show();
    }

    @Override
    public void onTimeSelect(TimePicker timePicker, Date date) {
        // A new month starts again from page 1 and requests at once without autoRefresh; the
        // response goes through the page-1 branch and replaces the rows.
        mIndexPage = 1;
        timeStr = dateFormat.format(date);
        tvDate.setText("日期  " + timeStr);
        tvDate.setVisibility(View.VISIBLE);
        postDataFromWeb();
    }
}
