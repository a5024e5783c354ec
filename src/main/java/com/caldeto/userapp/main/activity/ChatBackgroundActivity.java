/*
 * Shows the chat background choices in a three-column grid. The adapter gets three fixed names,
 * and a tap on an item tells the adapter to select that position. The choice is kept by the
 * adapter for display; this screen stores nothing itself.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;
import com.caldeto.userapp.main.adapter.BgListAdapter;

import java.util.Arrays;

/**
 * 聊天背景选择
 */
public class ChatBackgroundActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChatBackgroundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_background);
        RecyclerView recyclerView = findViewById(R.id.bg_recycler);
        // Three columns, so the three backgrounds fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter turns these names into the images it shows; the order sets the grid
        // positions 0 to 2.
        final BgListAdapter adapter = new BgListAdapter(this, Arrays.asList("chat_bg_1", "chat_bg_2", "chat_bg_3"));
        adapter.setOnBgClickListener(new BgListAdapter.OnBgClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter keeps the selected position and redraws to mark it; a new tap
                // replaces the previous choice.
                adapter.selectItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
