/*
 * Shows a centred notification line stating that the message's sender took a screenshot.
 */
package com.caldeto.userapp.session.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.extension.ScreenAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;

/*
 * 截屏消息项
 */
public class MsgViewHolderScreen extends MsgViewHolderBase {

    private TextView nameTv;
    /**
     * Re-read from the message on each bind.
     */
    private ScreenAttachment screenAttachment;   //截屏实体

    public MsgViewHolderScreen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        nameTv = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        screenAttachment = (ScreenAttachment) message.getAttachment();
        // With no attachment, the label keeps whatever text it already had.
        if (screenAttachment == null) {
            return;
        }

        // The sender's name comes from the user info provider; if it returns null, the label is
        // not updated.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        if (userInfo != null) {
            String text = userInfo.getName();
            nameTv.setText(text + "已截屏");
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }
}
