package com.caldeto.userapp.main.activity;

import com.caldeto.nim.uikit.common.activity.BaseActivity;

public class ImagePagerActivity extends BaseActivity {

    /**
     * The size of an image as shown in a list.
     */
    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
