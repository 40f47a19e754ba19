/*
 * Registers the team PK plugin's two core implementations with the Darts lookup. The constructor
 * fills a map from each interface class to a Darts entry, and each entry's callback returns the
 * implementation through a static getter. Each getter reads a holder class, so an implementation
 * is built only on its first request and is then shared by every later lookup and by every direct
 * caller of the getters. getDartsMap returns the filled map itself, and getDartsFactoryName
 * returns the class's own name as a string.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore;
import com.yy.mobile.plugin.pluginteampk.core.TeamPKCoreImpl;
import com.yy.mobile.plugin.pluginteampk.live.ITeamPkLiveCore;
import com.yy.mobile.plugin.pluginteampk.live.TeamPkLiveCoreImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * do not modify !!!
 */
public final class teampk$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;
    /**
     * Keyed by interface class; init stores one entry for each of the two interfaces.
     */
    private Map<Class, Darts> mDartsMap;

    public teampk$$$DartsFactory$$$proxy() {
        //Darts需要在实例化时创建
        init();
    }

    private void init() {
        this.mDartsMap = new HashMap<>();
        Darts dartsForITeamPkLiveCore =
            new Darts(
                true,
                new Darts.InnerClass() {

                    @Override
                    public Object getImplInstance() {
                        // Forwards to the static getter, so lookups through this entry and direct
                        // calls to the getter return the same object.
                        return getTeamPkLiveCoreImplInstance();
                    }

                }
            );
        this.mDartsMap.put(ITeamPkLiveCore.class, dartsForITeamPkLiveCore);

        Darts dartsForITeamPKCore =
            new Darts(
                true,
                new Darts.InnerClass() {

                    @Override
                    public Object getImplInstance() {
                        return getTeamPKCoreImplInstance();
                    }

                }
            );
        this.mDartsMap.put(ITeamPKCore.class, dartsForITeamPKCore);
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return this.mDartsMap;
    }

    @Override
    public String getDartsFactoryName() {
        // Matches the class's simple name character for character.
        return "teampk$$$DartsFactory$$$proxy";
    }

    /**
     * Reading the holder's field is the first use of the holder class, so the impl is constructed
     * here on the first call only.
     */
    public static TeamPkLiveCoreImpl getTeamPkLiveCoreImplInstance() {
        return TeamPkLiveCoreImplDartsInnerInstance.instance;
    }

    public static TeamPKCoreImpl getTeamPKCoreImplInstance() {
        return TeamPKCoreImplDartsInnerInstance.instance;
    }

    /**
     * JVM class initialization runs this initializer once, even if several threads call the getter
     * at the same time.
     */
    private static class TeamPkLiveCoreImplDartsInnerInstance {

        private static final TeamPkLiveCoreImpl instance = new TeamPkLiveCoreImpl();
    }

    private static class TeamPKCoreImplDartsInnerInstance {

        private static final TeamPKCoreImpl instance = new TeamPKCoreImpl();
    }
}
