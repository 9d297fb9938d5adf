package com.ch999.chatjiuji.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
