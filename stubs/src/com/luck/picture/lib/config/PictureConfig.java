// Stand-in for PictureSelector's PictureConfig: the selection modes the app names.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String EXTRA_SELECT_MODE = "selectionMode";

    private PictureConfig() {
    }
}
