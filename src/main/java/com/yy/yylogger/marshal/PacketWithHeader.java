/*
 * Extends Marshallable so that every packet starts with a 10-byte little-endian header. The header
 * is reserved at construction and filled in by marshall: total length at offset 0, sequence at 4
 * and version at 8.
 */
package com.yy.yylogger.marshal;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketWithHeader extends Marshallable {

    private int   sequence = 0;
    private int   totalLength = 0;
    private short version = 200;

    public PacketWithHeader() {
        super();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // reserve 10 header bytes: length, sequence, version
        ((Buffer) buffer).position(10);
    }

    @Override
    public byte[] marshall() {
        // The stored length includes the header: one writeInt after construction leaves position
        // 14, so 14 goes at offset 0. sequence and version have no setters, so every packet
        // carries 0 and 200.
        totalLength = buffer.position();
        buffer.putInt(0, totalLength);
        buffer.putInt(4, sequence);
        buffer.putShort(8,version);

        byte[] datas = new byte[totalLength];

        return super.marshall();
    }

    @Override
    public void marshall(ByteBuffer out) {
        out.put(marshall());
    }

    @Override
    public void unmarshall(byte[] in) {
        super.unmarshall(in);
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        buffer = in;
    }
}
