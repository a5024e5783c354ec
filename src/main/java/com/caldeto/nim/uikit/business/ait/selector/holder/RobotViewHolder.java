/*
 * Fills one robot row of the mention selector list: convert takes the row's holder and item,
 * inflate caches the avatar and name views from that holder in fields, and refresh writes the
 * robot's name and avatar into them. refresh reads those fields, so inflate must run first for the
 * row being drawn.
 */
package com.caldeto.nim.uikit.business.ait.selector.holder;

import android.widget.TextView;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.ait.selector.model.AitContactItem;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.caldeto.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

/**
 * 机器人列表
 */
public class RobotViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, AitContactItem<NimRobotInfo>> {

    private HeadImageView headImageView;
    private TextView nameTextView;

    public RobotViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, AitContactItem<NimRobotInfo> data, int position, boolean isScrolling) {
        // Views are fetched again on every bind so the cached fields match the holder now being
        // bound, not one from an earlier row.
        inflate(holder);
        refresh(data.getModel());
    }

    public void inflate(BaseViewHolder holder) {
        headImageView = holder.getView(R.id.imageViewHeader);
        nameTextView = holder.getView(R.id.textViewName);
    }

    public void refresh(NimRobotInfo robot) {
        headImageView.resetImageView();
        nameTextView.setText(robot.getName());
        headImageView.loadAvatar(robot.getAvatar());
    }
}
