/*
 * Holds a message body's raw bytes, optionally tagged with a proto description string.
 */
package com.syroren;

public class Data {
    private byte[] data;
    private String proto;

    /**
     * With this constructor the proto tag stays null.
     */
    public Data(byte[] data) {
        this.data = data;
    }

    public Data(String protoDesc, byte[] data) {
        this.data = data;
        this.proto = protoDesc;
    }

    public byte[] getData() { return data; }

    public String getProto() { return proto; }
}
