// Stand-in for chrisbanes PhotoView (not served here): told where the view was tapped, in view pixels.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
