package com.ch999.topic.View.fragment;

import com.ch999.baseres.BaseFragment;

/**
 * Base of the fragments that show a pager of pages.
 */
public abstract class BasePagerFragment extends BaseFragment {
}
