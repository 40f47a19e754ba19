// Stand-in for the host's stream publisher: records the forward/publish calls it gets, holds a settable video state and its event handlers.
package com.yy.mobile.startlive.api.manager;

import com.yy.mobile.startlive.api.anchor.DefaultPublisherEventHandler;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.entity.ChannelNum;
import tv.athena.live.api.stream.param.ForwardStreamParam;
import tv.athena.live.api.stream.param.PublishStreamParam;
import tv.athena.live.streamanagerchor.Publisher;

public class StreamPublisherManager {
    private static final StreamPublisherManager INSTANCE = new StreamPublisherManager();

    private Publisher.VideoState videoState = Publisher.VideoState.Idle;
    private final List<DefaultPublisherEventHandler> handlers = new ArrayList<>();
    private final List<ForwardStreamParam> forwardStarts = new ArrayList<>();
    private final List<List<ChannelNum>> forwardStops = new ArrayList<>();
    private final List<PublishStreamParam> videoPublishes = new ArrayList<>();
    private int stopAllForwardCount;

    public static StreamPublisherManager getInstance() {
        return INSTANCE;
    }

    public void addPublisherEventHandler(DefaultPublisherEventHandler handler) {
        handlers.add(handler);
    }

    public List<DefaultPublisherEventHandler> getHandlers() {
        return handlers;
    }

    public Publisher.VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(Publisher.VideoState state) {
        videoState = state;
    }

    /** What the SDK does when a stream goes out: tells every handler. */
    public void notifyPublishSuccess(int streamType) {
        for (DefaultPublisherEventHandler h : new ArrayList<>(handlers)) h.onPublishSuccess(streamType);
    }

    public void startForwardChannels(ForwardStreamParam param) {
        forwardStarts.add(param);
    }

    public void stopForwardChannels(List<ChannelNum> channels) {
        forwardStops.add(channels);
    }

    public void stopAllForwardChannels() {
        stopAllForwardCount++;
    }

    public void startVideoPublish(PublishStreamParam param) {
        videoPublishes.add(param);
    }

    public List<ForwardStreamParam> getForwardStarts() {
        return forwardStarts;
    }

    public List<List<ChannelNum>> getForwardStops() {
        return forwardStops;
    }

    public int getStopAllForwardCount() {
        return stopAllForwardCount;
    }

    public List<PublishStreamParam> getVideoPublishes() {
        return videoPublishes;
    }
}
