/*
 * Holds a credit-login response for the protobuf-lite runtime: six strings, an enum code kept as a
 * raw int, a nested user-data message and a uint32 time. Parsing goes through dynamicMethod's
 * MERGE_FROM_STREAM branch, which reads tags from a CodedInputStream and assigns the matching
 * field. getSerializedSize and writeTo walk the same fields in field-number order and skip any
 * field still at its default. The frozen DEFAULT_INSTANCE from the static block is the starting
 * point for newBuilder and for the parser. The nested Builder forwards every read to the message
 * it wraps.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Protobuf type {@code CreditLoginRsp}
 */
public final class CreditLoginRsp extends
        GeneratedMessageLite<CreditLoginRsp, CreditLoginRsp.Builder> implements
        CreditLoginRspOrBuilder {
    /**
     * Shared prototype of the message with every field at its default. Builders start from it, the
     * parser is built on it, and GET_DEFAULT_INSTANCE returns it.
     */
    private static final CreditLoginRsp DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new CreditLoginRsp();
        // Frozen before any builder or parser can reach it, so the shared default cannot be
        // changed through them.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * <code>string context = 1;</code>
     */
    private java.lang.String context_ = "";
    /**
     * <code>Errcode errcode = 2;</code>
     */
    private int errcode_;
    /**
     * <code>string description = 3;</code>
     */
    private java.lang.String description_ = "";
    /**
     * <code>string dyn_ver = 4;</code>
     */
    private java.lang.String dynVer_ = "";
    /**
     * <code>string sessiondata = 5;</code>
     */
    private java.lang.String sessiondata_ = "";
    /**
     * <code>string url = 6;</code>
     */
    private java.lang.String url_ = "";
    /**
     * <code>ProtoUserData user_data = 7;</code>
     */
    private ProtoUserData userData_;
    /**
     * <code>uint32 server_time = 8;</code>
     */
    private int serverTime_;
    /**
     * <code>string ext = 9;</code>
     */
    private java.lang.String ext_ = "";
    /**
     * Created lazily in GET_PARSER. It is volatile so the double-checked lock there publishes a
     * fully built parser to other threads.
     */
    private static volatile com.google.protobuf.Parser<CreditLoginRsp> PARSER;

    /**
     * Private: instances come only from the static block, NEW_MUTABLE_INSTANCE or the Builder.
     */
    private CreditLoginRsp() {
    }

    public static Builder newBuilder() {
        // The builder starts from the frozen default, so every field begins empty, zero or null.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single entry point through which the lite runtime asks for instances, builders, merges,
     * parsing and the parser. Any method not handled in the switch ends in the
     * UnsupportedOperationException at the bottom.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                                         Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CreditLoginRsp();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // None of the fields is repeated or a map, so there is nothing extra to freeze.
                return null;
            }

            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Each scalar goes to the visitor with a presence flag: a non-empty string or a
                // nonzero int counts as set. For example, if this url_ is "" and other.url_ is
                // "a", the flags passed are false and true.
                Visitor visitor = (Visitor) arg0;
                CreditLoginRsp other = (CreditLoginRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_, other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_, !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                url_ = visitor.visitString(!url_.isEmpty(), url_, !other.url_.isEmpty(), other.url_);
                userData_ = visitor.visitMessage(userData_, other.userData_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_, other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Loops until readTag returns 0 at end of input, or until skipField returns false
                // on an end-group tag. Fields with unknown tags are skipped and not kept.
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
                            // A tag is the field number shifted left 3, ORed with the wire type:
                            // 10 = 1<<3 | 2, a length-delimited string for field 1.
                            case 10: {
                                java.lang.String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 16: {
                                // 16 = 2<<3 | 0, a varint. The raw number is stored without
                                // checking it against Errcode, so unknown codes survive parsing
                                // and re-serialisation.
                                int rawValue = input.readEnum();

                                errcode_ = rawValue;
                                break;
                            }
                            case 26: {
                                java.lang.String s = input.readStringRequireUtf8();

                                description_ = s;
                                break;
                            }
                            case 34: {
                                java.lang.String s = input.readStringRequireUtf8();

                                dynVer_ = s;
                                break;
                            }
                            case 42: {
                                java.lang.String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 50: {
                                java.lang.String s = input.readStringRequireUtf8();

                                url_ = s;
                                break;
                            }
                            case 58: {
                                ProtoUserData.Builder subBuilder = null;
                                // 58 = 7<<3 | 2. If user data was already read, the new occurrence
                                // is merged over a copy of the old one, so repeated field-7
                                // entries combine rather than replace each other.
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

                                // 64 = 8<<3 | 0. A uint32 lands in a Java int, so values of 2^31
                                // and above read back as negative numbers.
                                serverTime_ = input.readUInt32();
                                break;
                            }
                            case 74: {
                                java.lang.String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors are rethrown unchecked, with this partly filled message
                        // attached. A plain IOException is first wrapped as an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return of its own. After its loop ends, control falls
            // through to this case and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the unsynchronised test avoids taking the lock once the
                // parser exists.
                if (PARSER == null) {
                    synchronized (CreditLoginRsp.class) {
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

    public String getContext() {
        return context_;
    }

    public com.google.protobuf.ByteString getContextBytes() {
        // Encodes the string to UTF-8 on every call and returns a new ByteString each time.
        return com.google.protobuf.ByteString.copyFromUtf8(context_);
    }

    public String getDescription() {
        return description_;
    }

    public com.google.protobuf.ByteString getDescriptionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(description_);
    }

    public String getDynVer() {
        return dynVer_;
    }

    public com.google.protobuf.ByteString getDynVerBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(dynVer_);
    }

    /**
     * <code>Errcode errcode = 2;</code>
     */
    public Errcode getErrcode() {
        // forNumber yields null for a number that Errcode does not define. For a stored 999, this
        // getter gives UNRECOGNIZED, while getErrcodeValue still gives 999.
        Errcode result = Errcode.forNumber(errcode_);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    /**
     * <code>Errcode errcode = 2;</code>
     */
    public int getErrcodeValue() {
        return errcode_;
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

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks a size not yet computed. The first call sums the encoded length of each
        // non-default field and caches it, and later calls return the cached total.
        if (size != -1) return size;

        size = 0;
        if (!context_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        // errcode is left out when it equals SUCCESS's number. writeTo applies the same test, so
        // the computed size matches the bytes written.
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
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
        if (!url_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getUrl());
        }
        // Presence is tracked by null, so user data is counted even when all of its own fields are
        // defaults.
        if (userData_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, getUserData());
        }
        if (serverTime_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeUInt32Size(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * <code>uint32 server_time = 8;</code>
     */
    public int getServerTime() {
        return serverTime_;
    }

    /**
     * <code>string sessiondata = 5;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }

    /**
     * <code>string sessiondata = 5;</code>
     */
    public com.google.protobuf.ByteString getSessiondataBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sessiondata_);
    }

    /**
     * <code>string url = 6;</code>
     */
    public String getUrl() {
        return url_;
    }

    /**
     * <code>string url = 6;</code>
     */
    public com.google.protobuf.ByteString getUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(url_);
    }

    /**
     * <code>ProtoUserData user_data = 7;</code>
     */
    public ProtoUserData getUserData() {
        // Never returns null: an unset field yields the shared ProtoUserData default, and
        // hasUserData tells the two cases apart.
        return userData_ == null ? ProtoUserData.getDefaultInstance() : userData_;
    }

    /**
     * <code>ProtoUserData user_data = 7;</code>
     */
    public boolean hasUserData() {
        return userData_ != null;
    }

    /**
     * Writes fields in number order, 1 through 9, with the same skip rules as getSerializedSize.
     * Any change here must be mirrored there.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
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
        if (serverTime_ != 0) {
            output.writeUInt32(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * Protobuf type {@code CreditLoginRsp}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<CreditLoginRsp, Builder> implements
            CreditLoginRspOrBuilder {
        // Construct using CreditLoginRsp.newBuilder()
        private Builder() {
            // The builder's working instance starts as the shared default. Every getter below
            // reads through that instance.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string context = 1;</code>
         */
        public String getContext() {
            return instance.getContext();
        }

        /**
         * <code>string context = 1;</code>
         */
        public com.google.protobuf.ByteString getContextBytes() {
            return instance.getContextBytes();
        }

        /**
         * <code>string description = 3;</code>
         */
        public String getDescription() {
            return instance.getDescription();
        }

        /**
         * <code>string description = 3;</code>
         */
        public com.google.protobuf.ByteString getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         */
        public String getDynVer() {
            return instance.getDynVer();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         */
        public com.google.protobuf.ByteString getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        /**
         * <code>Errcode errcode = 2;</code>
         */
        public Errcode getErrcode() {
            return instance.getErrcode();
        }

        /**
         * <code>Errcode errcode = 2;</code>
         */
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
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
         * <code>uint32 server_time = 8;</code>
         */
        public int getServerTime() {
            return instance.getServerTime();
        }

        /**
         * <code>string sessiondata = 5;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        /**
         * <code>string sessiondata = 5;</code>
         */
        public com.google.protobuf.ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>string url = 6;</code>
         */
        public String getUrl() {
            return instance.getUrl();
        }

        /**
         * <code>string url = 6;</code>
         */
        public com.google.protobuf.ByteString getUrlBytes() {
            return instance.getUrlBytes();
        }

        /**
         * <code>ProtoUserData user_data = 7;</code>
         */
        public ProtoUserData getUserData() {
            return instance.getUserData();
        }

        /**
         * <code>ProtoUserData user_data = 7;</code>
         */
        public boolean hasUserData() {
            return instance.hasUserData();
        }

    }


}
