/*
 * The settings the picker is opened with. Launchers build one with the chaining setters, and
 * ImageGridActivity.applyOption turns it into PictureSelector calls. It is Serializable, so it can
 * be stored in a bundle or an intent.
 */
package com.caldeto.nim.uikit.common.media.imagepicker.option;

import java.io.Serializable;

/**
 * What the picker offers: media type, single or multiple choice and how many, camera entry, crop.
 */
public class ImagePickerOption implements Serializable {

    /**
     * Maps to the gallery's mime filter: Video and All choose their own filters, and anything else
     * is treated as images.
     */
    public enum PickType {
        Image, Video, All
    }

    private PickType pickType = PickType.Image;
    private boolean multiMode = true;
    /**
     * Only applies in multi mode; in single mode the album caps the choice at 1 whatever this
     * holds.
     */
    private int selectMax = 9;
    private boolean showCamera = true;
    /**
     * When true the album enables cropping; pickImage sets it for avatars.
     */
    private boolean crop = false;
    /**
     * The crop aspect ratio. With the default of 0 no ratio is set; it is used only when crop is
     * on and both width and height are above 0.
     */
    private int focusWidth;
    private int focusHeight;

    /**
     * Each setter returns this, so calls chain, for example
     * setPickType(Image).setMultiMode(false).setSelectMax(1).
     */
    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePickerOption setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImagePickerOption setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
        return this;
    }

    public ImagePickerOption setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
        return this;
    }

    public PickType getPickType() {
        return pickType;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }
}
