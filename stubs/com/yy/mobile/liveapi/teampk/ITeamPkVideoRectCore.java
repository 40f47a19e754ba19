// Stand-in for the host's team PK video-rect core: keeps the last list of anchor video rectangles it was given.
package com.yy.mobile.liveapi.teampk;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk.TeamVideoRect;

import java.util.List;

public interface ITeamPkVideoRectCore {
    void setSubVideoRect(List<TeamVideoRect> rects);

    class StandIn implements ITeamPkVideoRectCore {
        public List<TeamVideoRect> subVideoRects;

        @Override
        public void setSubVideoRect(List<TeamVideoRect> rects) {
            subVideoRects = rects;
        }
    }
}
