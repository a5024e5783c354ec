/*
 * Shows and edits the signed-in account's own profile: avatar, nickname, signature, gender, an ID
 * code and a QR code. Each resume loads the cached or remotely fetched NIM user info into the
 * rows, and posts the account id to a backend user endpoint to fill the ID code row. Row clicks
 * open the matching editor, pick an avatar image, or ask the backend for the QR code or for
 * whether the ID code may still change. An avatar pick runs through onActivityResult, onPicked and
 * updateAvatar, which upload the file, write the URL into the avatar field and end in
 * onUpdateDone; uploadAvatarFuture, the handler and the timeout runnable are the state shared
 * across that flow.
 */
package com.caldeto.userapp.contact.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.nim.uikit.common.ui.dialog.DialogMaker;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.log.LogUtil;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.GetPersonQRBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.contact.helper.UserUpdateHelper;
import com.caldeto.userapp.select_time.DateUtil;
import com.caldeto.userapp.utils.DonwloadSaveImg;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息界面
 */
public class UserProfileSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the avatar upload messages.
     */
    private final String TAG = UserProfileSettingActivity.class.getSimpleName();

    private static final String KEY = "YOUR_AES_KEY";

    /**
     * Request code given to the image picker and matched in onActivityResult; no other request
     * code is handled.
     */
    private static final int PICK_AVATAR_REQUEST = 14;

    /**
     * Delay in milliseconds, 30 seconds, before outimeTask aborts a running avatar upload.
     */
    private static final int AVATAR_TIME_OUT = 30000;

    /**
     * Account id read from DemoCache in onCreate and used for the user info lookups and the
     * avatar; the backend requests read DemoCache.getAccount() again instead.
     */
    private String account;

    private HeadImageView userHead;
    private RelativeLayout nickLayout;
    private RelativeLayout ownIdNumberLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout myCodeLayout;
    private RelativeLayout sexLayout;
    private TextView nickText;
    private TextView idNumberText;
    private TextView signatureText;
    private TextView sexTextValue;
    /**
     * The picked avatar file, set by updateAvatar just before its upload starts.
     */
    private File file;
    /**
     * Full endpoint URLs, built once in findViews from the base_url format string and each path
     * resource.
     */
    private String getUserQRUrl, getUserUrl;

    /**
     * Null until getUserInfo finds the user locally or its async lookup succeeds; updateUI is only
     * called once it is set.
     */
    private NimUserInfo userInfo;
    /**
     * Non-null while an avatar upload is running; cancelUpload acts only while it is set.
     */
    AbortableFuture<String> uploadAvatarFuture;
    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * the main thread's looper and outimeTask runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable outimeTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    /**
     * SINGLE_TOP makes Android reuse an instance already at the top of the task instead of
     * stacking a second copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_set_activity);
        this.account = DemoCache.getAccount();
        findViews();
    }

    /**
     * Runs on first display and again on return from each editor, so changes made there are
     * reloaded; passing true only refreshes the ID code row and never opens an editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        postUserInfoFromWeb(true);
    }

    private void findViews() {
        // base_url is a format string whose placeholder receives the endpoint path resource.
        getUserUrl = String.format(this.getString(R.string.base_url), getString(R.string.get_user_url));
        getUserQRUrl = String.format(this.getString(R.string.base_url), getString(R.string.get_user_QR_url));

        userHead = findViewById(R.id.user_head);
        nickLayout = findViewById(R.id.nick_layout);
        ownIdNumberLayout = findViewById(R.id.own_id_number_layout);
        signatureLayout = findViewById(R.id.signature_layout);
        myCodeLayout = findViewById(R.id.my_code_layout);
        sexLayout = findViewById(R.id.sex_layout);

        ((TextView) nickLayout.findViewById(R.id.attribute)).setText(R.string.nickname);
        ((TextView) signatureLayout.findViewById(R.id.attribute)).setText(R.string.signature);
        ((TextView) ownIdNumberLayout.findViewById(R.id.attribute)).setText(R.string.id_number);
        ((TextView) myCodeLayout.findViewById(R.id.attribute)).setText(R.string.mycode);
        // Each row includes shared attribute and value TextViews; labels are set once here, and
        // the value views are kept for updateUI and the ID code response.
        nickText = nickLayout.findViewById(R.id.value);
        idNumberText = ownIdNumberLayout.findViewById(R.id.value);
        signatureText = signatureLayout.findViewById(R.id.value);
        TextView sexTextAttribute = sexLayout.findViewById(R.id.attribute);
        sexTextValue = sexLayout.findViewById(R.id.value);
        sexTextAttribute.setText("性别");

        findViewById(R.id.head_layout).setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        myCodeLayout.setOnClickListener(this);
        ownIdNumberLayout.setOnClickListener(this);
    }

    private void getUserInfo() {
        // The local provider is tried first; the async fetch updates the rows only on success, so
        // a failed fetch leaves the rows showing their previous text.
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);

        // fetch remote nick
        if (userInfo == null) {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(account, new SimpleCallback<NimUserInfo>() {

                @Override
                public void onResult(boolean success, NimUserInfo user, int code) {
                    if (success) {
                        userInfo = user;
                        updateUI();
                    }
                }
            });
        } else {
            updateUI();
        }
    }

    private void updateUI() {
        userHead.loadBuddyAvatar(account);
        // Each text row is overwritten only when its field is non-null, so a null name or
        // signature keeps whatever was shown before.
        if (userInfo.getName() != null) {
            nickText.setText(userInfo.getName());
        }
        if (userInfo.getSignature() != null) {
            signatureText.setText(userInfo.getSignature());
        }
        if (userInfo.getGenderEnum() != null) {
            // MALE shows 男, FEMALE shows 女, and any other non-null value falls through to 其他.
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                sexTextValue.setText("男");
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sexTextValue.setText("女");
            } else {
                sexTextValue.setText("其他");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:
                // The chosen image returns through onActivityResult with PICK_AVATAR_REQUEST.
                ImagePickerLauncher.pickImage(this, PICK_AVATAR_REQUEST, R.string.set_head_image);
                break;

            case R.id.nick_layout:
                // The editor is seeded with the text currently shown, not with userInfo, so it
                // matches what the user sees.
                PersonNameEditActivity.start(context,nickText.getText().toString());
                break;

            case R.id.signature_layout:
                SignatureEditActivity.start(context, signatureText.getText().toString());
                break;

            case R.id.sex_layout:
                // The gender editor opens only after the user and gender are loaded. It receives
                // KEY_GENDER and the enum's int value as a string.
                if (userInfo != null && userInfo.getGenderEnum() != null) {
                    UserProfileEditItemActivity.startActivity(this, UserProfileEditItemActivity.KEY_GENDER,
                            userInfo.getGenderEnum().getValue() + "");
                }
                break;
            //我的二维码
            case R.id.my_code_layout:
                getQRCodeFromWeb();
                break;
            case R.id.own_id_number_layout:
                // Passing false makes the response either open the ID editor or show a toast,
                // instead of only refreshing the row.
                postUserInfoFromWeb(false);
                break;
        }
    }

    /**
     * A fresh random key is made for each request and sent in the AuthorizationToken header; the
     * same key plus a fixed suffix decrypts the response, so the key must not change between
     * sending and decoding.
     */
    private void getQRCodeFromWeb() {
        JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        String randomKey = UtilAES.getRandomKey();
        PostRequest<String> postRequest = OkGo.<String>post(getUserQRUrl)
                .tag(this)
                .upJson(String.valueOf(params));
        postRequest
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Decryption or parse failures throw and are caught below, where they
                            // are only printed, so the user sees nothing.
                            GetPersonQRBean getPersonQRBean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(), randomKey + "YOUR_AES_KEY_SUFFIX"), GetPersonQRBean.class);

                            if (CommonUtil.isOk(getPersonQRBean.getCode())) {
                                View view = LayoutInflater.from(context).inflate(R.layout.code_pop_window, null);

                                TextView mine_pop_name_tv = view.findViewById(R.id.mine_pop_name_tv);
                                ImageView my_code_iv = view.findViewById(R.id.my_code_iv);
                                TextView mine_pop_time_tv = view.findViewById(R.id.mine_pop_time_tv);
                                TextView mine_pop_save_tv = view.findViewById(R.id.mine_pop_save_tv);

                                GetPersonQRBean.DataBean dataBean = getPersonQRBean.getData();

                                mine_pop_name_tv.setText(UserInfoHelper.getUserName(account));
                                GlideImageLoader.loadImage(context, my_code_iv, dataBean.getQrCode());
                                // The expiry time is reformatted from the full date-and-time
                                // pattern down to its date part alone before the 有效期至 prefix is
                                // added.
                                mine_pop_time_tv.setText("有效期至 " + DateUtil.getStringToChangeFormat(dataBean.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                                Dialog dialog = new Dialog(context, R.style.dialog_default_style);
                                dialog.setContentView(view);
                                dialog.show();
                                // Saving downloads the QR image from its URL and closes the dialog
                                // in the same tap.
                                mine_pop_save_tv.setOnClickListener(v -> {
                                    DonwloadSaveImg.donwloadImg(context, dataBean.getQrCode());
                                    dialog.dismiss();
                                });

                            } else {
                                // A non-OK code shows the server's info message instead of the
                                // dialog.
                                ToastHelper.showToast(context, getPersonQRBean.getInfo());

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, getResources().getString(R.string.net_broken));
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the avatar stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_AVATAR_REQUEST:
                    onPicked(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }

        // The picker returns its selection list under this extra; only the first image is used and
        // an empty list does nothing.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images != null && !images.isEmpty()) {
            updateAvatar(images.get(0).getPath());
        }
    }

    private void updateAvatar(final String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }

        file = new File(filepath);
        if (file == null) {
            return;
        }

        // The progress dialog is cancellable, including by touching outside it, and any cancel
        // aborts the upload with the cancel message.
        DialogMaker.showProgressDialog(this, null, null, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpload(R.string.user_info_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);

        LogUtil.i(TAG, "start upload avatar, local file path=" + file.getAbsolutePath());
        // 开始超时计时
        // The timer starts before the upload. After 30000 ms it calls cancelUpload with the
        // failure message. If the avatar field update below fails, onUpdateDone is not called and
        // the future stays set, so this timer is what later aborts the upload and closes the
        // progress dialog.
        handler.postDelayed(outimeTask, AVATAR_TIME_OUT);
        // The upload is labelled image/jpeg whatever format the picked file has.
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {

            @Override
            public void onResult(int code, String url, Throwable exception) {
                // Success needs both code 200 and a non-empty URL; only then is the avatar field
                // updated, in a second call.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    // 上传成功
                    LogUtil.i(TAG, "upload avatar success, url =" + url);
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {

                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                ToastHelper.showToast(UserProfileSettingActivity.this, R.string.head_update_success);
                                onUpdateDone();
                            } else {
                                ToastHelper.showToast(UserProfileSettingActivity.this, R.string.head_update_failed);
                            }
                        }
                    });
                } else {
                    // 上传失败
                    ToastHelper.showToast(UserProfileSettingActivity.this, R.string.user_info_update_failed);
                    // A failed upload ends the flow at once, so the timer and dialog are cleared
                    // without waiting for the timeout.
                    onUpdateDone();
                }
            }
        });
    }

    /**
     * Both the timeout and the dialog cancel end here; they differ only in the message shown,
     * failure for the timer and cancel for the dialog.
     */
    private void cancelUpload(int resId) {
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            ToastHelper.showToast(this, resId);
            onUpdateDone();
        }
    }

    private void onUpdateDone() {
        // The future is cleared and the upload timer removed before anything else, which is what
        // turns later cancelUpload calls into no-ops. getUserInfo then reloads so the new avatar is
        // shown.
        uploadAvatarFuture = null;
        handler.removeCallbacks(outimeTask);
        DialogMaker.dismissProgressDialog();
        getUserInfo();
    }

    /**
     * Both uses send the same request; unlike the QR request it carries no AuthorizationToken
     * header, and its body is parsed as plain JSON without decryption.
     */
    private void postUserInfoFromWeb(Boolean isGetUserCode) {
        JSONObject params = new JSONObject();
        params.put("user_id", DemoCache.getAccount());
        PostRequest<String> postRequest = OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(params));
        postRequest
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            PersenUserInfoBean personUserInfoBean = GsonUtils.fromJson(response.body(), PersenUserInfoBean.class);

                            // A non-OK code is ignored, leaving the row and screen as they were.
                            if (CommonUtil.isOk(personUserInfoBean.getCode())) {

                                PersenUserInfoBean.DataBean dataBean = personUserInfoBean.getData();
                                // With true, the ID code is shown and the more arrow appears only
                                // while is_updatecode equals "1", meaning the code may still be
                                // changed.
                                if (isGetUserCode) {
                                    idNumberText.setText(dataBean.getUser_code());
                                    if (dataBean.getIs_updatecode().equals("1")) {
                                        ownIdNumberLayout.findViewById(R.id.img_more).setVisibility(View.VISIBLE);
                                    } else {
                                        ownIdNumberLayout.findViewById(R.id.img_more).setVisibility(View.GONE);
                                    }
                                } else {
                                    // With false, "1" opens the ID editor seeded with the current
                                    // code; any other value only shows a toast saying it was
                                    // already changed.
                                    if (dataBean.getIs_updatecode().equals("1")) {
                                        PersonIDEditActivity.start(context, dataBean.getUser_code());
                                    } else {
                                        ToastHelper.showToast(context, "您已经修改过他信号，不能再修改");

                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Network failure shows the same broken-network toast as the QR request.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });

    }
}
