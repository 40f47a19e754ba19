// Stand-in for the host's default web-view listener: answers every call from the page with "".
package com.yy.mobile.liveapi.pk.common;

import android.content.Context;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

public class SampleIWebViewEventExtListener implements IWebViewEventListener {
    /** Called for a JS call from the page; the result goes back to the page synchronously. */
    public String invokeFromWebPage(String moduleName, String methodName, String param,
                                    IApiModule.IJSCallback callback, Context context) {
        return "";
    }
}
