/*
 * Shows a team's QR code screen. start puts the team id in the launch intent, and onCreate builds
 * the endpoint URL from two string resources before calling initView. initView binds the views and
 * posts the team id as JSON, with a fresh random key and the user token as headers. It then
 * decrypts the reply with that same key. On success it fills the avatar, name, group code and QR
 * image; a failure code or a network error shows a toast.
 */
package com.caldeto.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.team.model.Team;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.bean.GroupQRCodeBean;
import com.caldeto.nim.uikit.business.preference.UserPreferences;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.util.UtilAES;

//群二维码
public class GroupQRCodeActivity extends BaseActivity {

    private HeadImageView userHeadHv;
    private TextView nickTv;
    private TextView accountTv;
    private ImageView codeIv;

    /**
     * start stores the team id under this extra key, and initView reads it back with the same
     * constant.
     */
    private static String TEAMID = "teamId";
    private String teamId;
    //获取群二维码url
    private String getGroupQRUrl ;

    public static void start(Context context,String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, GroupQRCodeActivity.class);
        intent.putExtra(TEAMID,teamId);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_code_activity);
        // The base_url resource is a format string whose placeholder takes the endpoint path; this
        // has to be set before initView, which posts to it.
        getGroupQRUrl = String.format(getString(R.string.base_url), getString(R.string.get_group_QR_url));
        initView();
    }


    public void initView() {
        userHeadHv = findViewById(R.id.user_head);
        nickTv = findViewById(R.id.my_code_nick_tv);
        accountTv = findViewById(R.id.my_code_account_tv);
        codeIv = findViewById(R.id.my_code_iv);
        // onSuccess reuses this id to look up the team locally.
        teamId = getIntent().getStringExtra(TEAMID);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_code", teamId);
        // The key is final so the callback can capture it, and each request gets its own key, so a
        // reply is decrypted with the key sent alongside that request.
        final String randomKey = UtilAES.getRandomKey();
        PostRequest<String> post = OkGo.<String>post(getGroupQRUrl)
                .tag(this)
                .upJson(String.valueOf(jsonObject))
                .headers("AuthorizationToken",randomKey)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        post
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // response is AES-encrypted with the random key plus a fixed suffix
                            GroupQRCodeBean groupQRCodeBean = GsonUtils.fromJson(UtilAES.decrypt128(response.body(),randomKey+"YOUR_KEY_SUFFIX")
                                    , GroupQRCodeBean.class);
                            // Data fields are read only when the decrypted code passes
                            // CommonUtil.isOk; otherwise the server's info text is shown.
                            if (CommonUtil.isOk(groupQRCodeBean.getCode())) {
                                GroupQRCodeBean.DataBean data = groupQRCodeBean.getData();
                                // The icon and name come from the local team provider; only the
                                // group code and QR image come from the server reply.
                                Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
                                String icon = team.getIcon();
                                userHeadHv.loadAvatar(icon);
                                nickTv.setText(team.getName());
                                accountTv.setText(data.getGroup_code());
                                GlideImageLoader.loadImage(context, codeIv, data.getQrCode());
                            }else {
                                ToastHelper.showToast(context,groupQRCodeBean.getInfo());
                            }
                        } catch (Exception e) {
                            // A decryption, parsing or null failure is only logged, so the views
                            // stay empty and no toast appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Every transport failure shows the same network message, whatever its
                        // cause.
                        ToastHelper.showToast(context, context.getResources().getString(R.string.net_broken));
                    }
                });
    }
}
