/*
 * Registers, in one static map() call, twenty-four routes for fifteen account and member screens.
 * Each activity gets its own ExtraTypes, set up only with setTransfer(null) and no int extras, and
 * that object is passed to Routers.map, with a null third argument, for every route of the
 * activity. Routes mix full web URLs, among them event pages and a path with :loginKey, with short
 * names such as "user" or "checkcode".
 */
package com.github.mzule.activityrouter.router;

import com.ch999.user.AccountManagerActivity;
import com.ch999.user.LoginActivity;
import com.ch999.user.LoginFindPwdActivity;
import com.ch999.user.SafeVerificationActivity;
import com.ch999.user.UserCenterActivity;
import com.ch999.user.View.BatteryHealthActivity;
import com.ch999.user.View.CheckCodeActivity;
import com.ch999.user.View.CollectionActivity;
import com.ch999.user.View.HistoryActivity;
import com.ch999.user.View.UpdatePwdActivity;
import com.ch999.user.View.UserInfoActivity;
import com.ch999.user.View.UserInfoUpdateActivity;
import com.ch999.user.View.UserUpImgActivity;
import com.ch999.user.View.VipClubActivity;
import com.ch999.user.authorization.AuthorizationLoginActivity;

public final class RouterMapping_user {
  public static final void map() {
    ExtraTypes accountManagerTypes = new ExtraTypes();
    accountManagerTypes.setTransfer(null);
    // Four routes, mixing web pages and the short name "accountManager", all open
    // AccountManagerActivity through one shared ExtraTypes.
    Routers.map("https://m.iteng.com/event/1363.html", AccountManagerActivity.class, null, accountManagerTypes);
    Routers.map("https://m.iteng.com/user/bindaccount", AccountManagerActivity.class, null, accountManagerTypes);
    Routers.map("accountManager", AccountManagerActivity.class, null, accountManagerTypes);
    Routers.map("https://m.iteng.com/wechat/bind", AccountManagerActivity.class, null, accountManagerTypes);
    ExtraTypes authorizationLoginTypes = new ExtraTypes();
    authorizationLoginTypes.setTransfer(null);
    // The pc-login page is mapped both bare and with a :loginKey segment, so either form opens
    // AuthorizationLoginActivity.
    Routers.map("https://m.iteng.com/account/pc-login", AuthorizationLoginActivity.class, null, authorizationLoginTypes);
    Routers.map("https://m.iteng.com/account/pc-login/:loginKey", AuthorizationLoginActivity.class, null, authorizationLoginTypes);
    ExtraTypes loginTypes = new ExtraTypes();
    loginTypes.setTransfer(null);
    // The web login path and the short name "acount/login" share loginTypes and both lead to
    // LoginActivity.
    Routers.map("https://m.iteng.com/login", LoginActivity.class, null, loginTypes);
    Routers.map("acount/login", LoginActivity.class, null, loginTypes);
    ExtraTypes loginFindPwdTypes = new ExtraTypes();
    loginFindPwdTypes.setTransfer(null);
    Routers.map("https://m.iteng.com/account/findpwd", LoginFindPwdActivity.class, null, loginFindPwdTypes);
    ExtraTypes safeVerificationTypes = new ExtraTypes();
    safeVerificationTypes.setTransfer(null);
    Routers.map("safeVerify", SafeVerificationActivity.class, null, safeVerificationTypes);
    ExtraTypes userCenterTypes = new ExtraTypes();
    userCenterTypes.setTransfer(null);
    Routers.map("user", UserCenterActivity.class, null, userCenterTypes);
    ExtraTypes batteryHealthTypes = new ExtraTypes();
    batteryHealthTypes.setTransfer(null);
    // BatteryHealthActivity is reached by the short name "Battery" or by a web event page; both
    // share batteryHealthTypes.
    Routers.map("Battery", BatteryHealthActivity.class, null, batteryHealthTypes);
    Routers.map("https://m.iteng.com/event/1952.html", BatteryHealthActivity.class, null, batteryHealthTypes);
    ExtraTypes checkCodeTypes = new ExtraTypes();
    checkCodeTypes.setTransfer(null);
    Routers.map("checkcode", CheckCodeActivity.class, null, checkCodeTypes);
    ExtraTypes collectionTypes = new ExtraTypes();
    collectionTypes.setTransfer(null);
    Routers.map("https://m.iteng.com/member/favorite", CollectionActivity.class, null, collectionTypes);
    ExtraTypes historyTypes = new ExtraTypes();
    historyTypes.setTransfer(null);
    Routers.map("https://m.iteng.com/member/history", HistoryActivity.class, null, historyTypes);
    ExtraTypes updatePwdTypes = new ExtraTypes();
    updatePwdTypes.setTransfer(null);
    // UpdatePwdActivity has a short name and a web path for editing the login password.
    Routers.map("updatepwd", UpdatePwdActivity.class, null, updatePwdTypes);
    Routers.map("https://m.iteng.com/member/edit/login-password", UpdatePwdActivity.class, null, updatePwdTypes);
    ExtraTypes userInfoTypes = new ExtraTypes();
    userInfoTypes.setTransfer(null);
    // Three web paths, with and without the .aspx suffix and under user or member, all open
    // UserInfoActivity.
    Routers.map("https://m.iteng.com/user/myinfo.aspx", UserInfoActivity.class, null, userInfoTypes);
    Routers.map("https://m.iteng.com/user/myinfo", UserInfoActivity.class, null, userInfoTypes);
    Routers.map("https://m.iteng.com/member/myinfo", UserInfoActivity.class, null, userInfoTypes);
    ExtraTypes userInfoUpdateTypes = new ExtraTypes();
    userInfoUpdateTypes.setTransfer(null);
    // Short names here differ in case and separators, from "userInfo/Update" to "user_vipclub";
    // each string is passed to Routers.map as written.
    Routers.map("userInfo/Update", UserInfoUpdateActivity.class, null, userInfoUpdateTypes);
    ExtraTypes userUpImgTypes = new ExtraTypes();
    userUpImgTypes.setTransfer(null);
    Routers.map("upimage", UserUpImgActivity.class, null, userUpImgTypes);
    ExtraTypes vipClubTypes = new ExtraTypes();
    vipClubTypes.setTransfer(null);
    Routers.map("user_vipclub", VipClubActivity.class, null, vipClubTypes);
  }
}
