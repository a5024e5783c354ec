/*
 * Lists the user's collected items in pages with pull-to-refresh and load-more, and can return a
 * tapped item to the caller. onCreate builds the list URL, reads the intent and sets up the
 * RecyclerView; initAdapter then wires the refresh listeners, starts autoRefresh and creates the
 * adapter. Refresh sets mIndexPage to 1 and load-more increments it before postDataFromWeb runs,
 * and its callback replaces or appends rows. Selection mode is on only when the screen was started
 * through the request-code start, and in that mode a row tap sends the item back as the result.
 */
package com.caldeto.userapp.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldeto.nim.uikit.business.bean.CollectionList;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.caldeto.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择收藏
 */
public class CollectionActivity extends BaseActivity {
    /**
     * Result extra that carries the chosen collection item back to the caller.
     */
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Extra whose value VALUE_TYPE switches the screen into selection mode.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String VALUE_TYPE = "VALUE_TYPE";

    /**
     * Extras from the chat start, read into sessionId and sessionType by parseIntent.
     */
    private static final String INTENT_EXTRA_UID = "intent_extra_uid";
    private static final String INTENT_EXTRA_SESSION_TYPE = "intent_extra_session_type";

    private CollectionAdapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshLayout swipeRefreshLayout;

    /**
     * Holds VALUE_TYPE in selection mode and null otherwise.
     */
    private String type;



    private RefreshLayout refreshLayout;//刷新
    /**
     * Page number sent as "page"; 1 replaces the list and higher values append to it.
     */
    private int mIndexPage = 1; // 页码
    private String getGoCllectionListUrl;//现场逛收藏列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_collection);
        getGoCllectionListUrl = String.format(getString(R.string.base_url), getString(R.string.get_go_cllection_list_url));


        parseIntent();
        findViews();
        initAdapter();
    }


    /**
     * The context is cast to Activity, so this must be called with an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Passes the chat's uid and session type; the type travels as an enum extra and is mapped to a
     * code in parseIntent.
     */
    public static final void start(Context context, String uid, SessionTypeEnum type) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionActivity.class);
        intent.putExtra(INTENT_EXTRA_UID, uid);
        intent.putExtra(INTENT_EXTRA_SESSION_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Starts in selection mode; the chosen item comes back to the caller's onActivityResult with
     * this request code and RESULT_OK. The context must be an Activity.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra(KEY_TYPE, VALUE_TYPE);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void parseIntent() {
        type = getIntent().getStringExtra(KEY_TYPE);
        sessionId = getIntent().getStringExtra(INTENT_EXTRA_UID);
        SessionTypeEnum teamSession = (SessionTypeEnum) getIntent().getSerializableExtra(INTENT_EXTRA_SESSION_TYPE);
        if (teamSession != null) {
            // P2P sessions map to "1" and every other session type maps to "2"; without the extra,
            // sessionType stays null.
            sessionType = (teamSession == SessionTypeEnum.P2P)?"1":"2";
        }
    }

    private String sessionId;
    private String sessionType;


    /**
     * Vertical list with a divider between rows.
     */
    private void findViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL_LIST));
    }
    //网络请求列表
    private void postDataFromWeb() {
        // Builds the page request from the account id and mIndexPage; the reply updates the
        // adapter, the empty view and the refresh state.
        JSONObject paramJson = new JSONObject();
        paramJson.put("user_id", DemoCache.getAccount());
        paramJson.put("page", mIndexPage);//页数
        String randomKey = UtilAES.getRandomKey();
        // This request sends only the user token header, and the body is parsed directly as
        // JSON without decryption.
        final PostRequest post = OkGo.<String>post(getGoCllectionListUrl)
                .tag(this)
                .upJson(String.valueOf(paramJson))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The reply is parsed straight into CollectionList; a parse failure is caught
                    // below and only printed.
                    CollectionList collectionList = GsonUtils.fromJson(response.body(), CollectionList.class);
                    // isOK gates the page; otherwise the server's info text is shown as a toast.
                    if (collectionList.isOK()) {
                        List<CollectionList.DataBean.CollectionListBean> collectionListBeans = collectionList.getData().getCollectionList();
                        // An empty later page ends here. Load-more is switched off and the
                        // refresh header is closed.
                        if (collectionList.getData().getCollectionList().size() == 0 && mIndexPage > 1) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            refreshLayout.finishRefresh();
                        } else {
                            // Page 1 replaces the adapter's rows, so a refresh discards any pages
                            // loaded before it.
                            if (mIndexPage == 1) {
                                if (collectionList.getData().getCollectionList().size() == 0) {
                                    // Nothing collected: the empty-state view and its message are
                                    // shown, and the empty page still goes to setNewData, clearing
                                    // any old rows.
                                    LinearLayout ll_view = findViewById(R.id.ll_view);
                                    TextView tv_description = findViewById(R.id.tv_description);
                                    tv_description.setText(getString(R.string.collection_empty));
                                    ll_view.setVisibility(View.VISIBLE);
                                    adapter.setNewData(collectionListBeans);
                                    refreshLayout.finishRefresh();
                                }else{
                                    findViewById(R.id.ll_view).setVisibility(View.GONE);
                                    adapter.setNewData(collectionListBeans);
                                    refreshLayout.finishRefresh();
                                    // Re-enables load-more in case an empty later page switched it
                                    // off.
                                    refreshLayout.resetNoMoreData();//重置
                                }
                            } else {
                                // Later pages are appended after the rows already shown.
                                adapter.addData(collectionListBeans);
                                refreshLayout.finishLoadMore();
                            }
                        }


                    } else {
                        ToastHelper.showToast(context, collectionList.getInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed later page is asked for again by the next load-more.
                if (mIndexPage > 1) {
                    mIndexPage--;
                }
                // Both indicators are closed because the failure may come from either a refresh or
                // a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initAdapter() {

        refreshLayout = findViewById(R.id.toDealRefreshLayout);
        //可自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        //刷新和加载更多监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The zero-delay post runs the request after the listener returns, on a later pass
                // of the main loop.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        mIndexPage = 1;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载
                        mIndexPage++;
                        postDataFromWeb();
                    }
                }, 0);
            }
        });

        //进入页面自动刷新
        refreshLayout.autoRefresh();
        // The adapter is created after autoRefresh but before it is used: the refresh runs through
        // a posted task and a network callback, and both come after initAdapter returns.
        adapter = new CollectionAdapter(recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        adapter.setCallBack(new CollectionAdapter.CallBack() {

            // 选择模式下返回所点的收藏
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode the row's holder opens the item.
                if (VALUE_TYPE.equals(type)) {
                    Intent intent = new Intent();
                    // The item is put as Serializable, so the collection bean must implement
                    // Serializable for this cast to succeed.
                    intent.putExtra(KEY_DATA, (Serializable) adapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    // Finishing delivers RESULT_OK with the item to the caller.
                    finish();
                }
            }

            @Override
            public void onItemDeleteClick(View view, final int position) {

            }

        });
    }


}
