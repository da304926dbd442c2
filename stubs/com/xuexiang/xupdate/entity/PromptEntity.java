// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.entity;

/** How the prompt looks: -1 colour / picture = the defaults in the dialog's resources; no background download. */
public class PromptEntity {
    private int themeColor = -1;
    private int topResId = -1;
    private boolean supportBackgroundUpdate;

    public int getThemeColor() {
        return themeColor;
    }

    public int getTopResId() {
        return topResId;
    }

    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }
}
