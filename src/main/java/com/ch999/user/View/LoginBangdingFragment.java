package com.ch999.user.View;

/**
 * The bind-by-phone step under the name LoginFragmentFactory gives it; the screen is
 * NewLoginBangdingFragment.
 */
public class LoginBangdingFragment extends NewLoginBangdingFragment {
}
