package com.ch999.topic.View.fragment;

import com.ch999.baseres.BaseFragment;

/**
 * The pickup-point page of the store finder; the store finder builds it but shows no tab for it.
 */
public class TopicZDTFragment extends BaseFragment {
}
