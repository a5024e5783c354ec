/*
 * Shows a transfer that has been received as a bubble on the sender or receiver side, labelled as
 * received with a currency-prefixed amount. A tap, debounced by 800 ms, opens the transfer detail
 * screen for that transfer id.
 */
package com.caldeto.userapp.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.extension.TransferResoledAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.CommonUtil;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.session.activity.SeeTransferDetailActivity;

public class MsgViewHolderResoledTransfer extends MsgViewHolderBase implements View.OnClickListener {

    private String usrIdSp;
    private TextView sendContentText;
    private TextView sendTitleText;
    private TextView sendBriTargetText;
    private TextView revBriTargetText;
    private TextView revContentText;
    private TextView revTitleText;
    private RelativeLayout revView;
    private RelativeLayout sendView;

    /**
     * Static, so the 800 ms debounce is shared by all holders of this class but kept apart from
     * the red-packet holder's timer.
     */
    private static long lastClickTime;

    public MsgViewHolderResoledTransfer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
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

        message.getLocalExtension();

        TransferResoledAttachment attachment = (TransferResoledAttachment) message.getAttachment();
        if (!isReceivedMessage()) {
            // Both sides always use the fixed received label and the pressed drawable, whatever
            // the local extension holds.
            sendBriTargetText.setText("已收款");
            sendView.setBackgroundResource(R.drawable.red_packet_send_press);
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            // The amount is the attachment subtitle with a currency sign in front, so "10.00"
            // shows as "￥10.00".
            sendContentText.setText("￥"+attachment.getSubTitle());
            sendTitleText.setText(attachment.getRpTitle());
        } else {
            revBriTargetText.setText("已收款");
            revView.setBackgroundResource(R.drawable.red_packet_rev_press);
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revContentText.setText("￥"+attachment.getSubTitle());
            String str = CommonUtil.replaceBlank(attachment.getRpTitle().trim());
            revTitleText.setText(str);
        }
    }

    @Override
    public void onItemClick() {
        TransferResoledAttachment  attachment = (TransferResoledAttachment) message.getAttachment();

        if (System.currentTimeMillis()-lastClickTime<800){return;}
        lastClickTime=System.currentTimeMillis();
        // An empty transfer id makes the tap do nothing.
        if (attachment.getTransfer_id().isEmpty()) {
            return;
        }

        // The whole message is passed along with the current account and the transfer id.
        SeeTransferDetailActivity.start(context,usrIdSp,attachment.getTransfer_id(),message);

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getContentResId() {
        return R.layout.transfer_unresoled_item;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }


}
