// Stand-in for MultiImageSelector (not served here): with no gallery UI, the picker takes the newest
// pictures in the device's shared storage (Pictures and DCIM), as many as it may (one in single mode),
// as a user picking the latest ones would, and closes with their paths; with none it closes cancelled.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show_camera and default_list extras are never read here, whereas the library's
        // picker offers a camera tile and starts with the default list already selected.
        int max = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        List<File> pictures = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp)")) pictures.add(f);
            }
        }
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> picked = new ArrayList<>();
        for (File f : pictures.subList(0, Math.min(max, pictures.size()))) picked.add(f.getAbsolutePath());
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
        }
        finish();
    }
}
