// Stand-in for the media wrapper's play status tracker: a settable status per uid (PLAYING until set) whose changes go to the listeners.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayStatusEventHandler {
    private static final VideoPlayStatusEventHandler INSTANCE = new VideoPlayStatusEventHandler();
    private final List<VideoPlayStatusListener> listeners = new ArrayList<>();
    private final Map<Long, VideoPlayStatus> statuses = new HashMap<>();

    public static VideoPlayStatusEventHandler getInstance() {
        return INSTANCE;
    }

    public void addVideoPlayStatusListener(VideoPlayStatusListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeVideoPlayStatusListener(VideoPlayStatusListener listener) {
        listeners.remove(listener);
    }

    public VideoPlayStatus getVideoPlayStatus(long uid) {
        VideoPlayStatus s = statuses.get(uid);
        return s != null ? s : VideoPlayStatus.PLAYING;
    }

    /** What the media SDK does when a stream's state changes: stores it and tells every listener. */
    public void setVideoPlayStatus(long uid, VideoPlayStatus status) {
        statuses.put(uid, status);
        for (VideoPlayStatusListener l : new ArrayList<>(listeners)) l.onPlayStatusChanged(new VideoPlayInfo(uid), status);
    }
}
