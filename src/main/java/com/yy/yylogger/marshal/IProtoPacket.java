/*
 * A packet that writes itself to bytes or to a buffer, and reads itself back.
 */
package com.yy.yylogger.marshal;

import java.nio.ByteBuffer;

public interface IProtoPacket {
    byte[] marshall();

    void marshall(ByteBuffer out);

    void unmarshall(byte[] in);

    void unmarshall(ByteBuffer in);
}
