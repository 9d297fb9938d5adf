// Stand-in for android-gif-drawable's GifImageView (its GIF decoder is native code that can't load on the JVM):
// an ImageView that shows a GIF's first frame, as Android's own decoder gives it, without animating it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
