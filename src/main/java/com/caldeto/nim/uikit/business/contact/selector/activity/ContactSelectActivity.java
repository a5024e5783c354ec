/*
 * Lets the user pick accounts from either friends or a team's members and returns them to the
 * calling activity. The caller passes an Option through the intent, which sets the source, the
 * title, the limit and two filters. itemFilter drops contacts before they reach the list, while
 * itemDisableFilter goes to the adapter, which shows those contacts but refuses clicks on them.
 * Clicks toggle selection in ContactSelectAdapter until the maximum is reached. The select button
 * returns the picked accounts under RESULT_DATA with RESULT_OK.
 */
package com.caldeto.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.caldeto.nim.uikit.business.contact.core.item.ContactItem;
import com.caldeto.nim.uikit.business.contact.core.model.IContact;
import com.caldeto.nim.uikit.business.contact.selector.adapter.ContactSelectAdapter;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ToastHelper;
import com.caldeto.nim.uikit.common.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择器: friends or a team's members; the picked accounts come back under RESULT_DATA.
 */
public class ContactSelectActivity extends BaseActivity {

    /**
     * Intent key for the Option passed in.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * Result key for the picked accounts, as a string ArrayList.
     */
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER
    }

    /**
     * Travels through the intent as a Serializable, so every field must be serializable;
     * ContactIdFilter is.
     */
    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId;
        public String title = "联系人选择器";
        /**
         * The limit on new selections. The adapter refuses any selection past it and a toast shows
         * the number.
         */
        public int maxSelectNum = 2000;
        /** Contacts not shown. */
        public ContactIdFilter itemFilter;
        /** Contacts shown but not selectable. */
        public ContactIdFilter itemDisableFilter;
    }

    private Option option;
    private ContactSelectAdapter adapter;

    /**
     * The context must be an Activity, or the cast fails. The result reaches that activity's
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contacts_select);
        // The option must have been put in the intent, as startActivityForResult does. Without it
        // the next line fails on a null option.
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        ((TextView) findViewById(R.id.select_title)).setText(option.title);
        // Only the disable filter goes to the adapter; itemFilter is applied in show.
        adapter = new ContactSelectAdapter(this, option.itemDisableFilter);
        ListView listView = findViewById(R.id.contact_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on disabled rows are ignored, so a disabled contact can never be
                // selected.
                if (!adapter.isEnabled(position)) {
                    return;
                }
                // toggle returns false only when adding a contact past maxSelectNum; unselecting
                // always works.
                if (!adapter.toggle(position, option.maxSelectNum)) {
                    ToastHelper.showToast(ContactSelectActivity.this, getString(R.string.contact_select_max, option.maxSelectNum));
                }
            }
        });
        findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accounts come back in the order they were picked. Leaving the screen another
                // way, such as with back, sets no result here.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, adapter.getSelectedAccounts()));
                finish();
            }
        });
        // Team members load asynchronously, so the list stays empty until this callback runs.
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            NIMClient.getService(TeamService.class).queryMemberList(option.teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                @Override
                public void onResult(int code, List<TeamMember> members, Throwable exception) {
                    List<String> accounts = new ArrayList<>();
                    // On failure members can be null, and the list then shows no contacts rather
                    // than failing.
                    if (members != null) {
                        for (TeamMember member : members) {
                            accounts.add(member.getAccount());
                        }
                    }
                    show(accounts, IContact.TYPE_TEAM_MEMBER);
                }
            });
        } else {
            // Friends are read synchronously, so the list is filled within onCreate.
            show(NIMClient.getService(FriendService.class).getFriendAccounts(), IContact.TYPE_FRIEND);
        }
    }

    /**
     * Turns accounts into contacts of the given type, drops those that itemFilter catches, and
     * replaces the adapter's items with the rest. An empty list leaves the screen with no rows.
     */
    private void show(List<String> accounts, final int type) {
        List<ContactItem> items = new ArrayList<>();
        for (final String account : accounts) {
            IContact contact = new IContact() {
                @Override
                public String getContactId() {
                    return account;
                }

                @Override
                public int getContactType() {
                    return type;
                }

                @Override
                public String getDisplayName() {
                    // The name is looked up each time it is asked for, not cached when the contact
                    // is built.
                    return UserInfoHelper.getUserDisplayName(account);
                }
            };
            if (option.itemFilter == null || !option.itemFilter.filter(contact)) {
                items.add(new ContactItem(contact));
            }
        }
        adapter.setItems(items);
    }
}
