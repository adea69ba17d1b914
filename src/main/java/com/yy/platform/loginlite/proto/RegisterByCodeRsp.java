/*
 * Holds a register-by-code response as a protobuf-lite message with nine fields: six strings, an
 * enum error code, a nested user-data message and an unsigned 32-bit server time. Neither the
 * class nor its Builder offers any setter, so field values arrive only through stream parsing or a
 * visitor merge driven by dynamicMethod. writeTo and getSerializedSize emit fields in ascending
 * number order and skip values equal to their defaults, and the two must keep identical
 * conditions. The shared immutable defaultInstance backs newBuilder, the lazily created parser and
 * the fallback returned for an absent userData.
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

public  final class RegisterByCodeRsp extends
        GeneratedMessageLite<RegisterByCodeRsp,
                RegisterByCodeRsp.Builder> implements RegisterByCodeRspOrBuilder {
    /**
     * serverTime_ is not assigned here and keeps Java's default 0, which is also its wire default.
     * userData_ stays null, meaning absent.
     */
    private RegisterByCodeRsp() {
        context_ = "";
        errcode_ = 0;
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        url_ = "";
        ext_ = "";
    }

    private String context_;
    /**
     * <code>optional string context = 1;</code>
     */
    public String getContext() {
        return context_;
    }
    /**
     * <code>optional string context = 1;</code>
     */
    public ByteString
    getContextBytes() {
        return ByteString.copyFromUtf8(context_);
    }

    /**
     * Holds the raw wire number rather than an enum constant, so a value this build does not know
     * survives parsing and re-serialization. For example, if 999 arrives, getErrcodeValue returns
     * 999 while getErrcode returns UNRECOGNIZED.
     */
    private int errcode_;
    public int getErrcodeValue() {
        return errcode_;
    }
    public ClientRegisterErr getErrcode() {
        // forNumber returns null for numbers with no matching constant; that null is mapped to
        // UNRECOGNIZED so callers never receive null.
        ClientRegisterErr result = ClientRegisterErr.forNumber(errcode_);
        return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
    }

    private String description_;
    /**
     * <code>optional string description = 3;</code>
     */
    public String getDescription() {
        return description_;
    }
    /**
     * <code>optional string description = 3;</code>
     */
    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;
    /**
     * <code>optional string dynVer = 4;</code>
     */
    public String getDynVer() {
        return dynVer_;
    }
    /**
     * <code>optional string dynVer = 4;</code>
     */
    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }

    private String sessiondata_;
    /**
     * <code>optional string sessiondata = 5;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }
    /**
     * <code>optional string sessiondata = 5;</code>
     */
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    private String url_;
    /**
     * <code>optional string url = 6;</code>
     */
    public String getUrl() {
        return url_;
    }
    /**
     * <code>optional string url = 6;</code>
     */
    public ByteString
    getUrlBytes() {
        return ByteString.copyFromUtf8(url_);
    }

    /**
     * Null means absent; getUserData substitutes the default instance, and hasUserData is the only
     * way to tell absent from empty.
     */
    private ProtoUserData userData_;
    public boolean hasUserData() {
        return userData_ != null;
    }
    public ProtoUserData getUserData() {
        return userData_ == null ? ProtoUserData.getDefaultInstance() : userData_;
    }

    /**
     * The unsigned 32-bit value is stored in a signed int, so values above 2147483647 read as
     * negative: for example, 3000000000 comes back as -1294967296.
     */
    private int serverTime_;
    /**
     * <code>optional uint32 serverTime = 8;</code>
     */
    public int getServerTime() {
        return serverTime_;
    }

    private String ext_;
    /**
     * <code>optional string ext = 9;</code>
     */
    public String getExt() {
        return ext_;
    }
    /**
     * <code>optional string ext = 9;</code>
     */
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // The error code is left out when it equals CSUCCESS's number. A reader that does not
        // receive field 2 keeps errcode_ at its constructor value 0.
        if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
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
        if (!url_.isEmpty()) {
            output.writeString(6, getUrl());
        }
        if (userData_ != null) {
            output.writeMessage(7, getUserData());
        }
        // Zero is omitted. A value that reads as a negative int is written as a 5-byte unsigned
        // varint, which is why it reads back unchanged.
        if (serverTime_ != 0) {
            output.writeUInt32(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * Uses the same memoization as writeTo's counterpart: -1 in memoizedSerializedSize means not
     * yet computed. Each condition below repeats the one in writeTo, so the computed size matches
     * the bytes actually written.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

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
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getSessiondata());
        }
        if (!url_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getUrl());
        }
        if (userData_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getUserData());
        }
        if (serverTime_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Volatile so that the double-checked locking in GET_PARSER publishes a fully built parser
     * across threads.
     */
    private static volatile Parser<RegisterByCodeRsp> PARSER;

    /**
     * Returns a builder seeded from the default instance. Because no setters exist, build() on it
     * yields a message with every field empty unless other code merges into it.
     */
    public static Builder newBuilder() {
        return
                defaultInstance.toBuilder();
    }
    /**
     * Exposes read-only views of instance. There is no setter here to trigger copyOnWrite.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RegisterByCodeRsp, Builder>
            implements
                    RegisterByCodeRspOrBuilder {
        private Builder() {
            super(defaultInstance);
        }


        /**
         * <code>optional string context = 1;</code>
         */
        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>optional string context = 1;</code>
         */
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }

        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }
        public ClientRegisterErr getErrcode() {
            return instance.getErrcode();
        }


        /**
         * <code>optional string description = 3;</code>
         */
        public String getDescription() {
            return instance.getDescription();
        }
        /**
         * <code>optional string description = 3;</code>
         */
        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }


        /**
         * <code>optional string dynVer = 4;</code>
         */
        public String getDynVer() {
            return instance.getDynVer();
        }
        /**
         * <code>optional string dynVer = 4;</code>
         */
        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }


        /**
         * <code>optional string sessiondata = 5;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <code>optional string sessiondata = 5;</code>
         */
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }


        /**
         * <code>optional string url = 6;</code>
         */
        public String getUrl() {
            return instance.getUrl();
        }
        /**
         * <code>optional string url = 6;</code>
         */
        public ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }


        public boolean hasUserData() {
            return instance.hasUserData();
        }
        public ProtoUserData getUserData() {
            return instance.getUserData();
        }


        /**
         * <code>optional uint32 serverTime = 8;</code>
         */
        public int getServerTime() {
            return instance.getServerTime();
        }


        /**
         * <code>optional string ext = 9;</code>
         */
        public String getExt() {
            return instance.getExt();
        }
        /**
         * <code>optional string ext = 9;</code>
         */
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }

    }
    /**
     * The runtime dispatch point for this message. As in the request class, MERGE_FROM_STREAM ends
     * without a return and falls into GET_DEFAULT_INSTANCE, hence the suppressed fallthrough
     * warning.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RegisterByCodeRsp();
            }
            // Returns the non-null default instance, so every instance reports as initialized; no
            // field is checked.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            // Nothing needs freezing: the class has no list or map fields.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // For the two int fields, presence passed to the visitor is simply value != 0. When
            // merging, a non-zero errcode_ or serverTime_ from other replaces this one, and a zero
            // one leaves this unchanged. Strings follow the same non-empty rule, and userData_ is
            // merged through visitMessage.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                RegisterByCodeRsp other = (RegisterByCodeRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_, other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_, !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                url_ = visitor.visitString(!url_.isEmpty(), url_, !other.url_.isEmpty(), other.url_);
                userData_= visitor.visitMessage(userData_, other.userData_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_, other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            // Parses field by field until end of input or an end-group tag. Scalar and string
            // fields take the last value seen in the stream, while repeated userData occurrences
            // are merged.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // tag = (field number << 3) | wire type
                        int tag = input.readTag();
                        // Tags combine field number and wire type. For example, errcode is (2 <<
                        // 3) | 0 = 16 because enums travel as varints, and serverTime is (8 << 3)
                        // | 0 = 64.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Unknown tags are skipped and their contents discarded. A false
                            // result from skipField marks an end-group tag and stops the loop.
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
                            case 16: {
                                // readEnum returns the raw number without checking it against
                                // ClientRegisterErr, which keeps unknown codes readable through
                                // getErrcodeValue.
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
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                url_ = s;
                                break;
                            }
                            case 58: {
                                // Tag 58 = (7 << 3) | 2. A second userData occurrence is merged
                                // into the first through a builder instead of replacing it.
                                ProtoUserData.Builder subBuilder = null;
                                if (userData_ != null) {
                                    subBuilder = userData_.toBuilder();
                                }
                                userData_ = input.readMessage(ProtoUserData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(userData_);
                                    userData_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 64: {

                                // readUInt32 yields the 32 bits as a Java int, with the same
                                // negative reading for large values noted at the field.
                                serverTime_ = input.readUInt32();
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly parsed message is attached to the exception, which is rethrown
                    // unchecked because dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are wrapped as InvalidProtocolBufferException carrying
                    // only the original message text.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // Also the landing point after a successful MERGE_FROM_STREAM.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking: the outer check skips the lock once the parser exists,
                // and the inner one stops two threads from each creating a parser.
                if (PARSER == null) {    synchronized (RegisterByCodeRsp.class) {
                    if (PARSER == null) {

                        PARSER = new DefaultInstanceBasedParser(defaultInstance);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached only for MethodToInvoke values the switch does not handle.
        throw new UnsupportedOperationException();
    }


    /**
     * A shared, all-default instance frozen in the static block. It backs newBuilder, the parser
     * and IS_INITIALIZED, and its userData stays null.
     */
    private static final RegisterByCodeRsp defaultInstance;
    static {
        defaultInstance = new RegisterByCodeRsp();
        defaultInstance.makeImmutable();
    }
}
