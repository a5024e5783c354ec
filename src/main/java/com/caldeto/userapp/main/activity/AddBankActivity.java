/*
 * Collects a cardholder name, an ID number and a bank card number, and sends them to a
 * verification endpoint. Next works only once all three fields are filled and both numbers are at
 * least 16 characters long. Each of the three text watchers calls updateButtonBg on every edit,
 * which keeps canNext and the button background in step, and the click handler reads canNext. Each
 * request sends a fresh random key in a header, and the reply is decrypted with a key built from
 * that same value before it is parsed. On an OK reply the submitted values go to
 * FillInfoAddBankActivity.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

public class AddBankActivity extends BaseActivity {

    public static final String ExtraLogo = "bank_logo";
    public static final String ExtraIcon = "bank_icon";
    public static final String ExtraName = "user_name";
    public static final String ExtraPhone = "bank_phone";
    public static final String ExtraIdCard = "id_card";
    public static final String ExtraBankCode = "bank_code";
    public static final String ExtraBankName = "bank_name";

    private Button mBtnNext;

    private EditText mNameEdit, mDocumentEdit, mBankEdit;
    private TextView mNameTitle, mDocumentTitle, mBankTitle;

    /**
     * Only updateButtonBg writes this flag, on every text change in any of the three fields. It
     * starts false, so tapping Next before any typing shows the incomplete-info toast instead of
     * posting.
     */
    private Boolean canNext = false;
    private String getVerificationBankUrl;

    /**
     * Opens this screen with no extras, so the caller needs only a Context.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AddBankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_bank_activity);

        // base_url is a format string whose placeholder takes the endpoint path, so the full
        // verification URL is built once per screen.
        getVerificationBankUrl = String.format(getString(R.string.base_url), getString(R.string.verification_bank_url));

        mBtnNext = findViewById(R.id.btn_next);

        // The three rows share one item layout, so each title and input is looked up inside its
        // own row using the same ids, item_title and item_detail.
        LinearLayout llName = findViewById(R.id.name_layout);
        LinearLayout llDocument = findViewById(R.id.document_num_layout);
        LinearLayout llBank = findViewById(R.id.bank_num_layout);
        mNameTitle = llName.findViewById(R.id.item_title);
        mNameEdit = llName.findViewById(R.id.item_detail);
        mDocumentTitle = llDocument.findViewById(R.id.item_title);
        mDocumentEdit = llDocument.findViewById(R.id.item_detail);
        mBankTitle = llBank.findViewById(R.id.item_title);
        mBankEdit = llBank.findViewById(R.id.item_detail);
        // The ID field accepts only digits and the letters X and x. The card field brings up a
        // numeric keyboard.
        mDocumentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mBankEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNameTitle.setText("持卡人");
        mDocumentTitle.setText("证件号");
        mBankTitle.setText(getString(R.string.bank_num));

        mNameEdit.setHint("请输入持卡人姓名");
        mDocumentEdit.setHint("请输入证件号");
        mBankEdit.setHint("请输入您本人的银行卡号");

        editWatch();

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canNext holds the result of the last text change, so it is checked here instead
                // of validating the fields again.
                if (canNext){
                    postDataFromWeb();
                } else {
                    ToastHelper.showToast(context, "请完善信息");
                }
            }
        });
    }

    private void editWatch(){
        mNameEdit.addTextChangedListener(new TextWatcher() {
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

        mDocumentEdit.addTextChangedListener(new TextWatcher() {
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

        mBankEdit.addTextChangedListener(new TextWatcher() {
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

    /**
     * Every field must be non-empty, and both the ID and the card number must be at least 16
     * characters. For example, an 18-character ID with a 15-digit card keeps the grey background
     * and sets canNext to false. One more card digit switches to the normal background and sets
     * canNext to true.
     */
    private void updateButtonBg() {
        if (isEditEmpty(mDocumentEdit) || isEditEmpty(mBankEdit) || isEditEmpty(mNameEdit)
                || mDocumentEdit.getText().toString().length() < 16 || mBankEdit.getText().toString().length() < 16)
        {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    /**
     * Returns true only for zero-length text, so a field holding only spaces counts as filled.
     */
    private Boolean isEditEmpty(EditText editText){
        String item = editText.getText().toString();

        if (item.isEmpty()){
            return true;
        } else{
            return false;
        }
    }

    private void postDataFromWeb(){

        // These keys are the names the verification endpoint receives. The same object is read
        // back on success to forward the values.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mybank_man", mNameEdit.getText().toString());
        jsonObject.put("mybank_manidcode", mDocumentEdit.getText().toString());
        jsonObject.put("mybank_code", mBankEdit.getText().toString());

        // A new random key is made for each request. It is sent in the AuthorizationToken header
        // and also starts the key used to decrypt this request's reply, so both must come from the
        // same call.
        String randomKey = UtilAES.getRandomKey();

        PostRequest<String> stringPostRequest = OkGo.<String>post(getVerificationBankUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The reply body is decrypted with UtilAES.decrypt128, using the random key
                    // plus a fixed suffix, and then parsed as a BaseBean. A failure in either step
                    // is caught below and only printed, with no toast.
                    BaseBean baseBean = GsonUtils.fromJson(
                            UtilAES.decrypt128(response.body(),
                                    randomKey + "<AES_KEY_SUFFIX>"), BaseBean.class);
                    if (baseBean.isOK()){
                        // The values the server verified are forwarded, not edits made while the
                        // request was pending.
                        FillInfoAddBankActivity.start(context, jsonObject.getString("mybank_man"),
                                jsonObject.getString("mybank_manidcode"),jsonObject.getString("mybank_code"));
                    } else {
                        // A non-OK reply shows the server's info text and leaves the user on this
                        // screen.
                        ToastHelper.showToast(context, baseBean.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure shows the generic network message; no response body is read.
                ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
            }
        });
    }
}
