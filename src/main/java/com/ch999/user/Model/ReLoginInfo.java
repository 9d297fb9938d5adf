package com.ch999.user.Model;

/**
 * Answer of user/reLoginInfo/v1; no field of it is read yet.
 */
public class ReLoginInfo {
}
