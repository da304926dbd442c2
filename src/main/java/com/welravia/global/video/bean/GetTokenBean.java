/*
 * Holds a parsed login answer: a result code, a message, an access token with its type, a user
 * name and an int phone-binding flag, each read through a getter.
 */
package com.welravia.global.video.bean;

/** Login answer; code may come as a number or a string. */
public class GetTokenBean {

    /**
     * Callers must check the runtime type, for example Number against String, before comparing it
     * with a result value.
     */
    private Object code;
    private String msg;
    private String access_token;
    private String token_type;
    private String username;
    private int require_binding_phone;

    public Object getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUsername() {
        return username;
    }

    public int getRequire_binding_phone() {
        return require_binding_phone;
    }
}
