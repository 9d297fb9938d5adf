package com.ch999.user.Model;

/**
 * QQ profile from get_simple_userinfo; no field of it is read yet.
 */
public class QQInfo {
}
