package com.caldeto.nim.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.ui.ImageGridActivity;

/**
 * Starts the picker for a result: the chosen images come back as a list of GLImage under
 * "extra_result_items".
 */
public class ImagePickerLauncher {

    /**
     * One image, to be cropped square (an avatar).
     */
    public static void pickImage(Activity activity, int requestCode, int titleId) {
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false)
                .setSelectMax(1)
                .setCrop(true);
        selectImage(activity, requestCode, option, titleId);
    }

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option, int titleId) {
        selectImage(activity, requestCode, option);
    }

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        ImagePicker.getInstance().setOption(option);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }
}
