// Stand-in for PictureSelector's PictureMimeType: the video kind, and a video's length read with
// Android's MediaMetadataRetriever.
package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofVideo() {
        return 2;
    }

    /** The video's duration in milliseconds, 0 when it can't be read. */
    public static long getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
