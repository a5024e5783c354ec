/*
 * Renders an add-friend message as a centred notification line saying the two users are now
 * friends, using the shared notification item layout.
 */
package com.caldeto.userapp.session.viewholder;

import android.widget.TextView;

import com.caldeto.nim.uikit.business.extension.AddFriendAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;

/**
 * 添加好友
 */

public class MsgViewHolderAddFriend extends MsgViewHolderBase {

    private TextView nameTv;
    private AddFriendAttachment addFriendAttachment;

    public MsgViewHolderAddFriend(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        // The label is the one view in the layout that getContentResId supplies.
        nameTv = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        // If the attachment is missing, the method returns early and the label keeps whatever text
        // it already had.
        addFriendAttachment = (AddFriendAttachment) message.getAttachment();
        if (addFriendAttachment == null) {
            return;
        }
        // The text is fixed; no field of the attachment is shown.
        nameTv.setText("已加为好友");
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
