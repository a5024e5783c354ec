package com.caldeto.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.preference.UserPreferences;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 文本消息, and any message without a view holder of its own: shows the message's text.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(message.getContent());
        // the chat font size chosen in 字号设置
        if (!TextUtils.isEmpty(UserPreferences.getFontSize())) {
            bodyTextView.setTextSize(Float.parseFloat(UserPreferences.getFontSize()));
        }
    }
}
