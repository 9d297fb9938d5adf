/*
 * Wraps a screen's content in a FrameLayout and lazily adds one white covering layer whose image,
 * two text lines and two buttons are refilled for each state. show does the common refill and
 * brings the layer to the front. setDisplayViewLayer takes the image and texts from the shared
 * LoadingLayoutConfig and wires the repeat button, while the content state hides the layer.
 * gifShown records whether a Glide animation owns the image, so that animation is cleared before
 * any other image is set.
 */
package com.example.ricky.loadinglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A frame around a screen's content that, once prepared, can cover it with a loading, empty,
 * error or no-network layer. Layer codes: 0 loading, 1 empty, 2 error, 3 no network, 4 content.
 * A tap on a layer outside its buttons goes to this layout's own click listener.
 */
public class LoadingLayout extends FrameLayout {
    private static final int LOADING = 0;
    private static final int EMPTY = 1;
    private static final int ERROR = 2;
    private static final int NO_NETWORK = 3;
    private static final int CONTENT = 4;

    /**
     * Null until prepare runs; show calls prepare, so any non-content state creates it on demand.
     */
    private LinearLayout layer;
    private ImageView image;
    private TextView description;
    private TextView subDescription;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * The last state code shown; unknown codes fall to the default branch and are recorded as
     * CONTENT.
     */
    private int displayLayer = CONTENT;
    /**
     * True only while a Glide loading animation has been started into image and not yet cleared.
     */
    private boolean gifShown;
    private LoadingLayoutConfig.IOnLoadingRepeat repeatListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the covering layer above the content children; the content stays shown. */
    public void prepare() {
        // Repeat calls return here, so the layer and its views are built only once.
        if (layer != null) {
            return;
        }
        layer = new LinearLayout(getContext());
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setBackgroundColor(Color.WHITE);
        // Setting a click listener makes the layer clickable, so taps never reach the content
        // beneath it.
        layer.setOnClickListener(v -> performClick());
        image = new ImageView(getContext());
        layer.addView(image, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        description = text(14, Color.parseColor("#666666"));
        layer.addView(description);
        subDescription = text(12, Color.parseColor("#999999"));
        layer.addView(subDescription);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        leftButton = button();
        rightButton = button();
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        layer.addView(buttons);
        // Added after the content children, so in FrameLayout order it draws over them.
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hides the new layer at once, leaving the content visible.
        setDisplayViewLayer(CONTENT);
    }

    public void setOnLoadingRepeatListener(LoadingLayoutConfig.IOnLoadingRepeat listener) {
        repeatListener = listener;
    }

    public int getDisplayViewLayer() {
        return displayLayer;
    }

    /** Shows the layer with the configured image and texts. */
    public void setDisplayViewLayer(int layerCode) {
        LoadingLayoutConfig config = LoadingLayoutConfig.getInstance();
        switch (layerCode) {
            case LOADING:
                // Image id 0 hides the image and both texts are empty, so without a configured gif
                // the layer is plain white.
                show(layerCode, 0, "", "", Gravity.CENTER);
                if (config.loadingGifId != 0) {
                    Glide.with(getContext().getApplicationContext()).load(config.loadingGifId).into(image);
                    gifShown = true;
                    // Made visible again because show has just hidden it for the 0 id.
                    image.setVisibility(VISIBLE);
                }
                break;
            case EMPTY:
                show(layerCode, config.emptyImageResId, config.emptyDescription, "", Gravity.CENTER);
                break;
            case ERROR:
                show(layerCode, config.errorImageResId, config.errorDescription, "", Gravity.CENTER);
                // The left button appears only when errorRepeat is non-empty; a tap with no repeat
                // listener registered does nothing.
                setButton(leftButton, config.errorRepeat, v -> {
                    if (repeatListener != null) {
                        repeatListener.onErrorRepeat();
                    }
                });
                break;
            case NO_NETWORK:
                show(layerCode, config.noNetworkImageResId, config.noNetworkDescription, "", Gravity.CENTER);
                setButton(leftButton, config.noNetworkRepeat, v -> {
                    if (repeatListener != null) {
                        repeatListener.onNoNetworkRepeat();
                    }
                });
                break;
            // Handles CONTENT and any unknown code alike; before prepare there is no layer, so
            // only the state code changes.
            default:
                displayLayer = CONTENT;
                if (layer != null) {
                    if (gifShown) {
                        // Stops the animation so Glide no longer draws into the hidden image.
                        Glide.with(getContext().getApplicationContext()).clear(image);
                        gifShown = false;
                    }
                    layer.setVisibility(GONE);
                }
                break;
        }
    }

    /** Shows the layer's configured image with the given description and second line. */
    public void setDisplayViewLayer(int layerCode, String desc, String subDesc, int gravity) {
        // Runs the full state change first, then overwrites the configured texts; an empty desc
        // hides the description even when one is configured.
        setDisplayViewLayer(layerCode);
        // The CONTENT state hides the layer, so its texts and gravity are left untouched.
        if (layerCode != CONTENT && layer != null) {
            description.setText(desc);
            description.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
            subDescription.setText(subDesc);
            subDescription.setVisibility(TextUtils.isEmpty(subDesc) ? GONE : VISIBLE);
            layer.setGravity(gravity);
        }
    }

    /** The empty layer with a title, an image (-1: the configured one) and up to two buttons. */
    public void setDisplayViewEmptyAndBtn(String title, int imageResId, String leftText, OnClickListener leftListener,
                                          String rightText, OnClickListener rightListener) {
        LoadingLayoutConfig config = LoadingLayoutConfig.getInstance();
        // An id of 0 shows no image, because show hides the image for 0.
        show(EMPTY, imageResId == -1 ? config.emptyImageResId : imageResId, title, "", Gravity.CENTER);
        // Each button appears only with non-empty text, and its previous listener is replaced.
        setButton(leftButton, leftText, leftListener);
        setButton(rightButton, rightText, rightListener);
    }

    private void show(int layerCode, int imageResId, String desc, String subDesc, int gravity) {
        // Ensures the views exist, so any state can be shown without an explicit prepare.
        prepare();
        displayLayer = layerCode;
        if (gifShown) {
            // Cancels the Glide load first so the animation cannot replace the image set below.
            Glide.with(getContext().getApplicationContext()).clear(image);
            gifShown = false;
        }
        // With id 0 the previous drawable is kept and only hidden.
        if (imageResId != 0) {
            image.setImageResource(imageResId);
        }
        image.setVisibility(imageResId != 0 ? VISIBLE : GONE);
        description.setText(desc);
        description.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        subDescription.setText(subDesc);
        subDescription.setVisibility(TextUtils.isEmpty(subDesc) ? GONE : VISIBLE);
        // Both buttons start hidden each time, so buttons from an earlier state never carry over;
        // callers re-show them after show returns.
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        layer.setGravity(gravity);
        layer.setVisibility(VISIBLE);
        // Keeps the layer above any content children added after prepare.
        layer.bringToFront();
    }

    private void setButton(TextView button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(8);
        // No bottom padding, so the gap between stacked lines comes only from the next view's top
        // padding.
        tv.setPadding(pad, pad, pad, 0);
        // Full width lets the centered gravity center the text across the whole layer.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        return tv;
    }

    private TextView button() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(20), dp(8), dp(20), dp(8));
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), Color.parseColor("#cccccc"));
        frame.setCornerRadius(dp(4));
        tv.setBackground(frame);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(8), dp(16), dp(8), 0);
        tv.setLayoutParams(lp);
        // Hidden until setButton gives it text.
        tv.setVisibility(GONE);
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(8) gives 22.5, truncated to 22, and
        // dp(1) gives 3.25, truncated to 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
