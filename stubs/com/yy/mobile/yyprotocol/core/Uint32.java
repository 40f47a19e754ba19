// Stand-in for the host's yyprotocol unsigned 32-bit value (not a java.lang.Number, so Kotlin sees intValue()).
package com.yy.mobile.yyprotocol.core;

public class Uint32 {
    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    public Uint32(long value) {
        this.value = (int) value;
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    public int intValue() {
        return value;
    }

    public int toInt() {
        return value;
    }

    public long toLong() {
        return value & 0xFFFFFFFFL;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(toLong());
    }
}
