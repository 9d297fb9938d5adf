/*
 * Base view holder of the home floors: the constructor calls initViews once, and fillData binds
 * each floor. The two-argument setHomeFloorBg saves the view's own background on its first call
 * and puts it back for floors without a colour, while any background picture loads through Glide
 * onto the same view. registerOnBusWhileListShown ties bus registration to the parent list's
 * window attachment. setVisibility collapses a hidden floor to zero height.
 */
package com.ch999.home.holder.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

/**
 * Base of the home floor holders: finds its views once in the constructor and binds one floor in
 * fillData.
 */
public abstract class BaseHolder<T> extends BaseViewHolder {
    // The background the holder gave itself, put back for floors without one of their own.
    private Drawable mOwnBackground;
    /**
     * Set by the first two-argument setHomeFloorBg, so later calls don't overwrite the saved
     * background with a floor colour.
     */
    private boolean mOwnBackgroundKept;
    /**
     * Lets the list listener skip a second register or unregister in a row.
     */
    private boolean mBusRegistered;

    public BaseHolder(View itemView) {
        super(itemView);
        // Runs inside the super constructor, before the subclass field initialisers, so initViews
        // must not rely on those fields.
        initViews(itemView);
    }

    public abstract void initViews(View view);

    /**
     * Registers the holder on the event bus while the home list that holds its floor is in a
     * window, so a floor scrolled out of sight still follows the list's events, and a list that
     * is gone no longer keeps the holder.
     */
    protected void registerOnBusWhileListShown() {
        // Registers at once, so events arrive even before the floor is first attached.
        BusProvider.getInstance().register(this);
        mBusRegistered = true;
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean listWatched;

            @Override
            public void onViewAttachedToWindow(View v) {
                // Watches the parent only once: the first attach with a View parent adds the list
                // listener, and an attach without one tries again next time.
                if (listWatched || !(v.getParent() instanceof View)) return;
                listWatched = true;
                ((View) v.getParent()).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View list) {
                        if (!mBusRegistered) {
                            BusProvider.getInstance().register(BaseHolder.this);
                            mBusRegistered = true;
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View list) {
                        if (mBusRegistered) {
                            BusProvider.getInstance().unregister(BaseHolder.this);
                            mBusRegistered = false;
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public abstract void fillData(T data);

    /**
     * Without a picture or colour of the floor's own, the holder keeps the background it set up
     * itself (layout or constructor).
     */
    public void setHomeFloorBg(String bgPic, String bgColor) {
        if (!mOwnBackgroundKept) {
            mOwnBackground = itemView.getBackground();
            mOwnBackgroundKept = true;
        }
        setFloorBg(bgPic, bgColor, null);
    }

    public void setHomeFloorBg(String bgPic, String bgColor, int defaultColor) {
        // Always passes a colour, so this overload never restores the saved background, and a
        // floor without a colour gets defaultColor.
        setFloorBg(bgPic, bgColor, defaultColor);
    }

    /**
     * The floor's colour (or the default when it has none or a bad one) is set at once; a
     * background picture, when given, replaces it once loaded.
     */
    private void setFloorBg(String bgPic, String bgColor, Integer defaultColor) {
        Integer color = defaultColor;
        if (!Tools.isEmpty(bgColor)) {
            try {
                // E.g. "#FF0000" gives red; a malformed string throws and the default is kept.
                color = Color.parseColor(bgColor);
            } catch (IllegalArgumentException e) {
                color = defaultColor;
            }
        }
        // Clears a picture still loading for the floor this holder showed before.
        Glide.with(itemView).clear(itemView);
        if (color != null) {
            // A new drawable, as setBackgroundColor would recolour the kept one in place.
            itemView.setBackground(new ColorDrawable(color));
        } else {
            // May be null if the view had none, which leaves it blank.
            itemView.setBackground(mOwnBackground);
        }
        if (!Tools.isEmpty(bgPic)) {
            Glide.with(itemView).load(bgPic).into(new CustomViewTarget<View, Drawable>(itemView) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Hides the whole floor; a hidden floor also takes no height in the list.
     */
    public void setVisibility(int visibility) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            // A view that has no layout params yet gets full width.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // GONE alone can still leave the item's slot in the list, so the height is set to 0.
        // VISIBLE goes back to WRAP_CONTENT, replacing any fixed height from the layout.
        lp.height = visibility == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(lp);
        itemView.setVisibility(visibility);
    }
}
