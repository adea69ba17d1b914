/*
 * Holds a response message with seven singular fields and converts it to and from the protobuf
 * wire format. The string fields are context, description, dyn_ver, sessiondata and ext; errcode
 * is an enum kept as its raw int, and serverTime is a uint32. There are no presence bits: a field
 * counts as set only when it differs from its default, so writeTo, getSerializedSize and merging
 * all skip empty strings and zero numbers. No field is required, so every instance passes the
 * initialization check. Parsing skips unrecognized tags instead of storing them, so writeTo emits
 * only these seven fields. The Builder only reads through its wrapped instance.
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

public final class VerifyEmailCodeRsp extends
        GeneratedMessageLite<
            VerifyEmailCodeRsp, VerifyEmailCodeRsp.Builder> implements
        VerifyEmailCodeRspOrBuilder {
    /**
     * Every string starts as an empty string, so the getters and the isEmpty checks in writeTo
     * never meet null. The numeric fields start at 0.
     */
    private VerifyEmailCodeRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        ext_ = "";
    }

    private String context_;

    /**
     * <code>string context = 1;</code>
     *
     * @return The context.
     */
    @Override
    public String getContext() {
        return context_;
    }

    /**
     * <code>string context = 1;</code>
     *
     * @return The bytes for context.
     */
    @Override
    public ByteString
    getContextBytes() {
        // Encodes the string as UTF-8 on each call and returns a new ByteString. For example, "é"
        // becomes two bytes.
        return ByteString.copyFromUtf8(context_);
    }

    private int errcode_;

    /**
     * <code>ClientRegisterErr errcode = 2;</code>
     * @return The enum numeric value on the wire for errcode.
     */
    @Override
    public int getErrcodeValue() {
        // Returns the raw wire number unchanged, even one the enum does not define.
        return errcode_;
    }

    /**
     * <code>ClientRegisterErr errcode = 2;</code>
     * @return The errcode.
     */
    @Override
    public ClientRegisterErr getErrcode() {
        // forNumber returns null for a number the enum lacks. That case maps to UNRECOGNIZED so
        // callers always get a non-null constant. getErrcodeValue still exposes the actual number.
        ClientRegisterErr result = ClientRegisterErr.forNumber(errcode_);
        return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
    }

    private String description_;

    /**
     * <code>string description = 3;</code>
     *
     * @return The description.
     */
    @Override
    public String getDescription() {
        return description_;
    }

    /**
     * <code>string description = 3;</code>
     *
     * @return The bytes for description.
     */
    @Override
    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;

    /**
     * <code>string dyn_ver = 4;</code>
     *
     * @return The dynVer.
     */
    @Override
    public String getDynVer() {
        return dynVer_;
    }

    /**
     * <code>string dyn_ver = 4;</code>
     *
     * @return The bytes for dynVer.
     */
    @Override
    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }

    private String sessiondata_;

    /**
     * <code>string sessiondata = 5;</code>
     *
     * @return The sessiondata.
     */
    @Override
    public String getSessiondata() {
        return sessiondata_;
    }

    /**
     * <code>string sessiondata = 5;</code>
     *
     * @return The bytes for sessiondata.
     */
    @Override
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    /**
     * A uint32 held in a signed int, so values above 2147483647 read as negative. Only the
     * comparison with 0 is used here.
     */
    private int serverTime_;

    /**
     * <code>uint32 serverTime = 6;</code>
     * @return The serverTime.
     */
    @Override
    public int getServerTime() {
        return serverTime_;
    }

    private String ext_;

    /**
     * <code>string ext = 7;</code>
     *
     * @return The ext.
     */
    @Override
    public String getExt() {
        return ext_;
    }

    /**
     * <code>string ext = 7;</code>
     *
     * @return The bytes for ext.
     */
    @Override
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        // An empty string is not written, so after a round trip it is indistinguishable from a
        // field that was never set.
        if (!this.context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // errcode is omitted when it equals the number of CSUCCESS, so that value reads back as
        // whatever a missing field decodes to.
        if (this.errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
            output.writeEnum(2, this.errcode_);
        }
        if (!this.description_.isEmpty()) {
            output.writeString(3, getDescription());
        }
        if (!this.dynVer_.isEmpty()) {
            output.writeString(4, getDynVer());
        }
        if (!this.sessiondata_.isEmpty()) {
            output.writeString(5, getSessiondata());
        }
        // A serverTime of 0 is not sent and reads back as 0 anyway.
        if (this.serverTime_ != 0) {
            output.writeUInt32(6, this.serverTime_);
        }
        if (!this.ext_.isEmpty()) {
            output.writeString(7, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. Otherwise the first result is
        // reused. Example: context "abc" costs 1 tag byte, 1 length byte and 3 data bytes, making
        // 5. serverTime 1 costs 1 tag byte and 1 varint byte, making 2. The total is 7.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!this.context_.isEmpty()) {
            size += CodedOutputStream
                .computeStringSize(1, getContext());
        }
        if (this.errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
            size += CodedOutputStream
                .computeEnumSize(2, this.errcode_);
        }
        if (!this.description_.isEmpty()) {
            size += CodedOutputStream
                .computeStringSize(3, getDescription());
        }
        if (!this.dynVer_.isEmpty()) {
            size += CodedOutputStream
                .computeStringSize(4, getDynVer());
        }
        if (!this.sessiondata_.isEmpty()) {
            size += CodedOutputStream
                .computeStringSize(5, getSessiondata());
        }
        if (this.serverTime_ != 0) {
            size += CodedOutputStream
                .computeUInt32Size(6, this.serverTime_);
        }
        if (!this.ext_.isEmpty()) {
            size += CodedOutputStream
                .computeStringSize(7, getExt());
        }
        // No unknown-field size is added, which matches writeTo emitting only the known fields.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the immutable default instance, so every field begins at its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                VerifyEmailCodeRsp, Builder> implements
            VerifyEmailCodeRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.VerifyEmailCodeRsp.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string context = 1;</code>
         *
         * @return The context.
         */
        @Override
        public String getContext() {
            return instance.getContext();
        }

        /**
         * <code>string context = 1;</code>
         *
         * @return The bytes for context.
         */
        @Override
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <code>ClientRegisterErr errcode = 2;</code>
         * @return The enum numeric value on the wire for errcode.
         */
        @Override
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }

        /**
         * <code>ClientRegisterErr errcode = 2;</code>
         * @return The errcode.
         */
        @Override
        public ClientRegisterErr getErrcode() {
            return instance.getErrcode();
        }

        /**
         * <code>string description = 3;</code>
         *
         * @return The description.
         */
        @Override
        public String getDescription() {
            return instance.getDescription();
        }

        /**
         * <code>string description = 3;</code>
         *
         * @return The bytes for description.
         */
        @Override
        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         *
         * @return The dynVer.
         */
        @Override
        public String getDynVer() {
            return instance.getDynVer();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         *
         * @return The bytes for dynVer.
         */
        @Override
        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        /**
         * <code>string sessiondata = 5;</code>
         *
         * @return The sessiondata.
         */
        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        /**
         * <code>string sessiondata = 5;</code>
         *
         * @return The bytes for sessiondata.
         */
        @Override
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>uint32 serverTime = 6;</code>
         * @return The serverTime.
         */
        @Override
        public int getServerTime() {
            return instance.getServerTime();
        }

        /**
         * <code>string ext = 7;</code>
         *
         * @return The ext.
         */
        @Override
        public String getExt() {
            return instance.getExt();
        }

        /**
         * <code>string ext = 7;</code>
         *
         * @return The bytes for ext.
         */
        @Override
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VerifyEmailCodeRsp();
            }
            case IS_INITIALIZED: {
                // With no required fields, every instance reports complete, and
                // memoizedIsInitialized is not consulted.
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
                VerifyEmailCodeRsp other = (VerifyEmailCodeRsp) arg1;
                // Presence is passed as non-empty or non-zero. With the merge visitor, a
                // non-default value in other replaces ours, while a default value in other leaves
                // ours untouched.
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                // Here errcode counts as present when it is non-zero, whereas writeTo compares it
                // against CSUCCESS's number.
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_, other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_, !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_, other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                // There is no bitField to combine, so the merge branch has nothing to do.
                if (visitor == MergeFromVisitor
                    .INSTANCE) {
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
                        // The tags are field number shifted left by 3, ORed with the wire type. So
                        // 10, 26, 34, 42 and 58 are fields 1, 3, 4, 5 and 7 as length-delimited
                        // values; 16 and 48 are fields 2 and 6 as varints; and 0 ends the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are read past and discarded. A false return, which
                                // happens on an end-group tag, stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Invalid UTF-8 makes this throw InvalidProtocolBufferException,
                                // which is caught below and wrapped.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 16: {
                                // The raw number is kept without checking it against the enum, so
                                // getErrcode may later yield UNRECOGNIZED.
                                int rawValue = input.readEnum();

                                errcode_ = rawValue;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                description_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynVer_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 48: {

                                // The unsigned 32-bit value is stored in a signed int, so large
                                // values appear negative.
                                serverTime_ = input.readUInt32();
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors are rethrown unchecked with the partly filled message attached.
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
                // The parser is built lazily with double-checked locking. The volatile field
                // publishes the finished parser to other threads.
                Parser<VerifyEmailCodeRsp> PARSER = parser;
                if (PARSER == null) {
                    synchronized (VerifyEmailCodeRsp.class) {
                        PARSER = parser;
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<VerifyEmailCodeRsp>(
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
     * The static block builds and freezes the default instance. It is the starting point for
     * builders and for the parser.
     */
    private static final VerifyEmailCodeRsp DEFAULT_INSTANCE;
    static {
        VerifyEmailCodeRsp defaultInstance = new VerifyEmailCodeRsp();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile Parser<VerifyEmailCodeRsp> parser;
}
