/*
 * Binds one saved item in the collection list. convert stores the holder, view, context, data and
 * position, inflates the subclass content layout into the shared container once, wires click and
 * long click, and then calls refresh. The base refresh fills the avatar, display name and time;
 * subclasses call it first and then fill their own content layout. A click reports the position to
 * the adapter callback before onItemClick. A long click asks for confirmation and posts a delete
 * request, and the item leaves the adapter data only when OkGo reports success.
 */
package com.caldeto.userapp.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.business.bean.CollectionList;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 收藏Item基类
 */
public abstract class CollectionViewHolderBase
        extends RecyclerViewHolder<CollectionAdapter, BaseViewHolder, CollectionList.DataBean.CollectionListBean> {

    protected Context context;
    protected View view;
    protected BaseViewHolder holder;

    protected CollectionList.DataBean.CollectionListBean data; // 数据

    protected int layoutPosition; // 数据项在列表中的position

    protected LinearLayout contentContainer;

    protected CollectionAdapter adapter;
    /**
     * Built on every convert by formatting the base_url string resource with the delete path
     * resource.
     */
    private String getDeleteCllectionUrl;

    public CollectionViewHolderBase(CollectionAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    /**
     * 刷新总方法
     */
    @Override
    public void convert(BaseViewHolder holder, CollectionList.DataBean.CollectionListBean data,
                        int position, boolean isScrolling) {
        this.holder = holder;
        this.view = holder.getConvertView();
        this.context = holder.getContext();
        getDeleteCllectionUrl = String.format(context.getString(R.string.base_url), context.getString(R.string.get_delete_cllection_url));
        this.data = data;
        // Captured at bind time, and the click listener reports this value, so it is only as
        // current as the last convert.
        this.layoutPosition = holder.getLayoutPosition();

        contentContainer = view.findViewById(R.id.message_item_content);
        if (contentContainer.getChildCount() == 0) { // 只inflate一次
            View.inflate(view.getContext(), getContentResId(), contentContainer);
            // A subclass that returns 0 from getItemBgRes keeps the layout's own background.
            if (getItemBgRes() != 0) {
                contentContainer.setBackgroundResource(getItemBgRes());
            }
        }

        // 点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback, when set, runs first. onItemClick still follows unless the
                // Activity is finishing.
                if (adapter.getCallBack() != null) {
                    adapter.getCallBack().onItemClick(view, layoutPosition);
                }
                // 选择模式下已返回所点的收藏，否则打开它
                if (!((Activity) context).isFinishing()) {
                    onItemClick();
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        });

        refresh();
    }


    /**
     * Asks for confirmation before deleting. Returns true, so the long press is consumed and no
     * click follows it.
     */
    protected boolean onItemLongClick() {
        CommonToastDialog dialog = new CommonToastDialog(context, "确定删除");
        dialog.show();
        dialog.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
            @Override
            public void onClick(boolean isOk) {
                // A cancel does nothing; only a confirmed dialog sends the delete request.
                if (isOk) {
                    postDeleteCollectionToWeb();
                }
            }
        });
        return true;
    }


    /**
     * 刷新函数。子类实现该函数，根据data更新内容区域的UI。
     */
    protected void refresh() {
        // The from id is turned into a string key and used for both the avatar and the display
        // name lookup.
        String collection_from_id = String.valueOf(data.getCollection_from_id());
        HeadImageView portraitImg = (HeadImageView) holder.getView(R.id.icon);
        portraitImg.loadBuddyAvatar(collection_from_id);
        String userDisplayName = UserInfoHelper.getUserDisplayName(collection_from_id);
        holder.setText(R.id.tv_name, userDisplayName).setText(R.id.tv_time, data.getLrsj());
    }

    /**
     * 内容区域点击事件响应处理方法。
     */
    protected void onItemClick() {

    }

    /**
     * ***************************** 辅助方法 ******************************
     */

    protected void setLayoutParams(int width, int height, View... views) {
        // Each view must already have layout params, because they are edited and set back rather
        // than created.
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * 加载内容资源。
     *
     * @return 内容资源id
     */
    public abstract int getContentResId();

    /**
     * 内容区域气泡背景。Normal时背景
     */
    protected int getItemBgRes() {
        return R.drawable.shap_bg_collection;
    }


    /**
     * Sends the account and this item's id as JSON. collection_id must parse as an integer, or
     * Integer.valueOf throws before any request goes out. A new random key goes in one header and
     * the stored user token in another, and the request is tagged with this holder.
     */
    private void postDeleteCollectionToWeb() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount()); //数据体中加入账号
        jsonObject.put("collection_ids", Integer.valueOf(data.getCollection_id())); //数据体中加入收藏id
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getDeleteCllectionUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Removes the item by reference from the adapter list and redraws every
                        // row.
                        adapter.getData().remove(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // An error only shows the network toast, and the list stays unchanged.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }
}
