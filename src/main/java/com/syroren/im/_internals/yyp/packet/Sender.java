package com.syroren.im._internals.yyp.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packs a request: a 10-byte header (Uint32 total length, Uint32 uri, 2-byte result code 200)
 * and the body. The channel names a request by its service and function, so its uri is 0.
 */
public class Sender {
    private final Marshallable packet;
    private byte[] bytes;

    public Sender(Marshallable packet) {
        this.packet = packet;
    }

    public void endPack() {
        Pack body = new Pack();
        packet.marshall(body);
        byte[] content = body.toBytes();
        // The total length counts the header too, so a 6-byte body writes 16 first. The header is
        // little-endian, like Pack.
        bytes = ByteBuffer.allocate(10 + content.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(10 + content.length).putInt(0).putShort((short) 200).put(content).array();
    }

    public byte[] getBytes() {
        return bytes;
    }
}
