/*
 * Holds a protobuf-lite message with two required fields, a 64-bit uid and a byte string code, and
 * converts it to and from the protobuf wire format. One bit in bitField tracks whether each field
 * is present. writeTo, getSerializedSize, the initialization check and merging all read those
 * bits, so a field parsed as zero or empty still counts as set once its bit is on. The base class
 * drives parsing, building, merging and parser lookup through dynamicMethod. The Builder only
 * reads through its wrapped instance. A message counts as complete only when both bits are set.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class AntiGetSdkCodeRsp extends
        GeneratedMessageLite<
            AntiGetSdkCodeRsp, AntiGetSdkCodeRsp.Builder> implements
        AntiGetSdkCodeRspOrBuilder {
    /**
     * code_ starts as ByteString.EMPTY so getCode returns an empty value rather than null when
     * field 2 is absent, while bitField stays 0 and hasCode reports false.
     */
    private AntiGetSdkCodeRsp() {
        code_ = ByteString.EMPTY;
    }
    /**
     * Bit 0x1 marks uid and bit 0x2 marks code. In this class the bits are only ever ORed on,
     * never cleared.
     */
    private int bitField;
    private long uid_;

    /**
     * <code>required uint64 uid = 1;</code>
     * @return Whether the uid field is set.
     */
    @Override
    public boolean hasUid() {
        // Presence comes only from the bit, so a uid parsed from the wire as 0 reports true, while
        // a fresh instance whose uid_ is also 0 reports false.
        return ((bitField & 0x00000001) == 0x00000001);
    }

    /**
     * <code>required uint64 uid = 1;</code>
     * @return The uid.
     */
    @Override
    public long getUid() {
        return uid_;
    }

    private ByteString code_;

    /**
     * <code>required bytes code = 2;</code>
     * @return Whether the code field is set.
     */
    @Override
    public boolean hasCode() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    /**
     * <code>required bytes code = 2;</code>
     * @return The code.
     */
    @Override
    public ByteString getCode() {
        return code_;
    }

    /**
     * -1 means not yet checked, 0 means a required field was missing, 1 means complete.
     * IS_INITIALIZED in dynamicMethod reads and caches it.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // Only fields whose bit is set are written, in field-number order. Unknown fields kept
        // during parsing are appended last so they survive a round trip.
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeUInt64(1, uid_);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, code_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. Otherwise the first call's
        // result is reused. Example: uid 300 costs 1 tag byte plus a 2-byte varint, making 3. A
        // 5-byte code costs 1 tag byte, 1 length byte and 5 data bytes, making 7. The total is 10
        // plus any unknown fields.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
              .computeUInt64Size(1, uid_);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
              .computeBytesSize(2, code_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the immutable default instance, so a new builder has no bits set.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                AntiGetSdkCodeRsp, Builder> implements
            AntiGetSdkCodeRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.AntiGetSdkCodeRsp.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>required uint64 uid = 1;</code>
         * @return Whether the uid field is set.
         */
        @Override
        public boolean hasUid() {
            return instance.hasUid();
        }

        /**
         * <code>required uint64 uid = 1;</code>
         * @return The uid.
         */
        @Override
        public long getUid() {
            return instance.getUid();
        }

        /**
         * <code>required bytes code = 2;</code>
         * @return Whether the code field is set.
         */
        @Override
        public boolean hasCode() {
            return instance.hasCode();
        }

        /**
         * <code>required bytes code = 2;</code>
         * @return The code.
         */
        @Override
        public ByteString getCode() {
            return instance.getCode();
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AntiGetSdkCodeRsp();
            }
            case IS_INITIALIZED: {
                // A non-null DEFAULT_INSTANCE signals complete and null signals incomplete. arg0
                // says whether a fresh answer may be cached.
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return DEFAULT_INSTANCE;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                // Both required fields are checked. Without caching, the check reruns on every
                // call.
                if (!hasUid()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasCode()) {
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
                AntiGetSdkCodeRsp other = (AntiGetSdkCodeRsp) arg1;
                // The visitor chooses each value from both presence flags. For a merge, ORing the
                // bits afterwards makes any field set in other count as set here too.
                uid_ = visitor.visitLong(
                    hasUid(), uid_,
                    other.hasUid(), other.uid_);
                code_ = visitor.visitByteString(
                    hasCode(), code_,
                    other.hasCode(), other.code_);
                if (visitor == MergeFromVisitor
                    .INSTANCE) {
                    bitField |= other.bitField;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is the field number shifted left by 3, ORed with the wire type. So
                        // 8 is field 1 as a varint, 18 is field 2 as a length-delimited value, and
                        // 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Any other tag is stored in unknownFields. A false return, which
                                // happens on an end-group tag, stops the loop.
                                if (!parseUnknownField(
                                        tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                bitField |= 0x00000001;
                                uid_ = input.readUInt64();
                                break;
                            }
                            case 18: {
                                bitField |= 0x00000002;
                                code_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors are rethrown unchecked with the partly filled message attached,
                    // so callers can inspect what was read before the failure.
                    throw new RuntimeException(e
                            .setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM has no return of its own, so after its loop ends control falls
            // through to here and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The parser is built lazily with double-checked locking. The volatile field lets
                // other threads see the finished parser once it is published.
                Parser<AntiGetSdkCodeRsp> PARSER = parser;
                if (PARSER == null) {
                    synchronized (AntiGetSdkCodeRsp.class) {
                        PARSER = parser;
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<AntiGetSdkCodeRsp>(
                                            DEFAULT_INSTANCE);
                            parser = PARSER;
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * The static block builds and freezes the default instance before any method can use it. It
     * serves as the prototype for new builders and for the parser.
     */
    private static final AntiGetSdkCodeRsp DEFAULT_INSTANCE;
    static {
        AntiGetSdkCodeRsp defaultInstance = new AntiGetSdkCodeRsp();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile Parser<AntiGetSdkCodeRsp> parser;
}
