/*
 * Opens PictureSelector's gallery with the options held by ImagePicker and returns the result to
 * whoever started this activity. onCreate builds a selection model through open, which subclasses
 * can override. applyOption copies the options into that model, and onActivityResult turns the
 * returned media into GLImage paths under "extra_result_items" before finishing. This activity
 * shows nothing of its own and always finishes once the selector answers.
 */
package com.caldeto.nim.uikit.common.media.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldeto.nim.uikit.common.media.imagepicker.ImagePicker;
import com.caldeto.nim.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.caldeto.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.caldeto.nim.uikit.common.media.model.GLImage;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: hands the choice to PictureSelector with the current options and returns what was
 * chosen as GLImages under "extra_result_items".
 */
public class ImageGridActivity extends Activity {

    /**
     * Request code for the PictureSelector screen; only its result is expected here.
     */
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the selector only on a first start. After recreation the selector is already open
        // and its result still arrives here.
        if (savedInstanceState == null) {
            open(ImagePicker.getInstance().getOption()).forResult(REQUEST_PICTURE);
        }
    }

    protected PictureSelectionModel open(ImagePickerOption option) {
        // The camera entry is added only in the gallery; ImageTakeActivity overrides open without
        // it.
        return applyOption(PictureSelector.create(this).openGallery(mimeType(option)), option)
                .isCamera(option.isShowCamera());
    }

    static int mimeType(ImagePickerOption option) {
        switch (option.getPickType()) {
            case Video:
                return PictureMimeType.ofVideo();
            case All:
                return PictureMimeType.ofAll();
            // Covers PickType.Image, so images are the fallback for any type.
            default:
                return PictureMimeType.ofImage();
        }
    }

    /**
     * Multi mode passes selectMax through, for example 9 becomes MULTIPLE with a maximum of 9;
     * single mode forces SINGLE with a maximum of 1, whatever selectMax holds.
     */
    static PictureSelectionModel applyOption(PictureSelectionModel model, ImagePickerOption option) {
        model.imageEngine(GlideImageLoader.createImageEngine())
                .selectionMode(option.isMultiMode() ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(option.isMultiMode() ? option.getSelectMax() : 1)
                .isEnableCrop(option.isCrop());
        // A ratio needs crop on and both sizes positive. For example, crop with focus 3 by 4 calls
        // withAspectRatio(3, 4), while crop with 0 by 0 leaves the ratio free.
        if (option.isCrop() && option.getFocusWidth() > 0 && option.getFocusHeight() > 0) {
            model.withAspectRatio(option.getFocusWidth(), option.getFocusHeight());
        }
        return model;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing intent returns RESULT_CANCELED with no extras.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<GLImage> images = new ArrayList<>();
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : medias) {
                // Picks the path in this order: the cropped file if the item was cut, otherwise
                // the real path, otherwise the plain path.
                String path = media.isCut() ? media.getCutPath()
                        : (media.getRealPath() != null ? media.getRealPath() : media.getPath());
                images.add(new GLImage(path));
            }
            // GLImage is Serializable, so the ArrayList can travel as a serializable extra.
            setResult(RESULT_OK, new Intent().putExtra("extra_result_items", images));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes in both branches, so the caller gets exactly one result.
        finish();
    }
}
