/*
 * Models a login response as a protobuf-lite message with six string fields, an error code kept as
 * its raw enum number, a ProtoUserData sub-message and two unsigned 32-bit integers. Values arrive
 * through MERGE_FROM_STREAM or the VISIT merge in dynamicMethod, and PwdLoginRspBuilder declares
 * only getters that read its working instance. writeTo and getSerializedSize walk fields 1 to 10
 * in the same order and skip defaults, so the two must keep matching branches. Defaults here mean
 * empty strings, a null sub-message, zero integers and an error code equal to Errcode.SUCCESS's
 * number. DEFAULT_INSTANCE is the frozen empty response that builders and the parser start from.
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

/**
 * Protobuf type {@code com.yy.platform.loginlite.proto.PwdLoginRsp}
 */
public final class PwdLoginRsp extends
        GeneratedMessageLite<PwdLoginRsp, PwdLoginRsp.PwdLoginRspBuilder> implements
        PwdLoginRspOrBuilder {
    /**
     * Strings start as "" so the isEmpty checks in writeTo, getSerializedSize and VISIT need no
     * null test. userData_ stays null, meaning absent, and the ints start at 0.
     */
    private PwdLoginRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        url_ = "";
        ext_ = "";
    }

    private String context_;

    /**
     * <code>string context = 1;</code>
     */
    @Override
    public String getContext() {
        return context_;
    }

    /**
     * <code>string context = 1;</code>
     */
    @Override
    public ByteString
    getContextBytes() {
        return ByteString.copyFromUtf8(context_);
    }

    /**
     * Holds the raw enum number as read from the wire, so a number Errcode has no constant for is
     * kept and written back unchanged.
     */
    private int errcode_;

    /**
     * <code>.com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
     */
    @Override
    public int getErrcodeValue() {
        return errcode_;
    }

    /**
     * <code>.com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
     */
    @Override
    public Errcode getErrcode() {
        // forNumber yields null for a number with no constant, which is reported as UNRECOGNIZED.
        // getErrcodeValue still returns the raw number.
        Errcode result = Errcode.forNumber(errcode_);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    private String description_;

    /**
     * <code>string description = 3;</code>
     */
    @Override
    public String getDescription() {
        return description_;
    }

    /**
     * <code>string description = 3;</code>
     */
    @Override
    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;

    /**
     * <code>string dyn_ver = 4;</code>
     */
    @Override
    public String getDynVer() {
        return dynVer_;
    }

    /**
     * <code>string dyn_ver = 4;</code>
     */
    @Override
    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }

    private String sessiondata_;

    /**
     * <code>string sessiondata = 5;</code>
     */
    @Override
    public String getSessiondata() {
        return sessiondata_;
    }

    /**
     * <code>string sessiondata = 5;</code>
     */
    @Override
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    private String url_;

    /**
     * <code>string url = 6;</code>
     */
    @Override
    public String getUrl() {
        return url_;
    }

    /**
     * <code>string url = 6;</code>
     */
    @Override
    public ByteString
    getUrlBytes() {
        return ByteString.copyFromUtf8(url_);
    }

    /**
     * Null means field 7 is absent. getUserData substitutes ProtoUserData's default instance so
     * callers never receive null.
     */
    private ProtoUserData userData_;

    /**
     * <code>.com.yy.platform.loginlite.proto.ProtoUserData userData = 7;</code>
     */
    @Override
    public boolean hasUserData() {
        return userData_ != null;
    }

    /**
     * <code>.com.yy.platform.loginlite.proto.ProtoUserData userData = 7;</code>
     */
    @Override
    public ProtoUserData getUserData() {
        return userData_ == null ? ProtoUserData.getDefaultInstance() : userData_;
    }

    /**
     * A uint32 held in a Java int: values above 2147483647 read as negative. For example,
     * 4294967295 becomes -1, and writeUInt32 writes the same 32 bits back, so a round trip keeps
     * the value.
     */
    private int serverTime_;

    /**
     * <code>uint32 serverTime = 8;</code>
     */
    @Override
    public int getServerTime() {
        return serverTime_;
    }

    /**
     * Same unsigned handling as serverTime_. Zero counts as unset and is not written.
     */
    private int strategy_;

    /**
     * <code>uint32 strategy = 9;</code>
     */
    @Override
    public int getStrategy() {
        return strategy_;
    }

    private String ext_;

    /**
     * <code>string ext = 10;</code>
     */
    @Override
    public String getExt() {
        return ext_;
    }

    /**
     * <code>string ext = 10;</code>
     */
    @Override
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Writes present fields in ascending field number and skips defaults. A response holding only
     * an error code equal to SUCCESS's number, with everything else default, therefore serializes
     * to zero bytes.
     */
    @Override
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // Field 2 is left out when errcode_ equals SUCCESS's number. getSerializedSize uses the
        // same test, so the two stay in step.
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
        // Example: serverTime_ 300 writes tag 64 (field 8, varint), then the varint bytes 0xAC
        // 0x02.
        if (serverTime_ != 0) {
            output.writeUInt32(8, serverTime_);
        }
        if (strategy_ != 0) {
            output.writeUInt32(9, strategy_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(10, getExt());
        }
    }

    /**
     * Must mirror writeTo branch for branch, because an enclosing message writes this value as the
     * length prefix. memoizedSerializedSize holds -1 until the first computation.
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
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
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
            // Example: computeUInt32Size(8, 300) = 1 tag byte + 2 varint bytes = 3.
            size += CodedOutputStream
                    .computeUInt32Size(8, serverTime_);
        }
        if (strategy_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(9, strategy_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(10, getExt());
        }
        // Cached so later calls return immediately through the -1 check above.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the shared empty DEFAULT_INSTANCE.
     */
    public static PwdLoginRspBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single dispatch point used by the protobuf-lite runtime. Each MethodToInvoke case returns
     * what that operation needs, and any other value reaches the UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            final GeneratedMessageLite.MethodToInvoke method,
            final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PwdLoginRsp();
            }
            // A non-null return is read by the runtime as initialized; no field is checked.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // No list or map fields exist here, so there is nothing to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new PwdLoginRspBuilder();
            }
            case VISIT: {
                // For each field the visitor receives presence flags and both values, and its
                // result is stored into this instance. Strings count as present when non-empty,
                // userData_ when non-null, and the ints, errcode_ included, when non-zero.
                final Visitor visitor = (Visitor) arg0;
                final PwdLoginRsp other = (PwdLoginRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
                        other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_,
                    !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_,
                        !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_,
                    !other.sessiondata_.isEmpty(), other.sessiondata_);
                url_ = visitor.visitString(!url_.isEmpty(), url_, !other.url_.isEmpty(), other.url_);
                userData_ = visitor.visitMessage(userData_, other.userData_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
                        other.serverTime_ != 0, other.serverTime_);
                strategy_ = visitor.visitInt(strategy_ != 0, strategy_,
                        other.strategy_ != 0, other.strategy_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                }
                return this;
            }
            // Reads tag after tag into this instance until the input ends or an end-group tag
            // stops the loop. Each tag is (field << 3) | wire type.
            case MERGE_FROM_STREAM: {
                final CodedInputStream input = (CodedInputStream) arg0;
                final ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        final int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 10 = (1 << 3) | 2: field 1, length-delimited. readStringRequireUtf8
                            // throws on invalid UTF-8.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            // 16 = (2 << 3) | 0, a varint. The raw number is stored without being
                            // checked against Errcode, so unknown codes are kept and surface as
                            // UNRECOGNIZED from getErrcode.
                            case 16: {
                                final int rawValue = input.readEnum();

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
                            // 58 = (7 << 3) | 2. A user data message read earlier is merged with
                            // the new one rather than replaced, so values spread over two
                            // occurrences combine.
                            case 58: {
                                ProtoUserData.Builder subBuilder = null;
                                if (userData_ != null) {
                                    subBuilder = userData_.toBuilder();
                                }
                                userData_ = input.readMessage(
                                        ProtoUserData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(userData_);
                                    userData_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 64 = (8 << 3) | 0. readUInt32 returns the 32 bits as a Java int, so
                            // large values appear negative.
                            case 64: {

                                serverTime_ = input.readUInt32();
                                break;
                            }
                            // 72 = (9 << 3) | 0, read the same way as serverTime.
                            case 72: {

                                strategy_ = input.readUInt32();
                                break;
                            }
                            // 82 = (10 << 3) | 2 for ext. Like the other strings, a repeated
                            // occurrence overwrites the earlier value.
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                            // Unknown fields are skipped and not kept. skipField returns false on
                            // an end-group tag, which ends parsing.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (final InvalidProtocolBufferException e) {
                        // Parse errors are wrapped in a RuntimeException with this partly filled
                        // instance attached, since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (final IOException e) {
                        // Other I/O failures become an InvalidProtocolBufferException with the
                        // same text before being wrapped.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return of its own. After its loop, control falls into this
            // case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: the locked recheck keeps two threads from each
                // building a parser, and the volatile field publishes the result.
                if (PARSER == null) {
                    synchronized (PwdLoginRsp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(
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
     * Built once in the static block and then frozen; builders and the parser start from it.
     */
    private static final PwdLoginRsp DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PwdLoginRsp();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Protobuf type {@code com.yy.platform.loginlite.proto.PwdLoginRsp}
     */
    public static final class PwdLoginRspBuilder extends GeneratedMessageLite.Builder<PwdLoginRsp, PwdLoginRspBuilder> implements
            PwdLoginRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.PwdLoginRsp.newBuilder()
        private PwdLoginRspBuilder() {
            // The working instance begins as DEFAULT_INSTANCE.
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
         * <code>.com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
         */
        @Override
        public int getErrcodeValue() {
            // Returns the raw number, including numbers with no Errcode constant.
            return instance.getErrcodeValue();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
         */
        @Override
        public Errcode getErrcode() {
            // Unlike getErrcodeValue, this reports an unknown number as UNRECOGNIZED.
            return instance.getErrcode();
        }

        /**
         * <code>string description = 3;</code>
         */
        @Override
        public String getDescription() {
            return instance.getDescription();
        }

        /**
         * <code>string description = 3;</code>
         */
        @Override
        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         */
        @Override
        public String getDynVer() {
            return instance.getDynVer();
        }

        /**
         * <code>string dyn_ver = 4;</code>
         */
        @Override
        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        /**
         * <code>string sessiondata = 5;</code>
         */
        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        /**
         * <code>string sessiondata = 5;</code>
         */
        @Override
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>string url = 6;</code>
         */
        @Override
        public String getUrl() {
            return instance.getUrl();
        }

        /**
         * <code>string url = 6;</code>
         */
        @Override
        public ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.ProtoUserData userData = 7;</code>
         */
        @Override
        public boolean hasUserData() {
            return instance.hasUserData();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.ProtoUserData userData = 7;</code>
         */
        @Override
        public ProtoUserData getUserData() {
            return instance.getUserData();
        }

        /**
         * <code>uint32 serverTime = 8;</code>
         */
        @Override
        public int getServerTime() {
            // Carries the same sign caveat as the field: values above 2147483647 come back
            // negative.
            return instance.getServerTime();
        }

        /**
         * <code>uint32 strategy = 9;</code>
         */
        @Override
        public int getStrategy() {
            return instance.getStrategy();
        }

        /**
         * <code>string ext = 10;</code>
         */
        @Override
        public String getExt() {
            return instance.getExt();
        }

        /**
         * <code>string ext = 10;</code>
         */
        @Override
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }

    }

    /**
     * Created lazily by GET_PARSER; being volatile makes the double-checked locking there valid.
     */
    private static volatile Parser<PwdLoginRsp> PARSER;
}
