// Stand-in for the host's JS-bridge result record (serialised to JSON for the web page).
package com.yy.mobile.util.javascript;

public class ResultData {
    /** 0: success. */
    public int code;
    public Object data;
}
