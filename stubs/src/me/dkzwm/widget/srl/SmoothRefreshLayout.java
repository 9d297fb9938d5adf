// Stand-in for SmoothRefreshLayout (dkzwm, not served here): a layout around one content view that
// shows a footer and reports "load more" when the content is pulled past its end and let go.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    protected View mFooterView;
    private OnRefreshListener mListener;
    private boolean mDisableLoadMore = true;
    private boolean mEnablePullToRefresh = true;
    private boolean mLoading;
    private float mDownX, mDownY;

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        footer.setVisibility(GONE);
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    public void setEnablePullToRefresh(boolean enable) {
        mEnablePullToRefresh = enable;
    }

    /**
     * This setter and the next three are ignored here. In the library, this one starts loading
     * more on its own when the content reaches its end.
     */
    public void setEnableAutoLoadMore(boolean enable) {
    }

    public void setEnablePinContentView(boolean enable) {
    }

    public void setEnableNextPtrAtOnce(boolean enable) {
    }

    public void setDurationToClose(int duration) {
    }

    /**
     * Only hides the footer at once. No header is ever shown for a refresh in this stub.
     */
    public void refreshComplete() {
        mLoading = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    /** Pulled by the distance along the layout's axis: negative past the end, positive past the start. */
    protected float pulled(float dx, float dy) {
        return dy;
    }

    protected boolean contentCanScroll(int direction) {
        View content = getChildAt(0);
        return content != null && content != mFooterView && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        float pull = pulled(ev.getX() - mDownX, ev.getY() - mDownY);
        return (pull < 0 && !mDisableLoadMore && !contentCanScroll(1))
                || (pull > 0 && mEnablePullToRefresh && !contentCanScroll(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return true;
        }
        float pull = pulled(ev.getX() - mDownX, ev.getY() - mDownY);
        if (mFooterView != null && pull < 0 && !mDisableLoadMore) {
            mFooterView.setVisibility(VISIBLE);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mLoading && mListener != null) {
            if (pull < 0 && !mDisableLoadMore) {
                mLoading = true;
                mListener.onLoadingMore();
            } else if (pull > 0 && mEnablePullToRefresh) {
                mLoading = true;
                mListener.onRefreshing();
            }
        }
        return true;
    }
}
