/*
 * Exposes the simple class names of the login, registration, password recovery and reset, and
 * binding fragments as static string keys.
 */
package com.ch999.user.Util;

import com.ch999.user.View.LoginBangdingFragment;
import com.ch999.user.View.LoginFindPwdFragment;
import com.ch999.user.View.LoginResetPwdFragment;
import com.ch999.user.View.NewLoginFragment;
import com.ch999.user.View.RegisterCodeFragment;
import com.ch999.user.View.RegisterFragment;
import com.ch999.user.View.RegisterPasswordFragment;

public class LoginFragmentFactory {
    /**
     * Each value is the class's getSimpleName(), e.g. "NewLoginFragment", so renaming a fragment
     * class changes its key with it.
     */
    public static String UserLogin = NewLoginFragment.class.getSimpleName();
    public static String UserRegister = RegisterFragment.class.getSimpleName();
    public static String UserCodeRegister = RegisterCodeFragment.class.getSimpleName();
    public static String UserPasswordRegister = RegisterPasswordFragment.class.getSimpleName();
    public static String FindPWD = LoginFindPwdFragment.class.getSimpleName();
    public static String ResetPWD = LoginResetPwdFragment.class.getSimpleName();
    public static String BangDing = LoginBangdingFragment.class.getSimpleName();
}
