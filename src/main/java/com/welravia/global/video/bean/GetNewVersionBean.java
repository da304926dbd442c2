/*
 * Holds the answer to the app update check: a string code, a message, and the offered version with
 * its address and update method.
 */
package com.welravia.global.video.bean;

/** Answer of the app update check. */
public class GetNewVersionBean {

    /**
     * A String code, like BaseBean's, not an int.
     */
    private String code;
    private String msg;
    private UpdateMsg updateMsg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UpdateMsg getUpdateMsg() {
        return updateMsg;
    }

    /** updateMethod "0" means the update may be skipped */
    public static class UpdateMsg {

        private String versionNumber;
        /**
         * Compared as text, since the field is a String rather than a number.
         */
        private String updateMethod;
        private String updateDescription;
        private String updateAddress;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateMethod() {
            return updateMethod;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }
    }
}
