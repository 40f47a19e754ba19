// Stand-in for the host's JS-bridge module type; only its callback to the web page is used.
package com.yy.mobile.util.javascript.apiModule;

public interface IApiModule {
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
