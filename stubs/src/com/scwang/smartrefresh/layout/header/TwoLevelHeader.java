// Stand-in for SmartRefreshLayout 1.x (not served here): a header that hosts its child views (usually a ClassicsHeader) and reports a deep pull to its OnTwoLevelListener when two-level mode is on.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TwoLevelHeader extends FrameLayout implements RefreshHeader {

    private boolean mEnableTwoLevel = true;
    private OnTwoLevelListener mTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader setEnableTwoLevel(boolean enabled) {
        this.mEnableTwoLevel = enabled;
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.mTwoLevelListener = listener;
        return this;
    }

    /**
     * Called by the layout when a pull past the second-floor line is released. Returns false when
     * two-level mode is off, so the release counts as a normal pull. No second floor is drawn
     * here: after the listener has been told, the layout springs back either way.
     */
    public boolean releaseToTwoLevel(RefreshLayout layout) {
        if (!mEnableTwoLevel) {
            return false;
        }
        if (mTwoLevelListener != null) {
            // The listener's return value is ignored here; in the library, true opens the second
            // floor and false keeps it shut.
            mTwoLevelListener.onTwoLevel(layout);
        }
        return true;
    }
}
