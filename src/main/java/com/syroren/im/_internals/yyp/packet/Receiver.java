package com.syroren.im._internals.yyp.packet;

/** Reads a packet as Sender writes it: the header, then the body into a Marshallable. */
public class Receiver {
    private final Unpack unpack;
    private Uint32 uri;

    public Receiver(byte[] bytes) {
        unpack = new Unpack(bytes);
    }

    /**
     * Must run once before unmarshallWrap, because fields are read from the current position. The
     * header takes 10 bytes.
     */
    public void parseHeader() {
        unpack.popUint32(); // total length
        uri = unpack.popUint32();
        unpack.popUint16(); // result code
    }

    public Uint32 getUri() {
        return uri;
    }

    /** Reads the body; the header must have been parsed. */
    public void unmarshallWrap(Marshallable packet) {
        packet.unmarshall(unpack);
    }

    /** Reads the header, then the body. */
    public void unmarshallWrap2(Marshallable packet) {
        parseHeader();
        unmarshallWrap(packet);
    }
}
