// Stand-in for the host's statistics core: records every reported (event id, label) pair in order.
package com.yymobile.core.statistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface IHiidoStatisticCore {
    void sendEventStatistic(String eventId, String label);

    class StandIn implements IHiidoStatisticCore {
        /** Each entry is [eventId, label]. */
        public final List<List<String>> events = new ArrayList<>();

        @Override
        public void sendEventStatistic(String eventId, String label) {
            events.add(Arrays.asList(eventId, label));
        }
    }
}
