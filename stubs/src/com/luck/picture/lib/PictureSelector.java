// Stand-in for PictureSelector (the served 2.7.3 build lacks PictureMimeType.getLocalVideoDuration):
// the picker screen offers the device's media of the asked kind and returns the newest one (see
// PictureSelectorActivity); only the members the app calls.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "picture_selector_result";
    static final String EXTRA_MIME = "picture_selector_mime";
    final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The media the picker returned, in order. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> out = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths != null) for (String path : paths) out.add(new LocalMedia(path));
        return out;
    }
}
