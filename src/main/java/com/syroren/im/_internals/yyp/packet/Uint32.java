/*
 * Holds a packet's unsigned 32-bit field as a non-negative long, so values above Integer.MAX_VALUE
 * survive reading and printing.
 */
package com.syroren.im._internals.yyp.packet;

/** An unsigned 32-bit value of a packet field, kept in a long. */
public class Uint32 extends Number {
    private final long value;

    public Uint32(long value) {
        // Keeps only the low 32 bits. For example, -1 read as a signed int from a buffer becomes
        // 4294967295.
        this.value = value & 0xFFFFFFFFL;
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    @Override
    public int intValue() {
        // Narrows back to a signed int: 4294967295 gives -1.
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
