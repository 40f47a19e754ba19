// Stand-in for the host's yyprotocol writer: little-endian integers (a uint64 is two uint32s, low first), uint16-length-prefixed UTF-8 strings.
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Pack push(Uint32 v) {
        return pushInt(v.intValue());
    }

    public Pack push(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b.length & 0xFF);
        out.write((b.length >>> 8) & 0xFF);
        out.write(b, 0, b.length);
        return this;
    }

    private Pack pushInt(int v) {
        for (int i = 0; i < 4; i++) {
            out.write((v >>> (8 * i)) & 0xFF);
        }
        return this;
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
