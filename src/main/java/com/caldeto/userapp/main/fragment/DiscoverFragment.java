/*
 * A main-screen tab that shows friend-circle activity as a count badge or red dot, opens the scan,
 * friend-circle and news screens on tap, and reports the device's location once to a server.
 * onInit wires the clicks, builds the upload URL, starts a location request and subscribes to
 * custom notifications. Both the notification observer and onResume feed updateNum, gated by a
 * remind flag read from the current user's profile extension. The first successful fix is posted
 * by postLocationToWeb and stops the location client. onDestroy unsubscribes the observer and
 * destroys the client, so onInit must have run first, since mLocationClient is only created there.
 */
package com.caldeto.userapp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.util.log.LogUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.CircleRedPointNumBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.FriendCircleActivity;
import com.caldeto.userapp.main.activity.MineWebViewActivity;
import com.caldeto.userapp.main.activity.ScanQRActivity;
import com.caldeto.userapp.main.helper.SystemMessageUnreadManager;
import com.caldeto.userapp.main.model.MainTab;

public class DiscoverFragment extends MainTabFragment implements View.OnClickListener {
    /**
     * Count badge text; hidden whenever the count is zero or less, in which case the separate
     * friend_news_red dot may show instead.
     */
    private TextView friend_news_num;
    public DiscoverFragment() {
        setContainerId(MainTab.DISCOVER.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls onCurrent directly, which in this class only defers to the superclass.
        onCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the remind flag on every resume, so turning reminders off elsewhere clears both
        // badge and dot here; otherwise the stored count and update flag from UserPreferences
        // restore the badge.
        if(isFriendCircleRemind()){
            updateNum(UserPreferences.getuser_circle_num(),UserPreferences.getuser_circle_update());
        }else{
            updateNum(0,false);
        }
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
    }

    @Override
    protected void onInit() {
        findView(R.id.ll_scan).setOnClickListener(this);
        findView(R.id.ll_friend_circle).setOnClickListener(this);
        findView(R.id.ll_news).setOnClickListener(this);
        friend_news_num = findView(R.id.friend_news_num);
        // base_url is a format string with the update-info path substituted in; it must be set
        // before setLocation, because the location callback posts to this URL.
        updateInfoUrl = String.format(getString(R.string.base_url),getString(R.string.update_user_info_url));
        setLocation();
        registerCustomMessageObservers(true);
    }


    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(
                customNotificationObserver, register);
    }

    /**
     * Kept as a field so the same instance can be passed both when registering and when
     * unregistering.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            LogUtil.i("demo", "receive custom notification: " + message.getContent() + " from :" + message.getSessionId() + "/" + message.getSessionType() + "unread=" + message.getConfig().enableUnreadCount + " push=" + message.getConfig().enablePush + " nick=" + message.getConfig().enablePushNick);
            boolean isCircleNotice = isFriendCircleRemind();
            // Content is matched by substring, so a payload containing both "num" and "newTrends"
            // runs both branches in order, and the second branch's updateNum call decides what is
            // shown.
            if (message.getContent().contains("num")) {
                CircleRedPointNumBean bean = GsonUtils.fromJson(message.getContent(), CircleRedPointNumBean.class);
                // Stores the server count in the shared unread manager and reads it back, so the
                // badge shows whatever the manager holds after the update.
                SystemMessageUnreadManager.getInstance().setCircleMsgUnreadCount(bean.getNum());
                int num = SystemMessageUnreadManager.getInstance().getCircleMsgUnreadCount();
                if (isCircleNotice) {
                    updateNum(num,UserPreferences.getuser_circle_update());
                }else{
                    updateNum(0,false);
                }
                UserPreferences.saveUserCircleHead(message.getSessionId());
            }
            if (message.getContent().contains("newTrends")) {
                if (isCircleNotice) {
                    // Passes flag true, so with a stored count of 0 the red dot appears, while a
                    // positive count still shows the number instead.
                    updateNum(UserPreferences.getuser_circle_num(),true);
                }else{
                    updateNum(0,false);
                }
            }
        }
    };

    /**
     * Returns true only when the current account's cached user info has a non-empty extension JSON
     * whose isFriendCircleRemind value is the string "1". Missing info, an empty extension or any
     * other value gives false, while parse errors and a non-string value are rethrown to the
     * caller.
     */
    private boolean isFriendCircleRemind(){
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(NimUIKit.getAccount());
        if (userInfo == null) {//用户信息获取失败
            return false;
        }
        //判断自定义字段是否存在
        String ext = userInfo.getExtension();
        if(!TextUtils.isEmpty(ext)){
            try {
                JSONObject jo = JSONObject.parseObject(ext);
                String isFriendCircleRemind = (String) jo.get("isFriendCircleRemind");
                if(!TextUtils.isEmpty(isFriendCircleRemind)&&isFriendCircleRemind.equals("1")){
                   return true;
                }else{
                    return false;
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return false;
    }
    /**
     * Chooses between number and dot. For example, updateNum(5, any) shows "5" and hides the dot;
     * updateNum(0, true) hides the number and shows the dot; updateNum(0, false) hides both.
     * Negative counts are treated like zero.
     */
    private void updateNum(int num,boolean flag) {
        if (num <= 0) {
            friend_news_num.setVisibility(View.GONE);
            if(flag){
                findView(R.id.friend_news_red).setVisibility(View.VISIBLE);
            }else{
                findView(R.id.friend_news_red).setVisibility(View.GONE);
            }

        } else {
            findView(R.id.friend_news_red).setVisibility(View.GONE);
            friend_news_num.setVisibility(View.VISIBLE);
            // Concatenating with an empty string passes text; setText with a bare int would be
            // taken as a string resource id.
            friend_news_num.setText(num + "");
        }
    }

    /**
     * Last successful fix, rebuilt on each good location callback.
     */
    private LatLonPoint lp;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private String updateInfoUrl;
    /**
     * get user current location
     */
    private void setLocation() {
        // Built from the application context, so the client keeps no reference to the hosting
        // activity through this argument.
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
// 设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        lp = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        postLocationToWeb(lp.getLatitude(), lp.getLongitude());
                        // Stopping after the first good fix makes the location post happen once
                        // per onInit; on an error code the client is left running and a later
                        // callback may still succeed.
                        mLocationClient.stopLocation();
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        });
// 设置定位参数
        mLocationOption = new AMapLocationClientOption();
// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
// 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Sends user id, longitude and latitude as a JSON body, with a fresh random key and the stored
     * user token as headers. The request is tagged with this fragment for OkGo's cancel-by-tag,
     * and a success reply is ignored.
     */
    private void postLocationToWeb(double latitude, double longitude) {
        JSONObject param = new JSONObject();
        param.put("user_id", DemoCache.getAccount());
        param.put("user_long",longitude);
        param.put("user_lat",latitude);
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateInfoUrl)
                .tag(this)
                .upJson(String.valueOf(param))
                .headers( "AuthorizationToken" , randomKey)
                .headers( "Access-Request-With-T" , UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {}
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A reply that comes after the fragment is gone has nowhere to show.
                        if (isAdded()) {
                            ToastHelper.showToast(getContext(),getResources().getString(R.string.net_broken));
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same observer instance that onInit registered, so that registration is
        // undone. The location client, still running when no fix came, is released too.
        registerCustomMessageObservers(false);
        mLocationClient.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Each clickable row wired in onInit maps to one screen; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ll_scan:
                startActivity(new Intent(getContext(), ScanQRActivity.class));
                break;
            case R.id.ll_friend_circle:
                startActivity(new Intent(getContext(), FriendCircleActivity.class));
                break;
            case R.id.ll_news:
                // The news page is a web view on web_host plus a fixed path, titled with the given
                // label.
                MineWebViewActivity.start(getContext(), getString(R.string.web_host) + "/web/jump/page/information", "资讯");
                break;
            default:
                break;
        }
    }
}
