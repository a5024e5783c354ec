/*
 * Collects the phone number reserved with the bank and the chosen bank, then forwards these,
 * together with the name, ID card and bank code from the launching intent, to
 * GetCodeAddBankActivity. onCreate fetches the supported-bank list. When it loads, the first bank
 * becomes the default selection, and the selection dialog can change it later. updateButtonBg
 * recomputes canNext and the Next button's look after every phone edit, every checkbox change and
 * the list load.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.SupportBankListBean;
import com.caldeto.userapp.bean.SupportBankListItemBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.view.FillInBankSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 填写银行卡相关信息页
 */
public class FillInfoAddBankActivity extends BaseActivity {
    private Button mBtnNext;
    private EditText mPhoneEdit;//手机号
    private CheckBox checkBox;//用户协议
    /**
     * Written only by updateButtonBg, so it is true only while its three conditions hold.
     */
    private Boolean canNext = false;//控制下一步
    private TextView tvBankType;

    private List<SupportBankListItemBean> bankListItemBeanData;
    /**
     * Empty until the bank list loads or a bank is picked; while it is empty, Next stays disabled.
     */
    private String defaultName = "";
    /**
     * Index into bankListItemBeanData read when Next is pressed, so it must point at a loaded
     * entry by then.
     */
    private int mCurrentPosition = 0;//选择的银行卡名称和位置
    private String getSupportBankUrl;

    /**
     * The three values are passed through untouched to the next screen when Next succeeds.
     */
    public static void start(Context context, String userName, String idCard,String bankCode) {
        Intent intent = new Intent();
        intent.setClass(context, FillInfoAddBankActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("id_card", idCard);
        intent.putExtra("bank_code", bankCode);//银行卡
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_bank_activity);
        getSupportBankUrl =String.format(getString(R.string.base_url),getString(R.string.get_support_bank_url));

        bankListItemBeanData = new ArrayList<>();
        mBtnNext = findViewById(R.id.btn_next);
        checkBox = findViewById(R.id.checkbox_register);

        LinearLayout phoneLayout = findViewById(R.id.phone_layout);//手机号
        TextView mPhoneTxt = phoneLayout.findViewById(R.id.item_title);
        // The phone row is an included layout, so its title and input are looked up inside
        // phoneLayout rather than on the activity.
        mPhoneEdit = phoneLayout.findViewById(R.id.item_detail);
        mPhoneTxt.setText("手机号");
        mPhoneEdit.setHint("请输入银行卡预留的手机号");
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout btnBankType=findViewById(R.id.btn_choose_bank_type);
        tvBankType=btnBankType.findViewById(R.id.item_detail);

        editWatch();//输入监听

        btnBankType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first and has its own message, even though canNext
                // also requires the box to be checked.
                if (!checkBox.isChecked()) {
                    ToastHelper.showToast(context, "请同意聊天用户支付协议");
                    return;
                }
                if (canNext) {
                    // Passes the selected bank's name, icon and logo, all taken from the same
                    // position mCurrentPosition.
                    GetCodeAddBankActivity.start(context, getIntent().getStringExtra("user_name")
                            , getIntent().getStringExtra("id_card"),getIntent().getStringExtra("bank_code"),defaultName
                            ,mPhoneEdit.getText().toString(),bankListItemBeanData.get(mCurrentPosition).getBank_icon(),bankListItemBeanData.get(mCurrentPosition).getBank_logo());

                } else {
                    ToastHelper.showToast(context, "请完善信息");
                }
            }
        });
        postDataFromWeb();
        findViewById(R.id.user_service_tv).setOnClickListener(v -> MineWebViewActivity.start(context, getString(R.string.web_host) +
                "/web/jump/page/agreement?init_id=105", "支付协议"));
    }
    private void showDialog(){
        // The dialog receives the current name so it can show which entry is selected.
        FillInBankSelectDialog dialog=new FillInBankSelectDialog(context,"选择卡类型",bankListItemBeanData,defaultName);
        dialog.show();
        dialog.setOkClickListener(new FillInBankSelectDialog.OnOkClickListener() {
            @Override
            public void onItemClick(int position,String  bankName) {
                // Position and name are updated together, keeping the icon and logo lookup at Next
                // in step with the shown name.
                mCurrentPosition=position;
                defaultName=bankName;
                tvBankType.setText(defaultName);
            }
        });
    }

    private void editWatch() {
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateButtonBg();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateButtonBg());
    }

    private void updateButtonBg() {
        // Next is enabled only when the phone is non-empty, a bank name is set and the box is
        // checked; for example, a typed phone with the box unchecked gives the grey background and
        // canNext false.
        if (isEditEmpty(mPhoneEdit) || defaultName.isEmpty() || !checkBox.isChecked()) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }

    }

    /**
     * True only for zero-length text, so a phone field holding only spaces counts as filled.
     */
    private Boolean isEditEmpty(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * The request body is an empty JSON object; only the headers identify the caller.
     */
    private void postDataFromWeb(){
        JSONObject jsonObject=new JSONObject();
        String key= UtilAES.getRandomKey();
        PostRequest postRequest= OkGo.post(getSupportBankUrl);
        postRequest.tag(this);
        postRequest.upJson(String.valueOf(jsonObject));
        postRequest.headers("AuthorizationToken",key);
        postRequest.headers("Access-Request-With-T", UserPreferences.getuserToken());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Decrypted the same way as other replies, with the random key sent in the
                    // header plus a fixed suffix.
                    SupportBankListBean supportBankListBean= GsonUtils.fromJson(UtilAES.decrypt128(response.body(),key+"YOUR_AES_KEY_SUFFIX"),SupportBankListBean.class);
                    if(CommonUtil.isOk(supportBankListBean.getCode())){
                        try {
                            // data holds the bank list as JSON array text; each element is parsed
                            // into its own bean.
                            JSONArray jsonArray=new JSONArray(supportBankListBean.getData());

                            for (int i=0;i<jsonArray.length();i++){
                                SupportBankListItemBean bankListItemBean=GsonUtils.fromJson(jsonArray.optString(i),SupportBankListItemBean.class);
                                // Appends to the list created in onCreate, which the dialog and
                                // the Next handler both read.
                                bankListItemBeanData.add(bankListItemBean);
                                // Every pass resets the default to the first bank, which keeps it
                                // in step with mCurrentPosition 0.
                                if (bankListItemBeanData.size()>0){
                                    defaultName=bankListItemBeanData.get(0).getBank_name();
                                }
                            }
                            // Re-evaluated after loading because defaultName has just become
                            // non-empty, which can enable Next if the other two conditions already
                            // hold.
                            updateButtonBg();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A non-OK code leaves the list empty and defaultName blank, so Next stays
                        // disabled.
                        ToastHelper.showToast(context,supportBankListBean.getInfo());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure no banks load, so the selection stays blank and Next stays
                // disabled.
                ToastHelper.showToast(context,context.getResources().getString(R.string.net_broken));
            }
        });
    }


}
