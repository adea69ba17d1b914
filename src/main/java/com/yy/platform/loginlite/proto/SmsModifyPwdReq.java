/*
 * Models a protobuf-lite message with two nested messages and seven UTF-8 string fields, numbered
 * 1 to 9 on the wire. Callers build one through Builder. Its setters copy the working instance
 * before writing and then call the private setters here. writeTo and getSerializedSize walk the
 * same fields in field-number order and skip unset ones. Parsing runs through dynamicMethod's
 * MERGE_FROM_STREAM case, reached via the lazily created PARSER. DEFAULT_INSTANCE is the frozen
 * empty message that unset nested getters, newBuilder, Builder and the parser all start from.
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

public final class SmsModifyPwdReq extends
        GeneratedMessageLite<SmsModifyPwdReq, SmsModifyPwdReq.Builder> implements
        SmsModifyPwdReqOrBuilder {
    /**
     * Every string field starts as "" rather than null, because writeTo, getSerializedSize and the
     * VISIT case call isEmpty() on each one without a null check.
     */
    private SmsModifyPwdReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        smscode_ = "";
        sha1Pwd_ = "";
        ext_ = "";
    }

    /**
     * Null means field 1 was never set or parsed; hasPrheader reports that, and getPrheader
     * substitutes the shared default instance so callers never receive null.
     */
    private ProtoHeader prheader_;

    public boolean hasPrheader() {
        return prheader_ != null;
    }

    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }

    /**
     * Private, so it is reached only through Builder.setPrheader after copyOnWrite; a null
     * argument throws NullPointerException instead of clearing the field, since null is reserved
     * for "absent".
     */
    private void setPrheader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    /**
     * Of the string fields, context_, sessiondata_, dynCode_ and ext_ have no setter in this
     * class, so they change only through the VISIT and MERGE_FROM_STREAM cases.
     */
    private java.lang.String context_;

    public java.lang.String getContext() {
        return context_;
    }

    public ByteString
    getContextBytes() {
        // Encodes a fresh UTF-8 copy on each call rather than caching it, so repeated calls repeat
        // the encoding work.
        return ByteString.copyFromUtf8(context_);
    }

    private java.lang.String sessiondata_;

    public java.lang.String getSessiondata() {
        return sessiondata_;
    }

    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    private java.lang.String dynCode_;

    public java.lang.String getDynCode() {
        return dynCode_;
    }

    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }

    private java.lang.String user_;

    public java.lang.String getUser() {
        return user_;
    }

    public ByteString
    getUserBytes() {
        return ByteString.copyFromUtf8(user_);
    }

    /**
     * Like the other private setters, it rejects null because an unset string is represented as ""
     * and writeTo would call isEmpty() on null.
     */
    private void setUser(
            java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }

    private java.lang.String smscode_;

    public java.lang.String getSmscode() {
        return smscode_;
    }

    public ByteString
    getSmscodeBytes() {
        return ByteString.copyFromUtf8(smscode_);
    }

    private void setSmscode(
            java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        smscode_ = value;
    }

    /**
     * No setter for this nested message appears, so it is set only by VISIT or by parsing tag 58;
     * getPranticode returns the default instance while it is null.
     */
    private Pranticode pranticode_;

    public boolean hasPranticode() {
        return pranticode_ != null;
    }

    public Pranticode getPranticode() {
        return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
    }

    private java.lang.String sha1Pwd_;

    public java.lang.String getSha1Pwd() {
        return sha1Pwd_;
    }

    public ByteString
    getSha1PwdBytes() {
        return ByteString.copyFromUtf8(sha1Pwd_);
    }

    private void setSha1Pwd(
            java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sha1Pwd_ = value;
    }

    private java.lang.String ext_;

    public java.lang.String getExt() {
        return ext_;
    }

    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Writes fields in ascending number order and omits a string when it is "" and a nested
     * message when it is null, so an all-default message serializes to zero bytes. Each string
     * becomes tag, length varint, then bytes: context "abc" produces 0x12, 0x03, then the three
     * UTF-8 bytes.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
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
        if (!smscode_.isEmpty()) {
            output.writeString(6, getSmscode());
        }
        if (pranticode_ != null) {
            output.writeMessage(7, getPranticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            output.writeString(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * memoizedSerializedSize starts at -1 in the library base class, so the first call sums the
     * same conditional fields writeTo emits and stores the total; later calls return the cached
     * value. Every field number here is below 16, so each tag costs one byte: context "abc" adds 1
     * + 1 + 3 = 5.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getUser());
        }
        if (!smscode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getSmscode());
        }
        if (pranticode_ != null) {
            size += CodedOutputStream.computeMessageSize(7, getPranticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the frozen DEFAULT_INSTANCE, so a new builder holds all-empty fields until a
     * setter copies and writes.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SmsModifyPwdReq, Builder> implements
            SmsModifyPwdReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SmsModifyPwdReq.newBuilder()
        private Builder() {
            // The builder begins with DEFAULT_INSTANCE as its instance; copyOnWrite swaps in a
            // private copy before the first mutation, so the shared default is never written.
            super(DEFAULT_INSTANCE);
        }

        public boolean hasPrheader() {
            return instance.hasPrheader();
        }

        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        public Builder setPrheader(ProtoHeader value) {
            // Must come before the write: without it the setter would modify an instance that may
            // be shared with an already built message or with DEFAULT_INSTANCE.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        public java.lang.String getContext() {
            return instance.getContext();
        }

        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        public java.lang.String getSessiondata() {
            return instance.getSessiondata();
        }

        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        public java.lang.String getDynCode() {
            return instance.getDynCode();
        }

        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        public java.lang.String getUser() {
            return instance.getUser();
        }

        public ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }

        public Builder setUser(
                java.lang.String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        public java.lang.String getSmscode() {
            return instance.getSmscode();
        }

        public ByteString
        getSmscodeBytes() {
            return instance.getSmscodeBytes();
        }

        public Builder setSmscode(
                java.lang.String value) {
            copyOnWrite();
            instance.setSmscode(value);
            return this;
        }

        public boolean hasPranticode() {
            return instance.hasPranticode();
        }

        public Pranticode getPranticode() {
            return instance.getPranticode();
        }

        public java.lang.String getSha1Pwd() {
            return instance.getSha1Pwd();
        }

        public ByteString
        getSha1PwdBytes() {
            return instance.getSha1PwdBytes();
        }

        public Builder setSha1Pwd(
                java.lang.String value) {
            copyOnWrite();
            instance.setSha1Pwd(value);
            return this;
        }

        public java.lang.String getExt() {
            return instance.getExt();
        }

        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }

    /**
     * Single entry point the protobuf-lite runtime calls for construction, builders, merging,
     * parsing and parser lookup; any MethodToInvoke not listed falls through to the
     * UnsupportedOperationException at the end.
     */
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsModifyPwdReq();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Merges or compares field by field with another message through the runtime's
            // Visitor; each string passes whether it is non-empty on each side so "" counts as
            // unset, and nested messages pass null for unset.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SmsModifyPwdReq other = (SmsModifyPwdReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_, !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                smscode_ = visitor.visitString(!smscode_.isEmpty(), smscode_, !other.smscode_.isEmpty(), other.smscode_);
                pranticode_ = visitor.visitMessage(pranticode_, other.pranticode_);
                sha1Pwd_ = visitor.visitString(!sha1Pwd_.isEmpty(), sha1Pwd_, !other.sha1Pwd_.isEmpty(), other.sha1Pwd_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                return this;
            }
            // Reads tags until 0 (end of input) or until skipField reports an end-group tag. A tag
            // is the field number times 8 plus the wire type, here 2 for strings and messages, so
            // field 1 is 10, field 5 is 42 and field 9 is 74; unknown tags are skipped and their
            // data dropped.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            // If field 1 is already present, the newly read message is merged into
                            // a builder of the old one, so two occurrences of field 1 combine
                            // their fields instead of the second replacing the first.
                            case 10: {
                                ProtoHeader.Builder fb = null;
                                if (prheader_ != null) {
                                    fb = prheader_.toBuilder();
                                }
                                prheader_ = input
                                        .readMessage(ProtoHeader.parser(),
                                                extensionRegistry);
                                if (fb != null) {
                                    fb.mergeFrom(prheader_);
                                    prheader_ = fb.buildPartial();
                                }

                                break;
                            }

                            // Strings simply overwrite, so when a string field appears twice the
                            // last value wins; readStringRequireUtf8 rejects invalid UTF-8 with
                            // InvalidProtocolBufferException.
                            case 18: {
                                context_ = input.readStringRequireUtf8();

                                break;
                            }

                            case 26: {
                                sessiondata_ = input.readStringRequireUtf8();

                                break;
                            }

                            case 34: {
                                dynCode_ = input.readStringRequireUtf8();

                                break;
                            }

                            case 42: {
                                user_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 50: {
                                smscode_ = input.readStringRequireUtf8();

                                break;
                            }

                            // Same merge-on-repeat handling as field 1, applied to field 7.
                            case 58: {
                                Pranticode.Builder fb = null;
                                if (pranticode_ != null) {
                                    fb = pranticode_.toBuilder();
                                }
                                pranticode_ = input
                                        .readMessage(Pranticode.parser(),
                                                extensionRegistry);
                                if (fb != null) {
                                    fb.mergeFrom(pranticode_);
                                    pranticode_ = fb.buildPartial();
                                }

                                break;
                            }

                            case 66: {
                                sha1Pwd_ = input.readStringRequireUtf8();

                                break;
                            }

                            case 74: {
                                ext_ = input.readStringRequireUtf8();

                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Surfaces as an unchecked exception whose cause carries this partly filled
                    // message, so the caller can see the fields read before the failure.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are first turned into InvalidProtocolBufferException with
                    // the same message text, so both failure paths reach the caller in the same
                    // form.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: PARSER is volatile, so a thread that sees it non-null also
            // sees the fully built parser, and the class lock ensures only one is created.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SmsModifyPwdReq.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<SmsModifyPwdReq>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final SmsModifyPwdReq DEFAULT_INSTANCE;

    static {
        // makeImmutable runs once here, before any builder or parser can reach the instance, since
        // every Builder starts from it.
        DEFAULT_INSTANCE = new SmsModifyPwdReq();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<SmsModifyPwdReq> PARSER;
}
