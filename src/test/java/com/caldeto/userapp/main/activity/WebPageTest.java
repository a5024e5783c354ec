package com.caldeto.userapp.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.caldeto.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J18: the web pages open from the one host setting, and the stand-in serves them. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AreaBTest {

    static String served(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    @Test
    public void pageLoadsFromThisMachine() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.web_host) + "/web/jump/page/agreement?init_id=109";
        MineWebViewActivity page = open(MineWebViewActivity.class,
                new android.content.Intent().putExtra("mine", url).putExtra("title", "隐私协议"));
        assertEquals("隐私协议", text(page.findViewById(R.id.title_bar)));
        WebView web = page.findViewById(R.id.news_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url.startsWith("http://127.0.0.1:"));
        assertTrue(served(url).contains("<h1>隐私协议</h1>"));
    }
}
