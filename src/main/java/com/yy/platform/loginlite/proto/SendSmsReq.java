/*
 * Holds a request message as an immutable protobuf-lite object: an optional header message plus
 * six UTF-8 string fields, numbered 1 to 7 on the wire. The nested Builder is the way to set
 * values. It starts from the shared immutable default, copies it before each change, and then
 * calls the private setters. The protobuf-lite runtime calls dynamicMethod with a selector to
 * create instances and builders, merge, parse a stream and look up the parser. A string left empty
 * and a header left null both count as absent and are never written.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public  final class SendSmsReq extends
        GeneratedMessageLite<SendSmsReq, SendSmsReq.Builder> implements
        SendSmsReqOrBuilder {
    /**
     * The strings start empty rather than null because writeTo, getSerializedSize and VISIT call
     * isEmpty on every string field without a null check; prheader_ stays null to mean the header
     * is absent.
     */
    private SendSmsReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        smsType_ = "";
        ext_ = "";
    }
    /**
     * Null means no header was set or parsed; hasPrheader reports that, while getPrheader
     * substitutes ProtoHeader's default instance so callers never receive null.
     */
    private com.yy.platform.loginlite.proto.ProtoHeader prheader_;
    @Override
    public boolean hasPrheader() {
        return prheader_ != null;
    }
    @Override
    public com.yy.platform.loginlite.proto.ProtoHeader getPrheader() {
        return prheader_ == null ? com.yy.platform.loginlite.proto.ProtoHeader.getDefaultInstance() : prheader_;
    }
    /**
     * Called from Builder.setPrheader after copyOnWrite; a null argument throws
     * NullPointerException before any field changes, so this setter can never clear the header.
     */
    private void setPrheader(com.yy.platform.loginlite.proto.ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }
    /**
     * The only writers of context_ in this class are the constructor, VISIT and MERGE_FROM_STREAM;
     * there is no setter for it here or in the Builder.
     */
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
        // Encodes the string to UTF-8 on each call and returns a new ByteString, so repeated calls
        // repeat the encoding work.
        return com.google.protobuf.ByteString.copyFromUtf8(context_);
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
    /**
     * A null value throws before the field is touched, which keeps the non-null invariant that the
     * isEmpty checks in writeTo, getSerializedSize and VISIT rely on; the other string setters
     * follow the same rule.
     */
    private void setSessiondata(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sessiondata_ = value;
    }

    private String dynCode_;
    @Override
    public String getDynCode() {
        return dynCode_;
    }
    @Override
    public com.google.protobuf.ByteString
    getDynCodeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(dynCode_);
    }
    private void setDynCode(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        dynCode_ = value;
    }

    private String user_;
    @Override
    public String getUser() {
        return user_;
    }
    @Override
    public com.google.protobuf.ByteString
    getUserBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(user_);
    }
    private void setUser(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }

    private String smsType_;
    /**
     * <pre>
     * 短信类型
     * </pre>
     */
    @Override
    public String getSmsType() {
        return smsType_;
    }
    /**
     * <pre>
     * 短信类型
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString
    getSmsTypeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(smsType_);
    }
    /**
     * <pre>
     * 短信类型
     * </pre>
     */
    private void setSmsType(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        smsType_ = value;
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
     * <pre>
     * 扩展字段
     * </pre>
     */
    private void setExt(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        ext_ = value;
    }

    /**
     * Writes fields in ascending field number and skips each one holding its default, an empty
     * string or a null header, so a message with nothing set writes zero bytes. A field added here
     * must be added to getSerializedSize with the same condition, or the cached size will disagree
     * with the bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        if (prheader_ != null) {
            // The header is written length-delimited: its tag, then its size, then its bytes, so a
            // reader can skip it as one unit.
            output.writeMessage(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            output.writeString(5, getUser());
        }
        if (!smsType_.isEmpty()) {
            output.writeString(6, getSmsType());
        }
        if (!ext_.isEmpty()) {
            output.writeString(7, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize starts at -1 in the runtime base class; any other value is a size
        // cached by an earlier call, which stays valid only because a built message is not changed
        // afterward.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            // For example a context of "ab" costs one tag byte, one length byte and two data
            // bytes, so computeStringSize(2, "ab") adds 4.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getUser());
        }
        if (!smsType_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getSmsType());
        }
        if (!ext_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(7, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Starts from the immutable DEFAULT_INSTANCE; the Builder copies it on the first set call, so
     * DEFAULT_INSTANCE itself is never changed.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
 

    /**
     * Wraps an instance that begins as DEFAULT_INSTANCE; getters read that instance directly, and
     * each setter calls copyOnWrite before changing it and returns this for chaining.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.yy.platform.loginlite.proto.SendSmsReq, Builder> implements
            com.yy.platform.loginlite.proto.SendSmsReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SendSmsReq.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasPrheader() {
            return instance.hasPrheader();
        }
        @Override
        public com.yy.platform.loginlite.proto.ProtoHeader getPrheader() {
            return instance.getPrheader();
        }
        public Builder setPrheader(com.yy.platform.loginlite.proto.ProtoHeader value) {
            // copyOnWrite must run before the private setter, otherwise the change would land on
            // whatever instance the builder still shares, possibly DEFAULT_INSTANCE or a message
            // already built from this builder.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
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

        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        @Override
        public com.google.protobuf.ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        @Override
        public String getDynCode() {
            return instance.getDynCode();
        }
        @Override
        public com.google.protobuf.ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        @Override
        public String getUser() {
            return instance.getUser();
        }
        @Override
        public com.google.protobuf.ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }

        /**
         * <pre>
         * 短信类型
         * </pre>
         */
        @Override
        public String getSmsType() {
            return instance.getSmsType();
        }
        /**
         * <pre>
         * 短信类型
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
        getSmsTypeBytes() {
            return instance.getSmsTypeBytes();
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

        public Builder setSessiondata(
                String value) {
            copyOnWrite();
            instance.setSessiondata(value);
            return this;
        }
        public Builder setDynCode(
                String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }
        public Builder setUser(
                String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }
        public Builder setSmsType(
                String value) {
            copyOnWrite();
            instance.setSmsType(value);
            return this;
        }
        public Builder setExt(
                String value) {
            copyOnWrite();
            instance.setExt(value);
            return this;
        }
    }

    /**
     * The protobuf-lite runtime calls this single hook for each per-message operation, chosen by
     * method; arg0 and arg1 mean different things in each case, and any selector not listed throws
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.yy.platform.loginlite.proto.SendSmsReq();
            }
            // A non-null result tells the runtime the message is initialized, so returning
            // DEFAULT_INSTANCE makes every instance pass that check.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // There is nothing to freeze: every field is a String or a message reference, so no
            // mutable collection needs locking down.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Applies the visitor to each field against other. For strings, the presence flags are
            // non-empty tests, so in a merge a non-empty value from other replaces this one and an
            // empty one leaves it unchanged.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                com.yy.platform.loginlite.proto.SendSmsReq other = (com.yy.platform.loginlite.proto.SendSmsReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(
                        !context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(
                        !sessiondata_.isEmpty(), sessiondata_,
                        !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(
                        !dynCode_.isEmpty(), dynCode_,
                        !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(
                        !user_.isEmpty(), user_,
                        !other.user_.isEmpty(), other.user_);
                smsType_ = visitor.visitString(
                        !smsType_.isEmpty(), smsType_,
                        !other.smsType_.isEmpty(), other.smsType_);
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
                // Reads tags until readTag returns 0 at end of input, or until skipField returns
                // false on an end-group tag; unknown fields are skipped and not kept.
                boolean done = false;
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
                            // A tag packs field number and wire type: tag 10 is field 1 with wire
                            // type 2 (1 << 3 | 2); likewise 18 is field 2 and 58 is field 7.
                            case 10: {
                                com.yy.platform.loginlite.proto.ProtoHeader.Builder subBuilder = null;
                                // If a header was already present, the newly read header is merged
                                // into a builder of the old one, so a header repeated in the
                                // stream combines with the earlier one instead of replacing it.
                                if (prheader_ != null) {
                                    subBuilder = prheader_.toBuilder();
                                }
                                prheader_ = input.readMessage(com.yy.platform.loginlite.proto.ProtoHeader.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader_);
                                    prheader_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 18: {
                                // readStringRequireUtf8 throws on invalid UTF-8, which surfaces
                                // through the InvalidProtocolBufferException handler below; a
                                // string field repeated in the stream keeps the last value read.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynCode_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                user_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                smsType_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Both handlers attach this partly filled message to the exception and
                        // wrap it in RuntimeException, because dynamicMethod declares no checked
                        // exceptions; a plain IOException is first converted so callers see one
                        // exception type.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return of its own, so when its loop ends control falls into
            // this case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so a thread that sees it non-null
                // also sees a fully built parser, and the lock lets only one thread create it.
                if (PARSER == null) {
                    synchronized (com.yy.platform.loginlite.proto.SendSmsReq.class) {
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


    private static volatile Parser<SendSmsReq> PARSER;
    private static final SendSmsReq DEFAULT_INSTANCE;
    static {
        // Built once at class load and frozen before newBuilder, Builder or GET_PARSER can use it.
        DEFAULT_INSTANCE = new SendSmsReq();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
