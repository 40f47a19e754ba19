// Stand-in for the host's global team PK state shared with its video layout: holds what it is given.
package com.yy.mobile.ui.teampk;

public class TeamPkContract {
    public static int mySeatIdx;
    private static int videoMarginTopPx;
    private static boolean pkStarted;
    private static AnchorVideoComponent anchorVideoComponent;

    public static void setVideoMarginTopPx(int px) {
        videoMarginTopPx = px;
    }

    public static int getVideoMarginTopPx() {
        return videoMarginTopPx;
    }

    public static void setPKStarted(boolean started) {
        pkStarted = started;
    }

    public static boolean isPKStarted() {
        return pkStarted;
    }

    public static void setAnchorVideoComponent(AnchorVideoComponent component) {
        anchorVideoComponent = component;
    }

    public static AnchorVideoComponent getAnchorVideoComponent() {
        return anchorVideoComponent;
    }
}
