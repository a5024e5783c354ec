/*
 * Full-screen image viewer opened with either an image URL or a drawable resource id. onCreate
 * reads the extras and finds the views. It then displays the URL if one is present, and otherwise
 * the resource. A tap on the image closes the screen, and a long press is consumed with no action.
 */
package com.caldeto.userapp.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.nimlib.sdk.AbortableFuture;
import com.caldeto.nim.avchatkit.common.dialog.CustomAlertDialog;
import com.caldeto.nim.uikit.common.activity.BaseActivity;
import com.caldeto.nim.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.caldeto.userapp.R;

public class BigPictureActivity extends BaseActivity {
    private static final String TAG = BigPictureActivity.class.getSimpleName();

    /**
     * Each start overload sets exactly one of these two extras.
     */
    private static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";
    private static final String INTENT_EXTRA_IMAGE_RES = "INTENT_EXTRA_IMAGE_RES";

    private static final int MODE_NORMAL = 0; // 普通/静态图
    private static final int MODE_GIF = 1; // GIF动态图

    private PhotoView photoView;
    private View progressBar;

    private View loadingLayout;

    private String imageUrl;
    private int imageRes;

    protected CustomAlertDialog alertDialog;

    protected Activity mActivity;

    private ImageView simpleImageView;

    private AbortableFuture downloadFuture;

    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, imageUrl);
        intent.setClass(context, BigPictureActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int imageRes) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE_RES, imageRes);
        intent.setClass(context, BigPictureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_big_picture_activity);
        mActivity = this;

        // The extras must be read and the views found before the display step below, because it
        // needs imageUrl, imageRes and photoView.
        handleIntent();
        findViews();

        // A null or empty URL falls back to the resource id. When the URL overload started the
        // screen, that id is the default 0 from getIntExtra.
        if (TextUtils.isEmpty(imageUrl)) {
            GlideImageLoader.displayRes(photoView, imageRes);
        } else {
            GlideImageLoader.displayUrl(photoView, imageUrl);
        }
    }

    private void handleIntent() {
        imageUrl = getIntent().getStringExtra(INTENT_EXTRA_IMAGE);
        imageRes = getIntent().getIntExtra(INTENT_EXTRA_IMAGE_RES, 0);
    }

    private void findViews() {
        alertDialog = new CustomAlertDialog(this);
        photoView = findViewById(R.id.iv_photo);
        progressBar = findViewById(R.id.progress_bar);
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageViewTouched();
            }
        });


        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so Android does not also deliver
                // the click that would close the screen.
                return true;
            }
        });
    }


    /**
     * The method is protected, so a subclass can override it to change what a tap does. Here a tap
     * simply finishes the activity.
     */
    protected void onImageViewTouched() {
        finish();
    }
}
