/*
 * Shows a scanned team's avatar, name and id, and sends a join application when the button is
 * pressed. The team id arrives in the "data" extra set by start. loadTeamInfo reads the local team
 * cache first and falls back to a server fetch, and either result fills the header views. A failed
 * fetch closes the screen with the team_not_exist toast. Join results are reported only through
 * toasts, and the screen stays open.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.caldeto.nim.uikit.api.NimUIKit;
import com.caldeto.nim.uikit.api.model.SimpleCallback;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;
import com.caldeto.userapp.R;

public class ScanTeamResultActivity extends BaseActivity {

    private HeadImageView mTeamHead;
    private TextView mTeamName;
    private TextView mTeamCode;
    private Button mRegisterCommitBtn;
    private String teamId;
    private Team team;

    /**
     * Puts the team id under the "data" extra, the key that onCreate reads back.
     */
    public static final void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, ScanTeamResultActivity.class);
        intent.putExtra("data", teamId);
        context.startActivity(intent);
    }

    /**
     * ***************************************** 生命周期 *****************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_team_result);

        // teamId must be set before loadTeamInfo and the click listener run, because both read it.
        teamId = getIntent().getStringExtra("data");

        mTeamHead = findViewById(R.id.team_head);
        mTeamName = findViewById(R.id.team_name);
        mTeamCode = findViewById(R.id.team_code);
        mRegisterCommitBtn = findViewById(R.id.register_commit_btn);
        loadTeamInfo();

        mRegisterCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAddTeam(null, false, teamId);
            }
        });
    }

    /**
     * Checks the cache first, so a team already known locally shows without a network call;
     * otherwise the async fetch fills the views once it returns.
     */
    private void loadTeamInfo() {
        Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        if (team != null) {
            updateTeamInfo(team);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(teamId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    // A reported success with a null team is handled the same way as a failure.
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onGetTeamInfoFailed();
                    }
                }
            });
        }
    }

    private void updateTeamInfo(Team team) {
        this.team = team;

        // 请求成功，群不存在
        if (this.team == null) {
            ToastHelper.showToast(this, getString(R.string.team_not_exist));
            finish();
            return;
        }

        // The icon comes from the argument and the name from the field; both refer to the same
        // object at this point.
        mTeamHead.loadAvatar(team.getIcon());
        mTeamName.setText(this.team.getName());
        mTeamCode.setText("群号：" + teamId);
        this.team.getTeamBeInviteMode();
    }

    private void onGetTeamInfoFailed() {
        // 请求失败，群不存在
        ToastHelper.showToast(this, getString(R.string.team_not_exist));
        finish();
    }

    /**
     * Applies to join teamId through TeamService, passing null as the second argument. The button
     * stays active, so the user can apply again after any outcome.
     */
    private void doAddTeam(String msg, boolean bypass_join, String teamId) {
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(new RequestCallback<Team>() {

            @Override
            public void onSuccess(Team team) {
                // On success, the joined team's name fills the team_join_success format string.
                String toastTip = ScanTeamResultActivity.this.context.getResources().getString(R.string.team_join_success, team.getName());
                ToastHelper.showToast(ScanTeamResultActivity.this.context, toastTip);
            }

            @Override
            public void onFailed(int code) {
                // These outcomes arrive as failure codes; any code not listed is shown raw in the
                // toast text.
                if (code == 808) {   // 申请成功
                    ToastHelper.showToast(ScanTeamResultActivity.this.context, R.string.team_apply_to_join_send_success);
                } else if (code == 809) {  // 已经在群里
                    ToastHelper.showToast(ScanTeamResultActivity.this.context, R.string.has_exist_in_team);
                } else if (code == 806) { // 超出群数量限制
                    ToastHelper.showToast(ScanTeamResultActivity.this.context, R.string.team_num_limit);
                } else { // 申请失败
                    ToastHelper.showToast(ScanTeamResultActivity.this.context, "failed, error code =" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(ScanTeamResultActivity.this.context, R.string.net_broken);
            }
        });
    }
}
