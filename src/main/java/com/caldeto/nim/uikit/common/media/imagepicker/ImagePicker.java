/*
 * A single shared holder of the options for the pick under way. The launcher sets an option before
 * starting the album, and the album reads it in onCreate.
 */
package com.caldeto.nim.uikit.common.media.imagepicker;

import com.caldeto.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;

/**
 * Holds the options of the picking under way (the picker screens read them).
 */
public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    /**
     * Until setOption is called this is a fresh default option: images, multi mode, up to 9,
     * camera shown, no crop.
     */
    private ImagePickerOption option = DefaultImagePickerOption.getInstance();

    public static ImagePicker getInstance() {
        return instance;
    }

    public void setOption(ImagePickerOption option) {
        this.option = option;
    }

    public ImagePickerOption getOption() {
        return option;
    }
}
