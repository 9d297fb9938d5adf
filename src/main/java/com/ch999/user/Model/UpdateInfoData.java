/*
 * Gathers every field that any single personal-info edit could send into one object, with a getter
 * and setter for each and no checks of its own. Fields that an edit leaves unset keep Java
 * defaults: null strings, sex 0 and addCode false. Being Serializable, the whole object can be put
 * into a Bundle or Intent extra.
 */
package com.ch999.user.Model;

import java.io.Serializable;

/** What one change of the personal info sends: the updateCode says which field. */
public class UpdateInfoData implements Serializable {
    /**
     * If setUpdateCode is never called this stays 0, so the object carries code 0 as its choice of
     * field.
     */
    private int updateCode;
    private String nickName;
    private String userName;
    private String realName;
    /**
     * sex is an int here, while UserMyInfoData reads sex as a String, so copying a value between
     * the two needs a conversion.
     */
    private int sex;
    private String birthday;
    private String email;
    private String mobile;
    private String verifyCode;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Has the same name as the flag behind UserMyInfoData.isAddCode; as a plain boolean it reads
     * false whenever it was never set.
     */
    private boolean addCode;

    public int getUpdateCode() {
        return updateCode;
    }

    public void setUpdateCode(int updateCode) {
        this.updateCode = updateCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public boolean isAddCode() {
        return addCode;
    }

    public void setAddCode(boolean addCode) {
        this.addCode = addCode;
    }

}
