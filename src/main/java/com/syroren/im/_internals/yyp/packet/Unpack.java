/*
 * Each pop reads little-endian from the buffer's current position and advances it; reading past
 * the end throws BufferUnderflowException.
 */
package com.syroren.im._internals.yyp.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads the fields that Pack writes, in the same order, from the current position. */
public class Unpack {
    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Uint32 popUint32() {
        return Uint32.toUInt(buffer.getInt());
    }

    public Uint64 popUint64() {
        return Uint64.toUInt(buffer.getLong());
    }

    /**
     * Returns the raw signed short; a caller that wants 0 to 65535 has to mask it.
     */
    public short popUint16() {
        return buffer.getShort();
    }

    public boolean popBoolean() {
        return buffer.get() != 0;
    }

    public String popString() {
        // The length is masked to 0 to 65535 before the array is sized, so lengths above 32767 are
        // read correctly.
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
