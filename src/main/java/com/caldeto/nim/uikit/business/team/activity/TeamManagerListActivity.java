/*
 * Shows the team's managers in a grid and lets the user promote members to managers or demote
 * them. initView splits the passed-in accounts into promotable members and current managers.
 * updateTeamMemberDataSource then rebuilds the grid from managerList, behind an add tile and a
 * delete tile. Those tiles open contact selectors, and onActivityResult passes the picked accounts
 * to addManagers or removeManagers. Only after the server confirms a change are the two local
 * lists updated and the grid rebuilt, which keeps the lists in step with the team.
 */
package com.caldeto.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.caldeto.nim.uikit.business.team.adapter.TeamMemberAdapter;
import com.caldeto.nim.uikit.business.team.helper.TeamHelper;
import com.caldeto.nim.uikit.business.team.ui.TeamInfoGridView;
import com.caldeto.nim.uikit.business.team.viewholder.TeamMemberHolder;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.adapter.TAdapterDelegate;
import com.caldeto.nim.uikit.common.adapter.TViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理员列表界面
 */
public class TeamManagerListActivity extends BaseActivity implements View.OnClickListener, TeamMemberAdapter.AddMemberCallback, TeamMemberAdapter.RemoveMemberCallback, TAdapterDelegate, TeamMemberHolder.TeamMemberHolderEventListener {
    private TeamMemberAdapter adapter ;
    private String teamId;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    private List<TeamMemberAdapter.TeamMemberItem> dataSource;
    private TeamInfoGridView gridView;
    /**
     * Starts as a copy of every passed account; initView removes the owner and the managers from
     * it.
     */
    private ArrayList<String> memberAccounts = new ArrayList<>();//非群主/管理员
    private ArrayList<String> checkList = new ArrayList<>();
    /**
     * Managers shown in the grid; addManagers and removeManagers move accounts between this list
     * and memberAccounts.
     */
    private ArrayList<String> managerList;//管理员
    private ArrayList managerSelectList = new ArrayList();

    public static void start(Context context, String teamId, ArrayList<String> memberAccounts) {
        Intent intent = new Intent(context, TeamManagerListActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putStringArrayListExtra("memberAccounts", memberAccounts);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_list_activity);
        initView();
    }

    public void initView() {
        teamId = getIntent().getStringExtra("teamId");
        ArrayList<String> memberStrs = getIntent().getStringArrayListExtra("memberAccounts");
        // If an extra is missing, the method returns after a toast, before the adapter is built,
        // so the screen stays empty.
        if (memberStrs == null || teamId == null) {
            ToastHelper.showToast(context, "群id为空");
            return;
        }
        memberAccounts.addAll(memberStrs);
        managerList = new ArrayList<>();
        for (String account : memberStrs) {
            // Each account must resolve to a team member in the provider; the type test reads it
            // straight away.
            TeamMember teamMember = NimUIKit.getTeamProvider().getTeamMember(teamId, account);
            if (teamMember.getType() == TeamMemberType.Owner) {
                memberAccounts.remove(teamMember.getAccount());
            } else if (teamMember.getType() == TeamMemberType.Manager) {
                managerList.add(teamMember.getAccount());
            }
        }
        // Example: accounts [a (owner), b (manager), c] end with memberAccounts = [c] and
        // managerList = [b].
        memberAccounts.removeAll(managerList);

        dataSource = new ArrayList<>();
        gridView = findViewById(R.id.team_member_grid_view);
        // This activity acts as the adapter's add callback, remove callback and delegate, which is
        // how the tiles reach onAddMember and onRemoveMember.
        adapter = new TeamMemberAdapter(this, dataSource, this, this, this);
        gridView.setSelector(R.color.transparent);
        adapter.setEventListener(this);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Rows are redrawn once scrolling stops.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridView.setAdapter(adapter);

        updateTeamMemberDataSource();
    }

    private void updateTeamMemberDataSource() {
        // The grid is always rebuilt in full: the add tile first, then the delete tile, then one
        // tile per manager in list order.
        dataSource.clear();
        dataSource.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.ADD, null, null, null));
        dataSource.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.DELETE, null, null, null));
        for (String account : managerList) {
            dataSource.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, teamId, account, null));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private static final int REQUEST_CODE_CONTACT_SELECT_NO_CONFIRM = 103;
    private static final int REQUEST_CODE_CONTACT_DELETE_SELECT = 106;

    @Override
    public void onAddMember() {
        // Offers only the promotable accounts; the pick comes back under
        // REQUEST_CODE_CONTACT_SELECT_NO_CONFIRM.
        NimUIKit.startContactSelector(TeamManagerListActivity.this, TeamHelper.getGroupDeleteOption(memberAccounts, teamId, "选择管理员"), REQUEST_CODE_CONTACT_SELECT_NO_CONFIRM);
    }

    @Override
    public void onRemoveMember() {
        // Demotion offers only current managers, so the accounts picked here can be passed
        // straight to removeManagers.
        NimUIKit.startContactSelector(TeamManagerListActivity.this, TeamHelper.getGroupDeleteOption(managerList, teamId, "删除管理员"), REQUEST_CODE_CONTACT_DELETE_SELECT);
    }

    @Override
    public void onHeadImageViewClick(String account) {

    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return TeamMemberHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        // Every tile, including add and delete, uses the single TeamMemberHolder type.
        return 1;
    }

    @Override
    public boolean enabled(int position) {
        // No cell is enabled for grid selection; taps are handled inside the view holder through
        // the listener callbacks.
        return false;
    }

    private void addManagers(final ArrayList<String> selectedNoConfirm) {
        // An empty selection sends no request.
        if (selectedNoConfirm.size() > 0) {
            NIMClient.getService(TeamService.class).addManagers(teamId, selectedNoConfirm).setCallback(new RequestCallback<List<TeamMember>>() {
                @Override
                public void onSuccess(List<TeamMember> param) {
                    // Local lists change only inside onSuccess; a failure or exception is just
                    // logged, so the grid keeps showing the old managers.
                    managerList.addAll(selectedNoConfirm);
                    memberAccounts.removeAll(selectedNoConfirm);
                    updateTeamMemberDataSource();
                }

                @Override
                public void onFailed(int code) {
                    Log.e("teamMembers", "onFailed");
                }

                @Override
                public void onException(Throwable exception) {
                    Log.e("teamMembers", "onException");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector leaves both lists unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The request code tells apart a promote pick from a demote pick; both carry their
        // accounts under ContactSelectActivity.RESULT_DATA.
        if (requestCode == REQUEST_CODE_CONTACT_SELECT_NO_CONFIRM) {
            // 添加管理员
            ArrayList<String> selected = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            if (selected != null && !selected.isEmpty()) {
                addManagers(selected);
            }
        } else if (requestCode == REQUEST_CODE_CONTACT_DELETE_SELECT) {
            ArrayList<String> deleteStr = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            if (deleteStr != null && !deleteStr.isEmpty()) {
                removeManagers(deleteStr);
            }
        }
    }

    /**
     * Mirrors addManagers: after the server confirms, the demoted accounts go back to
     * memberAccounts and leave managerList. On failure only a log line is written.
     */
    private void removeManagers(final ArrayList<String> deleteStr) {
        NIMClient.getService(TeamService.class).removeManagers(teamId, deleteStr).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> param) {
                memberAccounts.addAll(deleteStr);
                managerList.removeAll(deleteStr);
                updateTeamMemberDataSource();
            }

            @Override
            public void onFailed(int code) {
                Log.e("teamMembers", "onFailed");
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("teamMembers", "onException");
            }
        });
    }
}
