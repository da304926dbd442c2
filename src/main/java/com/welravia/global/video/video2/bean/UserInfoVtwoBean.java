/*
 * Holds a v2 account answer: a returnCode plus the account's name and email, all read-only through
 * getters.
 */
package com.welravia.global.video.video2.bean;

import java.io.Serializable;

/** v2 account answer. */
public class UserInfoVtwoBean {

    private String returnCode;
    private AccountBean account;

    public String getReturnCode() {
        return returnCode;
    }

    public AccountBean getAccount() {
        return account;
    }

    /**
     * Serializable, so the account can travel as an Intent or Bundle extra.
     */
    public static class AccountBean implements Serializable {

        private String accountName;
        private String email;

        public String getAccountName() {
            return accountName;
        }

        public String getEmail() {
            return email;
        }
    }
}
