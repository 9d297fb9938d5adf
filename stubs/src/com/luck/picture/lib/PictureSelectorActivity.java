// Stand-in for PictureSelector's picker screen: with no gallery UI here, it picks the newest file of
// the asked kind (video: Movies and DCIM; image: Pictures and DCIM) in the device's shared storage,
// as a user picking the latest one would, and closes with it; with none it closes cancelled.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getIntExtra(PictureSelector.EXTRA_MIME, 0) == PictureMimeType.ofVideo();
        File newest = null;
        for (String dir : new String[]{video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String name = f.getName().toLowerCase();
                boolean fits = video ? name.matches(".*\\.(mp4|3gp|mkv|webm)") : name.matches(".*\\.(jpg|jpeg|png|webp)");
                if (f.isFile() && fits && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
            }
        }
        if (newest == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(newest.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT, paths));
        }
        finish();
    }
}
