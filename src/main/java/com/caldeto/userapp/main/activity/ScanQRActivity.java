/*
 * Scans QR codes with the camera or from a picked gallery image and sends each result either to a
 * team or to a friend profile. Camera preview and recognition follow onStart and onStop. Gallery
 * images go through the image picker and are decoded by the same scanner view. A team code passes
 * through searchTeam, the team extension's QR switch and a member-list check, and ends in either
 * the team chat or the join screen. A friend code is posted to the user endpoint with a random key
 * header. The reply is decrypted with that key, and the profile opens only if the user allows
 * adding by QR code.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.bean.PersenUserInfoBean;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.ScanFriendBean;
import com.caldeto.userapp.bean.ScanTeamBaen;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;
import com.caldeto.userapp.contact.activity.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanQRActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    /**
     * Request code shared by choosePhoto and onActivityResult; only picker results that carry this
     * code are decoded.
     */
    private int SELECT_REQUESTCODE = 1003;
    private Context mContext;
    private ZXingView mZXingView;
    /**
     * Endpoint for the friend lookup, built once in onCreate.
     */
    private String getUserUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        // base_url serves as a format pattern, and get_user_url fills its placeholder.
        getUserUrl = String.format(getString(R.string.base_url), getString(R.string.get_user_url));

        mContext = this;
        findViewById(R.id.btn_back_scan_qr).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        mZXingView = findViewById(R.id.zxingview);
        // Registers this activity for the scanner callbacks: results, camera errors and brightness
        // changes.
        mZXingView.setDelegate(this);
    }

    /**
     * The camera opens on every start and is released in onStop, so it is held only while the
     * screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    /**
     * Releases the scanner view's resources for good; onStop only stops the camera.
     */
    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_scan_qr:
                finish();
                break;
            case R.id.btn_gallery:
                choosePhoto();
                break;
        }
    }

    /**
     * Opens a single-image picker; the chosen image comes back through onActivityResult under
     * SELECT_REQUESTCODE.
     */
    private void choosePhoto() {
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(true)
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false);
        ImagePickerLauncher.selectImage(this, SELECT_REQUESTCODE, option, R.string.feedback_choose_image);
    }

    /**
     * A fixed 200 ms buzz on every scan result, valid or not, because onScanQRCodeSuccess calls it
     * before any check.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // A null result ends here with the invalid-code toast; nothing is parsed or requested.
        if (result == null) {
            ToastHelper.showToast(mContext, "无效二维码");
            return;
        }

        // Routing is a plain substring test on the raw text. The team id is read from the
        // group_code field, not from group_id. Any payload without "group_id" is parsed as a
        // friend code; a code that is no JSON object (a web link, plain text) is invalid.
        try {
            if (result.contains("group_id")) {
                ScanTeamBaen scanTeamBean = GsonUtils.fromJson(result, ScanTeamBaen.class);
                String teamId = scanTeamBean.getGroup_code();
                loadTeamInfo(teamId);
            } else {
                ScanFriendBean scanfriendBean = GsonUtils.fromJson(result, ScanFriendBean.class);
                String friendId = scanfriendBean.getUser_id();
                postUserInfoFromWeb(friendId);
            }
        } catch (JsonSyntaxException | NullPointerException e) {
            // Parse errors and null dereferences raised while parsing and dispatching both end in
            // the same invalid-code toast, and the scanner stays open.
            ToastHelper.showToast(mContext, "无效二维码");
        }
    }

    /**
     * Called with the team found by searchTeam; it first decides from the team extension whether
     * joining by QR code is allowed, then whether the current account is already a member.
     */
    private void addTeam(String teamId, Team team) {
        String extenString = team.getExtension();
        // Joining by QR code counts as allowed unless the extension holds an isQRCodeOn value that
        // is a non-empty string other than "1". For example, no extension, {"isQRCodeOn":""} and
        // {"isQRCodeOn":"1"} all stay allowed, while {"isQRCodeOn":"0"} blocks and shows the
        // disabled toast.
        int isInviteOn = 1;
        // The substring test skips JSON parsing for extensions that never mention the key.
        if (!TextUtils.isEmpty(extenString) && extenString.contains("isQRCodeOn")) {
            JSONObject json = JSON.parseObject(extenString);
            String isOn = (String) json.get("isQRCodeOn");
            if (!TextUtils.isEmpty(isOn)) {
                if (!isOn.equals("1")) {
                    isInviteOn = 0;
                }
            }
        }

        if (isInviteOn == 0) {
            showToast("群主已禁用通过群二维码加群");
            return;
        }

        // The member list is fetched only after the QR switch passes, so a blocked team never
        // triggers this request.
        NIMClient.getService(TeamService.class).queryMemberList(teamId)
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<List<TeamMember>>() {
                    @Override
                    public void onSuccess(List<TeamMember> param) {

                        // Compares each member account with DemoCache.getAccount(); the first
                        // match stops the loop.
                        int isMember = 0;
                        for (int i = 0; i < param.size(); i++) {
                            if (param.get(i).getAccount().equals(DemoCache.getAccount())) {
                                isMember = 1;
                                break;
                            }
                        }
                        if (isMember != 0) {//跳转群聊
                            NimUIKit.startTeamSession(context, teamId);
                        } else { //添加者
                            ScanTeamResultActivity.start(context, teamId);
                        }
                        // Closes the scanner in both branches; the failure callbacks below only
                        // show a toast and leave it open.
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showToast(ScanQRActivity.this.context, "该群不存在");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(ScanQRActivity.this.context, "该群不存在");
                    }
                });
    }

    /**
     * First step for team codes: looks the team up by id on the server and hands it to addTeam;
     * any failure closes the scanner after a toast.
     */
    private void loadTeamInfo(final String teamId) {
        NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                addTeam(teamId, team);
            }

            @Override
            public void onFailed(int code) {
                Logger.e(String.valueOf(code));
                ToastHelper.showToast(ScanQRActivity.this.context, "该群不存在");
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                Logger.e(exception);
                ToastHelper.showToast(ScanQRActivity.this.context, "该群不存在");
                finish();
            }
        });
    }

    /**
     * 请求服务器获取的好友个人信息
     */
    private void postUserInfoFromWeb(final String id) {
        // The request body is a JSON object carrying the scanned user_id.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("user_id", id);

        // A fresh key is made for each request. It is sent in the AuthorizationToken header and,
        // with the fixed suffix, decrypts this request's reply, so each response is read with the
        // key captured here.
        final String randomKey = UtilAES.getRandomKey();

        OkGo.<String>post(getUserUrl)
                .tag(this)
                .upJson(String.valueOf(paramsJson))
                .headers("AuthorizationToken", randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // 响应体用随机密钥加固定后缀解密
                            String result = UtilAES.decrypt128(response.body(), randomKey + "AES_KEY_SUFFIX");
                            PersenUserInfoBean friendInfoBean = GsonUtils.fromJson(result, PersenUserInfoBean.class);

                            // A code that CommonUtil.isOk rejects ends without any toast and
                            // leaves the scanner open.
                            if (CommonUtil.isOk(friendInfoBean.getCode())) {
                                // Only the exact string "1" opens the profile, and the scanner
                                // closes only on that path.
                                if (friendInfoBean.getData().getIs_add_method_qrcode().equals("1")) {
                                    UserProfileActivity.start(ScanQRActivity.this.context, id);
                                    ScanQRActivity.this.finish();
                                } else {
                                    ToastHelper.showToast(ScanQRActivity.this.context, "该用户限制通过二维码加好友");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from decryption, parsing or the checks above is only
                            // printed; the user gets no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures show the net_broken string from resources.
                        ToastHelper.showToast(ScanQRActivity.this.context, ScanQRActivity.this.context.getResources().getString(R.string.net_broken));
                    }
                });
    }

    /**
     * Keeps the low-light hint in the scan box tip text in step with the camera's brightness
     * reading.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check stops repeated dark readings from appending the hint a second
            // time.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the text at the start of the hint, dropping the hint and anything after it;
                // for example, "扫码" plus the hint becomes "扫码" again.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastHelper.showToast(mContext, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts recognition and the scan box for every result, including cancelled picks,
        // before the picked image is handled.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == SELECT_REQUESTCODE) {
            onPicked(data);
        }
    }

    /**
     * Takes the first picked image and hands its path to the scanner's decoder; a missing intent
     * or an empty selection does nothing.
     */
    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }
        List<GLImage> imageList = (ArrayList) data.getSerializableExtra("extra_result_items");
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        GLImage image = imageList.get(0);
        // Decodes the file on the scanner view, whose outcome comes back through this activity's
        // delegate callbacks just like a camera scan.
        mZXingView.decodeQRCode(image.getPath());
    }
}
