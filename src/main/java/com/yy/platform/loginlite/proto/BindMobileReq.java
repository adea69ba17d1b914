/*
 * Holds a protobuf-lite request with ten fields: a ProtoHeader (field 1), eight strings such as
 * user, mobile, smsCode and otp (fields 2 to 8 and 10), and a Pranticode (field 9). Strings count
 * as absent when empty and submessages when null, so writeTo, getSerializedSize, the VISIT merge
 * and the parser all test the same condition field by field. Outside parsing and merging, fields
 * change only through the private setters, which the Builder calls after copyOnWrite.
 * dynamicMethod serves the runtime's requests for instances, merging, stream parsing and the
 * shared parser, and every builder starts from the frozen DEFAULT_INSTANCE.
 */
package com.yy.platform.loginlite.proto;

/**
 * Protobuf type {@code BindMobileReq}
 */
public  final class BindMobileReq extends
        com.google.protobuf.GeneratedMessageLite<
                BindMobileReq, BindMobileReq.Builder> implements
        BindMobileReqOrBuilder {
    /**
     * Every string starts as "" so none is null; writeTo, getSerializedSize and VISIT call isEmpty
     * on them without a null check.
     */
    private BindMobileReq() {
        context_ = "";
        sessionData_ = "";
        dynCode_ = "";
        user_ = "";
        mobile_ = "";
        smsCode_ = "";
        otp_ = "";
        ext_ = "";
    }
    /**
     * Null means the header is absent; getPrheader then hands out ProtoHeader's default instance
     * instead of null.
     */
    private ProtoHeader prheader_;
    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    @Override
    public boolean hasPrheader() {
        return prheader_ != null;
    }
    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    @Override
    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }
    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    private void setPrheader(ProtoHeader value) {
        // Null is refused, so once a header is set hasPrheader stays true and the field is written
        // by writeTo.
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    private String context_;
    /**
     * <code>optional string context = 2;</code>
     */
    @Override
    public String getContext() {
        return context_;
    }
    /**
     * <code>optional string context = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getContextBytes() {
        // Encodes the string to UTF-8 on each call, so a caller needing the bytes more than once
        // should keep the result.
        return com.google.protobuf.ByteString.copyFromUtf8(context_);
    }

    private String sessionData_;
    /**
     * <code>optional string sessiondata = 3;</code>
     */
    @Override
    public String getSessiondata() {
        return sessionData_;
    }
    /**
     * <code>optional string sessiondata = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getSessiondataBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessionData_);
    }

    private String dynCode_;
    /**
     * <code>optional string dynCode = 4;</code>
     */
    @Override
    public String getDynCode() {
        return dynCode_;
    }
    /**
     * <code>optional string dynCode = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getDynCodeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(dynCode_);
    }

    private String user_;
    /**
     * <code>optional string user = 5;</code>
     */
    @Override
    public String getUser() {
        return user_;
    }
    /**
     * <code>optional string user = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getUserBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(user_);
    }
    /**
     * <code>optional string user = 5;</code>
     */
    private void setUser(
            String value) {
        // Refusing null keeps the non-null rule the isEmpty checks rely on; an empty string is
        // accepted and simply leaves the field off the wire.
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }

    private String mobile_;
    /**
     * <code>optional string mobile = 6;</code>
     */
    @Override
    public String getMobile() {
        return mobile_;
    }
    /**
     * <code>optional string mobile = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getMobileBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(mobile_);
    }
    /**
     * <code>optional string mobile = 6;</code>
     */
    private void setMobile(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        mobile_ = value;
    }

    private String smsCode_;
    /**
     * <code>optional string smsCode = 7;</code>
     */
    @Override
    public String getSmscode() {
        return smsCode_;
    }
    /**
     * <code>optional string smsCode = 7;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getSmscodeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(smsCode_);
    }
    /**
     * <code>optional string smsCode = 7;</code>
     */
    private void setSmsCode(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        smsCode_ = value;
    }

    /**
     * Written as field 8 (tag 66), as writeTo and the parser show.
     */
    private String otp_;
    @Override
    public String getOtp() {
        return otp_;
    }
    @Override
    public com.google.protobuf.ByteString
    getOtpBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(otp_);
    }
    private void setOtp(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        otp_ = value;
    }

    /**
     * As with prheader_, null means absent and getAnticode substitutes the default instance.
     */
    private Pranticode anticode_;
    /**
     * <code>optional Pranticode anticode = 9;</code>
     */
    @Override
    public boolean hasAnticode() {
        return anticode_ != null;
    }
    /**
     * <code>optional Pranticode anticode = 9;</code>
     */
    @Override
    public Pranticode getAnticode() {
        return anticode_ == null ? Pranticode.getDefaultInstance() : anticode_;
    }

    /**
     * Written as field 10 (tag 82).
     */
    private String ext_;
    @Override
    public String getExt() {
        return ext_;
    }
    @Override
    public com.google.protobuf.ByteString
    getExtBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(ext_);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fields go out in ascending field number; each condition here must match the one in
        // getSerializedSize or the cached size will disagree with the bytes written.
        if (prheader_ != null) {
            output.writeMessage(1, getPrheader());
        }
        // Empty strings are left out, so a field set to "" and one never set produce identical
        // bytes.
        if (!context_.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessionData_.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            output.writeString(5, getUser());
        }
        if (!mobile_.isEmpty()) {
            output.writeString(6, getMobile());
        }
        if (!smsCode_.isEmpty()) {
            output.writeString(7, getSmscode());
        }
        if (!otp_.isEmpty()) {
            output.writeString(8, getOtp());
        }
        if (anticode_ != null) {
            output.writeMessage(9, getAnticode());
        }
        // No unknown fields are written, which matches the parser dropping them through skipField.
        if (!ext_.isEmpty()) {
            output.writeString(10, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached in the inherited memoizedSerializedSize, -1 meaning not computed; changing a
        // field after the first call leaves the cached value stale.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            // computeMessageSize counts the tag, the length prefix and the header's own serialized
            // size.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessionData_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            // Example: user "abc" costs 1 tag byte (42), 1 length byte and 3 data bytes, 5 in all.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getUser());
        }
        if (!mobile_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getMobile());
        }
        if (!smsCode_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(7, getSmscode());
        }
        if (!otp_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(8, getOtp());
        }
        if (anticode_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, getAnticode());
        }
        if (!ext_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(10, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public static Builder newBuilder() {
        // The builder starts from the shared default instance, so a fresh request has every string
        // empty and both submessages null.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code BindMobileReq}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    BindMobileReq, Builder> implements
            BindMobileReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.BindMobileReq.newBuilder()
        private Builder() {
            // Wraps the default instance until the first setter, whose copyOnWrite call gives the
            // builder a mutable instance of its own.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional ProtoHeader prheader = 1;</code>
         */
        @Override
        public boolean hasPrheader() {
            // Reads go straight to the wrapped instance, so before any setter they return the
            // default instance's values.
            return instance.hasPrheader();
        }
        /**
         * <code>optional ProtoHeader prheader = 1;</code>
         */
        @Override
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }
        /**
         * <code>optional ProtoHeader prheader = 1;</code>
         */
        public Builder setPrheader(ProtoHeader value) {
            // copyOnWrite must run before the write so that neither the default instance nor a
            // message already built from this builder is changed.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        /**
         * <code>optional string context = 2;</code>
         */
        @Override
        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>optional string context = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <code>optional string sessiondata = 3;</code>
         */
        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <code>optional string sessiondata = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>optional string dynCode = 4;</code>
         */
        @Override
        public String getDynCode() {
            return instance.getDynCode();
        }
        /**
         * <code>optional string dynCode = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        /**
         * <code>optional string user = 5;</code>
         */
        @Override
        public String getUser() {
            return instance.getUser();
        }
        /**
         * <code>optional string user = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }
        /**
         * <code>optional string user = 5;</code>
         */
        public Builder setUser(
                String value) {
            // A null value reaches the message's setUser and throws NullPointerException after the
            // copy has already been made.
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        /**
         * <code>optional string mobile = 6;</code>
         */
        @Override
        public String getMobile() {
            return instance.getMobile();
        }
        /**
         * <code>optional string mobile = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMobileBytes() {
            return instance.getMobileBytes();
        }
        /**
         * <code>optional string mobile = 6;</code>
         */
        public Builder setMobile(
                String value) {
            copyOnWrite();
            instance.setMobile(value);
            return this;
        }

        /**
         * <code>optional string smsCode = 7;</code>
         */
        @Override
        public String getSmscode() {
            return instance.getSmscode();
        }
        /**
         * <code>optional string smsCode = 7;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getSmscodeBytes() {
            return instance.getSmscodeBytes();
        }
        /**
         * <code>optional string smsCode = 7;</code>
         */
        public Builder setSmsCode(
                String value) {
            copyOnWrite();
            instance.setSmsCode(value);
            return this;
        }

        @Override
        public String getOtp() {
            return instance.getOtp();
        }
        @Override
        public com.google.protobuf.ByteString
        getOtpBytes() {
            return instance.getOtpBytes();
        }
        public Builder setOtp(
                String value) {
            // Same copy-then-write order as the other setters; null is refused by the message's
            // setOtp.
            copyOnWrite();
            instance.setOtp(value);
            return this;
        }

        /**
         * <code>optional Pranticode anticode = 9;</code>
         */
        @Override
        public boolean hasAnticode() {
            return instance.hasAnticode();
        }
        /**
         * <code>optional Pranticode anticode = 9;</code>
         */
        @Override
        public Pranticode getAnticode() {
            return instance.getAnticode();
        }

        @Override
        public String getExt() {
            return instance.getExt();
        }
        @Override
        public com.google.protobuf.ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh mutable instance with every string empty, used when a builder copies and
                // when the parser starts a message.
                return new BindMobileReq();
            }
            case IS_INITIALIZED: {
                // No field is required, so every instance counts as initialized; the non-null
                // DEFAULT_INSTANCE signals true.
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
                BindMobileReq other = (BindMobileReq) arg1;
                // For a merge, visitMessage merges the two headers field by field when both are
                // present and otherwise keeps whichever is non-null.
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                // Presence of a string is taken as non-empty, so in a merge an empty string in
                // other never overwrites a value here.
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                sessionData_ = visitor.visitString(!sessionData_.isEmpty(), sessionData_, !other.sessionData_.isEmpty(), other.sessionData_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_, !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                mobile_ = visitor.visitString(!mobile_.isEmpty(), mobile_, !other.mobile_.isEmpty(), other.mobile_);
                smsCode_ = visitor.visitString(!smsCode_.isEmpty(), smsCode_, !other.smsCode_.isEmpty(), other.smsCode_);
                otp_ = visitor.visitString(!otp_.isEmpty(), otp_, !other.otp_.isEmpty(), other.otp_);
                anticode_ = visitor.visitMessage(anticode_, other.anticode_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                // Nothing to do here: presence lives in the field values themselves, not in a
                // bitField0_ as in AntiVerifySdkResultRsp.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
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
                        // Each tag is field number times 8 plus wire type 2 (length-delimited): 10
                        // is field 1, 18 is field 2, and so on up to 82 for field 10; 0 means end
                        // of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and dropped, not kept; a false return
                                // (end of a group) stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // If a header was already read, the new one is merged into it, so
                                // repeated occurrences of field 1 combine instead of replacing
                                // each other.
                                ProtoHeader.Builder subBuilder = null;
                                if (prheader_ != null) {
                                    subBuilder = prheader_.toBuilder();
                                }
                                prheader_ = input.readMessage(ProtoHeader.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader_);
                                    prheader_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 18: {
                                // Bytes that are not valid UTF-8 make this throw and end the
                                // parse; when a string field appears more than once, the last
                                // value wins.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                sessionData_ = s;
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

                                mobile_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                smsCode_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                otp_ = s;
                                break;
                            }
                            case 74: {
                                // Same merge-on-repeat rule as the header: a second anticode is
                                // merged into the first.
                                Pranticode.Builder subBuilder = null;
                                if (anticode_ != null) {
                                    subBuilder = anticode_.toBuilder();
                                }
                                anticode_ = input.readMessage(Pranticode.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(anticode_);
                                    anticode_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions that carry this partly filled
                        // request.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The parse loop above has no return and falls through to here, yielding the default
            // instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER builds one parser lazily across
                // threads.
                if (PARSER == null) {    synchronized (BindMobileReq.class) {
                    if (PARSER == null) {
                        // The parser gets new instances from DEFAULT_INSTANCE and fills them
                        // through MERGE_FROM_STREAM.
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }
    private static final BindMobileReq DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new BindMobileReq();
        // Frozen so it can be shared by every builder and by GET_DEFAULT_INSTANCE callers.
        DEFAULT_INSTANCE.makeImmutable();
    }


    private static volatile com.google.protobuf.Parser<BindMobileReq> PARSER;

}
