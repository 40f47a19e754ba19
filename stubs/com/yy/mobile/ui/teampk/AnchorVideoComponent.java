// Stand-in for the host's anchor video component base type, which the plug-in's TeamPkAnchorVideoComponent extends and TeamPkContract holds.
package com.yy.mobile.ui.teampk;

public class AnchorVideoComponent {
    public AnchorVideoComponent() {
    }
}
