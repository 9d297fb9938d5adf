/*
 * Adds a factory to BigViweFragment: getInstance returns a new instance with the given bundle set
 * as its arguments.
 */
package com.ch999.order.widget;

import android.os.Bundle;

import com.ch999.View.photoView.BigViweFragment;

/** A staff member's avatar in full screen (bundle {@code img}, {@code name}): the app's image viewer. */
public class BigViwesFragment extends BigViweFragment {

    public static BigViwesFragment getInstance(Bundle bundle) {
        BigViwesFragment fragment = new BigViwesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
