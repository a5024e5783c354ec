/*
 * Binds one tile of the team grid from a TeamMemberItem; the tag decides the icon, the label and
 * what a tap on the avatar does. ADD and DELETE tiles call the adapter's add or remove callback. A
 * member tile loads the avatar and display name, and on a tap passes the account to the adapter's
 * event listener when one is set. refresh casts the adapter field, so it must be a
 * TeamMemberAdapter.
 */
package com.caldeto.nim.uikit.business.team.viewholder;

import android.view.View;
import android.widget.TextView;

import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.team.adapter.TeamMemberAdapter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.adapter.TViewHolder;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * A tile of the team member grid: a member (avatar and name), or the add / remove tile.
 */
public class TeamMemberHolder extends TViewHolder {

    public interface TeamMemberHolderEventListener {
        void onHeadImageViewClick(String account);
    }

    private HeadImageView headImageView;
    private TextView nameTextView;

    @Override
    protected int getResId() {
        return R.layout.nim_team_member_item;
    }

    @Override
    protected void inflate() {
        headImageView = findView(R.id.imageViewHeader);
        nameTextView = findView(R.id.textViewName);
    }

    @Override
    protected void refresh(Object item) {
        final TeamMemberAdapter memberAdapter = (TeamMemberAdapter) adapter;
        final TeamMemberAdapter.TeamMemberItem memberItem = (TeamMemberAdapter.TeamMemberItem) item;
        // The holder is reused for other items, so the previous listener is cleared first; each
        // branch below sets its own.
        headImageView.setOnClickListener(null);
        if (memberItem.getTag() == TeamMemberAdapter.TeamMemberItemTag.ADD) {
            headImageView.setImageResource(R.drawable.nim_team_member_add);
            nameTextView.setText(R.string.add);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read from the adapter when tapped. The adapter received it
                    // at construction.
                    memberAdapter.getAddMemberCallback().onAddMember();
                }
            });
        } else if (memberItem.getTag() == TeamMemberAdapter.TeamMemberItemTag.DELETE) {
            headImageView.setImageResource(R.drawable.nim_team_member_delete);
            nameTextView.setText(R.string.remove);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberAdapter.getRemoveMemberCallback().onRemoveMember();
                }
            });
        } else {
            // Kept as a final local so the tap reports the account this tile showed when it was
            // bound.
            final String account = memberItem.getAccount();
            headImageView.loadBuddyAvatar(account);
            nameTextView.setText(UserInfoHelper.getUserDisplayName(account));
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when tapped, so a listener set after binding still receives taps.
                    if (memberAdapter.getEventListener() != null) {
                        memberAdapter.getEventListener().onHeadImageViewClick(account);
                    }
                }
            });
        }
    }
}
