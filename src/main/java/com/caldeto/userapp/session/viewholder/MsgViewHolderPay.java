/*
 * Renders a chat message that carries a payment attachment as a full-width bill card, and opens
 * that bill's detail screen when tapped. inflateContentView looks up the card's views once.
 * bindContentView then reads the attachment's BillBean, stretches the body and content container
 * to the parent's width, and fills in the amount label, sum, payment method and remark.
 * onItemClick reuses the attachment that the most recent bind stored, so a click always refers to
 * the message last bound to this holder.
 */
package com.caldeto.userapp.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldeto.nim.uikit.business.bean.BillBean;
import com.caldeto.nim.uikit.business.extension.PayAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.Logger;
import com.caldeto.nim.uikit.common.SystemPayUtils;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.activity.PersonBudgetDetailActivity;

public class MsgViewHolderPay extends MsgViewHolderBase {
    private TextView tv_type;
    private TextView tv_sum;
    private TextView tv_pay_type;
    private TextView tv_pay_bz;
    private View layout_pay_type,layout_pay_bz;
    private int colorWhite, textColor, colorLine;
    /**
     * Set by each bindContentView call and read by onItemClick; a message without an attachment
     * leaves it null, so the click does nothing.
     */
    private PayAttachment payAttachment;

    public MsgViewHolderPay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_pay;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public void inflateContentView() {
        colorWhite = ContextCompat.getColor(context, R.color.white);
        textColor = ContextCompat.getColor(context, R.color.color_333333);
        colorLine = ContextCompat.getColor(context, R.color.color_ebebeb);
        tv_type = findViewById(R.id.tv_type);
        tv_sum = findViewById(R.id.tv_sum);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_bz = findViewById(R.id.tv_pay_bz);
        layout_pay_type = findViewById(R.id.layout_pay_type);
        layout_pay_bz = findViewById(R.id.layout_pay_bz);

    }

    @Override
    public void bindContentView() {
// 本地日志
        Logger.d(message.getContent());
        // An attachment of any other type makes this cast throw ClassCastException; a null one
        // ends the bind before any view is touched.
        payAttachment = (PayAttachment) message.getAttachment();
        if (payAttachment == null) {
            return;
        }

        isReceivedMessage();

// 消息体宽度铺满
        LinearLayout layout = view.findViewById(R.id.message_item_body);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Recycled rows usually already have params, and changing them in place keeps their
        // existing type and margins; new FrameLayout params are built only when none are set.
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layout.setLayoutParams(params);

        params = contentContainer.getLayoutParams();
        if (params == null) {
            // The content container gets LinearLayout params when it has none, matching the body's
            // full-width, wrap-height sizing.
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentContainer.setLayoutParams(params);


        BillBean billBean = payAttachment.getBillBean();
        // With no bill, the text views keep whatever an earlier bind put in them, because the row
        // views are reused.
        if(billBean!=null){
            // Only the exact string "1" picks the income label; "2", any other value or null shows
            // the payment label.
            boolean isSR = "1".equals(billBean.getLog_transaction_type());
            tv_type.setText(isSR?"收入金额":"支付金额");
            tv_sum.setText("￥"+billBean.getLog_num());
            // Only codes 0, 1 and 2 map to a method name; any other code clears the text.
            if("0".equals(billBean.getLog_paymethod())){
                tv_pay_type.setText("钱包余额");
            }else  if("1".equals(billBean.getLog_paymethod())){
                tv_pay_type.setText("支付宝");
            }else  if("2".equals(billBean.getLog_paymethod())){
                tv_pay_type.setText("微信");
            }else {
                tv_pay_type.setText("");
            }
            String remark = SystemPayUtils.getPayRemarks(billBean.getLog_type());
            tv_pay_bz.setText(remark);
            // The check reads the text back after setting it, so a null or empty remark hides the
            // whole remark row.
            layout_pay_bz.setVisibility(TextUtils.isEmpty(tv_pay_bz.getText().toString()) ? View.GONE : View.VISIBLE);
        }

        // 不显示已读回执
        ackMsgTextView.setVisibility(View.GONE);
    }

    @Override
    public int leftBackground() {
        // Both sides return 0, so received and sent payment cards are treated the same way.
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }



    @Override
    public void onItemClick() {
        super.onItemClick();
        // The base click handling has already run by this point, so returning early skips only the
        // detail screen.
        if (payAttachment == null || payAttachment.getBillBean() == null) {
            return;
        }
        PersonBudgetDetailActivity.start(context,String.valueOf(payAttachment.getBillBean().getLog_id()));
    }

}
