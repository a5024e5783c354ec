/*
 * Shows a collected text entry. On each refresh the item's collection content is copied into the
 * layout's text view, and the item gets its own background drawable.
 */
package com.caldeto.userapp.holder;

import android.widget.TextView;

import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.CollectionAdapter;

/**
 * 文本消息收藏
 */
public class CollectionViewHolderText extends CollectionViewHolderBase {

    private TextView contentText;
    private String content;

    public CollectionViewHolderText(CollectionAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The content is shown exactly as stored, with no parsing, unlike the location and video
        // holders.
        content = data.getCollection_content();
        contentText = (TextView) holder.getView(R.id.tv_collect_content);
        contentText.setText(content);
    }

    @Override
    public int getContentResId() {
        return R.layout.layout_item_collection_text;
    }

    @Override
    protected int getItemBgRes() {
        return R.drawable.shap_bg_collection_g;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }
}
