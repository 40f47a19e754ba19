// Stand-in for SVGAPlayer's parsed animation: holds the asset's name and raw bytes (no decoding).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String name;
    private final byte[] bytes;

    public SVGAVideoEntity(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
