/*
 * Picks a view holder for each chat message by the class of its attachment. Holder classes given
 * to register become view types 1, 2, … in registration order when an adapter is built, so
 * registration must come before construction. Type 0 is the text holder, used for messages with no
 * attachment or with an unregistered attachment class. The adapter also owns at most one dialog
 * opened from its rows.
 */
package com.caldeto.nim.uikit.business.session.module.list;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话窗口消息列表: a message whose attachment class has a registered view holder is shown by
 * that holder, any other by its text.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    /**
     * Shared by all adapters. The LinkedHashMap keeps registration order, and registering the same
     * attachment class again replaces its holder but keeps its place.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    private final List<Class<? extends MsgAttachment>> attachmentTypes = new ArrayList<>();

    private AlertDialog redDialog;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
        addItemType(0, R.layout.nim_message_item, MsgViewHolderText.class);
        for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> entry : viewHolders.entrySet()) {
            attachmentTypes.add(entry.getKey());
            // The type is the list size after the add, so the attachment at index i gets type i+1,
            // which matches getViewType.
            addItemType(attachmentTypes.size(), R.layout.nim_message_item, entry.getValue());
        }
    }

    @Override
    protected int getViewType(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // indexOf gives -1 for an unregistered class, so +1 maps it to 0. For example, the second
        // registered class has index 1 and gets type 2. Matching is by exact class, so a subclass
        // does not match.
        return attachment == null ? 0 : attachmentTypes.indexOf(attachment.getClass()) + 1;
    }

    @Override
    protected String getItemKey(IMMessage message) {
        return message.getUuid();
    }

    /**
     * Shows the red packet dialog with this layout; one at a time.
     */
    public void showRedDialog(View layout) {
        dismissRedDialog();
        // A view can have only one parent, so it is detached before the dialog takes it.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        redDialog = new AlertDialog.Builder(mContext).setView(layout).create();
        redDialog.show();
    }

    public void dismissRedDialog() {
        if (redDialog != null && redDialog.isShowing()) {
            redDialog.dismiss();
        }
        redDialog = null;
    }
}
