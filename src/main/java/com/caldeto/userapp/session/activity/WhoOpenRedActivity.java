/*
 * Lets the user pick one other member of a team. onCreate asks the team service for the members of
 * the team whose id came in the intent. It fills the list with display names and keeps the
 * matching accounts in a separate list. Tapping a row returns that row's account and closes the
 * screen.
 */
package com.caldeto.userapp.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.DemoCache;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取领取人: lists the other members of the team ("teamId"); the one tapped goes back as
 * "select_sb".
 */
public class WhoOpenRedActivity extends BaseActivity {

    /**
     * Kept in step with the adapter: both are appended together, so index i here is the account of
     * row i.
     */
    private final List<String> accounts = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.who_open_red_activity);
        ListView listView = findViewById(R.id.member_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The account id goes back, not the display name that was shown in the row.
                data.putExtra("select_sb", accounts.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        NIMClient.getService(TeamService.class).queryMemberList(getIntent().getStringExtra("teamId"))
                .setCallback(new RequestCallback<List<TeamMember>>() {
                    @Override
                    public void onSuccess(List<TeamMember> members) {
                        for (TeamMember member : members) {
                            // The current user is left out, so a team that holds only the user
                            // shows an empty list.
                            if (!member.getAccount().equals(DemoCache.getAccount())) {
                                accounts.add(member.getAccount());
                                adapter.add(UserInfoHelper.getUserDisplayName(member.getAccount()));
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showToast(WhoOpenRedActivity.this, "获取群成员失败，code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }
}
