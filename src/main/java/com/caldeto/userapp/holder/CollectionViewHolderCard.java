/*
 * Shows a saved contact card. The collection content is treated as an account whose avatar and
 * name are shown, and a click opens that account's profile.
 */
package com.caldeto.userapp.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;
import com.caldeto.userapp.contact.activity.UserProfileActivity;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 名片
 */
public class CollectionViewHolderCard extends CollectionViewHolderBase {

    /**
     * Set on each refresh. An empty value makes a click show an unknown-card toast instead of
     * opening a profile.
     */
    private String account;

    private HeadImageView cardIcon;
    private TextView cardNameLabel;

    public CollectionViewHolderCard(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showToast(cardIcon.getContext(), "未知名片");
        } else {
            // Launches with cardIcon's context, so refresh must have run before any click.
            UserProfileActivity.start(cardIcon.getContext(), account);
        }
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    protected void refresh() {
        super.refresh();
        cardIcon = view.findViewById(R.id.head_image);
        cardNameLabel = view.findViewById(R.id.message_item_card_name_label);
        account = data.getCollection_content();
        cardIcon.loadBuddyAvatar(account);
        cardNameLabel.setText(UserInfoHelper.getUserName(account));
    }



    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_card;
    }

}
