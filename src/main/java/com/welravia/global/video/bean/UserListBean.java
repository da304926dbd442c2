/*
 * One remembered account: an account name, an encrypted password text and a String flag, each with
 * a getter and a setter.
 */
package com.welravia.global.video.bean;

/** A remembered account (password AES-encrypted). */
public class UserListBean {

    private String mAccount;
    private String mPassWordEncrypt;
    /**
     * The flag is a String, not a boolean, so compare its text with equals rather than ==.
     */
    private String psdIsCheck;

    public String getmAccount() {
        return mAccount;
    }

    public void setmAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getmPassWordEncrypt() {
        return mPassWordEncrypt;
    }

    public void setmPassWordEncrypt(String mPassWordEncrypt) {
        this.mPassWordEncrypt = mPassWordEncrypt;
    }

    public String getPsdIsCheck() {
        return psdIsCheck;
    }

    public void setPsdIsCheck(String psdIsCheck) {
        this.psdIsCheck = psdIsCheck;
    }
}
