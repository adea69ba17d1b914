/*
 * Decodes a response packet: after the base class parses its part, it reads a result byte, a
 * total-count int, a page-index short and a message string, exposing only the message.
 */
package com.yy.yylogger.model;

import com.yy.yylogger.marshal.PacketWithHeader;

public class ResponseData extends PacketWithHeader {
    private int resultCode;
    private String message;
    private int pageIndex;
    private int totalCount;

    public String getMessage() {
        return message;
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        resultCode = readByte();
        totalCount = readInt();
        pageIndex = readShort();
        message = readString();
    }
}
