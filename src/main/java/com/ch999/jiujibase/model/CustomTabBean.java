/*
 * Adapts a title and two icon links to the tab layout's entry interface. The layout reads the
 * title and the integer icon ids, while the links are reachable only through the plain getters.
 */
package com.ch999.jiujibase.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/** A tab of a flyco CommonTabLayout: its title and the icons (links) for its two states. */
public class CustomTabBean implements CustomTabEntity {
    private String title;
    private String selectedIcon;
    private String unSelectedIcon;

    /**
     * A title-only tab; both icon links stay null.
     */
    public CustomTabBean(String title) {
        this.title = title;
    }

    public CustomTabBean(String title, String selectedIcon, String unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /** The icons are links, which the tab layout's resource icons can't show: none is given. */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }
}
