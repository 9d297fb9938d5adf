// Stand-in for chrisbanes PhotoView (not served here): told where the picture was tapped, as fractions of its shown size.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
