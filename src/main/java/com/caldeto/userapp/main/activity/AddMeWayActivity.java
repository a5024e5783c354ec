/*
 * Shows four on/off switches that control whether others can add the user by phone number, account
 * number, group chat or QR code. onCreate builds two endpoint URLs, labels the four rows and then
 * fetches the user's profile. The switches get their state, tag and listener only after that fetch
 * returns an ok code. Flipping a switch posts that one field as "1" or "0". If the server rejects
 * the change or the request fails, the switch is set back to its previous position.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.widget.SwitchButton;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.HashMap;

/**
 * 加我途径设置
 */
public class AddMeWayActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {

    private RelativeLayout phoneRly, numberRly, teamRly, codeRly;
    /**
     * Both URLs are filled in onCreate by putting an endpoint path into the base_url format
     * string, and both request methods rely on them being set.
     */
    private String getUserUrl,updateInfoUrl;

    /**
     * These literals are final, so they are compile-time constants and can serve as case labels in
     * OnChanged. They act as the switch tags. Each is also the field name posted to the server,
     * except the account key, whose update posts is_add_method_id.
     */
    private final String IS_PHONE_ADD = "is_add_method_mobile";
    private final String IS_NUMBER_ADD = "is_add_method_account";
    private final String IS_TEAM_ADD = "is_add_method_group";
    private final String IS_QRCODE_ADD = "is_add_method_qrcode";

    /**
     * 跳转本页面
     *
     * @param ctx 上下文
     **/
    public static void start(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, AddMeWayActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_me_way_activity);
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_info_url));
        // initView starts the profile fetch, so the toggles stay at their layout defaults, with no
        // listener, until a successful response binds them.
        initView();
    }

    public void initView() {
        phoneRly = findViewById(R.id.add_way_phone_rly);
        ((TextView) phoneRly.findViewById(R.id.user_profile_title)).setText("手机号码");

        numberRly = findViewById(R.id.add_way_number_rly);
        ((TextView) numberRly.findViewById(R.id.user_profile_title)).setText("他信号");

        teamRly = findViewById(R.id.add_way_team_rly);
        ((TextView) teamRly.findViewById(R.id.user_profile_title)).setText("群聊");

        codeRly = findViewById(R.id.add_way_code_rly);
        ((TextView) codeRly.findViewById(R.id.user_profile_title)).setText("我的二维码");

        postUserInfoFromWeb();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 添加开关
     */
    private void addToggleItemView(RelativeLayout item, String type, boolean isCheck) {
        // The server value is applied before this listener is attached, so loading the state is
        // not routed through OnChanged by this call.
        SwitchButton switchButton = item.findViewById(R.id.user_profile_toggle);
        switchButton.setCheck(isCheck);
        switchButton.setOnChangedListener(this);
        // The tag holds the key that OnChanged switches on to decide which field to update.
        switchButton.setTag(type);
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // A checked switch maps to "1" and an unchecked one to "0". For example, turning the
        // QR-code switch off posts is_add_method_qrcode = "0".
        switch ((String)v.getTag()) {
            case IS_PHONE_ADD:
                if (checkState) {
                    postUpdateInfoToWeb(IS_PHONE_ADD,"1",(SwitchButton) v);
                } else {
                    postUpdateInfoToWeb(IS_PHONE_ADD,"0",(SwitchButton) v);
                }
                break;
            case IS_NUMBER_ADD:
                if (checkState) {
                    // The account row is tagged is_add_method_account, but its server field is
                    // is_add_method_id, which is the same field the load step reads through
                    // getIs_add_method_id.
                    postUpdateInfoToWeb("is_add_method_id","1",(SwitchButton) v);
                } else {
                    postUpdateInfoToWeb("is_add_method_id","0",(SwitchButton) v);
                }
                break;
            case IS_TEAM_ADD:
                if (checkState) {
                    postUpdateInfoToWeb(IS_TEAM_ADD,"1",(SwitchButton) v);
                } else {
                    postUpdateInfoToWeb(IS_TEAM_ADD,"0",(SwitchButton) v);
                }
                break;
            case IS_QRCODE_ADD:
                if (checkState) {
                    postUpdateInfoToWeb(IS_QRCODE_ADD,"1",(SwitchButton) v);
                } else {
                    postUpdateInfoToWeb(IS_QRCODE_ADD,"0",(SwitchButton) v);
                }
                break;
        }
    }

    private void postUserInfoFromWeb(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        // The random key is sent in the AuthorizationToken header. The same key, with a fixed
        // suffix appended, is the AES key for decrypting the response body, so both uses must
        // share this one value.
        String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(getUserUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Any exception from decrypting, parsing or reading the flags is caught below
                    // and only printed, and the switches are then left unbound.
                    PersenUserInfoBean bean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(),randomKey + "YOUR_KEY_SUFFIX_"), PersenUserInfoBean.class);
                    // A response without an ok code leaves the rows unbound and shows no message.
                    if(CommonUtil.isOk(bean.getCode())){
                        PersenUserInfoBean.DataBean userBean = bean.getData();

                        // Only the exact string "1" turns a switch on; any other value shows it
                        // off.
                        if(userBean.getIs_add_method_mobile().equals("1")){
                            addToggleItemView(phoneRly, IS_PHONE_ADD,true);
                        }else {
                            addToggleItemView(phoneRly, IS_PHONE_ADD,false);
                        }

                        if(userBean.getIs_add_method_id().equals("1")){
                            addToggleItemView(numberRly, IS_NUMBER_ADD,true);
                        }else {
                            addToggleItemView(numberRly, IS_NUMBER_ADD,false);
                        }

                        if(userBean.getIs_add_method_group().equals("1")){
                            addToggleItemView(teamRly, IS_TEAM_ADD,true);
                        }else {
                            addToggleItemView(teamRly, IS_TEAM_ADD,false);
                        }

                        if(userBean.getIs_add_method_qrcode().equals("1")){
                            addToggleItemView(codeRly, IS_QRCODE_ADD,true);
                        }else {
                            addToggleItemView(codeRly, IS_QRCODE_ADD,false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }

    private void postUpdateInfoToWeb(String type,String content,SwitchButton switchButton){
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        // Only the changed field is sent, together with user_id, so each toggle is saved on its
        // own without resending the other three.
        map.put(type, content);
        JSONObject jsonObject = new JSONObject(map);
        UtilAES.getRandomKey();
        OkGo.<String>post(updateInfoUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Unlike the profile fetch, this response is parsed as plain JSON with no
                    // decryption step.
                    BaseBean bean = GsonUtils.fromJson(response.body(),BaseBean.class);

                    if(!CommonUtil.isOk(bean.getCode())){
                        ToastHelper.showToast(context,bean.getInfo());
                        // This restores the position from before the user's flip. Content "1"
                        // means the user just turned the switch on, so it goes back to off;
                        // content "0" puts it back on.
                        switchButton.setCheck(content.equals("0") ? true : false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context, getString(R.string.net_broken));
                // A network failure rolls the switch back in the same way, so the screen does not
                // show a setting the server never received.
                switchButton.setCheck(content.equals("0") ? true : false);
            }
        });
    }
}
