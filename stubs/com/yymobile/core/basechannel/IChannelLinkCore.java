// Stand-in for the host's channel-link core: the channel the user is in (settable in StandIn).
package com.yymobile.core.basechannel;

import com.yymobile.core.channel.ChannelInfo;

public interface IChannelLinkCore {
    ChannelInfo getCurrentChannelInfo();

    class StandIn implements IChannelLinkCore {
        public ChannelInfo currentChannelInfo = new ChannelInfo();

        @Override
        public ChannelInfo getCurrentChannelInfo() {
            return currentChannelInfo;
        }
    }
}
