/*
 * Lists users found by a search, each row showing an avatar, a nickname, an optional signature and
 * an add button labelled from the NIM friend service. Tapping the button on a non-friend row posts
 * the user id as JSON to the URL given to the constructor, with a fresh random key in a header,
 * then decrypts the reply with that key plus a fixed suffix and parses it. If the reply asks for
 * verification, a dialog collects a message that is sent as a verify request; otherwise the friend
 * is added directly. The requested set is shared by all rows, so an account that was tapped stays
 * greyed out whenever its row is rebound.
 */
package com.caldeto.userapp.contact.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.nim.uikit.common.ui.dialog.EasyEditDialog;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.sys.NetworkUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.contact.bean.FindFriendBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchFriendAdapter extends BaseAdapter {

    private List<FindFriendBean.DataBean> userInfoListBeans;
    private Context context;
    /**
     * Overwritten on every getView call, so it holds only the label of the row bound most
     * recently; the click handler reads its own copy, itemStr.
     */
    private String friendStr;
    /**
     * Endpoint posted to by postAddFriendFromWeb; its reply decides between a direct add and a
     * verify request.
     */
    private String getUserUrl;
    // Accounts whose add button was tapped in this list
    private Set<String> requested = new HashSet<>();
    /**
     * The list is stored by reference, not copied, and getView and getCount read it on each call.
     */
    public SearchFriendAdapter(List<FindFriendBean.DataBean> userInfoListBean, Context context, String url) {
        this.userInfoListBeans = userInfoListBean;
        this.context = context;
        getUserUrl = url;
    }

    @Override
    public int getCount() {
        return userInfoListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the bean; callers look the bean up in the list
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are recycled: views are looked up once, cached in a ViewHolder on the tag, and
        // reused, so every visual property must be set again on each bind.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.search_friend_item, viewGroup,false);
            holder = new ViewHolder();
            holder.headImageView = view.findViewById(R.id.search_friend_hv);
            holder.nickTv = view.findViewById(R.id.tv_nick_friend_search);
            holder.signatureTv = view.findViewById(R.id.tv_signature_friend_search);
            holder.addTv = view.findViewById(R.id.tv_add_friend_search);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        final FindFriendBean.DataBean searchListBean = userInfoListBeans.get(i);
        // The numeric id becomes the account string, e.g. 1024 gives "1024"; that string is the
        // key for the avatar, the friend check and the requested set.
        final String user_code = searchListBean.getUser_id() + "";

        holder.headImageView.loadBuddyAvatar(user_code);
        holder.nickTv.setText(searchListBean.getUser_nickname());
        // Visibility is set in both branches because a recycled row may still carry the previous
        // row's setting.
        if (searchListBean.getUser_autograph().isEmpty()) {
            holder.signatureTv.setVisibility(View.GONE);
        } else {
            holder.signatureTv.setVisibility(View.VISIBLE);
        }
        holder.signatureTv.setText(searchListBean.getUser_autograph());

        // The label comes from the local friend list: "已加好友" for an existing friend and "添加"
        // otherwise, and only "添加" rows respond to taps.
        if (NIMClient.getService(FriendService.class).isMyFriend(user_code)) {
            friendStr = "已加好友";
        }else {
            friendStr = "添加";
        }
        holder.addTv.setText(friendStr);
        // 记录当前行的状态，避免点击时读到其他行写入的值
        final String itemStr = friendStr;
        // True if this account was tapped earlier during the adapter's life; e.g. tap the row for
        // 1024, scroll away and back, and it is drawn grey again.
        final boolean sent = requested.contains(user_code);
        holder.addTv.setTextColor(context.getResources().getColor(sent ? R.color.color_999999 : R.color.white));
        holder.addTv.setBackground(context.getResources().getDrawable(sent ? R.drawable.hollow_retencle_grey_fourteen_btn : R.drawable.blue_btn));

        // A new listener replaces the old one on every bind, so a recycled view never acts for the
        // account it showed before.
        holder.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows labelled "添加" react. After one tap the account's button is greyed and
                // made unclickable on every bind, so the same user cannot be requested twice.
                if(itemStr.equals("添加") && requested.add(user_code)){
                    postAddFriendFromWeb(user_code);
                    holder.addTv.setClickable(false);
                    holder.addTv.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.addTv.setBackground(context.getResources().getDrawable(R.drawable.hollow_retencle_grey_fourteen_btn));
                }
            }
        });
        // Reset on every bind because a recycled view may have been made unclickable for another
        // account; it must come after setOnClickListener, which makes the view clickable again.
        holder.addTv.setClickable(!sent);
        return view;
    }

    //这里在ViewHolder里面new出来的对象只会被实例化一次
    public final class ViewHolder {
        public HeadImageView headImageView;
        public TextView nickTv;
        public TextView signatureTv;
        public TextView addTv;
    }

    //加好友接口请求
    private void postAddFriendFromWeb(final String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", id);
        // A new key for each request; it goes out in the header and also builds the decryption
        // key, so a reply can only be decoded with the key of its own request.
        final String randomKey = UtilAES.getRandomKey();

        // Tagging with the adapter lets OkGo cancel all of this adapter's requests by that tag.
        PostRequest request = OkGo.<String>post(getUserUrl).tag(this);
        request.upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String content = response.body();
                    // The AES key is the random key followed by the fixed suffix literal.
                    content = UtilAES.decrypt128(content, randomKey + "AES_KEY_SUFFIX__");
                    PersenUserInfoBean bean = GsonUtils.fromJson(content, PersenUserInfoBean.class);
                    // If the code is not ok, or decryption or parsing throws, nothing is shown and
                    // the button stays greyed, since the account is already in requested.
                    if (CommonUtil.isOk(bean.getCode())) {
                        //判断是否弹出验证框
                        if (bean.getData().getIs_add_need_verification().equals("1")) {
                            onAddFriendByVerify(id);
                        }else {
                            doAddFriend(null, true, id);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The account stays in requested after a network error, so the row stays grey and
                // cannot be tapped again.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }

    /**
     * Shows an input dialog capped at 32 characters; Send wraps the text as
     * {"type":"addFriend","msg":text} for a verify request, while Cancel only dismisses without
     * any request.
     */
    private void onAddFriendByVerify(final String account) {
        final EasyEditDialog requestDialog = new EasyEditDialog(context);
        requestDialog.setEditTextMaxLength(32);
        requestDialog.setTitle(context.getResources().getString(R.string.add_friend_verify_tip));
        requestDialog.addNegativeButtonListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
            }
        });
        requestDialog.addPositiveButtonListener(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
                String message = requestDialog.getEditMessage();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", "addFriend");
                map.put("msg", message);
                doAddFriend(new JSONObject(map).toString(), false, account);
            }
        });
        requestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        requestDialog.show();
    }

    //发送加好友请求
    private void doAddFriend(String content, boolean directAdd, String account) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastHelper.showToast(context, R.string.network_is_not_available);
            return;
        }

        // Compares against the logged-in account from DemoCache, so adding oneself never reaches
        // the friend service.
        if (!TextUtils.isEmpty(account) && account.equals(DemoCache.getAccount())) {
            ToastHelper.showToast(context, "不能加自己为好友");
            return;
        }

        // A direct add is sent with null content; a verify request carries the JSON message from
        // the dialog.
        VerifyType verifyType = directAdd ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
        DialogMaker.showProgressDialog(context, "", true);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, content)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(context, "添加好友请求发送成功");
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                // Code 408 gets the network-unavailable toast; any other code is shown as a
                // number.
                if (code == 408) {
                    ToastHelper.showToast(context, R.string.network_is_not_available);
                } else {
                    ToastHelper.showToast(context, "on failed:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
