/*
 * Pranticode is a protobuf-lite message that declares no fields, so everything parsed into it is
 * kept as unknown fields and written back unchanged. The runtime drives parsing, building and
 * parser lookup through dynamicMethod. One immutable default instance, built in the static block,
 * is the start point for every builder and for the lazily created parser. Serialized size is
 * computed once and cached.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/** The anti-abuse code part of a request; no field of it is set or read here, so any arrives as unknown fields. */
public final class Pranticode extends GeneratedMessageLite<Pranticode, Pranticode.Builder> implements MessageLiteOrBuilder {
    /**
     * Private so that new instances come only from dynamicMethod and the static default instance.
     */
    private Pranticode() {
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // With no declared fields, the serialized form is exactly the retained unknown fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is the cached result from an earlier
        // call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // Each builder starts as a copy of the empty default instance.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Pranticode, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The protobuf-lite runtime calls this with one MethodToInvoke per operation instead of
        // through separate overridden methods.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Pranticode();
            case IS_INITIALIZED:
                // A non-null result reports the message as initialized; with no required fields it
                // always is.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze, since the message has no field values of its own.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                // With no fields there is nothing to visit or merge field by field, so the message
                // itself is returned.
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        // Tag 0 means end of input; parseUnknownField returns false on an
                        // end-group tag, which also ends this message. Every other field is stored
                        // as unknown.
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped,
                    // with the partly read message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // A finished MERGE_FROM_STREAM falls into this case and also returns the default
            // instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Double-checked lazy creation: the first read skips the lock once the parser
                // exists, and the second read inside the lock keeps two threads from each building
                // one.
                Parser<Pranticode> p = parser;
                if (p == null) {
                    synchronized (Pranticode.class) {
                        p = parser;
                        if (p == null) {
                            p = new DefaultInstanceBasedParser<Pranticode>(DEFAULT_INSTANCE);
                            parser = p;
                        }
                    }
                }
                return p;
            }
        }
        // Any other operation kind is not supported for this message.
        throw new UnsupportedOperationException();
    }

    private static final Pranticode DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Pranticode();
        // Frozen before use because it is shared by every builder and parser.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Pranticode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Pranticode> parser() {
        // getParserForType reaches the GET_PARSER case, so this returns the single lazily built
        // parser.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Volatile, so a thread reading it outside the lock sees a fully built parser.
     */
    private static volatile Parser<Pranticode> parser;
}
