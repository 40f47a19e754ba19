// Stand-in for the host's plug-in info record; only its playability part is used.
package com.duowan.mobile.livebasebiz.plugincenter.data;

public class SinglePluginInfo {
    public static class PlayableInfo {
        /** false: this device is blacklisted for the plug-in. */
        public boolean isPlayable;
    }
}
