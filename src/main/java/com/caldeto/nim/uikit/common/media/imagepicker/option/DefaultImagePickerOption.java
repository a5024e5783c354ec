package com.caldeto.nim.uikit.common.media.imagepicker.option;

/**
 * The picker's default options: images, several at a time, with a camera entry, no crop.
 */
public class DefaultImagePickerOption extends ImagePickerOption {

    public static ImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
