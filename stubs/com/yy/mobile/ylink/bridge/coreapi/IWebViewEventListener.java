// Stand-in for the host's web-view event listener type (the page's calls into native code go through its subclasses).
package com.yy.mobile.ylink.bridge.coreapi;

public interface IWebViewEventListener {
}
