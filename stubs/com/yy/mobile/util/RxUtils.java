// Stand-in for the host's Rx helpers: an onError consumer that logs the throwable under a tag.
package com.yy.mobile.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class RxUtils {
    public static Consumer<Throwable> errorConsumer(final String tag) {
        return t -> Log.e(tag, "rx error", t);
    }
}
