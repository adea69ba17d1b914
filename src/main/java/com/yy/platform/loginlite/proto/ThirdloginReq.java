/*
 * Holds a third-party login request as a protobuf-lite message and converts it to and from the
 * protobuf wire format. Callers fill it through the nested builder, and each builder setter copies
 * the message before changing it, so the shared default instance is never changed. The protobuf
 * runtime reaches parsing, merging, instance creation and the parser through dynamicMethod.
 * getSerializedSize and writeTo walk the seventeen fields in the same order and skip the same
 * default values, so the cached size always matches the bytes written. A field holding 0 or an
 * empty string is treated as unset and never reaches the wire.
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
 * Immutable once built: the fields are assigned only by the private setters, by stream merging and
 * by visiting, all of which the runtime runs on a fresh copy or through the builder. Getters
 * return the stored values directly, and every string field defaults to "" rather than null.
 */
public final class ThirdloginReq extends
        GeneratedMessageLite<ThirdloginReq, ThirdloginReq.ThirdloginReqBuilder> implements
        ThirdloginReqOrBuilder {
    /**
     * Mutable front end for the message. Reads go to the wrapped instance, and every write first
     * calls copyOnWrite. The builder has setters for thirteen of the seventeen fields; context,
     * clientIP, bizName and antiCode get their values only from parsing or merging.
     */
    public static final class ThirdloginReqBuilder extends
            Builder<ThirdloginReq, ThirdloginReqBuilder> implements
            ThirdloginReqOrBuilder {
        /**
         * The builder starts by wrapping the frozen default instance. The first copyOnWrite swaps
         * in a mutable copy, so a builder that is never written to still shares the default.
         */
        private ThirdloginReqBuilder() {
            super(ThirdloginReq.defaultInstance);
        }

        /**
         * Every getter in the builder reads the wrapped instance, so it shows the values from all
         * setters called so far, or the defaults ("" and 0) if none has been called.
         */
        @Override
        public String getAntiCode() {
            return this.instance.getAntiCode();
        }

        @Override
        public ByteString getAntiCodeBytes() {
            return this.instance.getAntiCodeBytes();
        }

        @Override
        public String getAppid() {
            return this.instance.getAppid();
        }

        @Override
        public ByteString getAppidBytes() {
            return this.instance.getAppidBytes();
        }

        @Override
        public String getAuthUrl() {
            return this.instance.getAuthUrl();
        }

        @Override
        public ByteString getAuthUrlBytes() {
            return this.instance.getAuthUrlBytes();
        }

        @Override
        public String getBizName() {
            return this.instance.getBizName();
        }

        @Override
        public ByteString getBizNameBytes() {
            return this.instance.getBizNameBytes();
        }

        @Override
        public String getChannel() {
            return this.instance.getChannel();
        }

        @Override
        public ByteString getChannelBytes() {
            return this.instance.getChannelBytes();
        }

        @Override
        public String getClientIP() {
            return this.instance.getClientIP();
        }

        @Override
        public ByteString getClientIPBytes() {
            return this.instance.getClientIPBytes();
        }

        @Override
        public String getClientSys() {
            return this.instance.getClientSys();
        }

        @Override
        public ByteString getClientSysBytes() {
            return this.instance.getClientSysBytes();
        }

        @Override
        public String getContext() {
            return this.instance.getContext();
        }

        @Override
        public ByteString getContextBytes() {
            return this.instance.getContextBytes();
        }

        @Override
        public String getDeviceid() {
            return this.instance.getDeviceid();
        }

        @Override
        public ByteString getDeviceidBytes() {
            return this.instance.getDeviceidBytes();
        }

        @Override
        public String getExtInfo() {
            return this.instance.getExtInfo();
        }

        @Override
        public ByteString getExtInfoBytes() {
            return this.instance.getExtInfoBytes();
        }

        @Override
        public String getOpenid() {
            return this.instance.getOpenid();
        }

        @Override
        public ByteString getOpenidBytes() {
            return this.instance.getOpenidBytes();
        }

        @Override
        public String getOptToken() {
            return this.instance.getOptToken();
        }

        @Override
        public ByteString getOptTokenBytes() {
            return this.instance.getOptTokenBytes();
        }

        @Override
        public String getRegion() {
            return this.instance.getRegion();
        }

        @Override
        public ByteString getRegionBytes() {
            return this.instance.getRegionBytes();
        }

        @Override
        public String getToken() {
            return this.instance.getToken();
        }

        @Override
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        @Override
        public int getTokenType() {
            return this.instance.getTokenType();
        }

        @Override
        public String getUid() {
            return this.instance.getUid();
        }

        @Override
        public ByteString getUidBytes() {
            return this.instance.getUidBytes();
        }

        @Override
        public int getVersion() {
            return this.instance.getVersion();
        }

        /**
         * copyOnWrite must run before the write. Without it, the setter would change the shared
         * default instance or a message the builder already handed out. A null value makes the
         * message setter throw NullPointerException after the copy has been made.
         */
        public ThirdloginReqBuilder setAppid(String value) {
            copyOnWrite();
            this.instance.setAppid(value);
            return this;
        }

        public ThirdloginReqBuilder setAuthUrl(String value) {
            copyOnWrite();
            this.instance.setAuthUrl(value);
            return this;
        }

        public ThirdloginReqBuilder setChannel(String value) {
            copyOnWrite();
            this.instance.setChannel(value);
            return this;
        }

        public ThirdloginReqBuilder setClientSys(String value) {
            copyOnWrite();
            this.instance.setClientSys(value);
            return this;
        }

        public ThirdloginReqBuilder setDeviceid(String value) {
            copyOnWrite();
            this.instance.setDeviceid(value);
            return this;
        }

        public ThirdloginReqBuilder setExtInfo(String value) {
            copyOnWrite();
            this.instance.setExtInfo(value);
            return this;
        }

        public ThirdloginReqBuilder setOpenid(String value) {
            copyOnWrite();
            this.instance.setOpenid(value);
            return this;
        }

        public ThirdloginReqBuilder setOptToken(String value) {
            copyOnWrite();
            this.instance.setOptToken(value);
            return this;
        }

        public ThirdloginReqBuilder setRegion(String value) {
            copyOnWrite();
            this.instance.setRegion(value);
            return this;
        }

        public ThirdloginReqBuilder setToken(String value) {
            copyOnWrite();
            this.instance.setToken(value);
            return this;
        }

        /**
         * Any int is accepted, including negatives and 0. Setting 0 has the same effect as leaving
         * the field unset, because 0 is never serialized.
         */
        public ThirdloginReqBuilder setTokenType(int value) {
            copyOnWrite();
            this.instance.setTokenType(value);
            return this;
        }

        public ThirdloginReqBuilder setUid(String value) {
            copyOnWrite();
            this.instance.setUid(value);
            return this;
        }

        /**
         * Like tokenType, version has no range check. A value of 0 is omitted from the wire, so
         * after a round trip it cannot be told apart from an unset version.
         */
        public ThirdloginReqBuilder setVersion(int value) {
            copyOnWrite();
            this.instance.setVersion(value);
            return this;
        }
    }

    /**
     * This shared, immutable instance serves several roles: the empty message, the template for
     * new builders, the initialized marker and the prototype for the parser.
     */
    private static final ThirdloginReq defaultInstance = new ThirdloginReq();
    /**
     * The parser is created lazily under double-checked locking in GET_PARSER. The field is
     * volatile so that a thread which sees it as non-null also sees a fully built parser.
     */
    private static volatile Parser<ThirdloginReq> PARSER = null;
    /**
     * A zero value is treated as absent by the serializer, the size calculation and the visitor.
     */
    private int version_;
    /**
     * Every string field starts as "" and is never null. The isEmpty checks in writeTo,
     * getSerializedSize and VISIT depend on this, and an empty string is treated as absent.
     */
    private String context_ = "";
    private int tokenType_;
    private String appid_ = "";
    private String channel_ = "";
    private String token_ = "";
    private String openid_ = "";
    private String authUrl_ = "";
    private String clientIP_ = "";
    private String deviceid_ = "";
    private String clientSys_ = "";
    private String extInfo_ = "";
    private String region_ = "";
    private String bizName_ = "";
    private String antiCode_ = "";
    private String optToken_ = "";
    private String uid_ = "";

    static {
        // Freezes the default instance before any builder or parser can reach it, so later
        // attempts to mutate it through the runtime are rejected.
        defaultInstance.makeImmutable();
    }

    /**
     * The constructor is private, so instances come only from the default instance, newBuilder or
     * NEW_MUTABLE_INSTANCE.
     */
    private ThirdloginReq() {
    }

    /**
     * toBuilder on the default instance returns a ThirdloginReqBuilder through the NEW_BUILDER
     * case, with all fields at their defaults.
     */
    public static ThirdloginReqBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Rejecting null keeps the invariant that no string field is ever null. Otherwise the isEmpty
     * calls during serialization would throw later, far from the bad call.
     */
    private void setAppid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.appid_ = value;
    }

    private void setAuthUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.authUrl_ = value;
    }

    private void setChannel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.channel_ = value;
    }

    private void setClientSys(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.clientSys_ = value;
    }

    private void setDeviceid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.deviceid_ = value;
    }

    private void setExtInfo(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.extInfo_ = value;
    }

    private void setOpenid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.openid_ = value;
    }

    private void setOptToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.optToken_ = value;
    }

    private void setRegion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.region_ = value;
    }

    private void setToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.token_ = value;
    }

    /**
     * Stores the int without validation. Negative values are legal but take ten bytes on the wire
     * as int32 varints.
     */
    private void setTokenType(int value) {
        this.tokenType_ = value;
    }

    private void setUid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.uid_ = value;
    }

    private void setVersion(int value) {
        this.version_ = value;
    }

    /**
     * The runtime calls this single entry point for each lifecycle operation. The arguments mean
     * different things per case: a visitor and another message for VISIT, or a stream and a
     * registry for MERGE_FROM_STREAM.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean done = false;
        switch (methodToInvoke) {
            // Returning any non-null value reports the message as initialized. The message has no
            // required fields, so it is always initialized.
            case IS_INITIALIZED:
                return defaultInstance;
            // Combines this message field by field with another one. Each call passes a presence
            // flag (nonzero or non-empty) for both sides, and the visitor picks the result from
            // the flags and values. A merge visitor relies on these flags to let a set field in
            // the other message replace the value here.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ThirdloginReq thirdloginReq = (ThirdloginReq) arg1;
                // Example: if this version_ is 0 and the other is 3, the flags are false and true.
                // A merging visitor then stores 3, while a present 5 on this side is kept only
                // when the other side is 0.
                this.version_ = visitor.visitInt(this.version_ != 0, this.version_, thirdloginReq.version_ != 0, thirdloginReq.version_);
                this.context_ = visitor.visitString(!this.context_.isEmpty(), this.context_, !thirdloginReq.context_.isEmpty(), thirdloginReq.context_);
                this.appid_ = visitor.visitString(!this.appid_.isEmpty(), this.appid_, !thirdloginReq.appid_.isEmpty(), thirdloginReq.appid_);
                this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !thirdloginReq.channel_.isEmpty(), thirdloginReq.channel_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !thirdloginReq.token_.isEmpty(), thirdloginReq.token_);
                this.tokenType_ = visitor.visitInt(this.tokenType_ != 0, this.tokenType_, thirdloginReq.tokenType_ != 0, thirdloginReq.tokenType_);
                this.openid_ = visitor.visitString(!this.openid_.isEmpty(), this.openid_, !thirdloginReq.openid_.isEmpty(), thirdloginReq.openid_);
                this.authUrl_ = visitor.visitString(!this.authUrl_.isEmpty(), this.authUrl_, !thirdloginReq.authUrl_.isEmpty(), thirdloginReq.authUrl_);
                this.clientIP_ = visitor.visitString(!this.clientIP_.isEmpty(), this.clientIP_, !thirdloginReq.clientIP_.isEmpty(), thirdloginReq.clientIP_);
                this.deviceid_ = visitor.visitString(!this.deviceid_.isEmpty(), this.deviceid_, !thirdloginReq.deviceid_.isEmpty(), thirdloginReq.deviceid_);
                this.clientSys_ = visitor.visitString(!this.clientSys_.isEmpty(), this.clientSys_, !thirdloginReq.clientSys_.isEmpty(), thirdloginReq.clientSys_);
                this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !thirdloginReq.extInfo_.isEmpty(), thirdloginReq.extInfo_);
                this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !thirdloginReq.region_.isEmpty(), thirdloginReq.region_);
                this.bizName_ = visitor.visitString(!this.bizName_.isEmpty(), this.bizName_, !thirdloginReq.bizName_.isEmpty(), thirdloginReq.bizName_);
                this.antiCode_ = visitor.visitString(!this.antiCode_.isEmpty(), this.antiCode_, !thirdloginReq.antiCode_.isEmpty(), thirdloginReq.antiCode_);
                this.optToken_ = visitor.visitString(!this.optToken_.isEmpty(), this.optToken_, !thirdloginReq.optToken_.isEmpty(), thirdloginReq.optToken_);
                this.uid_ = visitor.visitString(!this.uid_.isEmpty(), this.uid_, !thirdloginReq.uid_.isEmpty(), thirdloginReq.uid_);
                return this;
            // Reads tags until the input ends. A field that appears more than once keeps its last
            // value, which is the usual protobuf rule for scalar fields.
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by three, OR'd with the wire
                        // type. readTag returns 0 at the end of input.
                        int readTag = codedInputStream.readTag();
                        switch (readTag) {
                            // Tag 0 means no more bytes are available, so the message is complete.
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is 1<<3|0: field 1 as a varint. Tag 48 below is 6<<3|0 in the
                            // same way, for tokenType.
                            case 8:
                                this.version_ = codedInputStream.readInt32();
                                break;
                            // Tag 18 is 2<<3|2: field 2, length-delimited. readStringRequireUtf8
                            // throws InvalidProtocolBufferException on invalid UTF-8 instead of
                            // storing replacement characters.
                            case 18:
                                this.context_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 26:
                                this.appid_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 34:
                                this.channel_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 42:
                                this.token_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 48:
                                this.tokenType_ = codedInputStream.readInt32();
                                break;
                            case 58:
                                this.openid_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 66:
                                this.authUrl_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 74:
                                this.clientIP_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 82:
                                this.deviceid_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 90:
                                this.clientSys_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 98:
                                this.extInfo_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 106:
                                this.region_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 114:
                                this.bizName_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 122:
                                this.antiCode_ = codedInputStream.readStringRequireUtf8();
                                break;
                            // Tag 130 is 16<<3|2. Field numbers of 16 and above need a two-byte
                            // tag varint (0x82 0x01), while fields 1 to 15 fit in one byte.
                            case 130:
                                this.optToken_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 138:
                                this.uid_ = codedInputStream.readStringRequireUtf8();
                                break;
                            // Unknown tags are skipped and their bytes are dropped, not kept.
                            // skipField returns false on an end-group tag, and that ends this
                            // message as well.
                            default:
                                if (!codedInputStream.skipField(readTag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // A plain I/O failure is first converted to
                        // InvalidProtocolBufferException, so callers always receive the same
                        // wrapped type, again carrying the partial message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The parsed values live in this instance. The return value only signals that the
                // merge finished.
                return defaultInstance;
            // Gives the runtime a fresh, mutable, all-default copy. The builder and the parser
            // fill it in through VISIT or MERGE_FROM_STREAM.
            case NEW_MUTABLE_INSTANCE:
                return new ThirdloginReq();
            case NEW_BUILDER:
                return new ThirdloginReqBuilder();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            // Double-checked locking: the unsynchronized check skips the lock once the parser
            // exists, and the second check stops two threads that both saw null from creating two
            // parsers.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ThirdloginReq.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            // There are no repeated, map or nested message fields, so there is nothing extra to
            // freeze.
            case MAKE_IMMUTABLE:
                return null;
            // The switch covers every operation this message supports, so an operation outside it
            // fails fast.
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getAntiCode() {
        return this.antiCode_;
    }

    /**
     * Every Bytes getter re-encodes the string as UTF-8 and builds a new ByteString on each call;
     * nothing is cached.
     */
    @Override
    public ByteString getAntiCodeBytes() {
        return ByteString.copyFromUtf8(this.antiCode_);
    }

    @Override
    public String getAppid() {
        return this.appid_;
    }

    @Override
    public ByteString getAppidBytes() {
        return ByteString.copyFromUtf8(this.appid_);
    }

    @Override
    public String getAuthUrl() {
        return this.authUrl_;
    }

    @Override
    public ByteString getAuthUrlBytes() {
        return ByteString.copyFromUtf8(this.authUrl_);
    }

    @Override
    public String getBizName() {
        return this.bizName_;
    }

    @Override
    public ByteString getBizNameBytes() {
        return ByteString.copyFromUtf8(this.bizName_);
    }

    @Override
    public String getChannel() {
        return this.channel_;
    }

    @Override
    public ByteString getChannelBytes() {
        return ByteString.copyFromUtf8(this.channel_);
    }

    @Override
    public String getClientIP() {
        return this.clientIP_;
    }

    @Override
    public ByteString getClientIPBytes() {
        return ByteString.copyFromUtf8(this.clientIP_);
    }

    @Override
    public String getClientSys() {
        return this.clientSys_;
    }

    @Override
    public ByteString getClientSysBytes() {
        return ByteString.copyFromUtf8(this.clientSys_);
    }

    @Override
    public String getContext() {
        return this.context_;
    }

    @Override
    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(this.context_);
    }

    @Override
    public String getDeviceid() {
        return this.deviceid_;
    }

    @Override
    public ByteString getDeviceidBytes() {
        return ByteString.copyFromUtf8(this.deviceid_);
    }

    @Override
    public String getExtInfo() {
        return this.extInfo_;
    }

    @Override
    public ByteString getExtInfoBytes() {
        return ByteString.copyFromUtf8(this.extInfo_);
    }

    @Override
    public String getOpenid() {
        return this.openid_;
    }

    @Override
    public ByteString getOpenidBytes() {
        return ByteString.copyFromUtf8(this.openid_);
    }

    @Override
    public String getOptToken() {
        return this.optToken_;
    }

    @Override
    public ByteString getOptTokenBytes() {
        return ByteString.copyFromUtf8(this.optToken_);
    }

    @Override
    public String getRegion() {
        return this.region_;
    }

    @Override
    public ByteString getRegionBytes() {
        return ByteString.copyFromUtf8(this.region_);
    }

    /**
     * Computes the encoded length by adding the tag, length and payload bytes of each non-default
     * field. The result is stored, so the fields are walked only once per instance.
     */
    @Override
    public int getSerializedSize() {
        // -1 marks a size that has not been computed yet. Any other stored value is returned
        // directly; an empty message yields and caches 0.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Example: version 5 costs 1 tag byte plus 1 varint byte, so 2 bytes. A negative version
        // costs 1 plus 10 bytes, since int32 varints are sign-extended to 64 bits.
        i = this.version_ != 0 ? CodedOutputStream.computeInt32Size(1, this.version_) + 0 : 0;
        if (!this.context_.isEmpty()) {
            // Example: a string of 3 ASCII characters in field 2 costs 1 tag byte, 1 length byte
            // and 3 data bytes, so 5 bytes. Multi-byte UTF-8 characters add to the data length.
            i += CodedOutputStream.computeStringSize(2, getContext());
        }
        if (!this.appid_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(3, getAppid());
        }
        if (!this.channel_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(4, getChannel());
        }
        if (!this.token_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(5, getToken());
        }
        if (this.tokenType_ != 0) {
            i += CodedOutputStream.computeInt32Size(6, this.tokenType_);
        }
        if (!this.openid_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(7, getOpenid());
        }
        if (!this.authUrl_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(8, getAuthUrl());
        }
        if (!this.clientIP_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(9, getClientIP());
        }
        if (!this.deviceid_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(10, getDeviceid());
        }
        if (!this.clientSys_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(11, getClientSys());
        }
        if (!this.extInfo_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(12, getExtInfo());
        }
        if (!this.region_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(13, getRegion());
        }
        if (!this.bizName_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(14, getBizName());
        }
        if (!this.antiCode_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(15, getAntiCode());
        }
        if (!this.optToken_.isEmpty()) {
            // Fields 16 and 17 use two tag bytes, so an 8-byte optToken adds 2 + 1 + 8 = 11 bytes.
            i += CodedOutputStream.computeStringSize(16, getOptToken());
        }
        if (!this.uid_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(17, getUid());
        }
        // The cached size stays valid because a built instance is not changed afterwards. Builder
        // writes go to a copy made by copyOnWrite.
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public String getToken() {
        return this.token_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    @Override
    public int getTokenType() {
        return this.tokenType_;
    }

    @Override
    public String getUid() {
        return this.uid_;
    }

    @Override
    public ByteString getUidBytes() {
        return ByteString.copyFromUtf8(this.uid_);
    }

    @Override
    public int getVersion() {
        return this.version_;
    }

    /**
     * Writes the fields in ascending field-number order and applies the same skip conditions as
     * getSerializedSize. Any change to one of these methods must be mirrored in the other, or the
     * computed size will not match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // A zero int is not written, so an explicit 0 reads back exactly like an unset field.
        if (this.version_ != 0) {
            codedOutputStream.writeInt32(1, this.version_);
        }
        // Empty strings are skipped in the same way. A reader fills a missing string field with
        // "", so the round trip keeps the value.
        if (!this.context_.isEmpty()) {
            codedOutputStream.writeString(2, getContext());
        }
        if (!this.appid_.isEmpty()) {
            codedOutputStream.writeString(3, getAppid());
        }
        if (!this.channel_.isEmpty()) {
            codedOutputStream.writeString(4, getChannel());
        }
        if (!this.token_.isEmpty()) {
            codedOutputStream.writeString(5, getToken());
        }
        if (this.tokenType_ != 0) {
            codedOutputStream.writeInt32(6, this.tokenType_);
        }
        if (!this.openid_.isEmpty()) {
            codedOutputStream.writeString(7, getOpenid());
        }
        if (!this.authUrl_.isEmpty()) {
            codedOutputStream.writeString(8, getAuthUrl());
        }
        if (!this.clientIP_.isEmpty()) {
            codedOutputStream.writeString(9, getClientIP());
        }
        if (!this.deviceid_.isEmpty()) {
            codedOutputStream.writeString(10, getDeviceid());
        }
        if (!this.clientSys_.isEmpty()) {
            codedOutputStream.writeString(11, getClientSys());
        }
        if (!this.extInfo_.isEmpty()) {
            codedOutputStream.writeString(12, getExtInfo());
        }
        if (!this.region_.isEmpty()) {
            codedOutputStream.writeString(13, getRegion());
        }
        if (!this.bizName_.isEmpty()) {
            codedOutputStream.writeString(14, getBizName());
        }
        if (!this.antiCode_.isEmpty()) {
            codedOutputStream.writeString(15, getAntiCode());
        }
        // Field 16 gets a two-byte tag, the same one that MERGE_FROM_STREAM matches as 130.
        if (!this.optToken_.isEmpty()) {
            codedOutputStream.writeString(16, getOptToken());
        }
        // Field 17 is written last, as tag 138, which matches the last case in MERGE_FROM_STREAM
        // and the last term in getSerializedSize.
        if (!this.uid_.isEmpty()) {
            codedOutputStream.writeString(17, getUid());
        }
    }
}
