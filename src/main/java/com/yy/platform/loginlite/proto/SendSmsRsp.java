/*
 * Holds a response message in protobuf-lite form: five UTF-8 string fields and an error code kept
 * as its raw enum number, numbered 1 to 6 on the wire. Unlike the request message, its Builder
 * exposes only getters. Field values in this class change only through parsing or merging, which
 * the runtime runs by calling dynamicMethod with a selector. writeTo and getSerializedSize apply
 * the same skip rule to each field, and the size is cached after its first computation.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public  final class SendSmsRsp extends
        GeneratedMessageLite<SendSmsRsp, SendSmsRsp.Builder> implements
        SendSmsRspOrBuilder {
    /**
     * errcode_ is left at Java's int default 0; the strings start empty because the serialize and
     * VISIT code call isEmpty on them without null checks.
     */
    private SendSmsRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        ext_ = "";
    }
    private String context_;
    /**
     * <pre>
     * 上下文
     * </pre>
     */
    @Override
    public String getContext() {
        return context_;
    }
    /**
     * <pre>
     * 上下文
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString
    getContextBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(context_);
    }

    /**
     * Holds the raw wire number rather than an Errcode, so a value the enum does not list survives
     * a parse and re-serialize unchanged; a received 999, for example, is kept as 999.
     */
    private int errcode_;
    /**
     * <pre>
     * 错误码
     * </pre>
     */
    @Override
    public int getErrcodeValue() {
        return errcode_;
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     */
    @Override
    public Errcode getErrcode() {
        // forNumber returns null for an unlisted number, and that null becomes UNRECOGNIZED;
        // getErrcodeValue still gives the raw number in that case.
        Errcode result = Errcode.forNumber(errcode_);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    private String description_;
    /**
     * <pre>
     * 错误描述
     * </pre>
     */
    @Override
    public String getDescription() {
        return description_;
    }
    /**
     * <pre>
     * 错误描述
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString
    getDescriptionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;
    /**
     * <pre>
     * 动态码版本
     * </pre>
     */
    @Override
    public String getDynVer() {
        return dynVer_;
    }
    /**
     * <pre>
     * 动态码版本
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString
    getDynVerBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(dynVer_);
    }

    private String sessiondata_;
    @Override
    public String getSessiondata() {
        return sessiondata_;
    }
    @Override
    public com.google.protobuf.ByteString
    getSessiondataBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessiondata_);
    }

    private String ext_;
    /**
     * <pre>
     * 扩展字段
     * </pre>
     */
    @Override
    public String getExt() {
        return ext_;
    }
    /**
     * <pre>
     * 扩展字段
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString
    getExtBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(ext_);
    }

    /**
     * Writes fields in ascending number, skipping empty strings and an error code equal to the
     * number of SUCCESS; getSerializedSize must use the same conditions, because its cached result
     * is taken as the byte count writeTo produces.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
            // The enum goes on the wire as a varint of the raw int, so an unrecognized value is
            // written back exactly as it was read.
            output.writeEnum(2, errcode_);
        }
        if (!description_.isEmpty()) {
            output.writeString(3, getDescription());
        }
        if (!dynVer_.isEmpty()) {
            output.writeString(4, getDynVer());
        }
        if (!sessiondata_.isEmpty()) {
            output.writeString(5, getSessiondata());
        }
        if (!ext_.isEmpty()) {
            output.writeString(6, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; any other value is reused, which holds only
        // because the message does not change once built.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!context_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
            // Counts the tag plus the varint of errcode_; a value below 128, such as 5, takes one
            // byte, so field 2 costs 2 bytes in total.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, errcode_);
        }
        if (!description_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getDescription());
        }
        if (!dynVer_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getDynVer());
        }
        if (!sessiondata_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getSessiondata());
        }
        if (!ext_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Builders start from DEFAULT_INSTANCE, so a new builder reports every field at its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }


    /**
     * Every method here reads through to the wrapped instance, and none of them changes it.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.yy.platform.loginlite.proto.SendSmsRsp, Builder> implements
            com.yy.platform.loginlite.proto.SendSmsRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SendSmsRsp.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 上下文
         * </pre>
         */
        @Override
        public String getContext() {
            return instance.getContext();
        }
        /**
         * <pre>
         * 上下文
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <pre>
         * 错误码
         * </pre>
         */
        @Override
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }
        /**
         * <pre>
         * 错误码
         * </pre>
         */
        @Override
        public Errcode getErrcode() {
            return instance.getErrcode();
        }

        /**
         * <pre>
         * 错误描述
         * </pre>
         */
        @Override
        public String getDescription() {
            return instance.getDescription();
        }
        /**
         * <pre>
         * 错误描述
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        /**
         * <pre>
         * 动态码版本
         * </pre>
         */
        @Override
        public String getDynVer() {
            return instance.getDynVer();
        }
        /**
         * <pre>
         * 动态码版本
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        @Override
        public com.google.protobuf.ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         */
        @Override
        public String getExt() {
            return instance.getExt();
        }
        /**
         * <pre>
         * 扩展字段
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }

    /**
     * The runtime calls this single hook for each operation on the message, chosen by method;
     * selectors not listed throw UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.yy.platform.loginlite.proto.SendSmsRsp();
            }
            // Returning a non-null object reports the message as initialized, so every instance
            // passes that check.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // For errcode_ the presence test is nonzero, and for strings it is non-empty, so in a
            // merge a nonzero code or non-empty string from other replaces the value here.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                com.yy.platform.loginlite.proto.SendSmsRsp other = (com.yy.platform.loginlite.proto.SendSmsRsp) arg1;
                context_ = visitor.visitString(
                        !context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
                        other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(
                        !description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(
                        !dynVer_.isEmpty(), dynVer_,
                        !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(
                        !sessiondata_.isEmpty(), sessiondata_,
                        !other.sessiondata_.isEmpty(), other.sessiondata_);
                ext_ = visitor.visitString(
                        !ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Loops until readTag gives 0 at end of input or skipField returns false on an
                // end-group tag; unknown tags are skipped rather than kept.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            // Tag 16 is field 2 with wire type 0, a varint (2 << 3 | 0); readEnum
                            // returns the number without checking it, so any int is stored.
                            case 16: {
                                int rawValue = input.readEnum();

                                errcode_ = rawValue;
                                break;
                            }
                            // String tags use wire type 2: 26 is field 3 (3 << 3 | 2), up to 50
                            // for field 6; a repeated field keeps the last value read, and invalid
                            // UTF-8 throws.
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
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The exception carries the partly filled message and is wrapped in
                        // RuntimeException, since dynamicMethod declares no checked exceptions; an
                        // IOException is first converted to InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Control also reaches this case by falling out of the MERGE_FROM_STREAM loop, which
            // has no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Creates the parser lazily; the volatile field and the second check under the
                // class lock let only one thread publish it.
                if (PARSER == null) {
                    synchronized (com.yy.platform.loginlite.proto.SendSmsRsp.class) {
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


    private static volatile Parser<SendSmsRsp> PARSER;
    private static final SendSmsRsp DEFAULT_INSTANCE;
    static {
        // Built at class load and frozen; newBuilder, the Builder constructor and GET_PARSER all
        // read this instance.
        DEFAULT_INSTANCE = new SendSmsRsp();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
