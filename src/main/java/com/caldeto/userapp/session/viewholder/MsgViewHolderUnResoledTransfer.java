/*
 * Shows a chat message that carries a TransferUnresoledAttachment as a transfer bubble, and opens
 * its detail screen when tapped. inflateContentView looks up a received-side bubble and a
 * sent-side bubble. bindContentView shows one of them, depending on the message's direction. It
 * fills in the amount and title from the attachment, and picks the label and background from the
 * "isGetRed" entry of the message's extension maps. onItemClick ignores rapid repeat taps, then
 * passes the account cached during inflation to SeeTransferDetailActivity.
 */
package com.caldeto.userapp.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.extension.TransferUnresoledAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.activity.SeeTransferDetailActivity;

import java.util.Map;

public class MsgViewHolderUnResoledTransfer extends MsgViewHolderBase implements View.OnClickListener {

    private TextView revContentText;
    private TextView revTitleText;
    private TextView revBriTargetText;
    private TextView sendContentText;
    private TextView sendTitleText;
    private TextView sendBriTargetText;

    private RelativeLayout revView;
    private RelativeLayout sendView;

    /**
     * Starts at 0, so the first click after the class loads always passes the 800 ms check.
     */
    private static long lastClickTime;
    private String usrIdSp;

    public MsgViewHolderUnResoledTransfer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        // Cached here so onItemClick can pass it on without reading it again.
        usrIdSp = DemoCache.getAccount();
        sendContentText = findViewById(R.id.tv_bri_mess_send);
        sendTitleText = findViewById(R.id.tv_bri_name_send);
        sendBriTargetText = findViewById(R.id.tv_bri_target_send);
        revBriTargetText = findViewById(R.id.tv_bri_target_rev);

        sendView = findViewById(R.id.bri_send);

        revContentText = findViewById(R.id.tv_bri_mess_rev);
        revTitleText = findViewById(R.id.tv_bri_name_rev);
        revView = findViewById(R.id.bri_rev);
    }

    @Override
    public void bindContentView() {

        Map<String, Object> localMap = message.getLocalExtension();
        Map<String, Object> remoteMap = message.getRemoteExtension();

        TransferUnresoledAttachment rpAttachment = (TransferUnresoledAttachment) message.getAttachment();

        if (isReceivedMessage()) { //接收
            // 填充相关信息
            String state = localMap != null ? (String) localMap.get("isGetRed") : null;
            // The literal is the receiver of equals, so a missing key or null map gives false and
            // falls to the unclaimed look.
            if ("已领取".equals(state)) {
                revBriTargetText.setText("已收款");
                revView.setBackgroundResource(R.drawable.red_packet_rev_press);
            } else {
                revBriTargetText.setText("转账给你");
                revView.setBackgroundResource(R.drawable.red_packet_rev_normal);
            }
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revContentText.setText("￥" + rpAttachment.getSubTitle()); //金额
            // The received title is trimmed and passed through CommonUtil.replaceBlank, while the
            // sent side at the end of this method shows the raw title.
            String title = rpAttachment.getRpTitle().trim();
            String returnStr = CommonUtil.replaceBlank(title);
            revTitleText.setText(returnStr);
        } else {//发送

            // The default "转账给" text and normal background are set unless an extension map reads
            // "已领取".
            if (localMap == null && remoteMap == null) {
                sendBriTargetText.setText("转账给" + UserInfoHelper.getUserDisplayName(message.getSessionId()));
                sendView.setBackgroundResource(R.drawable.red_packet_send_normal);
            } else {//isGetRed
                // The local map takes priority, and the remote map is checked only when the local
                // value is not "已领取". For example, local null and remote "已领取" still gives "已收款".
                String localState = localMap != null ? (String) localMap.get("isGetRed") : null;
                if ("已领取".equals(localState)) {
                    sendBriTargetText.setText("已收款");
                    sendView.setBackgroundResource(R.drawable.red_packet_send_press);
                } else {
                    String remoteState = remoteMap != null ? (String) remoteMap.get("isGetRed") : null;
                    if ("已领取".equals(remoteState)) {
                        sendBriTargetText.setText("已收款");
                        sendView.setBackgroundResource(R.drawable.red_packet_send_press);
                    } else {
                        sendBriTargetText.setText("转账给" + UserInfoHelper.getUserDisplayName(message.getSessionId()));
                        sendView.setBackgroundResource(R.drawable.red_packet_send_normal);
                    }
                }
            }

            // Both visibilities are set on every bind because a recycled holder may still show the
            // other bubble from an earlier message.
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            sendContentText.setText("￥" + rpAttachment.getSubTitle()); //金额
            sendTitleText.setText(rpAttachment.getRpTitle());
        }
    }

    @Override
    public void onItemClick() {

        TransferUnresoledAttachment rpAttachment = (TransferUnresoledAttachment) message.getAttachment();


        long currentTime = System.currentTimeMillis();
        // lastClickTime is static, so the 800 ms window is shared by every transfer item: a click on
        // any of them within 800 ms of the last accepted click is ignored. Only accepted clicks
        // move the timestamp.
        if ((currentTime - lastClickTime < 800)) {
            return;
        } else {
            lastClickTime = currentTime;
        }

        String transferId = rpAttachment.getTransfer_id();
        // An empty transfer id ends the click with no screen opened, but lastClickTime has already
        // moved, so the next 800 ms of taps are still ignored.
        if (transferId.isEmpty()) return;
        SeeTransferDetailActivity.start(context, usrIdSp, transferId, message);
    }


    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    protected int leftBackground() {
        // Transparent on both sides, so the drawable chosen in bindContentView is the only visible
        // bubble background.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    public int getContentResId() {
        // This layout must contain every id that inflateContentView looks up, for both the send
        // and receive bubbles.
        return R.layout.transfer_unresoled_item;

    }
}
