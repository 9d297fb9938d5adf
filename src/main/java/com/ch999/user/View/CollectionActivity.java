/*
 * The collection variant of the shared collection-or-history screen, chosen by isCollection
 * returning true.
 */
package com.ch999.user.View;

import android.os.Bundle;

public class CollectionActivity extends CollectionOrHistoryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected boolean isCollection() {
        return true;
    }
}
