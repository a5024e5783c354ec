/*
 * Shows the accounts on the IM blacklist in a plain one-line list, with an empty view when there
 * are none. The list is read once when the screen is created and does not refresh while it stays
 * open.
 */
package com.caldeto.userapp.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list_activity);
        ListView listView = findViewById(R.id.black_list_view);
        listView.setEmptyView(findViewById(R.id.empty_tv));
        // getBlackList returns account ids, and the simple layout shows each item's string form,
        // so each row is a bare account id rather than a nickname.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                NIMClient.getService(FriendService.class).getBlackList()));
    }
}
