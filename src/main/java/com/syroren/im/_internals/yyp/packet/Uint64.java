/*
 * Holds a packet's 64-bit field as the raw long bits; the value is treated as unsigned only in its
 * text form.
 */
package com.syroren.im._internals.yyp.packet;

/** An unsigned 64-bit value of a packet field (uids), kept in a long. */
public class Uint64 extends Number {
    private final long value;

    public Uint64(long value) {
        this.value = value;
    }

    public static Uint64 toUInt(long value) {
        return new Uint64(value);
    }

    @Override
    public int intValue() {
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
        // Two values are equal when their bits match; a Uint32 holding the same number is never
        // equal.
        return o instanceof Uint64 && ((Uint64) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        // Prints the bits as unsigned, so a stored -1 shows as 18446744073709551615, while
        // longValue and doubleValue still give -1.
        return Long.toUnsignedString(value);
    }
}
