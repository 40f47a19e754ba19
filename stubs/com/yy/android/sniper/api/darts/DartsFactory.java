// Stand-in for the host's Darts factory: a plug-in's map from core interface to its Darts entry.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
