/*
 * Holds the token answer of the SMS login: access token, token type and user name, read through
 * getters. It carries no result code field.
 */
package com.welravia.global.video.bean;

/** Token answer of the SMS login. */
public class MobileLoginBean {

    private String access_token;
    private String token_type;
    private String username;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUsername() {
        return username;
    }
}
