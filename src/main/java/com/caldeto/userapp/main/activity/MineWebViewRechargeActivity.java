/*
 * Shows a web page whose address and title arrive as the extras "url" and "title", written by
 * start and read back in onCreate.
 */
package com.caldeto.userapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.userapp.R;

/**
 * 充值网页
 */
public class MineWebViewRechargeActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, MineWebViewRechargeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_web_view_recharge);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is on for the page's scripts. A plain WebViewClient keeps followed links
        // inside this WebView instead of handing them to an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
