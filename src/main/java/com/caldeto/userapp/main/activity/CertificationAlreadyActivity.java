/*
 * Shows the signed-in user's verified identity details (name, document type, document number) and
 * lets the user clear them on the server. onCreate builds both endpoint URLs, labels three rows
 * that share one item layout, and requests the user record. The reply fills the detail fields. The
 * "more" button opens an UnbindDialog, and confirming it posts empty name and ID values. On
 * success the local certification flag is cleared and the screen closes, while network errors only
 * show a toast.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.view.UnbindDialog;

public class CertificationAlreadyActivity extends BaseActivity {

    /**
     * Both URLs are built once in onCreate: base_url is a format string whose placeholder is
     * filled with the endpoint path.
     */
    private String updateInfoUrl;
    private String getUserUrl;
    /**
     * The detail views are kept as fields because the asynchronous response callback fills them
     * after onCreate has returned.
     */
    private TextView nameDetail;
    private TextView documentTypeDetail;
    private TextView documentNumDetail;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CertificationAlreadyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_cirtification);

        // Both URLs must be ready before postDocumentFromWeb runs a few lines below, since it
        // reads getUserUrl at once.
        updateInfoUrl = String.format(getString(R.string.base_url), getString(R.string.update_user_info_url));
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));
        View nameLayout = findViewById(R.id.name_layout);
        View documentTypeLayout = findViewById(R.id.document_type_layout);
        View documentNumLayout = findViewById(R.id.document_num_layout);
        // Every row includes the same item layout, so the ids item_title and item_detail repeat;
        // each lookup is scoped to its own row view, otherwise every lookup would find the same
        // one.
        TextView nameTitle = nameLayout.findViewById(R.id.item_title);
        TextView documentTypeTitle = documentTypeLayout.findViewById(R.id.item_title);
        TextView documentNumTitle = documentNumLayout.findViewById(R.id.item_title);
        nameDetail = nameLayout.findViewById(R.id.item_detail);
        documentTypeDetail = documentTypeLayout.findViewById(R.id.item_detail);
        documentNumDetail = documentNumLayout.findViewById(R.id.item_detail);
        nameTitle.setText(getString(R.string.id_card_name_two_blank));
        documentTypeTitle.setText(getString(R.string.id_card_type));
        documentNumTitle.setText(getString(R.string.id_card_num_one_blank));

        //获取已认证的证件信息
        postDocumentFromWeb();

        // Tapping "more" only opens the dialog; nothing is sent until the dialog's OK listener
        // fires.
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        final UnbindDialog unbindDialog = new UnbindDialog(context);
        unbindDialog.show();

        // Confirming in the dialog is the only path to updateInfoToWeb in this class.
        unbindDialog.setOkClickListener(new UnbindDialog.OnOkClickListener() {
            @Override
            public void onItemClick() {
                updateInfoToWeb();
            }
        });
    }

    /**
     * 身份证号码
     */
    private void postDocumentFromWeb() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        // The body is JSON holding only user_id, and the user token goes in a header. The request
        // is tagged with this activity so OkGo can find it by tag. Unlike the update call, the
        // reply is parsed as plain JSON without decryption.
        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            PersenUserInfoBean model = GsonUtils.fromJson(response.body(), PersenUserInfoBean.class);

                            // When the code is not ok, the rows keep whatever the layout shows. A
                            // null body or null data throws into the catch, which only prints the
                            // stack trace.
                            if (CommonUtil.isOk(model.getCode())) {
                                PersenUserInfoBean.DataBean userInfo = model.getData();
                                nameDetail.setText(userInfo.getUser_name());
                                // The document type is fixed text ("ID card") and is not taken
                                // from the server.
                                documentTypeDetail.setText("身份证");
                                documentNumDetail.setText(userInfo.getUser_idcard());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(CertificationAlreadyActivity.this.context, CertificationAlreadyActivity.this.context.getResources().getString(R.string.net_broken));
                    }
                });

    }


    /**
     * 点击解绑按钮,调用存储修改数据接口
     */
    private void updateInfoToWeb() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", DemoCache.getAccount());
        // empty, not null: a null value is left out of the JSON, and the server would keep them
        jsonObject.put("user_name", "");
        jsonObject.put("user_idcard", "");

        // A fresh random key is made for each request. It is sent in the AuthorizationToken
        // header, and the same value with the fixed suffix appended decrypts the reply, so both
        // uses must share this one variable.
        final String randomKey = UtilAES.getRandomKey();

        OkGo.<String>post(updateInfoUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX");
                            BaseBean model = GsonUtils.fromJson(result, BaseBean.class);
                            // The flag is cleared before finish(), so screens that read
                            // UserPreferences afterwards see the user as uncertified.
                            if (model.isOK()) {
                                //如果修改成功,再修改本地配置文件
                                UserPreferences.setIsCertification(false);
                                CertificationAlreadyActivity.this.finish();
                            } else {
                                // On failure the activity stays open and shows the server's info
                                // text.
                                ToastHelper.showToast(CertificationAlreadyActivity.this.context, model.getInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(CertificationAlreadyActivity.this.context, getResources().getString(R.string.net_broken));
                    }
                });
    }

}
