// Stand-in for the host's public-screen (chat) core: keeps the last vertical layout template and params it was given.
package com.duowan.mobile.livebasebiz.publicmessage;

public interface ICommonScreenCore {
    void setVerticalParams(String template, Object params);

    class StandIn implements ICommonScreenCore {
        public String verticalTemplate;
        public Object verticalParams;

        @Override
        public void setVerticalParams(String template, Object params) {
            verticalTemplate = template;
            verticalParams = params;
        }
    }
}
