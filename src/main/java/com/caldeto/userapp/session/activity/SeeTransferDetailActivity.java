/*
 * Shows one money transfer from a chat message and lets the current account confirm receipt of it.
 * `start` packs the account, transfer id and chat message into an Intent, and `initView` reads
 * them back, builds both endpoint URLs, wires the confirm button and fetches the details. Both
 * requests post the same JSON body of `user_id` and `transfer_id` with the user token header.
 * Whenever a response reports the transfer confirmed, `updateMessage` stamps the chat message's
 * extensions and sends a local broadcast so other screens can refresh.
 */
package com.caldeto.userapp.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.GsonUtils;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.bean.TransferDetailBean;
import com.caldeto.userapp.common.util.UtilAES;
import com.caldeto.userapp.config.preference.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SeeTransferDetailActivity extends BaseActivity {

    private String usrIdSp;
    private String transfer_id;
    private TextView mTvContent, mTvMoney;
    private Button mBtnCommit;
    private String getTransferUrl;
    private String confirmTransferUrl;
    private IMMessage message;

    /**
     * The extra keys "account", "EXTRA_ID" and "message" must match the reads in `initView`. The
     * message travels as a Serializable extra and is cast back from `getSerializableExtra`.
     */
    public static void start(Context context, String user_id, String grap_id, IMMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, SeeTransferDetailActivity.class);
        intent.putExtra("account", user_id);
        intent.putExtra("EXTRA_ID", grap_id);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_transfer_detail_activity);
        initView();
    }

    private void initView() {
        usrIdSp = getIntent().getStringExtra("account");
        transfer_id = getIntent().getStringExtra("EXTRA_ID");
        message = (IMMessage) getIntent().getSerializableExtra("message");
        // Both URLs come from the same `base_url` format string and differ only in the path
        // resource passed into its placeholder.
        getTransferUrl = String.format(context.getResources().getString(R.string.base_url), context.getResources().getString(R.string.get_transfer_url));
        confirmTransferUrl = String.format(context.getResources().getString(R.string.base_url), context.getResources().getString(R.string.update_transfer_url));
        mTvContent = findViewById(R.id.tv_content);
        mTvMoney = findViewById(R.id.tv_money);
        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postConfirmTransfer();
            }
        });

        // The fetch starts only after the button is wired, so a tap can post a confirm before any
        // details have arrived.
        postGetTransferDetail();
    }

    //获取转账详情
    private void postGetTransferDetail() {
        // A flat map turned into a JSONObject gives a body such as
        // {"user_id":"12","transfer_id":"34"}. Key order follows the HashMap and is not fixed.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", usrIdSp);
        map.put("transfer_id", transfer_id);
        JSONObject jsonObject = new JSONObject(map);
        String json = String.valueOf(jsonObject);
        UtilAES.getRandomKey();
        // `tag(this)` ties the request to this activity, so it can be cancelled by that tag.
        PostRequest<String> request = OkGo.<String>post(getTransferUrl)
                .tag(this)
                .upJson(json)
                .headers("Access-Request-With-T", UserPreferences.getuserToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    TransferDetailBean reciveBean = GsonUtils.fromJson(body,
                            TransferDetailBean.class);
                    // If `getTransfer()` or `getParams()` returns null, the chained calls throw.
                    // The catch below then shows the generic server-error toast.
                    boolean isOk = reciveBean.isOK();
                    if (isOk) {
                        TransferDetailBean.TransferBean transfer = reciveBean.getTransfer();
                        mTvContent.setText(transfer.getParams().getMsg());
                        mTvMoney.setText("￥" + transfer.getAmount());
                        // The button's visibility changes only when the order status is "SUCCESS";
                        // otherwise it keeps its layout default. It is then shown only when the
                        // transfer's `transfer_user_id` equals the logged-in account.
                        // `String.valueOf` lets a numeric id such as 1001 match "1001".
                        if (transfer.getOrderStatus() != null && transfer.getOrderStatus().equals("SUCCESS")) {
                            if (String.valueOf(transfer.getTransfer_user_id()).equals(DemoCache.getAccount())){
                                mBtnCommit.setVisibility(View.VISIBLE);
                            }else {
                                mBtnCommit.setVisibility(View.GONE);
                            }
                        }
                        // Only a transfer already taken marks the message as taken.
                        if ("SUCCESS".equals(transfer.getConfirmStatus())) {
                            updateMessage();
                        }
                    } else {
                        ToastHelper.showToast(SeeTransferDetailActivity.this.context, reciveBean.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(SeeTransferDetailActivity.this.context, "抱歉，服务器出错！");

                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure adds no toast here; only the base callback's handling runs.
                super.onError(response);
            }

        });
    }

    /*
    确认收款
     */
    private void postConfirmTransfer() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", usrIdSp);
        map.put("transfer_id", transfer_id);
        JSONObject jsonObject = new JSONObject(map);
        String json = String.valueOf(jsonObject);
        UtilAES.getRandomKey();
        OkGo.<String>post(confirmTransferUrl).tag(this)
                .upJson(json)
                .headers("Access-Request-With-T", UserPreferences.getuserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            TransferDetailBean transferDetailBean = GsonUtils.fromJson(body,
                                    TransferDetailBean.class);
                            // The server's info text is toasted before `isOK` is checked, so it
                            // appears for both success and failure.
                            ToastHelper.showToast(SeeTransferDetailActivity.this.context, transferDetailBean.getInfo());
                            if (transferDetailBean.isOK()){
                                TransferDetailBean.TransferBean transfer = transferDetailBean.getTransfer();
                                // The activity closes only once the confirm status is "SUCCESS";
                                // any other status leaves the screen open.
                                if (transfer.getConfirmStatus() != null &&  transfer.getConfirmStatus().equals("SUCCESS")){
                                    updateMessage();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors here are only logged, with no toast.
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }

    /*
    修改消息状态
     */
    private void updateMessage() {
        // The same one-entry map becomes both the local and the remote extension, replacing
        // whatever map each held before.
        Map<String, Object> map = new HashMap<>();
        map.put("isGetRed", "已领取");
        message.setLocalExtension(map);
        message.setRemoteExtension(map);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent it = new Intent();
        it.setAction("update_nim_news");
        // The intent carries only the "update_nim_news" action and no extras. Only receivers
        // registered with the LocalBroadcastManager get it.
        localBroadcastManager.sendBroadcast(it);
    }
}
