/*
 * Collects two values, labelled by the id_card_name and id_card_num strings, and lets the user
 * submit them only when both fields contain text. Each keystroke in either field re-checks both
 * fields, sets the button background and updates the canNext flag that the click handler reads. On
 * submit, the account from DemoCache and the two field values go as JSON to the update-user-info
 * endpoint, sent with the stored user token. A response the server marks OK records certification
 * in UserPreferences and opens SuccessCirtificationActivity; any other answer shows a toast.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.config.preference.UserPreferences;

public class GoToCirtificationActivity extends BaseActivity {


    private EditText mNameEdit;
    private EditText mDocumentEdit;
    private Button mBtnNext;
    /**
     * Filled in onCreate and null before it; the network call reads it, so onCreate must run
     * first.
     */
    private String updateInfoUrl;
    private TextView mNameTitle;
    private TextView mDocumentTitle;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GoToCirtificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts false, so a tap before any typing shows the toast; only updateButtonBg changes it
     * afterwards.
     */
    private Boolean canNext = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_cirtification);
        // base_url is used as a format pattern, and its placeholder receives the update path.
        updateInfoUrl = String.format(getString(R.string.base_url),getString(R.string.update_user_info_url));


        LinearLayout mNameEditLayout = findViewById(R.id.name_layout);
        LinearLayout mDocumentEditlayout = findViewById(R.id.document_num_layout);
        mBtnNext = findViewById(R.id.btn_next);


        // Both rows reuse the same item layout, so the title and detail views are looked up inside
        // each row; an activity-wide lookup of item_title would find only one of them.
        mNameTitle = mNameEditLayout.findViewById(R.id.item_title);
        mNameEdit = mNameEditLayout.findViewById(R.id.item_detail);
        mDocumentTitle = mDocumentEditlayout.findViewById(R.id.item_title);
        mDocumentEdit = mDocumentEditlayout.findViewById(R.id.item_detail);

        mNameTitle.setText(getString(R.string.id_card_name));
        mDocumentTitle.setText(getString(R.string.id_card_num));
        mNameEdit.setHint("请输入您的姓名");
        mDocumentEdit.setHint("请输入您的身份证号");

        editWatch();
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canNext){
                    postUseIdToWeb();
                }else {
                    ToastHelper.showToast(context ,"请完善信息");
                }
            }
        });

    }




    /**
     * Both watchers call the same check, so the button state always comes from both fields
     * together, whichever one changed.
     */
    private void editWatch() {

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
    }

    private void updateButtonBg() {
        // Example: name "A" and an empty second field gives the grey background and canNext false;
        // typing one character there turns it true.
        if (isEditEmpty(mDocumentEdit) || isEditEmpty(mNameEdit)) {
            mBtnNext.setBackgroundResource(R.drawable.login_button_grey_bg);
            canNext = false;
        } else {
            mBtnNext.setBackgroundResource(R.drawable.login_button_bg);
            canNext = true;
        }
    }

    /**
     * Only a zero-length string counts as empty, so text made only of spaces passes.
     */
    private Boolean isEditEmpty(EditText editText) {
        if (editText.getText().toString().isEmpty()){
            return true;
        }
        return false;
    }

    private void postUseIdToWeb() {
        JSONObject jsonObject = new JSONObject();
        // The user id comes from the cached account, not from anything typed here.
        jsonObject.put("user_id",DemoCache.getAccount());
        jsonObject.put("user_name",mNameEdit.getText().toString());
        jsonObject.put("user_idcard",mDocumentEdit.getText().toString());



        // Tagging with the activity lets OkGo cancel the request by that tag; the token header
        // goes with every call.
        PostRequest<String> postRequest = OkGo.<String>post(updateInfoUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // If the body cannot be parsed, or parsing yields null, the exception is
                    // caught and only printed, so the user sees no message.
                    BaseBean userBean = GsonUtils.fromJson(response.body(), BaseBean.class);
                    if (userBean.isOK()) {
                        // The flag is stored before the success screen opens; this activity is not
                        // finished and stays on the back stack.
                        UserPreferences.setIsCertification(true);
                        SuccessCirtificationActivity.start(context);
                    } else {
                        ToastHelper.showToast(context, userBean.getInfo());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shown for transport failures, not for server replies that report an error.
                ToastHelper.showToast(context, getResources().getString(R.string.net_broken));
            }
        });
    }

}
