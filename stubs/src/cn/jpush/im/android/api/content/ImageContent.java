// Stand-in for the JMessage IM SDK (not served here): an image message, holding the local image file.
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) {
        this.file = file;
    }

    public interface CreateImageContentCallback {
        void gotResult(int status, String desc, ImageContent imageContent);
    }

    /** Builds the content from an image file; status 0, or 871501 when the file is not there. */
    public static void createImageContentAsync(File file, CreateImageContentCallback callback) {
        // The callback runs before this method returns, on the caller's thread, unlike the SDK's
        // call, which builds the content and answers later.
        if (file == null || !file.isFile()) {
            callback.gotResult(871501, "image file not found", null);
        } else {
            callback.gotResult(0, "Success", new ImageContent(file));
        }
    }

    public String getLocalPath() {
        return file.getAbsolutePath();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
