/*
 * Shows a shared contact card as a chat row. bindContentView copies the card's nickname and avatar
 * URL from the message attachment into the views found by inflateContentView. Tapping the row
 * opens that user's profile by the card's user id. The row is drawn with the card layout inside
 * the left or right selector backgrounds.
 */
package com.caldeto.userapp.session.viewholder;

import android.widget.TextView;

import com.caldeto.nim.uikit.business.extension.CardAttachment;
import com.caldeto.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.caldeto.nim.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.UserProfileActivity;

/**
 * 分享名片的ViewHolder
 */
public class MsgViewHolderCard extends MsgViewHolderBase {
    private TextView nameTv;
    private HeadImageView headIv;

    /**
     * This is kept from the last bind, so onItemClick opens the card this row currently shows.
     */
    private CardAttachment cardAttachment;

    @Override
    public void inflateContentView() {
        headIv = view.findViewById(R.id.card_head_hv);
        nameTv = view.findViewById(R.id.card_name_tv);
    }

    @Override
    public void bindContentView() {
        cardAttachment = (CardAttachment) message.getAttachment();
        if (cardAttachment == null) {
            return;
        }

        nameTv.setText(cardAttachment.getUserCardNickName());
        // The avatar is fetched from the card's URL through the shared image loader into the head
        // view.
        GlideImageLoader.loadImage(context, headIv, cardAttachment.getUserCardUrl());
    }

    @Override
    public void onItemClick() {
        super.onItemClick();

        // This runs after the base click handling and uses the id of the last bound card.
        UserProfileActivity.start(context, cardAttachment.getUserCardId());
    }

    public MsgViewHolderCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_card;
    }

    @Override
    public int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    @Override
    public int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }
}
