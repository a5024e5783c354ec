/*
 * Starts this WebViewActivity subclass with the page address under the extra "mine" and the title
 * under "title"; it adds nothing else of its own.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;

/**
 * "我的"里的H5页面（关于、协议、资讯）：页面由 WebViewActivity 加载
 */
public class MineWebViewActivity extends WebViewActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, MineWebViewActivity.class);
        intent.putExtra("mine", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
