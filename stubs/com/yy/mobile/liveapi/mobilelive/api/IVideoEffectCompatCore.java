// Stand-in for the host's video-effect core (no renderer): records the effect file playing under each tag.
package com.yy.mobile.liveapi.mobilelive.api;

import java.util.LinkedHashMap;
import java.util.Map;

public interface IVideoEffectCompatCore {
    void setJoyPkEffect(String path, int type, String tag);

    void removeJoyPkEffectWithTag(String tag);

    class StandIn implements IVideoEffectCompatCore {
        /** tag -> effect file path. */
        public final Map<String, String> effects = new LinkedHashMap<>();

        @Override
        public void setJoyPkEffect(String path, int type, String tag) {
            effects.put(tag, path);
        }

        @Override
        public void removeJoyPkEffectWithTag(String tag) {
            effects.remove(tag);
        }
    }
}
