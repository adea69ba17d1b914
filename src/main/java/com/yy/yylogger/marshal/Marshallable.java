/*
 * Builds and reads little-endian binary messages in one ByteBuffer that serves both directions.
 * Write methods append at the buffer's position and grow the buffer through ensureCapacity and
 * expandBuffer. marshall copies everything from offset 0 up to that position, and unmarshall swaps
 * in incoming bytes so the read methods consume them in the order they were written. Strings are
 * written as a 2-byte length followed by their bytes.
 */
package com.yy.yylogger.marshal;

import com.yy.platform.baseservice.YYServiceCore;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Marshallable implements IProtoPacket {

    public enum ELenType {
        E_SHORT,
        E_INT,
        E_NONE
    }

    /**
     * Starts at 8192 bytes, and writes past that replace this buffer with a larger copy, so any
     * earlier reference to it goes stale.
     */
    protected ByteBuffer buffer = ByteBuffer.allocate(8192);
    public Marshallable() {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The position is reset to 0 for the copy, and the get moves it back to the old end, so later
     * writes append and repeated calls return the same bytes.
     */
    @Override
    public byte[] marshall() {
        byte[] datas = new byte[buffer.position()];
        ((Buffer) buffer).position(0);
        buffer.get(datas);
        return datas;
    }

    @Override
    public void marshall(ByteBuffer out) {
        out.put(marshall());
    }

    @Override
    public void unmarshall(byte[] in) {
        buffer = ByteBuffer.wrap(in);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // Uses the caller's buffer as it is, keeping its position and byte order, so reads start
        // wherever the caller left it.
        buffer = in;
    }

    public void writeByte(byte in) {
        ensureCapacity(1);
        buffer.put(in);
    }

    public byte readByte() {
        return buffer.get();
    }

    public void writeShort(short shortV) {
        ensureCapacity(2);
        buffer.putShort(shortV);
    }

    public short readShort() {
        return buffer.getShort();
    }

    public void writeInt(int in) {
        ensureCapacity(4);
        buffer.putInt(in);
    }

    public int readInt() {
        return buffer.getInt();
    }

    /**
     * Null and "" both write only a zero length. With an ASCII-compatible default charset, "ab"
     * writes 02 00 61 62.
     */
    public void writeString(String in) {
        if (in == null) {
            ensureCapacity(2);
            buffer.putShort((short)0);
        } else {
            ensureCapacity(2+in.getBytes().length);
            buffer.putShort((short)in.getBytes().length);
            if (in.getBytes().length > 0) {
                buffer.put(in.getBytes());
            }
        }
    }

    /**
     * Decoding as ISO-8859-1 maps each byte to one char. A negative length returns "" after
     * consuming only the 2 length bytes.
     */
    public String readString() {
        short l = buffer.getShort();
        if (l < 0) {
            return "";
        }
        byte[] bytes = new byte[l];
        buffer.get(bytes);

        String ret = "";
        try {
            ret = new String(bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            YYServiceCore.log("popString16 ex:" + e.getMessage());
        }

        return ret;
    }

    private void ensureCapacity(int expectIncrement) {
        int capacity = buffer.capacity();
        int remain = capacity - buffer.position();
        if (remain < expectIncrement) {
            expandBuffer(expectIncrement - remain);
        }
    }

    /**
     * Doubles the capacity unless the shortfall exceeds it: at capacity 8192 a shortfall of 8
     * gives 16384, while a shortfall of 20000 gives 28192. Bytes 0..position are copied, so the
     * new buffer's position ends at the same offset. A zero-capacity buffer is only logged and
     * left unchanged.
     */
    private void expandBuffer(int minExpandSize) {
        int capacity = buffer.capacity();
        if (capacity == 0) {
            YYServiceCore.log("capacity size=0");
        } else {
            int newCapacity = (minExpandSize > capacity) ? (capacity + minExpandSize) : (capacity * 2);
            ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
            newBuffer.order(ByteOrder.LITTLE_ENDIAN);

            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).position(0);

            newBuffer.put(buffer);

            buffer = newBuffer;

            YYServiceCore.log("prev capacity=" + capacity + ",min increment=" + minExpandSize + ",pos=" + buffer.position() + ",capacity=" + buffer.capacity());
        }
    }
}
