/*
 * Protobuf-lite message with seven proto3 fields: five strings, the errcode enum and a uint32
 * server time. Parsing, merging and serialization go through dynamicMethod, writeTo and
 * getSerializedSize, keyed by field numbers 1 to 7. Fields at their default value (empty string,
 * zero or CSUCCESS) are neither written nor counted. The builder is created from DEFAULT_INSTANCE
 * and reads through its instance, and DEFAULT_INSTANCE also backs the lazily created PARSER.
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

public  final class ModifyPwdByCodeRsp extends
        GeneratedMessageLite<
                ModifyPwdByCodeRsp, ModifyPwdByCodeRsp.ModifyPwdByCodeRspBuilder> implements
        ModifyPwdByCodeRspOrBuilder {
    /**
     * Strings start empty rather than null, which the isEmpty checks in VISIT, writeTo and
     * getSerializedSize rely on.
     */
    private ModifyPwdByCodeRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessionData_ = "";
        ext_ = "";
    }
    private String context_;
    /**
     * <code>string context = 1;</code>
     */

    public String getContext() {
        return context_;
    }
    /**
     * <code>string context = 1;</code>
     */

    public ByteString
    getContextBytes() {
        // Encodes the string as UTF-8 on every call; the result is not cached.
        return ByteString.copyFromUtf8(context_);
    }

    /**
     * Raw enum number as read from the wire, so it can hold numbers that ClientRegisterErr does
     * not define.
     */
    private int errcode_;
    /**
     * <pre>
     *错误码
     * </pre>
     *
     * <code>ClientRegisterErr errcode = 2;</code>
     */

    public int getErrcodeValue() {
        return errcode_;
    }
    /**
     * <pre>
     *错误码
     * </pre>
     *
     * <code>ClientRegisterErr errcode = 2;</code>
     */

    public ClientRegisterErr getErrcode() {
        // Numbers with no matching constant come back as UNRECOGNIZED; getErrcodeValue still gives
        // the raw number.
        ClientRegisterErr result = ClientRegisterErr.forNumber(errcode_);
        return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
    }

    private String description_;
    /**
     * <pre>
     *错误描述
     * </pre>
     *
     * <code>string description = 3;</code>
     */

    public String getDescription() {
        return description_;
    }
    /**
     * <pre>
     *错误描述
     * </pre>
     *
     * <code>string description = 3;</code>
     */

    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;
    /**
     * <code>string dynVer = 4;</code>
     */

    public String getDynVer() {
        return dynVer_;
    }
    /**
     * <code>string dynVer = 4;</code>
     */

    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }

    private String sessionData_;
    /**
     * <pre>
     *会话信息
     * </pre>
     *
     * <code>string sessiondata = 5;</code>
     */

    public String getSessiondata() {
        return sessionData_;
    }
    /**
     * <pre>
     *会话信息
     * </pre>
     *
     * <code>string sessiondata = 5;</code>
     */

    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessionData_);
    }

    /**
     * uint32 on the wire kept in a signed int; values above 2147483647 read back negative.
     */
    private int serverTime_;
    /**
     * <pre>
     *服务器时间
     * </pre>
     *
     * <code>uint32 serverTime = 6;</code>
     */

    public int getServerTime() {
        return serverTime_;
    }

    private String ext_;
    /**
     * <pre>
     *扩展字段
     * </pre>
     *
     * <code>string ext = 7;</code>
     */

    public String getExt() {
        return ext_;
    }
    /**
     * <pre>
     *扩展字段
     * </pre>
     *
     * <code>string ext = 7;</code>
     */

    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    public static ModifyPwdByCodeRspBuilder newBuilder() {
        // Builders start from the empty default message.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Single entry point the protobuf-lite runtime calls for creating, merging, parsing and
        // parser lookup; the MethodToInvoke value picks the case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ModifyPwdByCodeRsp();
            }
            case IS_INITIALIZED: {
                // A non-null result marks the message as initialized; no field here is required.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new ModifyPwdByCodeRspBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ModifyPwdByCodeRsp other = (ModifyPwdByCodeRsp) arg1;
                // Each field goes to the visitor with a presence flag, which for these proto3
                // fields means non-empty or non-zero; the visitor's result replaces the field.
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
                        other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_,
                        !other.dynVer_.isEmpty(), other.dynVer_);
                sessionData_ = visitor.visitString(!sessionData_.isEmpty(), sessionData_,
                        !other.sessionData_.isEmpty(), other.sessionData_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
                        other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                MergeFromVisitor
                        mergeVisitor = MergeFromVisitor
                        .INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields with unknown tags are skipped and not kept. skipField
                                // returns false on an end-group tag, which also stops parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // tag = field number << 3 | wire type. 10 is field 1 with wire type 2
                            // (length-delimited), and 26, 34, 42 and 58 are fields 3, 4, 5 and 7
                            // built the same way.
                            case 10: {
                                // Invalid UTF-8 makes this throw InvalidProtocolBufferException.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            // 16 is field 2 as a varint (2 << 3 | 0); the enum number is stored
                            // raw, even if unknown.
                            case 16: {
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

                                sessionData_ = s;
                                break;
                            }
                            // 48 is field 6 as a varint (6 << 3 | 0).
                            case 48: {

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
                    // Parse errors leave as a RuntimeException carrying the partly filled message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // MERGE_FROM_STREAM has no return of its own and falls through to here after its loop,
            // so it too returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER, so only one parser is built even
                // when threads race here.
                if (PARSER == null) {
                    synchronized (ModifyPwdByCodeRsp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ModifyPwdByCodeRsp>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                // Any other MethodToInvoke is rejected.
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Only non-default fields are written, in field-number order; a message whose fields are
        // all empty or zero writes nothing.
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // errcode is skipped when it equals CSUCCESS's number. getSerializedSize uses the same
        // test, so the size matches the bytes written.
        if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
            output.writeEnum(2, errcode_);
        }
        if (!description_.isEmpty()) {
            output.writeString(3, getDescription());
        }
        if (!dynVer_.isEmpty()) {
            output.writeString(4, getDynVer());
        }
        if (!sessionData_.isEmpty()) {
            output.writeString(5, getSessiondata());
        }
        if (serverTime_ != 0) {
            output.writeUInt32(6, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(7, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks a size not yet computed; once computed, the cached value is returned on later
        // calls.
        if (size != -1) return size;

        // Mirrors writeTo's conditions field by field. E.g. with only serverTime 5 set, the size
        // is 1 tag byte plus 1 value byte, 2 in total.
        size = 0;
        if (!context_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, errcode_);
        }
        if (!description_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getDescription());
        }
        if (!dynVer_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDynVer());
        }
        if (!sessionData_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getSessiondata());
        }
        if (serverTime_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(6, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(7, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Builder whose getters read through to the message instance it holds.
     */
    public static final class ModifyPwdByCodeRspBuilder extends
            Builder<
                    ModifyPwdByCodeRsp, ModifyPwdByCodeRspBuilder> implements
            ModifyPwdByCodeRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.ModifyPwdByCodeRsp.newBuilder()
        private ModifyPwdByCodeRspBuilder() {
            // Starts from DEFAULT_INSTANCE, so a new builder reads every field as empty or zero.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string context = 1;</code>
         */
        @Override

        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>string context = 1;</code>
         */
        @Override

        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <pre>
         *错误码
         * </pre>
         *
         * <code>ClientRegisterErr errcode = 2;</code>
         */
        @Override

        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }

        /**
         * <pre>
         *错误码
         * </pre>
         *
         * <code>ClientRegisterErr errcode = 2;</code>
         */
        @Override

        public ClientRegisterErr getErrcode() {
            return instance.getErrcode();
        }
        /**
         * <pre>
         *错误描述
         * </pre>
         *
         * <code>string description = 3;</code>
         */
        @Override

        public String getDescription() {
            return instance.getDescription();
        }
        /**
         * <pre>
         *错误描述
         * </pre>
         *
         * <code>string description = 3;</code>
         */
        @Override

        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        /**
         * <code>string dynVer = 4;</code>
         */
        @Override

        public String getDynVer() {
            return instance.getDynVer();
        }
        /**
         * <code>string dynVer = 4;</code>
         */
        @Override

        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        /**
         * <pre>
         *会话信息
         * </pre>
         *
         * <code>string sessiondata = 5;</code>
         */
        @Override

        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <pre>
         *会话信息
         * </pre>
         *
         * <code>string sessiondata = 5;</code>
         */
        @Override

        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <pre>
         *服务器时间
         * </pre>
         *
         * <code>uint32 serverTime = 6;</code>
         */
        @Override

        public int getServerTime() {
            return instance.getServerTime();
        }

        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>string ext = 7;</code>
         */
        @Override

        public String getExt() {
            return instance.getExt();
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>string ext = 7;</code>
         */
        @Override

        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }

    /**
     * Shared empty message, made immutable at class load; newBuilder and the parser start from it.
     */
    private static final ModifyPwdByCodeRsp DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ModifyPwdByCodeRsp();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Created lazily in GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile Parser<ModifyPwdByCodeRsp> PARSER;
}
