// Stand-in for PictureSelector's options builder: keeps the mime type and starts
// PictureSelectorActivity for the caller's result; the picker takes one file, so the other options
// change nothing here.
package com.luck.picture.lib;

import android.content.Intent;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean preview) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.fragment.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelector.EXTRA_MIME, mimeType);
        selector.fragment.startActivityForResult(intent, requestCode);
    }
}
