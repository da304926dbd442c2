/*
 * Holds the state of one level of a drill-down device list. It stores totals for all and online
 * devices, a flag for whether the level lists NVR devices, and the level's name, district id and
 * scroll offset. It also keeps the level's tree answer and a saved snapshot. Getters and setters
 * only store and return values, except getName, which turns null into an empty string.
 */
package com.welravia.global.video.bean;

import java.util.List;

public class HorizontalNodeBeans {

    /**
     * allNum and online start at 0 and are set separately; nothing here keeps online at or below
     * allNum.
     */
    private int allNum = 0;
    private int online = 0;

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    private boolean isNvrDeviceList;

    public boolean isNvrDeviceList() {
        return isNvrDeviceList;
    }

    public void setNvrDeviceList(boolean nvrDeviceList) {
        isNvrDeviceList = nvrDeviceList;
    }

    /**
     * treeData holds the device tree answer of this level, while levelSnapshot holds the rows and
     * page counters saved before going one level down (the nested DataBean below).
     */
    private GetDistricDeviceTreeBean.DataBean treeData;

    public GetDistricDeviceTreeBean.DataBean getTreeData() {
        return treeData;
    }

    public void setTreeData(GetDistricDeviceTreeBean.DataBean treeData) {
        this.treeData = treeData;
    }

    private DataBean levelSnapshot;

    private String name;

    /**
     * scrollY is stored and returned as is and reads 0 until set; districtId stays null until set.
     */
    private int scrollY;

    private String districtId;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public DataBean getLevelSnapshot() {
        return levelSnapshot;
    }

    public void setLevelSnapshot(DataBean levelSnapshot) {
        this.levelSnapshot = levelSnapshot;
    }

    /**
     * Returns an empty string instead of null, so text built from it never shows the word null.
     * setName(null) still stores null, and this getter turns it into an empty string.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * Holds page counters for four lists, each starting at 1 on a new snapshot and changed only by
     * its setter. districtNode is a List<Object>, so it accepts rows of any type and callers must
     * cast them on the way out.
     */
    public static class DataBean {

        private int current = 1;
        private int currentNvr = 1;
        private int currentNvrIpc = 1;
        private int currentIpc = 1;
        private List<Object> districtNode;


        public List<Object> getDistrictNode() {
            return districtNode;
        }

        public void setDistrictNode(List<Object> districtNode) {
            this.districtNode = districtNode;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getCurrentNvr() {
            return currentNvr;
        }

        public void setCurrentNvr(int currentNvr) {
            this.currentNvr = currentNvr;
        }

        public int getCurrentNvrIpc() {
            return currentNvrIpc;
        }

        public void setCurrentNvrIpc(int currentNvrIpc) {
            this.currentNvrIpc = currentNvrIpc;
        }

        public int getCurrentIpc() {
            return currentIpc;
        }

        public void setCurrentIpc(int currentIpc) {
            this.currentIpc = currentIpc;
        }
    }
}
