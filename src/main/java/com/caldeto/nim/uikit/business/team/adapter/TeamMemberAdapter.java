/*
 * Feeds a grid of team tiles to TAdapter. Each TeamMemberItem's tag says whether the tile is a
 * member or the add or remove tile. The adapter only stores two callbacks and an optional event
 * listener, and the row holder chosen by the delegate reads them back through the getters when a
 * tile is tapped. The callbacks are fixed in the constructor; the listener can be set or changed
 * later.
 */
package com.caldeto.nim.uikit.business.team.adapter;

import android.content.Context;

import com.caldeto.nim.uikit.business.team.viewholder.TeamMemberHolder;
import com.caldeto.nim.uikit.common.adapter.TAdapter;
import com.caldeto.nim.uikit.common.adapter.TAdapterDelegate;

import java.util.List;

/**
 * The tiles of a team member grid: members, and the add and remove tiles.
 */
public class TeamMemberAdapter extends TAdapter<TeamMemberAdapter.TeamMemberItem> {

    public enum TeamMemberItemTag {
        NORMAL, ADD, DELETE
    }

    /**
     * Immutable tile data. For ADD and DELETE tiles TeamMemberHolder reads only the tag, not tid,
     * account or desc.
     */
    public static class TeamMemberItem {
        private final TeamMemberItemTag tag;
        private final String tid;
        private final String account;
        private final String desc;

        public TeamMemberItem(TeamMemberItemTag tag, String tid, String account, String desc) {
            this.tag = tag;
            this.tid = tid;
            this.account = account;
            this.desc = desc;
        }

        public TeamMemberItemTag getTag() {
            return tag;
        }

        public String getTid() {
            return tid;
        }

        public String getAccount() {
            return account;
        }

        public String getDesc() {
            return desc;
        }
    }

    public interface AddMemberCallback {
        void onAddMember();
    }

    public interface RemoveMemberCallback {
        void onRemoveMember();
    }

    private final AddMemberCallback addMemberCallback;
    private final RemoveMemberCallback removeMemberCallback;
    /**
     * May stay null; TeamMemberHolder then ignores taps on member tiles.
     */
    private TeamMemberHolder.TeamMemberHolderEventListener eventListener;

    /**
     * The remove callback comes before the add callback in the parameter list.
     */
    public TeamMemberAdapter(Context context, List<TeamMemberItem> items, TAdapterDelegate delegate,
                             RemoveMemberCallback removeMemberCallback, AddMemberCallback addMemberCallback) {
        super(context, items, delegate);
        this.removeMemberCallback = removeMemberCallback;
        this.addMemberCallback = addMemberCallback;
    }

    public AddMemberCallback getAddMemberCallback() {
        return addMemberCallback;
    }

    public RemoveMemberCallback getRemoveMemberCallback() {
        return removeMemberCallback;
    }

    public TeamMemberHolder.TeamMemberHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(TeamMemberHolder.TeamMemberHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
