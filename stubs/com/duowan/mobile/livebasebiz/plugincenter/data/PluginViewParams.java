// Stand-in for the host's floating-view placement (portrait and landscape size, margins and edges).
package com.duowan.mobile.livebasebiz.plugincenter.data;

public class PluginViewParams {
    public ViewParamsconfig porrait;
    public ViewParamsconfig lanscape;

    public static class ViewParamsconfig {
        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public boolean alignLeft;
        public boolean alignTop;
        public boolean alignRight;
        public boolean alignBottom;

        public ViewParamsconfig(int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom,
                                boolean alignLeft, boolean alignTop, boolean alignRight, boolean alignBottom) {
            this.width = width;
            this.height = height;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
            this.alignLeft = alignLeft;
            this.alignTop = alignTop;
            this.alignRight = alignRight;
            this.alignBottom = alignBottom;
        }
    }
}
