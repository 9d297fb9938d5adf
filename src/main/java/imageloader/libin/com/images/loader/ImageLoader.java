/*
 * Loads images into views through Glide and lets the application trim or clear Glide's memory
 * caches. init must run before trimMemory or clearAllMemoryCaches, because both read the stored
 * static context. with creates a Builder for each call, and the builder's url and corner radius
 * decide in into which Glide request is made.
 */
package imageloader.libin.com.images.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide-backed image loading with a small builder, plus memory trimming for the application.
 */
public class ImageLoader {
    private static Context appContext;

    public static void init(Context context) {
        // Uses the application context when getApplicationContext returns one, and otherwise falls
        // back to the context it was given.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void trimMemory(int level) {
        // The level is passed straight to Glide, which decides how much to release for it.
        Glide.get(appContext).trimMemory(level);
    }

    public static void clearAllMemoryCaches() {
        Glide.get(appContext).clearMemory();
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private int cornerRadius;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Crops to the view and rounds the corners with this radius in pixels. */
        public Builder rectRoundCorner(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public void into(ImageView imageView) {
            // A radius of 0 or less skips cropping and rounding. A radius of 12, for example,
            // center-crops the image and then rounds its corners by 12 px.
            if (cornerRadius > 0) {
                Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(cornerRadius)).into(imageView);
            } else {
                Glide.with(context).load(url).into(imageView);
            }
        }
    }
}
