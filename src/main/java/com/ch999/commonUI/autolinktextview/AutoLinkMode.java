/*
 * Holds a single mode, so AutoLinkTextView only ever scans for phone numbers.
 */
package com.ch999.commonUI.autolinktextview;

/**
 * Kinds of text AutoLinkTextView turns into links.
 */
public enum AutoLinkMode {
    MODE_PHONE
}
