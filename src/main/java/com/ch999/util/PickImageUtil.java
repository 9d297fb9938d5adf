/*
 * Starts the camera or gallery app and turns its answer into an image Uri. For a camera result,
 * startCamera must run first: it leaves the album entry, the resolver and the target cache file in
 * static fields that handleResult reads and then clears. Only one camera request can therefore be
 * pending at a time. Gallery results need no stored state and come back as the picked content Uri.
 */
package com.ch999.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery; the result comes back through
 * onActivityResult and handleResult turns it into an image Uri.
 */
public class PickImageUtil {
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_PHOTO = 101;

    /**
     * Taken from the application context so it outlives the activity that started the camera.
     */
    private static ContentResolver resolver;
    private static Uri cameraUri;
    private static File cameraFile;

    /** The camera app writes the shot into the photo album; handleResult copies it into a file. */
    public static void startCamera(Activity activity) {
        // The album entry and the cache copy share one name, IMG_ followed by the current
        // millisecond count.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        resolver = activity.getApplicationContext().getContentResolver();
        // May be null if the insert fails; handleResult then treats the camera answer as foreign
        // and returns null.
        cameraUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraFile = new File(activity.getCacheDir(), name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write into the album entry this app created.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void startPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * The picked image's Uri, or for a camera shot a file Uri of its copy; null for a cancelled
     * or foreign request.
     */
    public static Uri handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTO) {
            return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        }
        // This also rejects a second delivery of the same camera result, because cameraUri is
        // cleared below.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return null;
        }
        Uri shot = cameraUri;
        // Cleared before any work, so a later or repeated result cannot reuse this entry.
        cameraUri = null;
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled shot would leave an empty album entry, so it is removed.
            resolver.delete(shot, null, null);
            return null;
        }
        // Both streams close on every path; the copy lands in the cache file named by startCamera.
        try (InputStream in = resolver.openInputStream(shot); OutputStream out = new FileOutputStream(cameraFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // Reached on any read or write failure or runtime error from the resolver; the caller
            // gets null, as for a cancel.
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(cameraFile);
    }
}
