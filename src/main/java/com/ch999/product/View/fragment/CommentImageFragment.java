package com.ch999.product.View.fragment;

/**
 * The review tab of reviews with pictures: the same paged list, of the picture type in its
 * arguments; its counts don't change the tabs.
 */
public class CommentImageFragment extends CommentNormalFragment {
}
