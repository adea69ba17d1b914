package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Proto2 request carrying six required fields. Every one must be set, even to 0 or empty, before
 * the message counts as initialized.
 */
public final class AntiVerifySdkResultReq extends
        GeneratedMessageLite<
            AntiVerifySdkResultReq, AntiVerifySdkResultReq.Builder> implements
        AntiVerifySdkResultReqOrBuilder {
    private AntiVerifySdkResultReq() {
        // The string and bytes fields start as non-null empties, and the presence bits, not the
        // values, record what was set.
        bizName_ = "";
        result_ = ByteString.EMPTY;
        token_ = ByteString.EMPTY;
    }
    /**
     * Bits 0x1 through 0x20 mark bizName, uid, ip, result, tokenType and token, in that order.
     */
    private int bitField;
    private String bizName_;

    /**
     * <code>required string bizName = 1;</code>
     * @return Whether the bizName field is set.
     */
    @Override
    public boolean hasBizName() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    /**
     * <code>required string bizName = 1;</code>
     * @return The bizName.
     */
    @Override
    public String getBizName() {
        return bizName_;
    }

    /**
     * <code>required string bizName = 1;</code>
     * @return The bytes for bizName.
     */
    @Override
    public ByteString
    getBizNameBytes() {
        // This encodes to UTF-8 on every call, so hold on to the result if it is needed more than
        // once.
        return ByteString.copyFromUtf8(bizName_);
    }
    /**
     * <code>required string bizName = 1;</code>
     * @param value The bizName to set.
     */
    private void setBizName(
            String value) {
        // Null is rejected before the presence bit is set, so a failed call leaves the field
        // unset.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000001;
        bizName_ = value;
    }

    private long uid_;

    /**
     * <code>required uint64 uid = 2;</code>
     * @return Whether the uid field is set.
     */
    @Override
    public boolean hasUid() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    /**
     * <code>required uint64 uid = 2;</code>
     * @return The uid.
     */
    @Override
    public long getUid() {
        return uid_;
    }
    /**
     * <code>required uint64 uid = 2;</code>
     * @param value The uid to set.
     */
    private void setUid(long value) {
        // Any long is accepted. Negative values stand for uint64 values above 2^63-1 on the wire.
        bitField |= 0x00000002;
        uid_ = value;
    }

    private int ip_;

    /**
     * <code>required uint32 ip = 3;</code>
     * @return Whether the ip field is set.
     */
    @Override
    public boolean hasIp() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    /**
     * <code>required uint32 ip = 3;</code>
     * @return The ip.
     */
    @Override
    public int getIp() {
        return ip_;
    }
    /**
     * <code>required uint32 ip = 3;</code>
     * @param value The ip to set.
     */
    private void setIp(int value) {
        // ip is unsigned on the wire but stored in a Java int, so values of 2^31 and above appear
        // negative.
        bitField |= 0x00000004;
        ip_ = value;
    }

    private ByteString result_;

    /**
     * <code>required bytes result = 4;</code>
     * @return Whether the result field is set.
     */
    @Override
    public boolean hasResult() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    /**
     * <code>required bytes result = 4;</code>
     * @return The result.
     */
    @Override
    public ByteString getResult() {
        return result_;
    }
    /**
     * <code>required bytes result = 4;</code>
     * @param value The result to set.
     */
    private void setResult(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000008;
        result_ = value;
    }

    private int tokenType_;

    /**
     * <code>required uint32 tokenType = 5;</code>
     * @return Whether the tokenType field is set.
     */
    @Override
    public boolean hasTokenType() {
        return ((bitField & 0x00000010) == 0x00000010);
    }

    /**
     * <code>required uint32 tokenType = 5;</code>
     * @return The tokenType.
     */
    @Override
    public int getTokenType() {
        return tokenType_;
    }
    /**
     * <code>required uint32 tokenType = 5;</code>
     * @param value The tokenType to set.
     */
    private void setTokenType(int value) {
        bitField |= 0x00000010;
        tokenType_ = value;
    }

    private ByteString token_;

    /**
     * <code>required bytes token = 6;</code>
     * @return Whether the token field is set.
     */
    @Override
    public boolean hasToken() {
        return ((bitField & 0x00000020) == 0x00000020);
    }

    /**
     * <code>required bytes token = 6;</code>
     * @return The token.
     */
    @Override
    public ByteString getToken() {
        return token_;
    }
    /**
     * <code>required bytes token = 6;</code>
     * @param value The token to set.
     */
    private void setToken(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000020;
        token_ = value;
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // Only fields whose bit is set are written, so a value of 0 or empty is still sent once
        // its setter has been called.
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeString(1, getBizName());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeUInt64(2, uid_);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.writeUInt32(3, ip_);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, result_);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            output.writeUInt32(5, tokenType_);
        }
        if (((bitField & 0x00000020) == 0x00000020)) {
            output.writeBytes(6, token_);
        }
        // Unknown fields picked up during parsing are written back after the known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
              .computeStringSize(1, getBizName());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
              .computeUInt64Size(2, uid_);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
              .computeUInt32Size(3, ip_);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
              .computeBytesSize(4, result_);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
              .computeUInt32Size(5, tokenType_);
        }
        if (((bitField & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
              .computeBytesSize(6, token_);
        }
        // The unknown-field bytes are counted here to match writeTo.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                AntiVerifySdkResultReq, Builder> implements
            AntiVerifySdkResultReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.AntiVerifySdkResultReq.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>required string bizName = 1;</code>
         * @return Whether the bizName field is set.
         */
        @Override
        public boolean hasBizName() {
            return instance.hasBizName();
        }

        /**
         * <code>required string bizName = 1;</code>
         * @return The bizName.
         */
        @Override
        public String getBizName() {
            return instance.getBizName();
        }

        /**
         * <code>required string bizName = 1;</code>
         * @return The bytes for bizName.
         */
        @Override
        public ByteString
        getBizNameBytes() {
            return instance.getBizNameBytes();
        }
        /**
         * <code>required string bizName = 1;</code>
         * @param value The bizName to set.
         * @return This builder for chaining.
         */
        public Builder setBizName(
                String value) {
            // copyOnWrite runs before every change so that the shared default instance, or a
            // message already built, is never changed in place.
            copyOnWrite();
            instance.setBizName(value);
            return this;
        }

        /**
         * <code>required uint64 uid = 2;</code>
         * @return Whether the uid field is set.
         */
        @Override
        public boolean hasUid() {
            return instance.hasUid();
        }

        /**
         * <code>required uint64 uid = 2;</code>
         * @return The uid.
         */
        @Override
        public long getUid() {
            return instance.getUid();
        }
        /**
         * <code>required uint64 uid = 2;</code>
         * @param value The uid to set.
         * @return This builder for chaining.
         */
        public Builder setUid(long value) {
            copyOnWrite();
            instance.setUid(value);
            return this;
        }

        /**
         * <code>required uint32 ip = 3;</code>
         * @return Whether the ip field is set.
         */
        @Override
        public boolean hasIp() {
            return instance.hasIp();
        }

        /**
         * <code>required uint32 ip = 3;</code>
         * @return The ip.
         */
        @Override
        public int getIp() {
            return instance.getIp();
        }
        /**
         * <code>required uint32 ip = 3;</code>
         * @param value The ip to set.
         * @return This builder for chaining.
         */
        public Builder setIp(int value) {
            copyOnWrite();
            instance.setIp(value);
            return this;
        }

        /**
         * <code>required bytes result = 4;</code>
         * @return Whether the result field is set.
         */
        @Override
        public boolean hasResult() {
            return instance.hasResult();
        }

        /**
         * <code>required bytes result = 4;</code>
         * @return The result.
         */
        @Override
        public ByteString getResult() {
            return instance.getResult();
        }
        /**
         * <code>required bytes result = 4;</code>
         * @param value The result to set.
         * @return This builder for chaining.
         */
        public Builder setResult(ByteString value) {
            copyOnWrite();
            instance.setResult(value);
            return this;
        }

        /**
         * <code>required uint32 tokenType = 5;</code>
         * @return Whether the tokenType field is set.
         */
        @Override
        public boolean hasTokenType() {
            return instance.hasTokenType();
        }

        /**
         * <code>required uint32 tokenType = 5;</code>
         * @return The tokenType.
         */
        @Override
        public int getTokenType() {
            return instance.getTokenType();
        }
        /**
         * <code>required uint32 tokenType = 5;</code>
         * @param value The tokenType to set.
         * @return This builder for chaining.
         */
        public Builder setTokenType(int value) {
            copyOnWrite();
            instance.setTokenType(value);
            return this;
        }

        /**
         * <code>required bytes token = 6;</code>
         * @return Whether the token field is set.
         */
        @Override
        public boolean hasToken() {
            return instance.hasToken();
        }

        /**
         * <code>required bytes token = 6;</code>
         * @return The token.
         */
        @Override
        public ByteString getToken() {
            return instance.getToken();
        }
        /**
         * <code>required bytes token = 6;</code>
         * @param value The token to set.
         * @return This builder for chaining.
         */
        public Builder setToken(ByteString value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AntiVerifySdkResultReq();
            }
            // The six required fields are checked in field order, and the first one missing yields
            // null. Only when caching is requested is the outcome stored.
            case IS_INITIALIZED: {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return DEFAULT_INSTANCE;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                if (!hasBizName()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasUid()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasIp()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasResult()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasTokenType()) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 0;
                    }
                    return null;
                }
                if (!hasToken()) {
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
                AntiVerifySdkResultReq other = (AntiVerifySdkResultReq) arg1;
                bizName_ = visitor.visitString(
                    hasBizName(), bizName_,
                    other.hasBizName(), other.bizName_);
                uid_ = visitor.visitLong(
                    hasUid(), uid_,
                    other.hasUid(), other.uid_);
                ip_ = visitor.visitInt(
                    hasIp(), ip_,
                    other.hasIp(), other.ip_);
                result_ = visitor.visitByteString(
                    hasResult(), result_,
                    other.hasResult(), other.result_);
                tokenType_ = visitor.visitInt(
                    hasTokenType(), tokenType_,
                    other.hasTokenType(), other.tokenType_);
                token_ = visitor.visitByteString(
                    hasToken(), token_,
                    other.hasToken(), other.token_);
                // The presence bits of the other message are combined only during a merge, so
                // fields set on either side end up marked as set.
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
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags not handled below are kept in unknownFields, and a false
                                // return ends the loop.
                                if (!parseUnknownField(
                                        tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // bizName is read with readString, not the strict UTF-8 read, so
                                // malformed UTF-8 does not fail the parse here.
                                String s = input.readString();
                                // The bit is set only after the string has been read, so a failed
                                // read leaves bizName unset.
                                bitField |= 0x00000001;
                                bizName_ = s;
                                break;
                            }
                            case 16: {
                                bitField |= 0x00000002;
                                uid_ = input.readUInt64();
                                break;
                            }
                            // Tag 24 is field 3 as a varint (3<<3|0).
                            case 24: {
                                bitField |= 0x00000004;
                                ip_ = input.readUInt32();
                                break;
                            }
                            case 34: {
                                bitField |= 0x00000008;
                                result_ = input.readBytes();
                                break;
                            }
                            // Tag 40 is field 5 as a varint (5<<3|0).
                            case 40: {
                                bitField |= 0x00000010;
                                tokenType_ = input.readUInt32();
                                break;
                            }
                            // Tag 50 is field 6 with wire type 2 (6<<3|2).
                            case 50: {
                                bitField |= 0x00000020;
                                token_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e
                            .setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // A successful stream parse falls through to this case.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<AntiVerifySdkResultReq> PARSER = parser;
                if (PARSER == null) {
                    synchronized (AntiVerifySdkResultReq.class) {
                        PARSER = parser;
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<AntiVerifySdkResultReq>(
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


    private static final AntiVerifySdkResultReq DEFAULT_INSTANCE;
    static {
        // The default instance is made immutable before it is assigned, so readers of
        // DEFAULT_INSTANCE never see it mutable.
        AntiVerifySdkResultReq defaultInstance = new AntiVerifySdkResultReq();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile Parser<AntiVerifySdkResultReq> parser;
}
