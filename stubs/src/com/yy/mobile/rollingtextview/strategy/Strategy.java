// Stand-in for RollingTextView (not served here): the character strategies the app picks.
package com.yy.mobile.rollingtextview.strategy;

public final class Strategy {
    private final String name;

    private Strategy(String name) {
        this.name = name;
    }

    public static Strategy NormalAnimation() {
        return new Strategy("normal");
    }

    @Override
    public String toString() {
        return name;
    }
}
