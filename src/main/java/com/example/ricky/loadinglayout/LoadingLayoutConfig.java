/*
 * Holds one shared, eagerly created set of state images, texts and the loading gif id. Every
 * LoadingLayout reads them directly through package-private fields each time it shows a state.
 * Setters return the same instance so calls chain. A change takes effect the next time a layout
 * switches state, not on a layer already on screen.
 */
package com.example.ricky.loadinglayout;

/**
 * App-wide images and texts for the layers of every LoadingLayout, set once at start-up.
 */
public class LoadingLayoutConfig {
    private static final LoadingLayoutConfig INSTANCE = new LoadingLayoutConfig();

    /**
     * An id of 0 means no image, because LoadingLayout hides the image for 0.
     */
    int emptyImageResId;
    /**
     * Strings start empty, so a description stays hidden and a repeat button stays hidden until
     * set; null behaves the same way.
     */
    String emptyDescription = "";
    int errorImageResId;
    String errorDescription = "";
    String errorRepeat = "";
    int noNetworkImageResId;
    String noNetworkDescription = "";
    String noNetworkRepeat = "";
    /**
     * 0 leaves the loading layer without an animation.
     */
    int loadingGifId;

    /** Called by the repeat buttons of the error and no-network layers. */
    public interface IOnLoadingRepeat {
        void onErrorRepeat();

        void onNoNetworkRepeat();
    }

    private LoadingLayoutConfig() {
    }

    public static LoadingLayoutConfig getInstance() {
        return INSTANCE;
    }

    public LoadingLayoutConfig setEmptyImageResId(int resId) {
        emptyImageResId = resId;
        return this;
    }

    public LoadingLayoutConfig setEmptyDescription(String description) {
        emptyDescription = description;
        return this;
    }

    public LoadingLayoutConfig setErrorImageResId(int resId) {
        errorImageResId = resId;
        return this;
    }

    public LoadingLayoutConfig setErrorDescription(String description) {
        errorDescription = description;
        return this;
    }

    public LoadingLayoutConfig setErrorRepeat(String text) {
        errorRepeat = text;
        return this;
    }

    public LoadingLayoutConfig setNoNetworkImageResId(int resId) {
        noNetworkImageResId = resId;
        return this;
    }

    public LoadingLayoutConfig setNoNetworkDescription(String description) {
        noNetworkDescription = description;
        return this;
    }

    public LoadingLayoutConfig setNoNetworkRepeat(String text) {
        noNetworkRepeat = text;
        return this;
    }

    public LoadingLayoutConfig setLoadingGifId(int resId) {
        loadingGifId = resId;
        return this;
    }
}
