/*
 * Lets a user set a nickname and an avatar, then enter the main screen. Tapping the avatar
 * requests storage and camera permissions, and the granted callback opens the image picker. Its
 * result comes back through onActivityResult to onPicked, which uploads the first picked image on
 * a background thread. The returned URL reaches the main thread through handler, which stores it
 * in imagePath and shows it in ivHeader. The enter button posts the account, the nickname and
 * imagePath as JSON to the update endpoint, and opens MainActivity when the decrypted reply
 * reports success.
 */
package com.caldeto.userapp.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.support.permission.MPermission;
import com.caldeto.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.caldeto.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.caldeto.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.caldeto.userapp.R;
import com.caldeto.userapp.base.BaseBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.main.activity.MainActivity;
import com.caldeto.userapp.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 完善头像和昵称
 */
public class FillUserNameAndImageActivity extends BaseActivity {

    // 修改个人头像的请求超时时间
    private static final int AVATAR_TIME_OUT = 30 * 1000;

    // 基本权限管理
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Request code that links MPermission results to the methods annotated with the same value.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 101;
    /**
     * Request code for the image picker, checked in onActivityResult so other results are ignored.
     */
    private static final int PICK_AVATAR_REQUEST = 14;
    private HeadImageView ivHeader;
    private EditText mNickNameEdit;
    private String updateInfoUrl;
    /**
     * Starts as an empty string rather than null so postUpdateInfoToWeb can call isEmpty directly.
     * Only handler assigns it, so it stays empty until an upload reply has been handled.
     */
    private String imagePath = "";

    /**
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler uses the main Looper and handleMessage may touch views. The upload thread posts its
     * result here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // If parsing the upload reply failed, this is an empty string, and the next update
            // request then omits user_img.
            imagePath =  bundle.getString("img_url");

            Glide.with(context).load(imagePath).into(ivHeader);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, FillUserNameAndImageActivity.class);
        context.startActivity(intent);
    }

    AbortableFuture<String> uploadAvatarFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_name_and_head);

        // The base_url resource is used as a format pattern, and its placeholder is filled with
        // the endpoint path resource.
        updateInfoUrl = String.format(getString(R.string.base_url),getString(R.string.update_user_info_url));
        initView();
    }

    private void initView(){
        ivHeader = findViewById(R.id.iv_header);
        mNickNameEdit = findViewById(R.id.item_detail);
        // Caps the nickname at 13 characters while the user types, so the request never carries a
        // longer one from this field.
        mNickNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestBasicPermission();
            }
        });

        findViewById(R.id.btn_enter_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postUpdateInfoToWeb();
            }
        });
    }


    /**
     * MPermission sends the outcome to the method annotated with BASIC_PERMISSION_REQUEST_CODE,
     * either onBasicPermissionSuccess or onBasicPermissionFailed.
     */
    private void requestBasicPermission() {
        MPermission.with(FillUserNameAndImageActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * Opens the picker under PICK_AVATAR_REQUEST, and the chosen images come back through
     * onActivityResult.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        try {
            ImagePickerLauncher.pickImage(this, PICK_AVATAR_REQUEST,R.string.set_head_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    /**
     * Denial and never-ask-again share this handler. It only shows a toast, so the picker does not
     * open.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            ToastHelper.showToast(this, "未全部授权，部分功能可能无法正常运行！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    private Map<Integer, UserInfoFieldEnum> fieldMap;

    /**
     * user_id is always sent, while nickname and image are added only when non-empty, so a blank
     * field is left out instead of being sent empty. For example, nickname "Tom" with no upload
     * gives {"user_id":…,"user_nickname":"Tom"}.
     */
    private void postUpdateInfoToWeb(){

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", DemoCache.getAccount());
        if (!mNickNameEdit.getText().toString().isEmpty()){
            params.put("user_nickname",mNickNameEdit.getText().toString());
        }

        if (!imagePath.isEmpty()){
            params.put("user_img",imagePath);
        }
        JSONObject object = new JSONObject(params);
        // A fresh key for each request is sent in the AuthorizationToken header. The reply is
        // decrypted with that key plus a fixed suffix, so the key is final for use in the
        // callback.
        final String randomKey = UtilAES.getRandomKey();
        OkGo.<String>post(updateInfoUrl)
                .tag(this)
                .upJson(String.valueOf(object))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final String decrypt128 = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX__");
                            final BaseBean baseBean = GsonUtils.fromJson(decrypt128, BaseBean.class);
                            // Only a success code opens MainActivity. Any other code, or a decrypt
                            // or parse exception, leaves the user on this screen with no message.
                            if (CommonUtil.isOk(baseBean.getCode())) {
                                MainActivity.start(FillUserNameAndImageActivity.this,null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure gets only the default handling, so no feedback is
                        // shown here.
                        super.onError(response);
                    }
                });
    }

    /**
     * The upload is a blocking call, so it runs on a new thread. The reply is parsed as JSON whose
     * "data" field holds JSON with a "url" field, for example {"data":{"url":…}}. optString turns
     * an object into its text, which is then parsed again.
     */
    private void uploadImgsToWeb(String pathStr){
        new Thread(new Runnable() {
            @Override
            public void run() {

                String reply = new UploadUtil().uploadPicToWebServer(pathStr);
                String url = "";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(reply);
                    String data = jsonObject.optString("data");
                    org.json.JSONObject dataObject = new org.json.JSONObject(data);
                    url = dataObject.optString("url");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A message is sent even after a parse failure, carrying an empty url.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url",url);
                message.setData(bundle);

                handler.sendMessage(message);

            }
        }).start();

    }

    private File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the avatar picker is handled, and a cancelled pick changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_AVATAR_REQUEST) {
            onPicked(data);
        }
    }

    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }

        // 获取选择的图片
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        // A missing or empty selection returns without uploading.
        if (images == null || images.isEmpty()) {
            return;
        }

        // Only the first image is uploaded, even if several were picked.
        GLImage image = images.get(0);
        uploadImgsToWeb(image.getPath());
    }

}
