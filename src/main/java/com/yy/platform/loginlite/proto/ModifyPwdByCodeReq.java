/*
 * Holds a request to change a password using a code, for the protobuf-lite runtime: two nested
 * messages (a header and an anticode) and seven strings. Builder setters call copyOnWrite, then
 * the message's private setters, which reject null. dynamicMethod's MERGE_FROM_STREAM branch fills
 * the fields from a CodedInputStream. getSerializedSize and writeTo encode only non-default
 * fields, in field-number order. The anticode field is declared second but is number 7, so on the
 * wire it comes after code, field 6. The frozen DEFAULT_INSTANCE is the starting point for
 * newBuilder and the parser.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Protobuf type {@code ModifyPwdByCodeReq}
 */
public final class ModifyPwdByCodeReq extends
        GeneratedMessageLite<ModifyPwdByCodeReq, ModifyPwdByCodeReq.Builder> implements
        ModifyPwdByCodeReqOrBuilder {
    /**
     * Shared, frozen prototype with all fields at their defaults. The builder starts from it, the
     * parser is built on it, and the getters for absent nested messages fall back to their own
     * types' defaults.
     */
    private static final ModifyPwdByCodeReq DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ModifyPwdByCodeReq();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * <code>ProtoHeader prheader = 1;</code>
     */
    private ProtoHeader prheader_;
    /**
     * <code>Pranticode anticode = 7;</code>
     */
    private Pranticode anticode_;
    /**
     * <code>string context = 2;</code>
     */
    private java.lang.String context_ = "";
    /**
     * <code>string sessiondata = 3;</code>
     */
    private java.lang.String sessiondata_ = "";
    /**
     * <code>string dyn_code = 4;</code>
     */
    private java.lang.String dynCode_ = "";
    /**
     * <code>string user = 5;</code>
     */
    private java.lang.String user_ = "";
    /**
     * <code>string code = 6;</code>
     */
    private java.lang.String code_ = "";
    /**
     * <code>string sha1pwd = 8;</code>
     */
    private java.lang.String sha1Pwd_ = "";
    /**
     * <code>string ext = 9;</code>
     */
    private java.lang.String ext_ = "";
    /**
     * Filled in lazily by GET_PARSER. It is volatile so the double-checked lock there hands other
     * threads a fully constructed parser.
     */
    private static volatile com.google.protobuf.Parser<ModifyPwdByCodeReq> PARSER;

    private ModifyPwdByCodeReq() {
    }

    public static Builder newBuilder() {
        // Starts from the frozen default, so a new builder has no header, no anticode and empty
        // strings.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <code>ProtoHeader prheader = 1;</code>
     */
    private void setPrheader(ProtoHeader value) {
        // Null is rejected, so once set the header is non-null. hasPrheader then reports true even
        // if the header holds only defaults.
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    /**
     * <code>string context = 2;</code>
     */
    private void setContext(
            String value) {
        // Null throws. An empty string is accepted but equals the default, so getSerializedSize
        // and writeTo leave it out entirely.
        if (value == null) {
            throw new NullPointerException();
        }

        context_ = value;
    }


    /**
     * <code>string dyn_code = 4;</code>
     */
    private void setDynCode(
            String value) {
        // Same null rule as the other string setters. Only the Builder calls these private
        // setters, after copyOnWrite has run.
        if (value == null) {
            throw new NullPointerException();
        }

        dynCode_ = value;
    }


    /**
     * <code>string user = 5;</code>
     */
    private void setUser(
            String value) {
        // Rejects null. The value is stored as given, with no trimming or validation.
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }


    /**
     * <code>string code = 6;</code>
     */
    private void setCode(
            String value) {
        // Rejects null. An empty value leaves field 6 off the wire.
        if (value == null) {
            throw new NullPointerException();
        }

        code_ = value;
    }


    /**
     * <code>string sha1pwd = 8;</code>
     */
    private void setSha1Pwd(
            String value) {
        // Rejects null. The string is stored exactly as passed; nothing here hashes or checks its
        // format.
        if (value == null) {
            throw new NullPointerException();
        }

        sha1Pwd_ = value;
    }

    /**
     * Dispatch point through which the lite runtime asks for instances, builders, merges, parsing
     * and the parser. Unhandled methods reach the UnsupportedOperationException at the end.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                                         Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ModifyPwdByCodeReq();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // No repeated or map fields exist, so making the message immutable needs no extra
                // work.
                return null;
            }

            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Strings are passed with a non-empty presence flag, and nested messages are
                // passed as they stand. Fields are visited in field-number order, so anticode,
                // field 7, follows code, field 6.
                Visitor visitor = (Visitor) arg0;
                ModifyPwdByCodeReq other = (ModifyPwdByCodeReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_, !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                code_ = visitor.visitString(!code_.isEmpty(), code_, !other.code_.isEmpty(), other.code_);
                anticode_ = visitor.visitMessage(anticode_, other.anticode_);
                sha1Pwd_ = visitor.visitString(!sha1Pwd_.isEmpty(), sha1Pwd_, !other.sha1Pwd_.isEmpty(), other.sha1Pwd_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Continues until readTag returns 0 at end of input, or until skipField returns
                // false on an end-group tag. Unrecognised fields are skipped and discarded.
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
                                ProtoHeader.Builder subBuilder = null;
                                // Tag 10 = 1<<3 | 2, a length-delimited field 1. If a header was
                                // already present, the new one is merged over a copy of it, so a
                                // second field-1 entry combines with the first instead of
                                // replacing it.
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
                                // Tag 18 = 2<<3 | 2, the context string. readStringRequireUtf8
                                // throws on invalid UTF-8, and that error is caught below.
                                java.lang.String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 26: {
                                java.lang.String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 34: {
                                // Tag 34 = 4<<3 | 2, the dyn_code string. A later occurrence of
                                // the same tag overwrites an earlier one.
                                java.lang.String s = input.readStringRequireUtf8();

                                dynCode_ = s;
                                break;
                            }
                            case 42: {
                                java.lang.String s = input.readStringRequireUtf8();

                                user_ = s;
                                break;
                            }
                            case 50: {
                                java.lang.String s = input.readStringRequireUtf8();

                                code_ = s;
                                break;
                            }
                            case 58: {
                                Pranticode.Builder subBuilder = null;
                                // Tag 58 = 7<<3 | 2. The anticode is merged with any earlier one
                                // in the same way as the header.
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
                            case 66: {
                                // Tag 66 = 8<<3 | 2, the sha1pwd string.
                                java.lang.String s = input.readStringRequireUtf8();

                                sha1Pwd_ = s;
                                break;
                            }
                            case 74: {
                                // Tag 74 = 9<<3 | 2, the ext string.
                                java.lang.String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse failures become unchecked exceptions carrying this partly filled
                        // message. An IOException is first wrapped as an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return; once its loop ends, control falls into this case
            // and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The outer check skips the lock once the parser exists. The inner check stops two
                // threads that raced past the first test from both building one.
                if (PARSER == null) {
                    synchronized (ModifyPwdByCodeReq.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * <code>Pranticode anticode = 7;</code>
     */
    public Pranticode getAnticode() {
        // Never null: an absent anticode yields Pranticode's shared default. Use hasAnticode to
        // tell the two apart.
        return anticode_ == null ? Pranticode.getDefaultInstance() : anticode_;
    }

    /**
     * <code>string code = 6;</code>
     */
    public String getCode() {
        return code_;
    }

    /**
     * <code>string code = 6;</code>
     */
    public com.google.protobuf.ByteString getCodeBytes() {
        // UTF-8 encodes the string on each call, producing a new ByteString every time.
        return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }

    public String getContext() {
        return context_;
    }

    /**
     * <code>string context = 2;</code>
     */
    public com.google.protobuf.ByteString getContextBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(context_);
    }

    /**
     * <code>string dyn_code = 4;</code>
     */
    public String getDynCode() {
        return dynCode_;
    }

    /**
     * <code>string dyn_code = 4;</code>
     */
    public com.google.protobuf.ByteString getDynCodeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(dynCode_);
    }

    /**
     * <code>string ext = 9;</code>
     */
    public String getExt() {
        return ext_;
    }

    /**
     * <code>string ext = 9;</code>
     */
    public com.google.protobuf.ByteString getExtBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(ext_);
    }

    /**
     * <code>ProtoHeader prheader = 1;</code>
     */
    public ProtoHeader getPrheader() {
        // Returns ProtoHeader's default rather than null when no header has been set.
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed. Otherwise the cached total from an earlier call is returned
        // without walking the fields again.
        if (size != -1) return size;

        size = 0;
        // Nested messages count whenever they are non-null, even if empty. Strings count only when
        // non-empty.
        if (prheader_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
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
        if (!code_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getCode());
        }
        // Field 7 is counted after field 6 to match the order writeTo emits, even though anticode_
        // is declared earlier.
        if (anticode_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, getAnticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        // Cached for later calls. The value stays correct only while the fields it was summed from
        // are unchanged.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    public com.google.protobuf.ByteString getSessiondataBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessiondata_);
    }

    /**
     * <code>string sha1pwd = 8;</code>
     */
    public String getSha1Pwd() {
        return sha1Pwd_;
    }

    /**
     * <code>string sha1pwd = 8;</code>
     */
    public com.google.protobuf.ByteString getSha1PwdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sha1Pwd_);
    }

    /**
     * <code>string user = 5;</code>
     */
    public String getUser() {
        return user_;
    }

    /**
     * <code>string user = 5;</code>
     */
    public com.google.protobuf.ByteString getUserBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(user_);
    }

    /**
     * <code>Pranticode anticode = 7;</code>
     */
    public boolean hasAnticode() {
        // True once a non-null anticode has been set or parsed. The field cannot be unset again
        // through the setters shown.
        return anticode_ != null;
    }

    /**
     * <code>ProtoHeader prheader = 1;</code>
     */
    public boolean hasPrheader() {
        return prheader_ != null;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Emits fields 1 to 9 in order, using the same skip tests as getSerializedSize. Keep the
        // two methods in step when editing either one.
        if (prheader_ != null) {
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
        if (!code_.isEmpty()) {
            output.writeString(6, getCode());
        }
        if (anticode_ != null) {
            output.writeMessage(7, getAnticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            output.writeString(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * Protobuf type {@code ModifyPwdByCodeReq}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<ModifyPwdByCodeReq, Builder> implements
            ModifyPwdByCodeReqOrBuilder {
        // Construct using ModifyPwdByCodeReq.newBuilder()
        private Builder() {
            // The working instance starts as the frozen default. copyOnWrite in each setter
            // replaces it with a private copy before the first change.
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        public Builder setPrheader(ProtoHeader value) {
            // Must come before the write, so the change lands on this builder's own copy and not
            // on the shared default or a message already returned by build.
            copyOnWrite();
            // Throws NullPointerException for null, after the copy has been made. The builder is
            // then left unchanged apart from holding its own copy.
            instance.setPrheader(value);
            return this;
        }

        /**
         * <code>string context = 2;</code>
         */
        public Builder setContext(
                String value) {
            copyOnWrite();
            // Returns this so calls can be chained.
            instance.setContext(value);
            return this;
        }



        /**
         * <code>string dyn_code = 4;</code>
         */
        public Builder setDynCode(
                String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }



        /**
         * <code>string user = 5;</code>
         */
        public Builder setUser(
                String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }



        /**
         * <code>string code = 6;</code>
         */
        public Builder setCode(
                String value) {
            copyOnWrite();
            // Like the other setters: copy first, then a null-checked assignment on the copy.
            instance.setCode(value);
            return this;
        }

        /**
         * <code>string sha1pwd = 8;</code>
         */
        public Builder setSha1Pwd(
                String value) {
            copyOnWrite();
            instance.setSha1Pwd(value);
            return this;
        }

        /**
         * <code>Pranticode anticode = 7;</code>
         */
        public Pranticode getAnticode() {
            // Builder getters read the builder's current instance, so they reflect every setter
            // called so far.
            return instance.getAnticode();
        }

        /**
         * <code>string code = 6;</code>
         */
        public String getCode() {
            return instance.getCode();
        }

        /**
         * <code>string code = 6;</code>
         */
        public com.google.protobuf.ByteString getCodeBytes() {
            return instance.getCodeBytes();
        }

        /**
         * <code>string context = 2;</code>
         */
        public String getContext() {
            return instance.getContext();
        }

        /**
         * <code>string context = 2;</code>
         */
        public com.google.protobuf.ByteString getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <code>string dyn_code = 4;</code>
         */
        public String getDynCode() {
            return instance.getDynCode();
        }

        /**
         * <code>string dyn_code = 4;</code>
         */
        public com.google.protobuf.ByteString getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        /**
         * <code>string ext = 9;</code>
         */
        public String getExt() {
            return instance.getExt();
        }

        /**
         * <code>string ext = 9;</code>
         */
        public com.google.protobuf.ByteString getExtBytes() {
            return instance.getExtBytes();
        }

        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        /**
         * <code>string sessiondata = 3;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        /**
         * <code>string sessiondata = 3;</code>
         */
        public com.google.protobuf.ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>string sha1pwd = 8;</code>
         */
        public String getSha1Pwd() {
            return instance.getSha1Pwd();
        }

        /**
         * <code>string sha1pwd = 8;</code>
         */
        public com.google.protobuf.ByteString getSha1PwdBytes() {
            return instance.getSha1PwdBytes();
        }

        /**
         * <code>string user = 5;</code>
         */
        public String getUser() {
            return instance.getUser();
        }

        /**
         * <code>string user = 5;</code>
         */
        public com.google.protobuf.ByteString getUserBytes() {
            return instance.getUserBytes();
        }

        /**
         * <code>Pranticode anticode = 7;</code>
         */
        public boolean hasAnticode() {
            return instance.hasAnticode();
        }

        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        public boolean hasPrheader() {
            // Reports whether the builder's instance holds a non-null header, which is true after
            // setPrheader succeeds.
            return instance.hasPrheader();
        }

    }


}
