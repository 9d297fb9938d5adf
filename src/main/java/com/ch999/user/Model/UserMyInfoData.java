/*
 * Read-only holder for the personal-info reply: it has getters only, so nothing can change it
 * through this class once it is filled. sex is a String here but an int in UpdateInfoData. The
 * boolean getters use different prefixes, isAddCode and getStudentConfirm, so callers must use
 * each as named.
 */
package com.ch999.user.Model;

/**
 * Personal info from user/getMyInfo/v1.
 */
public class UserMyInfoData {

    private String avatar;
    private String nickName;
    private String userName;
    private String email;
    private String mobile;
    private String realName;
    private String sex;
    private String birthday;
    private boolean addCode;
    private String studentLink;
    private boolean studentConfirm;
    private String confirmPicture;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isAddCode() {
        return addCode;
    }

    public String getStudentLink() {
        return studentLink;
    }

    public boolean getStudentConfirm() {
        return studentConfirm;
    }

    public String getConfirmPicture() {
        return confirmPicture;
    }
}
