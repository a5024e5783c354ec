/*
 * Shows the signed-in user's circle notices as a paged list with pull-to-refresh and load-more,
 * and lets the user clear them all. onCreate zeroes the circle unread count, builds both request
 * URLs, wires the adapter and the refresh listeners, then calls autoRefresh, which leads to the
 * first page request. Refresh sets the shared page counter mIndexPage to 1 and load-more
 * increments it before postDataFromWeb runs, and a failed page request steps it back. A successful
 * clear resets to page 1 and reloads. mAllList is kept in the same order as the adapter rows so a
 * row click can find its dynamic id by position.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CircleNewsListBean;
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.BaseRecyclerAdapter;
import com.caldeto.userapp.main.helper.SystemMessageUnreadManager;
import com.caldeto.userapp.main.view.DivItemDecoration;
import com.caldeto.userapp.main.viewholder.SmartViewHolder;
import com.caldeto.userapp.select_time.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsActivity extends BaseActivity {
    //List集合bean
    private List<CircleNewsListBean.DataBean.DynamictNoticeListBean> mAllList;
    /**
     * Renders each notice with the circle_news_item layout; refresh replaces its rows and loadMore
     * appends, and each of these changes is mirrored in mAllList.
     */
    private BaseRecyclerAdapter<CircleNewsListBean.DataBean.DynamictNoticeListBean> mAdapter;
    private RefreshLayout refreshLayout;//刷新

    //两个Url,一个用于获取列表、一个用于删除
    private String getDynamictNoticeListUrl;//用户圈子消息列表url
    private String getClearNoticeListUrl;//清空用户消息的列表的url

    /**
     * Page number sent as "page"; 1 means the first page, which replaces the list, and higher
     * values append to it.
     */
    private int mIndexPage = 1; // 页码


    /**
     * Launches the screen with no extras, because the list is fetched for the account held in
     * DemoCache.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CircleNewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_news);

        // Entering the page counts as reading the circle messages, so the unread count is reset
        // before anything loads.
        SystemMessageUnreadManager.getInstance().setCircleMsgUnreadCount(0);

        RecyclerView noticeRv = findViewById(R.id.budget_rv);

        findViewById(R.id.btm_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs on the server first; the list is reloaded from page 1 only when
                // that request reports success.
                postDeleteDataFromWeb();
            }
        });

        //装载bean类的集合
        mAllList = new ArrayList<>();
        //用户圈子消息列表url
        getDynamictNoticeListUrl = String.format(getString(R.string.base_url), getString(R.string.get_dynamict_notice_list_url));
        //清空用户消息的列表
        getClearNoticeListUrl = String.format(getString(R.string.base_url), getString(R.string.get_clear_notice_list_url));

        //设置列表分隔符
        noticeRv.addItemDecoration(new DivItemDecoration(2, false));
        //列表展示模式
        noticeRv.setLayoutManager(new GridLayoutManager(CircleNewsActivity.this, 1));

        //适配器
        noticeRv.setAdapter(mAdapter = new BaseRecyclerAdapter<CircleNewsListBean.DataBean.DynamictNoticeListBean>(R.layout.circle_news_item) {
            // Fills one row: avatar, nickname, a content line that depends on the kind of notice,
            // the formatted time, and the image of the dynamic the notice is about.
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CircleNewsListBean.DataBean.DynamictNoticeListBean bean, int position) {

                ((HeadImageView) holder.itemView.findViewById(R.id.head_image)).loadAvatar(bean.getUser_img());

                // Rows are recycled, so the like icon is hidden first and shown again only for a
                // like notice below.
                holder.itemView.findViewById(R.id.icon_praise).setVisibility(View.GONE);
                holder.text(R.id.tv_name, "" + bean.getUser_nickname());
                // A notice with a reply nickname is a reply and is shown as "回复了" + nickname + "："
                // + content, with the nickname coloured.
                if (bean.getReply_userNickname() != null && !bean.getReply_userNickname().isEmpty()) {
                    String text = "回复了" + bean.getReply_userNickname() + "：" + bean.getNotice_content();
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_3745cf));
                    // The span starts after the three-character prefix; for the nickname "Ann" it
                    // covers indices 3 to 6, the nickname only, leaving the colon and the content
                    // uncoloured.
                    builder.setSpan(blueSpan, 3, 3 + bean.getReply_userNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.text(R.id.tv_content, builder);
                } else {
                    // Without a reply nickname, content equal to "点赞" marks a like: the icon takes
                    // the place of the text, which is blanked so a recycled row shows no old
                    // content.
                    if (bean.getNotice_content().equals("点赞")) {
                        holder.itemView.findViewById(R.id.icon_praise).setVisibility(View.VISIBLE);
                        holder.text(R.id.tv_content, "");

                    } else {
                        holder.itemView.findViewById(R.id.icon_praise).setVisibility(View.GONE);
                        holder.text(R.id.tv_content, "" + bean.getNotice_content());

                    }
                }
                // Reformats the server's "yyyy-MM-dd HH:mm:ss" timestamp into the shorter month,
                // day and minute form.
                holder.text(R.id.tv_time, DateUtil.getStringToChangeFormat(bean.getLrsj(), "yyyy-MM-dd HH:mm:ss", "M月d日 HH:mm"));
                ImageView contentImgView = holder.itemView.findViewById(R.id.content_img);
                Glide.with(context)
                        .load(bean.getDynamict_img())
                        .into(contentImgView);
            }
        });


        // Load-more fires automatically near the end of the list; both listeners only set the page
        // and call postDataFromWeb.
        refreshLayout = findViewById(R.id.toDealRefreshLayout);
        //可自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        //刷新和加载更多监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posting with zero delay runs the request on a later pass of the main loop, after
                // the listener has returned.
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


        // The position indexes mAllList, which holds the same items in the same order as the
        // adapter.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleDetailActivity.start(CircleNewsActivity.this.context, mAllList.get(position).getDynamict_id());
            }
        });

    }

    /**
     * Requests one page of notices for mIndexPage and updates the list, the empty view and the
     * refresh state from the reply. Each call makes its own random key, which is sent in the
     * AuthorizationToken header and needed again to decrypt this reply.
     */
    private void postDataFromWeb() {
        JSONObject paramJson = new JSONObject();
        paramJson.put("user_id", DemoCache.getAccount());
        paramJson.put("page", mIndexPage);//页数

        final String randomKey = UtilAES.getRandomKey();
        final PostRequest post = OkGo.<String>post(getDynamictNoticeListUrl)
                .tag(this)
                .upJson(String.valueOf(paramJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is AES-decrypted with this request's random key plus a fixed suffix
                    // and then parsed; any exception from decrypting or parsing is only printed.
                    CircleNewsListBean circleNewsListBean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(), randomKey + "<AES_KEY_SUFFIX>"), CircleNewsListBean.class);


                    // A code that CommonUtil accepts means the page is valid; any other code shows
                    // the server's info text as a toast.
                    if (CommonUtil.isOk(circleNewsListBean.getCode())) {

                        // An empty later page ends here: load-more is switched off until
                        // resetNoMoreData, and the refresh header is closed. An empty page 1 (no
                        // notices, or just cleared) empties the list below.
                        if (circleNewsListBean.getData().getDynamictNoticeList().size() == 0 && mIndexPage > 1) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            refreshLayout.finishRefresh();
                        } else {
                            // Page 1 replaces everything, so a refresh after load-more starts over
                            // rather than appending.
                            if (mIndexPage == 1) {
                                if (circleNewsListBean.getData().getDynamictNoticeList().size() == 0) {
                                    // No notices at all: the empty-state view is shown with its
                                    // message and both lists are emptied.
                                    LinearLayout ll_view = findViewById(R.id.ll_view);
                                    TextView tv_description = findViewById(R.id.tv_description);
                                    tv_description.setText(getString(R.string.circle_news_empty));
                                    ll_view.setVisibility(View.VISIBLE);
                                    mAllList.clear();
                                    mAdapter.refresh(circleNewsListBean.getData().getDynamictNoticeList());
                                    refreshLayout.finishRefresh();
                                }else{
                                    findViewById(R.id.ll_view).setVisibility(View.GONE);
                                    mAllList.clear();
                                    mAllList.addAll(circleNewsListBean.getData().getDynamictNoticeList());
                                    mAdapter.refresh(circleNewsListBean.getData().getDynamictNoticeList());
                                    refreshLayout.finishRefresh();
                                    // Re-enables load-more in case an earlier empty later page
                                    // switched it off.
                                    refreshLayout.resetNoMoreData();//重置
                                }
                            } else {
                                // Later pages append to both mAllList and the adapter so that row
                                // positions still match.
                                mAllList.addAll(circleNewsListBean.getData().getDynamictNoticeList());

                                mAdapter.loadMore(circleNewsListBean.getData().getDynamictNoticeList());
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        ToastHelper.showToast(context, circleNewsListBean.getInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure shows a toast and ends the refresh or load-more. The list is
                // unchanged, and a failed later page is asked for again by the next load-more.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                // For example, a failed page 3 leaves mIndexPage at 2, and the next load-more
                // raises it to 3 again; page 1 is never reduced.
                if (mIndexPage > 1) {
                    mIndexPage--;
                }
                // Both indicators are closed because the callback does not know whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    //清空消息列表
    private void postDeleteDataFromWeb() {
        // Asks the server to clear all of this user's notices, using the same random-key header
        // and decryption as the list request; only the user id is sent.
        JSONObject paramJson = new JSONObject();
        paramJson.put("user_id", DemoCache.getAccount());
        final String randomKey = UtilAES.getRandomKey();
        final PostRequest post = OkGo.<String>post(getClearNoticeListUrl)
                .tag(this)
                .upJson(String.valueOf(paramJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    CommonBean clearBean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(), randomKey + "<AES_KEY_SUFFIX>"), CommonBean.class);
                    if (CommonUtil.isOk(clearBean.getCode())) {


                        // 清空成功后 从第一页开始显示
                        mIndexPage = 1;
                        // Calls the list request directly rather than through autoRefresh.
                        postDataFromWeb();

                    } else {
                        ToastHelper.showToast(context, clearBean.getInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed clear only shows a toast, and the list on screen stays as it was.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }


}
