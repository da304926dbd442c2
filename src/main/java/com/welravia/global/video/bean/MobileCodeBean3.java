package com.welravia.global.video.bean;

/** Picture captcha (3.5.1). */
public class MobileCodeBean3 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** id is sent back as randomStr with the answer */
    public static class DataBean {

        private String id;
        private String code;
        private String base64Img;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getBase64Img() {
            return base64Img;
        }
    }
}
