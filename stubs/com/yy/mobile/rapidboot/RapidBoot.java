// Stand-in for the host's boot-timing probe: sTicker logs how long each named start/stop span took.
package com.yy.mobile.rapidboot;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RapidBoot {
    public static Ticker sTicker = new Ticker();

    public static class Ticker {
        private final Map<String, Long> started = new HashMap<>();

        public synchronized void start(String name) {
            started.put(name, SystemClock.elapsedRealtime());
        }

        public synchronized void stop(String name) {
            Long begin = started.remove(name);
            if (begin != null) {
                Log.i("RapidBoot", name + " took " + (SystemClock.elapsedRealtime() - begin) + " ms");
            }
        }
    }
}
