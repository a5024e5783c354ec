/*
 * Adds a bank card after confirming an SMS code sent to the card's phone number, using the card
 * details passed in by start(). onCreate builds three endpoint URLs and binds the code field,
 * whose watcher switches the Next button between enabled and grey. Tapping Next disables the
 * button and calls getCodeIsRight; only an OK reply from it leads on to postDataFromWeb. A
 * successful add opens BankListActivity. Each request makes a fresh random key, sends it in the
 * AuthorizationToken header, and decrypts the reply with that key plus a fixed suffix. The
 * button's clickability is the shared state, and the failure paths of the two Next requests turn
 * it back on.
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
import com.caldeto.userapp.bean.CommonBean;
import com.caldeto.userapp.bean.GetCodeBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.utils.TimeDownUtil;

public class GetCodeAddBankActivity extends BaseActivity {

    private TextView btnGetCode;
    private EditText mCodeEdit;
    private Button mBtnNext;
    /**
     * True only while the code field holds at least one character; updateButtonBg rewrites it on
     * every text change, and the Next listener reads it to decide between sending a request and
     * showing a toast.
     */
    private Boolean canNext = false;

    /**
     * Built in onCreate by putting each path resource into the base_url format string, so requests
     * must not run before onCreate has set them.
     */
    private String getAddBankUrl;
    private String sendCodeUrl;
    private String getVerifyPhoneUrl;

    /**
     * The seven extra keys written here are the same keys read back with getStringExtra in
     * onCreate, getCode, getCodeIsRight and postDataFromWeb. bankPhone is shown in the description
     * and also sent as the phone number in all three requests.
     */
    public static void start(Context context, String name, String idCard, String bankCode, String bankName, String bankPhone
            , String bankIcon , String bankLogo) {
        Intent intent = new Intent();
        intent.setClass(context, GetCodeAddBankActivity.class);
        intent.putExtra("user_name", name);
        intent.putExtra("id_card", idCard);
        intent.putExtra("bank_code", bankCode);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("bank_phone", bankPhone);
        intent.putExtra("bank_icon", bankIcon);
        intent.putExtra("bank_logo", bankLogo);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_bank_activity);

        getAddBankUrl = String.format(getString(R.string.base_url),getString(R.string.add_user_bank_url));
        sendCodeUrl = String.format(getString(R.string.base_url),getString(R.string.send_code_url));
        getVerifyPhoneUrl = String.format(getString(R.string.base_url),getString(R.string.get_verify_phone));

        mBtnNext = findViewById(R.id.btn_next);
        TextView mTV = findViewById(R.id.tv_descripe);
        String phone = getIntent().getStringExtra("bank_phone");
        // The bank phone extra fills the bind_card_descripe format string; if the extra is absent,
        // String.format prints "null" in its place.
        String descripe = String.format(getString(R.string.bind_card_descripe), phone);
        mTV.setText(descripe);


        LinearLayout phoneCodeLayout = findViewById(R.id.phone_layout);
        TextView phoneTV = phoneCodeLayout.findViewById(R.id.item_title);
        mCodeEdit = phoneCodeLayout.findViewById(R.id.item_detail);
        btnGetCode = phoneCodeLayout.findViewById(R.id.get_code);
        phoneTV.setText("验证码");
        mCodeEdit.setHint("请填写验证码");

        editWatch();

        // The get-code click listener is attached only after 600 ms, so taps on the button before
        // then do nothing.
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
                    // The button is disabled before the request starts, so a second tap cannot
                    // send another verification while one is pending. The error and exception
                    // paths of getCodeIsRight turn it back on; on success it stays off while
                    // postDataFromWeb runs.
                    mBtnNext.setClickable(false);
                    getCodeIsRight();
                }else {
                    ToastHelper.showToast(context, "请完善信息");
                }
            }
        });

    }

    private void editWatch() {
        //验证码输入改变监听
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
    }

    private void updateButtonBg() {
        // Typing "1" makes the field non-empty, which gives the coloured background and canNext
        // true; deleting back to "" gives the grey background and false.
        if (isEditEmpty(mCodeEdit)){
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    //判断edit文本是否为空
    private Boolean isEditEmpty(EditText editText){
        // The check is only for zero length, so a field holding just " " counts as filled.
        String  content = editText.getText().toString();
        if (content.isEmpty()){
            return true;
        }
        return false;
    }

    //发送获取验证码请求
    private void getCode(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_phone",  getIntent().getStringExtra("bank_phone"));
        // The key is new for each call and is captured by the callback below; the decryption there
        // must use this same value, so it cannot be shared across requests.
        String randomKey = UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.post(sendCodeUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A failure in decryption or JSON parsing throws into the catch below, which
                    // only prints the stack trace and shows the user nothing.
                    String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                    Log.e("LoginByCodeActivity",result);
                    GetCodeBean getCodeBean = GsonUtils.fromJson(result,GetCodeBean.class);
                    // Success is silent; the server's info message is shown only when the code is
                    // not OK.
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

        // execute is asynchronous, so the countdown on the button starts at once, whether or not
        // the request later succeeds.
        TimeDownUtil.getTimeMin(btnGetCode);
    }

    //发送验证码是否对应短信请求
    private void getCodeIsRight(){
        JSONObject jsonObject = new JSONObject();
        // The code is read from the field when Next is tapped, together with the account id from
        // DemoCache and the bank phone from the intent.
        jsonObject.put("user_id",  DemoCache.getAccount());
        jsonObject.put("code",  mCodeEdit.getText().toString());
        jsonObject.put("user_phone",  getIntent().getStringExtra("bank_phone"));
        String randomKey = UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.post(getVerifyPhoneUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                    Log.e("LoginByCodeActivity",result);
                    CommonBean commonBean = GsonUtils.fromJson(result,CommonBean.class);
                    // The card is only submitted after the server accepts the code; any other code
                    // shows the server's info and makes Next usable again.
                    if (CommonUtil.isOk(commonBean.getCode())){
                        postDataFromWeb();
                    }else {
                        ToastHelper.showToast(context, commonBean.getInfo());
                        mBtnNext.setClickable(true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mBtnNext.setClickable(true);
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
                mBtnNext.setClickable(true);
            }
        });

    }

    //添加银行卡
    private void postDataFromWeb(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        // The mybank_* and bank_* values come straight from the launch intent, so each one is null
        // if start() was not used to open this activity.
        jsonObject.put("mybank_man",  getIntent().getStringExtra("user_name"));
        jsonObject.put("mybank_manidcode", getIntent().getStringExtra("id_card"));
        jsonObject.put("mybank_code",  getIntent().getStringExtra("bank_code"));
        jsonObject.put("bank_logo",  getIntent().getStringExtra("bank_logo"));
        jsonObject.put("bank_icon",  getIntent().getStringExtra("bank_icon"));
        jsonObject.put("mybank_name",  getIntent().getStringExtra("bank_name"));
        jsonObject.put("mybank_phone",  getIntent().getStringExtra("bank_phone"));
        String randomKey = UtilAES.getRandomKey();

        PostRequest postRequest = OkGo.post(getAddBankUrl).tag(this).upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_16B");
                    BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                    if (baseBean.isOK()){
                        Intent intent = new Intent(context, BankListActivity.class);

                        // With FLAG_ACTIVITY_CLEAR_TOP, if BankListActivity is already in the
                        // task, every activity above it (including this one) is finished and the
                        // existing list is brought to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        ToastHelper.showToast(context, baseBean.getInfo());
                        mBtnNext.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
                mBtnNext.setClickable(true);
            }
        });

    }

}
