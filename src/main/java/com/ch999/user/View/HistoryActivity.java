/*
 * Browsing-history screen: runs the shared collection/history list with isCollection returning
 * false.
 */
package com.ch999.user.View;

/** The browsing history. */
public class HistoryActivity extends CollectionOrHistoryActivity {
    @Override
    protected boolean isCollection() {
        return false;
    }
}
