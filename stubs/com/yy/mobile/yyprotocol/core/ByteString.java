// Stand-in for the host's yyprotocol byte holder that a message marshals into and unmarshals from.
package com.yy.mobile.yyprotocol.core;

public class ByteString {
    private byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
