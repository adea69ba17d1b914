/*
 * Builds a client-information request for an RPC channel and parses its reply. The constructor
 * turns a uid into a JSON string, and marshall writes a type byte, a sequence number, flags and
 * that string. getRequestBytes passes the marshalled bytes, minus their first ten, to the channel,
 * and a reply is read back in the same field order and discarded.
 */
package com.yy.yylogger.model;

import androidx.annotation.NonNull;

import com.yy.yylogger.Logger;
import com.yy.yylogger.marshal.PacketWithHeader;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.net.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoRequest extends PacketWithHeader implements IChannelMode.RPC{
    /**
     * Shared by all instances: each marshall call takes the current value and then increments it,
     * wrapping to negative after Integer.MAX_VALUE.
     */
    private static int sequence;
    private String clientInfo;
    private short flags = 0;

    @Override
    public IChannelMode.RpcNames getNames() {
        return new IChannelMode.RpcNames(Logger.RPC_SERVICE_NAME, Logger.RPC_FUNCTION_NAME);
    }

    public ClientInfoRequest(String info) {
        // For info "42" this gives client_type Android and an extra object holding uid 42, sid 0
        // and ssid 0; key order inside extra follows the HashMap and is not fixed. If a put
        // throws, clientInfo stays null.
        JSONObject Jsonobj = new JSONObject();

        try {
            Map<String, String> map = new HashMap<>();
            map.put("uid", info);
            map.put("sid", "0");
            map.put("ssid", "0");
            Jsonobj.put("client_type", "Android");
            Jsonobj.put("extra", new JSONObject(map));

            clientInfo = Jsonobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getRequestBytes() {
        byte[] b = this.marshall();
        // Copies b.length - 10 bytes starting at offset 10.
        return LogUtils.copyBytes(b, 10, b.length - 10);
    }

    @Override
    public byte[] marshall() {
        writeByte((byte) 0x01);
        writeInt(sequence ++);
        writeShort(flags);
        writeString(clientInfo);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads the fields in the order marshall writes them, discarding each value.
        readByte();
        readInt();
        readShort();
        readString();
    }

    @Override
    public Error onSuccess(@NonNull byte[] data) {
        unmarshall(data);
        return null;
    }

    @Override
    public void onError(int type, String detail) {
        Logger.log("yylog", "code: " + type + "error: " + detail);
    }

    @Override
    public long getLogId() {
        return 0;
    }
}
