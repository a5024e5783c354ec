package com.caldeto.nim.uikit.common.media.imagepicker.ui;

import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

/**
 * The camera: takes a photo (PictureSelector's camera) and returns it like the album does.
 */
public class ImageTakeActivity extends ImageGridActivity {

    @Override
    protected PictureSelectionModel open(ImagePickerOption option) {
        return applyOption(PictureSelector.create(this).openCamera(mimeType(option)), option);
    }
}
