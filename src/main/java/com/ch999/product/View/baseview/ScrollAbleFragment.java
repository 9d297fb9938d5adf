/*
 * Abstract fragment base whose subclasses implement ScrollableHelper's container interface.
 */
package com.ch999.product.View.baseview;

import com.ch999.baseres.BaseFragment;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

}
