// Stand-in for the host's channel info: the top and sub channel ids.
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
    public long subSid;
}
