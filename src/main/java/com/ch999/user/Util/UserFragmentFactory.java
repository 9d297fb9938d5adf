/*
 * Exposes the simple class names of the user center, settings and feedback fragments as static
 * string keys.
 */
package com.ch999.user.Util;

import com.ch999.user.View.NewUserCenterFragment;
import com.ch999.user.View.UserSettingFragment;
import com.ch999.user.View.UserSuggestFragment;

public class UserFragmentFactory {
    public static String UserCenter = NewUserCenterFragment.class.getSimpleName();
    public static String Setting = UserSettingFragment.class.getSimpleName();
    public static String Feedback = UserSuggestFragment.class.getSimpleName();
}
