/*
 * TextView used as a count badge. It is built white, centred and laid out for the top-end corner
 * of a FrameLayout, and it attaches over a target by wrapping that target in a new frame. Every
 * text change goes through the overridden setText, which sets visibility, so hideOnNull and the
 * current text together decide whether the badge is shown.
 */
package ch999.app.UI.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over the corner of a target view; with hide-on-null a count of "0" or none
 * hides it.
 */
public class BadgeView extends TextView {
    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    /** Wraps the target in a frame that holds the target and this badge, where the target stood. */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target; called with null, it only removes
        // the badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A target without a ViewGroup parent can't be wrapped, so the badge stays detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and layout params are taken before removal so the frame gets exactly the
        // target's slot and sizing rules.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target);
        frame.addView(this);
        parent.addView(frame, index, params);
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Applying the current text again re-runs the visibility rule under the new setting.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With hideOnNull, null, empty and exactly "0" hide the badge. "00" or " 0" still show it.
        if (hideOnNull && (TextUtils.isEmpty(text) || "0".contentEquals(text))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }
}
