package com.syroren.im._internals.yyp.packet;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes packet fields little-endian: Uint32 in 4 bytes, Uint64 in 8, a boolean in 1, a string as
 * a 2-byte length and its UTF-8 bytes, a map as a Uint32 count and its keys and values.
 */
public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Writes the low size bytes of value, lowest first: 0x0102 with size 2 gives 02 01.
     */
    private Pack put(int size, long value) {
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value);
        out.write(b.array(), 0, size);
        return this;
    }

    public Pack push(Uint32 value) {
        // A null field is written as 0, so the layout keeps its length.
        return put(4, value == null ? 0 : value.longValue());
    }

    public Pack push(Uint64 value) {
        return put(8, value == null ? 0 : value.longValue());
    }

    public Pack push(boolean value) {
        return put(1, value ? 1 : 0);
    }

    public Pack push(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        // The length takes two bytes, so it counts up to 65535; Unpack reads it back unsigned.
        put(2, bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public Pack push(Map<String, String> map) {
        // A null map is written like an empty one, as count 0.
        push(Uint32.toUInt(map == null ? 0 : map.size()));
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                push(e.getKey()).push(e.getValue());
            }
        }
        return this;
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
