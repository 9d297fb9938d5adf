// Stand-in for China Mobile's one-tap login SDK (a sign-in service, not served here): the auth screen's look,
// kept as set.
package com.cmic.sso.sdk;

import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthThemeConfig {
    /**
     * Values are kept under this stub's own key names, and nothing here reads them to draw a
     * screen, while the SDK styles its auth page from them.
     */
    public final Map<String, Object> values;

    private AuthThemeConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setStatusBar(int color, boolean lightText) {
            return set("statusBarColor", color).set("statusBarLight", lightText);
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setNavText(String text) {
            return set("navText", text);
        }

        public Builder setNavReturnImgPath(String image, int width, int height, ImageView.ScaleType scaleType) {
            return set("navReturnImg", image).set("navReturnSize", width + "x" + height).set("navReturnScale", scaleType);
        }

        public Builder setLogoImgPath(String image) {
            return set("logoImg", image);
        }

        public Builder setLogoOffsetY(int dp) {
            return set("logoOffsetY", dp);
        }

        public Builder setLogoHeightDip(int dp) {
            return set("logoHeight", dp);
        }

        public Builder setLogoWidthDip(int dp) {
            return set("logoWidth", dp);
        }

        public Builder setSloganOffsetY(int dp) {
            return set("sloganOffsetY", dp);
        }

        public Builder setSloganTextColor(int color) {
            return set("sloganColor", color);
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("logBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(String image) {
            return set("logBtnImg", image);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return set("switchAccHidden", hidden);
        }

        public Builder setLogBtnOffsetY(int dp) {
            return set("logBtnOffsetY", dp);
        }

        public Builder setPrivacyState(boolean checked) {
            return set("privacyState", checked);
        }

        public Builder setNumberColor(int color) {
            return set("numberColor", color);
        }

        public Builder setNumFieldOffsetY(int dp) {
            return set("numFieldOffsetY", dp);
        }

        public Builder setPrivacyOffsetY(int dp) {
            return set("privacyOffsetY", dp);
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(new LinkedHashMap<>(values));
        }
    }
}
