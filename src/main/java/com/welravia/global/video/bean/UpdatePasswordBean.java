/*
 * Request body holding two sets of password fields. A caller fills one set through the setters,
 * and the fields of the other set stay null. username is the only field with a getter.
 */
package com.welravia.global.video.bean;

/** Request body of updateLowPassword: password/newpassword1 (older platforms) or username/oldPassword/newPassword/code/randomStr (3.5.1). */
public class UpdatePasswordBean {

    private String username;
    private String password;
    private String newpassword1;
    private String oldPassword;
    private String newPassword;
    /**
     * Set together with randomStr, which identifies the captcha that this code answers.
     */
    private String code;
    private String randomStr;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewpassword1(String newpassword1) {
        this.newpassword1 = newpassword1;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }
}
