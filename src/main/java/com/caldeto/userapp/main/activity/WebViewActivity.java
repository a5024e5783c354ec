/*
 * Shows a web page in a WebView. start writes the URL and title as intent extras, initView reads
 * them, and onCreate loads the URL once. Navigation stays inside the view, except that links
 * containing "alipay" go to an external activity, and a failed load is retried once from the
 * cache. A page's file input opens an image picker through OpenFileWebChromeClient, which stores
 * the page's callback; onActivityResult later hands the picked file URIs to that stored callback
 * and clears it. Back steps through the web history before closing, and onDestroy tears the
 * WebView down.
 */
package com.caldeto.userapp.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldeto.nim.uikit.business.team.helper.MediaUtility;
import com.caldeto.nim.uikit.common.activity.UI;
import com.caldeto.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.caldeto.userapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 通用的H5界面。
 */
public class WebViewActivity extends UI {
    private String baseUrl;
    private String titleName;
    private WebView mWebView;
    /**
     * Name under which addJavascriptInterface in initView exposes this activity object to page
     * scripts.
     */
    String mJavascriptKey = "vdjsbridge";
    /**
     * Kept as a field because onActivityResult must reach the callbacks this client stored when
     * the page asked for a file.
     */
    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    /**
     * The URL goes under the extra key "mine" and the title under "title". initView reads the same
     * keys, so both places must change together. SINGLE_TOP reuses an instance already at the top
     * of the task instead of stacking another one.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("mine", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        setWhiteBgActionBar();
        // initView must run first, because it reads baseUrl from the intent and configures the
        // WebView that loadUrl uses.
        initView();
        loadUrl(baseUrl);
    }

    private void loadUrl(String url) {
        System.out.println("loadUrl:" + url);
        mWebView.loadUrl(url);
    }

    private void initView() {

        baseUrl = getIntent().getStringExtra("mine");
        titleName = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_bar)).setText(titleName);
        mWebView = findView(R.id.news_webview);

        // Script must be enabled for the bridge registered next to be callable from the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, mJavascriptKey); //注册一个JavaScriptInterface ，实现js调java代码
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this);
        mWebView.setWebChromeClient(mOpenFileWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

            boolean isHttp(String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http")) {
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Payment links go to their app and a failed load is retried from the cache.
        mWebView.setWebViewClient(mWebViewClient);
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. Only when there is no earlier page does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 防止内存泄漏
        if (mWebView != null) {
            // The page is swapped for empty HTML and its history cleared so the old content stops.
            // The view is then detached from its parent so the layout holds no reference to the
            // destroyed view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    boolean isFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("file");
    }

    /**
     * The client that initView leaves installed; it handles navigation and load errors for every
     * page.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing "alipay" is handed to the system as ACTION_VIEW. If startActivity
            // throws, for example because no app handles the link, returning false lets the
            // WebView load it itself. Any other URL is loaded into this same view, and returning
            // true marks the load as handled, so links never open in a browser.
            try {
                if (url.contains("alipay")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception ex) {
                return false;
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().getCacheMode();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retries only while the cache mode is still LOAD_DEFAULT. Switching to
            // LOAD_CACHE_ELSE_NETWORK before reloading means a second failure does not retry
            // again, so errors cannot loop. The new mode stays in effect for later loads in this
            // WebView.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT
                    && !failingUrl.contains("alipay")) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    /**
     * Both chooser paths launch with REQUEST_FILE_PICKER, so whichever callback the client stored
     * is the one answered here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER) {
            // 单个文件的回调
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }

            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                //返回的是图片文件
                if (resultCode != RESULT_OK && data == null) {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    return;
                }
                ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.isEmpty()) {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    return;
                }
                Uri[] uris = new Uri[images.size()];
                for (int index = 0; index < images.size(); index++) {
                    String path = images.get(index).getPath();
                    uris[index] = Uri.fromFile(new File(path));
                }
                mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
            }
            // Both callbacks are cleared after answering, so each result is delivered once and the
            // next chooser starts with no stale callback.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;

        }
    }


    /**
     * Captures the page's file-chooser callback and launches a picker on the given activity; the
     * answer comes back through that activity's onActivityResult.
     */
    public class OpenFileWebChromeClient extends WebChromeClient {

        public static final int REQUEST_FILE_PICKER = 1;
        public ValueCallback<Uri> mFilePathCallback;
        public ValueCallback<Uri[]> mFilePathCallbacks;
        Activity mContext;

        public OpenFileWebChromeClient(Activity context) {
            this.mContext = context;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            this.mFilePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            this.mFilePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            this.mFilePathCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        /**
         * fileChooserParams is never read, so every request opens the app's single-image picker
         * without a camera option. Returning true means the callback will be answered later from
         * onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            this.mFilePathCallbacks = filePathCallback;
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(false)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false);
            ImagePickerLauncher.selectImage(mContext, REQUEST_FILE_PICKER, option);

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
