/*
 * Holds a response message with a raw enum code, a uint32 time and six strings, and converts it to
 * and from the protobuf wire format on top of GeneratedMessageLite. Its Builder exposes getters
 * only, so values reach an instance through stream parsing or the VISIT merge in dynamicMethod.
 * writeTo and getSerializedSize omit fields at their default (empty string, zero time, SUCCESS
 * code) and share a cached size. An immutable default instance and a lazily created parser back
 * newBuilder and the parsing path.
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
 * <pre>
 *第一步响应
 * </pre>
 *
 * Protobuf type {@code QrScanRsp}
 */
public  final class QrScanRsp extends
        GeneratedMessageLite<QrScanRsp, QrScanRsp.Builder> implements
        // @@protoc_insertion_point(message_implements:QrScanRsp)
        QrScanRspOrBuilder {
    /**
     * Strings start as "" so isEmpty checks never meet null. errcode_ and serverTime_ keep the int
     * default of 0.
     */
    private QrScanRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        appinfo_ = "";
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
        return ByteString.copyFromUtf8(context_);
    }


    /**
     * Kept as the raw wire number rather than an Errcode, so a number unknown to this build
     * survives parsing and is written back unchanged.
     */
    private int errcode_;
    /**
     * <pre>
     *enum，错误为success之外，无后续字段
     * </pre>
     *
     * <code>.Errcode errcode = 2;</code>
     */
    public int getErrcodeValue() {
        return errcode_;
    }
    /**
     * <pre>
     *enum，错误为success之外，无后续字段
     * </pre>
     *
     * <code>.Errcode errcode = 2;</code>
     */
    public Errcode getErrcode() {
        // Maps a number with no matching Errcode constant to UNRECOGNIZED instead of returning
        // null. For example, a peer sending a newer code gets UNRECOGNIZED here, while
        // getErrcodeValue still returns the number.
        Errcode result = Errcode.forNumber(errcode_);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    /**
     * No setter here either. The value arrives from tag 26 or from a VISIT merge.
     */
    private String description_;
    public String getDescription() {
        return description_;
    }
    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;
    /**
     * <pre>
     *登录次第
     * </pre>
     *
     * <code>string dynVer = 4;</code>
     */
    public String getDynVer() {
        return dynVer_;
    }
    /**
     * <pre>
     *登录次第
     * </pre>
     *
     * <code>string dynVer = 4;</code>
     */
    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }


    private String sessiondata_;
    /**
     * <pre>
     *含义同登录，tection以及ext
     * </pre>
     *
     * <code>string sessiondata = 5;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }
    /**
     * <pre>
     *含义同登录，tection以及ext
     * </pre>
     *
     * <code>string sessiondata = 5;</code>
     */
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }


    private String appinfo_;
    public String getAppinfo() {
        return appinfo_;
    }
    public ByteString
    getAppinfoBytes() {
        return ByteString.copyFromUtf8(appinfo_);
    }


    /**
     * A uint32 held in a signed int. Values above 2147483647 read back negative, so 4294967295 on
     * the wire is -1 here.
     */
    private int serverTime_;
    /**
     * <pre>
     *服务器时间
     * </pre>
     *
     * <code>uint32 serverTime = 7;</code>
     */
    public int getServerTime() {
        return serverTime_;
    }


    private String ext_;
    /**
     * <code>string ext = 8;</code>
     */
    public String getExt() {
        return ext_;
    }
    /**
     * <code>string ext = 8;</code>
     */
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }


    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // The code is omitted when it equals SUCCESS's number, so a SUCCESS response carries no
        // field 2 on the wire, and a reader falls back to the field default.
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
        if (!appinfo_.isEmpty()) {
            output.writeString(6, getAppinfo());
        }
        // A time of 0 is treated as unset and not written.
        if (serverTime_ != 0) {
            output.writeUInt32(7, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(8, getExt());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // A value of -1 means not yet computed. After the first call the stored total is returned
        // directly.
        if (size != -1) return size;

        size = 0;
        if (!context_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
            // Enum size is tag plus the varint of the raw number. For example, a code of 3 costs 1
            // + 1 = 2 bytes.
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
        if (!appinfo_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getAppinfo());
        }
        if (serverTime_ != 0) {
            // For example, serverTime 300 costs 1 tag byte plus a 2-byte varint, 3 bytes in total.
            size += CodedOutputStream
                    .computeUInt32Size(7, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }



    /**
     * <pre>
     *第一步响应
     * </pre>
     *
     * Protobuf type {@code QrScanRsp}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    QrScanRsp, Builder> implements
            QrScanRspOrBuilder {
        /**
         * Starts from the shared default instance. With no setters on this builder, a message
         * built from it keeps default values.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>string context = 1;</code>
         */
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }


        /**
         * <pre>
         *enum，错误为success之外，无后续字段
         * </pre>
         *
         * <code>.Errcode errcode = 2;</code>
         */
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }
        /**
         * <pre>
         *enum，错误为success之外，无后续字段
         * </pre>
         *
         * <code>.Errcode errcode = 2;</code>
         */
        public Errcode getErrcode() {
            return instance.getErrcode();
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
        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }


        /**
         * <pre>
         *登录次第
         * </pre>
         *
         * <code>string dynVer = 4;</code>
         */
        public String getDynVer() {
            return instance.getDynVer();
        }
        /**
         * <pre>
         *登录次第
         * </pre>
         *
         * <code>string dynVer = 4;</code>
         */
        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }


        /**
         * <pre>
         *含义同登录，tection以及ext
         * </pre>
         *
         * <code>string sessiondata = 5;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <pre>
         *含义同登录，tection以及ext
         * </pre>
         *
         * <code>string sessiondata = 5;</code>
         */
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }


        /**
         * <code>string appinfo = 6;</code>
         */
        public String getAppinfo() {
            return instance.getAppinfo();
        }
        /**
         * <code>string appinfo = 6;</code>
         */
        public ByteString
        getAppinfoBytes() {
            return instance.getAppinfoBytes();
        }


        /**
         * <pre>
         *服务器时间
         * </pre>
         *
         * <code>uint32 serverTime = 7;</code>
         */
        public int getServerTime() {
            return instance.getServerTime();
        }


        /**
         * <code>string ext = 8;</code>
         */
        public String getExt() {
            return instance.getExt();
        }
        /**
         * <code>string ext = 8;</code>
         */
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }


    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new QrScanRsp();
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
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                QrScanRsp other = (QrScanRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                // errcode and serverTime count as set when non-zero. Under the merge visitor, a
                // non-zero value from other replaces this one, and a zero leaves it unchanged.
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
                        other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_,
                        !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_,
                        !other.sessiondata_.isEmpty(), other.sessiondata_);
                appinfo_ = visitor.visitString(!appinfo_.isEmpty(), appinfo_,
                        !other.appinfo_.isEmpty(), other.appinfo_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
                        other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                // Loops until readTag returns 0 or skipField returns false, with unknown fields
                // skipped and discarded.
                boolean done = false;
                while (!done) {
                    try {
                        // Varint fields use wire type 0: 16 = 2<<3 | 0 is errcode and 56 = 7<<3 |
                        // 0 is serverTime. String fields use type 2, for example 10 = 1<<3 | 2.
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
                            case 16: {
                                // Stores the number without checking it against Errcode.
                                // Validation happens only when getErrcode maps it.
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

                                appinfo_ = s;
                                break;
                            }
                            case 56: {

                                // Reads an unsigned 32-bit varint into a signed int. For example,
                                // 4294967295 becomes -1.
                                serverTime_ = input.readUInt32();
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message and rethrows unchecked, because
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Also reached by fall-through when the MERGE_FROM_STREAM loop finishes, since that
            // case has no return.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class, with volatile PARSER, so at most one parser
                // is created and published whole.
                if (PARSER == null) {    synchronized (QrScanRsp.class) {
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


    // @@protoc_insertion_point(class_scope:QrScanRsp)
    private static final QrScanRsp DEFAULT_INSTANCE;
    static {
        // Frozen right after construction, so every builder and getter fallback shares one
        // instance that stays unchanged.
        DEFAULT_INSTANCE = new QrScanRsp();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The builder starts on the shared default instance.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Stays null until GET_PARSER first asks for it.
     */
    private static volatile Parser<QrScanRsp> PARSER;
}
