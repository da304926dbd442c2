/*
 * Gson-filled holder for the center host's platform list: each result entry pairs an area code and
 * platform flag with the addresses and interface versions of that platform, and the getters only
 * hand back what parsing set.
 */
package com.welravia.z.cityselect.bean;

import java.util.List;

/** Platform list of the center host (also cached with SPUtil.setObject). */
public class PlatformBean {

    /**
     * Stays null when the parsed JSON has no "result" key, and getResult then returns null as
     * well.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** platformFlag "430000" is the platform this app uses */
    public static class ResultBean {

        private String areaCode;
        private String platformFlag;
        private List<PlatformMsgBean> platformMsg;

        public String getAreaCode() {
            return areaCode;
        }

        public String getPlatformFlag() {
            return platformFlag;
        }

        public List<PlatformMsgBean> getPlatformMsg() {
            return platformMsg;
        }

        /**
         * One address of a platform, with its interfaceVersion kept as the text that was parsed,
         * not as a number.
         */
        public static class PlatformMsgBean {

            private String platformUrl;
            private String interfaceVersion;

            public String getPlatformUrl() {
                return platformUrl;
            }

            public String getInterfaceVersion() {
                return interfaceVersion;
            }
        }
    }
}
