// Stand-in for a location service SDK (a device service not available here): written from this app's calls only.
package com.baidu.location;

/** Request settings; the stand-in reports positions as Android gives them. */
public class LocationClientOption {
    String coorType;
    boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
