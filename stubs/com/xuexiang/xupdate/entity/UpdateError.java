// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.entity;

/** Why an update check, download or install did not go through. */
public class UpdateError extends Exception {
    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_NET_REQUEST = 2002;
    public static final int CHECK_PARSE = 2003;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int INSTALL_FAILED = 5000;

    private final int code;

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
