package com.ch999.user.Model;

/**
 * Answer of user/validToken/v2 (one-tap SIM login); no field of it is read yet.
 */
public class CMCCLoginData {
}
