// Stand-in for RollingTextView (not served here): a TextView that runs a value animator of the set duration and
// interpolator on each new text, telling the added listeners; the text shows the new value at once.
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends AppCompatTextView {
    private long duration = 750L;
    private Interpolator interpolator;
    private Strategy strategy = Strategy.NormalAnimation();
    private final StringBuilder charOrder = new StringBuilder();
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    public void setCharStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void addCharOrder(CharSequence order) {
        charOrder.append(order);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (listeners == null) return; // the super constructor sets the first text
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        for (Animator.AnimatorListener l : listeners) animator.addListener(l);
        animator.start();
    }
}
