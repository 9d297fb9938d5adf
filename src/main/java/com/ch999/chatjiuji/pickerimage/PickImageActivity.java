/*
 * Opens the system content picker for images, then copies each chosen item into a local file and
 * returns the file paths. start puts the options into the launching intent. onCreate reads max and
 * outPath and opens the picker once. onActivityResult gathers the chosen URIs, copies up to max of
 * them through copy, and finishes with the paths. A cancel or missing result data ends with
 * RESULT_CANCELED, while a pick whose copies all fail still returns RESULT_OK with an empty list.
 */
package com.ch999.chatjiuji.pickerimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks images from the device's gallery (the system picker, up to max of them) and hands their
 * copies back as local files (extra from_local, paths).
 */
public class PickImageActivity extends Activity {
    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_ORIGINAL = "is_original";
    private static final int REQUEST_GALLERY = 1;

    private int max;
    private String outPath;

    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect, int max,
                             boolean supportOriginal, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("outPath", outPath);
        intent.putExtra("multiSelect", multiSelect);
        intent.putExtra("max", max);
        intent.putExtra("supportOriginal", supportOriginal);
        // Started for a result, so the caller's onActivityResult gets the paths under EXTRA_PATHS.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no max from the caller, a single image is taken.
        max = getIntent().getIntExtra("max", 1);
        outPath = getIntent().getStringExtra("outPath");
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multiSelect", false));
        // Launching only on a fresh start keeps a recreated activity from opening a second picker
        // while the first one's result is still due.
        if (savedInstanceState == null) startActivityForResult(pick, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancel or a null result closes with RESULT_CANCELED and no
        // paths.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-selection arrives as ClipData and a single pick as the intent's data URI; clip
        // data is checked first.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        // Stops at max even if more were chosen, e.g. five chosen with max 3 copies items 0 to 2.
        for (int i = 0; i < uris.size() && i < max; i++) {
            // The first copy goes to outPath itself and each later one to outPath plus "_" and its
            // index, e.g. photo.jpg, photo.jpg_1, photo.jpg_2.
            File copy = new File(i == 0 && outPath != null ? outPath : outPath + "_" + i);
            // A failed copy is skipped, so the list can be shorter than the selection.
            if (copy(uris.get(i), copy)) paths.add(copy.getAbsolutePath());
        }
        Intent result = new Intent();
        result.putExtra("from_local", true);
        result.putStringArrayListExtra(EXTRA_PATHS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private boolean copy(Uri uri, File to) {
        // A file URI whose canonical path lies under the app's own data directory is refused, and
        // so is one whose path can't be resolved; content URIs skip this check.
        if ("file".equals(uri.getScheme())) {
            try {
                // The trailing separator makes the prefix test match whole directory names only,
                // so a sibling such as data_x does not count as inside data.
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
                if (new File(uri.getPath()).getCanonicalPath().startsWith(dataDir)) return false;
            } catch (Exception e) {
                return false;
            }
        }
        // File URIs are read straight from their path and others through the content resolver;
        // try-with-resources closes both streams on every outcome.
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream; any exception while
            // opening or copying returns false.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
