/*
 * Base type for fragments that are both a BaseFragment and a ScrollableHelper container exposing a
 * scrollable view.
 */
package com.ch999.topic.View.fragment;

import com.ch999.baseres.BaseFragment;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

}
