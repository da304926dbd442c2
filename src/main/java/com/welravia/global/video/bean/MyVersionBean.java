/*
 * Holds the single version string read from the answer.
 */
package com.welravia.global.video.bean;

/** Platform version text. */
public class MyVersionBean {

    private String version;

    public String getVersion() {
        return version;
    }
}
