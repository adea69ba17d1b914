/*
 * Holds a protobuf-lite message with one required unsigned 32-bit field, res, whose presence is
 * tracked by the low bit of bitField0_. writeTo and getSerializedSize emit res only when that bit
 * is set, followed by any unknown fields kept from parsing. dynamicMethod answers the protobuf
 * runtime's requests for new instances, the required-field check, merging, stream parsing and the
 * shared parser. Builders start from the frozen DEFAULT_INSTANCE built in the static block, and
 * the Builder here only reads through to the instance it wraps.
 */
package com.yy.platform.loginlite.proto;

/**
 * Protobuf type {@code AntiVerifySdkResultRsp}
 */
public  final class AntiVerifySdkResultRsp extends
        com.google.protobuf.GeneratedMessageLite<
                AntiVerifySdkResultRsp, AntiVerifySdkResultRsp.Builder> implements
        AntiVerifySdkResultRspOrBuilder {
    private AntiVerifySdkResultRsp() {
    }
    /**
     * Presence bits: 0x1 is set once res has been read from a stream or merged in, and it is what
     * hasRes and the required-field check test.
     */
    private int bitField0_;
    private int res_;
    /**
     * Cached outcome of the required-field check: -1 not computed yet, 1 initialized, 0 res
     * absent.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * <code>required uint32 res = 1;</code>
     */
    @Override
    public boolean hasRes() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required uint32 res = 1;</code>
     */
    @Override
    public int getRes() {
        return res_;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An unset res is skipped, so a message without it serializes to its unknown fields alone.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeUInt32(1, res_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached in the inherited memoizedSerializedSize, where -1 means not computed
        // yet; the message must not change after the first call or the cached value no longer
        // matches the bytes written.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Tag plus varint value: for res = 300 the tag (field 1, varint) takes 1 byte and 300
            // takes 2, so 3 bytes.
            size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(1, res_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code AntiVerifySdkResultRsp}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    AntiVerifySdkResultRsp, Builder> implements
            com.yy.platform.loginlite.proto.AntiVerifySdkResultRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.AntiVerifySdkResultRsp.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>required uint32 res = 1;</code>
         */
        @Override
        public boolean hasRes() {
            return instance.hasRes();
        }
        /**
         * <code>required uint32 res = 1;</code>
         */
        @Override
        public int getRes() {
            return instance.getRes();
        }
    }
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AntiVerifySdkResultRsp();
            }
            case IS_INITIALIZED: {
                byte isInitialized = memoizedIsInitialized;
                // A non-null return means initialized and null means not; a cached 1 or 0 answers
                // without checking again.
                if (isInitialized == 1) return DEFAULT_INSTANCE;
                if (isInitialized == 0) return null;

                // arg0 says whether the outcome may be cached; with false the check runs again on
                // each call.
                boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                if (!hasRes()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (shouldMemoize) {
                    memoizedIsInitialized = 1;
                }
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AntiVerifySdkResultRsp other = (AntiVerifySdkResultRsp) arg1;
                // For a merge, visitInt takes other's res when other has it set and otherwise
                // keeps this one.
                res_ = visitor.visitInt(hasRes(), res_,
                        other.hasRes(), other.res_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    // Only a merge copies the presence bits, so a res taken from other also counts
                    // as set here.
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 8 is field 1 with varint wire type; tag 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are kept so writeTo can write them back; a false
                                // return (end of a group) stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                bitField0_ |= 0x00000001;
                                res_ = input.readUInt32();
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors leave the loop as unchecked exceptions that carry this
                        // partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The stream case has no return, so once its loop ends control falls into this case
            // and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates a single parser lazily
                // even when several threads ask at once.
                if (PARSER == null) {    synchronized (AntiVerifySdkResultRsp.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }
    private static final AntiVerifySdkResultRsp DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AntiVerifySdkResultRsp();
        // Frozen so it can be shared; builders take a copy before writing instead of changing it.
        DEFAULT_INSTANCE.makeImmutable();
    }


    private static volatile com.google.protobuf.Parser<AntiVerifySdkResultRsp> PARSER;

}
