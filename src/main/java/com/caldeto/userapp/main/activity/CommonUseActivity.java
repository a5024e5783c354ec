/*
 * Settings screen that opens related sub-screens, clears chat history after confirmation, and
 * keeps three switches in step with stored values. The "verification needed to add me" flag lives
 * on the app server, while the two reminder flags live as "1"/"0" strings in the NIM user
 * extension JSON. onCreate builds the server URLs, then initView wires the rows, starts the async
 * fetch of the verification flag and reads the cached NIM user info for the reminder switches.
 * Each switch carries its key as its view tag, and OnChanged dispatches on that tag to post to the
 * server or rewrite the extension.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.widget.SwitchButton;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.dialog.CommonToastDialog;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.contact.activity.BlackListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用设置界面
 */
public class CommonUseActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {

    /**
     * Used both as a switch tag and as the extension JSON key; only the value "1" counts as on.
     */
    public static final String IS_FRIEND_CIRCLE_REMIND = "isFriendCircleRemind";
    public static final String IS_MESSAGE_REMIND="isMessageRemind";
    /**
     * Tag for the verification switch only; its state is read from and written to the server,
     * never to the extension.
     */
    private final String IS_VERIFY = "isVerify";

    /**
     * Filled in onCreate by putting the endpoint path into the base_url format string; both must
     * be set before initView, because postUserInfoFromWeb reads getUserUrl.
     */
    private String getUserUrl;
    private String updateInfoUrl;
    private Context context;
    private RelativeLayout verifyRly;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonUseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_use_activity);
        context = this;
        getUserUrl = String.format(context.getString(R.string.base_url), context.getString(R.string.get_user_url));
        updateInfoUrl = String.format(context.getString(R.string.base_url), context.getString(R.string.update_user_info_url));

        initView();
    }

    public void initView() {
        findViewById(R.id.add_me_way_lly).setOnClickListener(this);
        findViewById(R.id.message_bg_lly).setOnClickListener(this);
        findViewById(R.id.font_size_lly).setOnClickListener(this);
        findViewById(R.id.blacklist_lly).setOnClickListener(this);
        findViewById(R.id.clear_lly).setOnClickListener(this);
        //验证
        verifyRly = findViewById(R.id.add_verify_rly);
        ((TextView) verifyRly.findViewById(R.id.user_profile_title)).setText("加我为好友时需要验证");
        //朋友圈提醒
        RelativeLayout friendCircleRemindRly = findViewById(R.id.friend_circle_remind_rly);
        ((TextView) friendCircleRemindRly.findViewById(R.id.user_profile_title)).setText("朋友圈更新提醒");
        //消息提醒
        RelativeLayout messageRemindRly = findViewById(R.id.message_remind_rly);
        ((TextView) messageRemindRly.findViewById(R.id.user_profile_title)).setText("消息提醒");

        postUserInfoFromWeb();

        // Cached info for the logged-in account; if none is cached, the reminder switches never
        // get a listener or tag, so toggling them reports nothing.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
        if (nimUserInfo == null) {
            return;
        }

        // Both flags stay off when the extension is empty or a key is absent or empty.
        boolean isFriend=false;
        boolean isMessage=false;
        String extension = nimUserInfo.getExtension();
        if (!TextUtils.isEmpty(extension)) {
            try {
                JSONObject jsonObject = JSON.parseObject(extension);

                // Values are read as String, matching how OnChanged writes them; a non-string
                // value would throw ClassCastException.
                String friendCircleRemind = (String) jsonObject.get(IS_FRIEND_CIRCLE_REMIND);
                if (!TextUtils.isEmpty(friendCircleRemind)) {
                    // Example: extension {"isFriendCircleRemind":"1","isMessageRemind":"0"} gives
                    // isFriend true and isMessage false.
                    if (friendCircleRemind.equals("1")) {
                        isFriend = true;
                    } else {
                        isFriend = false;
                    }
                }

                String messageRemind = (String) jsonObject.get(IS_MESSAGE_REMIND);
                if (!TextUtils.isEmpty(messageRemind)) {
                    if (messageRemind.equals("1")) {
                        isMessage = true;
                    } else {
                        isMessage = false;
                    }
                }

            } catch (Exception e) {
                throw e;
            }
        }

        // The tag passed here is what OnChanged switches on to tell the two reminder rows apart.
        addToggleItemView(friendCircleRemindRly, IS_FRIEND_CIRCLE_REMIND, isFriend);
        addToggleItemView(messageRemindRly, IS_MESSAGE_REMIND, isMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_me_way_lly:
                AddMeWayActivity.start(context);
                break;
            case R.id.message_bg_lly:
                ChatBackgroundActivity.start(context);
                break;
            case R.id.font_size_lly:
                FontSizeActivity.start(context);
                break;
            case R.id.blacklist_lly:
                BlackListActivity.start(context);
                break;
            case R.id.clear_lly:
                // History is cleared only when the dialog reports isSure true; cancelling leaves
                // everything as it is.
                final CommonToastDialog commonToast = new CommonToastDialog(context, "将清空所有个人和群的聊天记录");
                commonToast.show();
                commonToast.setOnOkclickListener(new CommonToastDialog.onOkclickListener() {
                    @Override
                    public void onClick(boolean isSure) {
                        if (isSure) {
                            NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                            ToastHelper.showToast(context, "聊天记录已清空");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Binds one row's switch: state first, then listener and tag. Any change notification raised
     * by setCheck therefore cannot reach OnChanged on the first binding.
     */
    private void addToggleItemView(RelativeLayout rly, String tag, boolean isCheck) {
        // Every row layout reuses the same toggle id, so the lookup must be scoped to rly.
        SwitchButton sb = rly.findViewById(R.id.user_profile_toggle);
        sb.setCheck(isCheck);
        sb.setOnChangedListener(this);
        sb.setTag(tag);
    }

    @Override
    public void OnChanged(View v, boolean checkState) {

        // The current extension is needed so the other reminder flag can be carried over. With no
        // cached info this returns before the switch, so even a verification change is not posted.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
        if (nimUserInfo == null) {
            return;
        }
        String extension = nimUserInfo.getExtension();
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        // The tag is the key given in addToggleItemView; a switch bound without a tag would make
        // this cast-and-switch fail.
        switch ((String) v.getTag()) {
            case IS_VERIFY:
                if (checkState) {
                    // The switch already shows the new state; postUpdateInfoToWeb flips it back if
                    // the server rejects the change or the request fails.
                    postUpdateInfoToWeb("is_add_need_verification", "1", (SwitchButton) v);
                } else {
                    postUpdateInfoToWeb("is_add_need_verification", "0", (SwitchButton) v);
                }
                break;
            case IS_FRIEND_CIRCLE_REMIND:
                // A fresh object holds only the two reminder keys, so other keys in the old
                // extension are dropped. Example: old {"isMessageRemind":"0"}, switch turned on →
                // {"isFriendCircleRemind":"1","isMessageRemind":"0"}.
                JSONObject friendCircleJson = new JSONObject();
                if (checkState) {
                    friendCircleJson.put(IS_FRIEND_CIRCLE_REMIND, "1");
                } else {
                    friendCircleJson.put(IS_FRIEND_CIRCLE_REMIND, "0");
                }
                if (!TextUtils.isEmpty(extension)) {
                    JSONObject messageJsonObject = JSON.parseObject(extension);
                    String object = (String) messageJsonObject.get(IS_MESSAGE_REMIND);
                    if (!TextUtils.isEmpty(object)) {
                        friendCircleJson.put(IS_MESSAGE_REMIND, object);
                    }
                }
                // The whole EXTEND field is replaced with this JSON string.
                fields.put(UserInfoFieldEnum.EXTEND, friendCircleJson.toString());
                NIMClient.getService(UserService.class).updateUserInfo(fields);
                break;
            case IS_MESSAGE_REMIND:
                JSONObject messageJson = new JSONObject();
                if (checkState) {
                    messageJson.put(IS_MESSAGE_REMIND, "1");
                } else {
                    messageJson.put(IS_MESSAGE_REMIND, "0");
                }
                // Device notifications are switched right away, before and regardless of the
                // outcome of the extension update below.
                NIMClient.toggleNotification(checkState);
                if (!TextUtils.isEmpty(extension)) {
                    JSONObject friendJsonObject = JSON.parseObject(extension);
                    String object = (String) friendJsonObject.get(IS_FRIEND_CIRCLE_REMIND);
                    if (!TextUtils.isEmpty(object)) {
                        messageJson.put(IS_FRIEND_CIRCLE_REMIND, object);
                    }
                }
                fields.put(UserInfoFieldEnum.EXTEND, messageJson.toString());
                NIMClient.getService(UserService.class).updateUserInfo(fields);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the server-side profile to set the verification switch. The body is {"user_id":
     * account}, and a fresh random key is sent in the AuthorizationToken header. The response is
     * decrypted with that same key, so it is captured as final for the callback.
     */
    private void postUserInfoFromWeb() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());

        final String randomKey = UtilAES.getRandomKey();

        PostRequest req = OkGo.<String>post(getUserUrl).tag(this);
        req.upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The decryption key is the random key from the header with a fixed
                            // suffix appended.
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_PLACEHOLDER");
                            PersenUserInfoBean persenUserInfoBean = GsonUtils.fromJson(decrypt128, PersenUserInfoBean.class);

                            // The verification switch is bound only on a success code; on failure
                            // or any exception it stays without a listener or tag.
                            if (CommonUtil.isOk(persenUserInfoBean.getCode())) {

                                // "1" turns the switch on and any other value turns it off; a null
                                // field throws, and the catch below only logs it.
                                if (persenUserInfoBean.getData().getIs_add_need_verification().equals("1")) {
                                    addToggleItemView(verifyRly, IS_VERIFY, true);
                                } else {
                                    addToggleItemView(verifyRly, IS_VERIFY, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error shows a toast only; the verification switch stays
                        // unbound.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }

    /**
     * Posts a single-field update {"user_id": account, type: value}. On a rejected code, an
     * exception or a network error, the switch is set to the opposite of value, restoring its
     * state before the user toggled. For example, a failed value "1" leads to setCheck(false).
     */
    private void postUpdateInfoToWeb(String type, final String value, final SwitchButton sb) {
        final HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("user_id", DemoCache.getAccount());
        stringObjectHashMap.put(type, value);

        JSONObject jsonObject = new JSONObject(stringObjectHashMap);

        final String randomKey = UtilAES.getRandomKey();

        PostRequest req = OkGo.<String>post(updateInfoUrl).tag(this);
        req.upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_PLACEHOLDER");
                            BaseBean base = GsonUtils.fromJson(decrypt128, BaseBean.class);
                            // On success nothing is done, so the switch keeps the state the user
                            // chose.
                            if (!CommonUtil.isOk(base.getCode())) {
                                ToastHelper.showToast(context, base.getInfo());
                                if (value.equals("0")) {
                                    sb.setCheck(true);
                                } else {
                                    sb.setCheck(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Same revert as the other failure branches: value "0" gives
                            // setCheck(true).
                            sb.setCheck(value.equals("0"));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, getString(R.string.net_broken));
                        if (value.equals("0")) {
                            sb.setCheck(true);
                        } else {
                            sb.setCheck(false);
                        }
                    }
                });
    }
}
