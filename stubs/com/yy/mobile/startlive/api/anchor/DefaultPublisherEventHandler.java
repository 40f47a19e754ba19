// Stand-in for the host's stream publisher callback base: no-op callbacks that StreamPublisherManager calls on its handlers.
package com.yy.mobile.startlive.api.anchor;

public class DefaultPublisherEventHandler {
    /** streamType 2 is the video stream. */
    public void onPublishSuccess(int streamType) {
    }
}
