// Stand-in for the host's anchor video component base type, which the plug-in's TeamPkAnchorVideoComponent extends and TeamPkContract holds.
package com.yy.mobile.ui.teampk;

import java.util.HashMap;
import java.util.Map;

public class AnchorVideoComponent {
    /** uid -> business seat of that anchor's video, which the host's video layout places it by. */
    public final Map<Long, Integer> seatIndexMap = new HashMap<>();

    public AnchorVideoComponent() {
    }
}
