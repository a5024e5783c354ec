/*
 * Changes the user's bound phone number: the user types a new number and the SMS code sent to it,
 * and the server is asked to update the binding. The watchers on both fields call updateButtonBg,
 * which enables Next only when both are non-empty. getCode sends the code request for the number
 * currently in the phone field and starts the button countdown. postUpdateInfoToWeb sends the
 * account id, code and new number, shows any info the server returns, and on an OK code closes the
 * screen half a second later. Every request uses its own random key, sent as the
 * AuthorizationToken header, and decrypts the reply with that key plus a fixed suffix.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.utils.TimeDownUtil;

import java.util.HashMap;

public class GetCodeChangePhoneActivity extends BaseActivity {

    private TextView btnGetCode;
    private TextView mPhoneTV;
    private EditText mCodeEdit;
    private EditText mPhoneEdit;
    private Button mBtnNext;
    /**
     * True only when both the code field and the phone field are non-empty; updateButtonBg
     * recomputes it after any edit to either field.
     */
    private Boolean canNext = false;
    private String sendCodeUrl;
    private String updateBindPhoneUrl;

    /**
     * No extras are passed; the number comes from the phone field and the user id from DemoCache.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GetCodeChangePhoneActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_change_phone_activity);

        updateBindPhoneUrl = String.format(getString(R.string.base_url),getString(R.string.update_bind_phone_url));
        sendCodeUrl = String.format(getString(R.string.base_url),getString(R.string.send_code_url));

        mBtnNext = findViewById(R.id.btn_next);


        // Both included layouts use the same child ids (item_title, item_detail), so each view is
        // found inside its own layout rather than from the activity, which would return the same
        // views both times.
        LinearLayout phoneCodeLayout = findViewById(R.id.code_layout);
        TextView codeTitle = phoneCodeLayout.findViewById(R.id.item_title);
        mCodeEdit = phoneCodeLayout.findViewById(R.id.item_detail);
        btnGetCode = phoneCodeLayout.findViewById(R.id.get_code);
        codeTitle.setText(getString(R.string.code_name));
        mCodeEdit.setHint("请输入短信验证码");

        LinearLayout phoneLayout = findViewById(R.id.phone_layout);
        mPhoneTV = phoneLayout.findViewById(R.id.item_title);
        mPhoneEdit = phoneLayout.findViewById(R.id.item_detail);
        mPhoneTV.setText("新手机号");
        mPhoneEdit.setHint("请输入新手机号码");

        editWatch();

        // The get-code listener is attached only after 600 ms, so taps on the button before then
        // do nothing.
        int delay = 600;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCode();
                    }
                });
            }
        }, delay);

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext){
                    postUpdateInfoToWeb();
                }else {
                    ToastHelper.showToast(context, "请完善信息");
                }
            }
        });

    }

    private void editWatch() {
        //验证码和手机号输入改变监听
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both watchers call the same updateButtonBg, so the button state always reflects the two
        // fields together, whichever one changed.
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateButtonBg() {
        // For example, a typed phone number with an empty code field gives the grey background and
        // canNext false; the button turns coloured only once both fields have text.
        if (isEditEmpty(mCodeEdit)
                || isEditEmpty(mPhoneEdit)){
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    //判断edit文本是否为空
    private Boolean isEditEmpty(EditText editText){
        String  content = editText.getText().toString();
        if (content.isEmpty()){
            return true;
        }
        return false;
    }

    //发送获取验证码请求
    private void getCode(){
        JSONObject jsonObject = new JSONObject();
        // The number is read when the get-code button is tapped, so the code goes to whatever is
        // in the phone field at that moment.
        jsonObject.put("user_phone",  mPhoneEdit.getText().toString());
        String randomKey = UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.post(sendCodeUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A failure in decryption or parsing is caught below and only printed; a
                    // non-OK code shows the server's info message, and success is silent.
                    String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                    Log.e("LoginByCodeActivity",result);
                    GetCodeBean getCodeBean = GsonUtils.fromJson(result,GetCodeBean.class);
                    if (!CommonUtil.isOk(getCodeBean.getCode())){
                        ToastHelper.showToast(context,getCodeBean.getInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
            }
        });

        // The countdown starts straight after the asynchronous request is queued, so it runs
        // whether or not the send succeeds.
        TimeDownUtil.getTimeMin(btnGetCode);
    }


    private void postUpdateInfoToWeb(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("user_id", DemoCache.getAccount());
        map.put("code", mCodeEdit.getText().toString());
        map.put("user_phone", mPhoneEdit.getText().toString());
        // The map's three entries become the JSON body; String.valueOf serialises the fastjson
        // object to the text passed to upJson.
        JSONObject jsonObject = new JSONObject(map);
        String randomKey = UtilAES.getRandomKey();
        PostRequest postRequest = OkGo.post(updateBindPhoneUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                    BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                    // Any non-empty info from the server is shown, whether the result is OK or
                    // not.
                    if (!baseBean.getInfo().isEmpty()){
                        ToastHelper.showToast(context, baseBean.getInfo());
                    }
                    if (CommonUtil.isOk(baseBean.getCode())){
                        // finish is posted 500 ms later, so the screen stays open for that time
                        // after the toast appears, and then it returns to the previous activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


}
