/*
 * Binds one chat row. convert stores the row view, context and message in fields, inflates the
 * subclass's content layout into the container once per row view, and lets the subclass find its
 * views. It then lays out the row, routes clicks to overridable hooks, sets the receipt label and
 * lets the subclass fill its content. Subclasses supply the three abstract steps and may override
 * the hooks for alignment, name, bubble and receipt; these hooks are read again on every bind.
 * Helpers such as isReceivedMessage use the fields, so they work only after convert.
 */
package com.caldeto.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.session.module.list.MsgAdapter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

/**
 * 会话窗口消息列表项的基类: lays out the row (left for received, right for sent, centred for
 * middle items, with the sender's name and a bubble) and leaves the content to the subclass.
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    /**
     * getMsgAdapter assumes this is a MsgAdapter.
     */
    protected BaseMultiItemFetchLoadAdapter adapter;

    protected Context context;

    protected View view;

    protected IMMessage message;

    protected FrameLayout contentContainer;

    protected TextView nameTextView;

    protected TextView ackMsgTextView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        view = holder.getConvertView();
        context = holder.getContext();
        message = data;
        contentContainer = view.findViewById(R.id.message_item_content);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        ackMsgTextView = view.findViewById(R.id.textViewAlreadyRead);
        // 只inflate一次: a row view keeps the content of its view type.
        if (contentContainer.getChildCount() == 0) {
            View.inflate(context, getContentResId(), contentContainer);
        }
        // Runs on every bind, after inflation, so the subclass's view fields point into the row
        // being bound now.
        inflateContentView();
        layoutRow();
        // The listeners are replaced on each bind, so a click reaches the hooks while the fields
        // hold this row's message.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClick();
            }
        });
        // 已送达 under a message of one's own that the server took.
        ackMsgTextView.setVisibility(shouldDisplayReceipt() && !isReceivedMessage() && message.getStatus() == MsgStatusEnum.success ? View.VISIBLE : View.GONE);
        bindContentView();
    }

    private void layoutRow() {
        LinearLayout body = view.findViewById(R.id.message_item_body);
        // A middle item is centred whoever sent it; otherwise a received row goes to the start and
        // a sent row to the end.
        body.setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL : isReceivedMessage() ? Gravity.START : Gravity.END);
        boolean showName = isShowHeadImage() && !isMiddleItem();
        nameTextView.setVisibility(showName ? View.VISIBLE : View.GONE);
        nameTextView.setGravity(body.getGravity());
        if (showName) {
            nameTextView.setText(UserInfoHelper.getUserDisplayName(message.getFromAccount()));
        }
        // A background of 0 from either method drops the bubble on that side. The else branch
        // clears the background so a recycled row does not keep an earlier bubble.
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (isShowBubble() && !isMiddleItem() && background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    /**
     * Compares the sender with NimUIKit's logged-in account and needs a bound message.
     */
    protected boolean isReceivedMessage() {
        return !message.getFromAccount().equals(NimUIKit.getAccount());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Each view must already have layout params, since they are read and changed in place.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    /**
     * indexOf uses equals to find the bound message in the adapter's list, and only that row is
     * redrawn. Nothing happens when the message is no longer in the list.
     */
    protected void refreshCurrentItem() {
        int index = adapter.getData().indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }
}
