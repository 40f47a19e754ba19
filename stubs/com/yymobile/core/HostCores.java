// Not a host type: the one instance of each host core stand-in that CoreFactory hands out when Darts has none.
// Public and replaceable so the host example and tests can set their state.
package com.yymobile.core;

import com.duowan.mobile.livebasebiz.publicmessage.ICommonScreenCore;
import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.liveapi.teampk.ITeamPkVideoRectCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.statistic.IHiidoStatisticCore;

public final class HostCores {
    public static IMobileLiveCore.StandIn mobileLive = new IMobileLiveCore.StandIn();
    public static IChannelLinkCore.StandIn channelLink = new IChannelLinkCore.StandIn();
    public static IBasicFunctionCore.StandIn basicFunction = new IBasicFunctionCore.StandIn();
    public static IPkCore.StandIn pk = new IPkCore.StandIn();
    public static IHiidoStatisticCore.StandIn statistic = new IHiidoStatisticCore.StandIn();
    public static ITeamPkVideoRectCore.StandIn teamPkVideoRect = new ITeamPkVideoRectCore.StandIn();
    public static ICommonScreenCore.StandIn commonScreen = new ICommonScreenCore.StandIn();
    public static IDialogLinkManagerCore.StandIn dialogLinkManager = new IDialogLinkManagerCore.StandIn();
    public static IVideoEffectCompatCore.StandIn videoEffect = new IVideoEffectCompatCore.StandIn();

    /** The stand-in for a host core interface, or null for any other type. */
    @SuppressWarnings("unchecked")
    static <T> T get(Class<T> type) {
        Object core = null;
        if (type == IMobileLiveCore.class) core = mobileLive;
        else if (type == IChannelLinkCore.class) core = channelLink;
        else if (type == IBasicFunctionCore.class) core = basicFunction;
        else if (type == IPkCore.class) core = pk;
        else if (type == IHiidoStatisticCore.class) core = statistic;
        else if (type == ITeamPkVideoRectCore.class) core = teamPkVideoRect;
        else if (type == ICommonScreenCore.class) core = commonScreen;
        else if (type == IDialogLinkManagerCore.class) core = dialogLinkManager;
        else if (type == IVideoEffectCompatCore.class) core = videoEffect;
        return (T) core;
    }
}
