/*
 * Holds a protobuf-lite response message of nine fields: six strings, an enum code kept as a raw
 * int, an unsigned 32-bit time and a nested user data message. Fields are filled only by parsing,
 * through the MERGE_FROM_STREAM tag loop in dynamicMethod, or by merging through VISIT; Builder
 * offers getters only. writeTo and getSerializedSize share the same field order and skip
 * conditions, so the cached size matches the written bytes. Default values (empty strings, a null
 * message, zero time, the CSUCCESS code) are left off the wire.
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
 * No setter exists at any level, so values come only from decoding or from merging another
 * instance.
 */
public final class SmsRegisterRsp extends
        GeneratedMessageLite<SmsRegisterRsp, SmsRegisterRsp.Builder> implements
        SmsRegisterRspOrBuilder {
    /**
     * "" means unset; string fields are never null because only parsing or VISIT assigns them.
     */
    private String context = "";

    /**
     * Raw enum number exactly as received, including numbers ClientRegisterErr defines no constant
     * for.
     */
    private int errcode;

    private String description = "";

    private String dynVer = "";

    private String sessiondata = "";

    private String url = "";

    private ProtoUserData userData;

    /**
     * Holds an unsigned 32-bit value in a signed int: values above 2147483647 read as negative,
     * e.g. 4294967295 arrives as -1.
     */
    private int serverTime;

    private String ext = "";

    private SmsRegisterRsp() {
    }

    /**
     * <code>string context = 1;</code>
     */
    public String getContext() {
        return context;
    }

    /**
     * <code>string context = 1;</code>
     */
    public ByteString
    getContextBytes() {
        return ByteString.copyFromUtf8(context);
    }

    /**
     * <pre>
     * 错误代码 
     * </pre>
     *
     * <code>ClientRegisterErr errcode = 2;</code>
     */
    public int getErrcodeValue() {
        // Returns the number unchanged, the only way to see a code that getErrcode reports as
        // UNRECOGNIZED.
        return errcode;
    }

    /**
     * <pre>
     * 错误代码 
     * </pre>
     *
     * <code>ClientRegisterErr errcode = 2;</code>
     */
    public ClientRegisterErr getErrcode() {
        ClientRegisterErr result = ClientRegisterErr.forNumber(errcode);
        // A number forNumber does not know becomes UNRECOGNIZED instead of null, so callers can
        // switch on the result without a null check.
        return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
    }

    /**
     * <code>string description = 3;</code>
     */
    public String getDescription() {
        return description;
    }

    /**
     * <code>string description = 3;</code>
     */
    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description);
    }

    /**
     * <code>string dynVer = 4;</code>
     */
    public String getDynVer() {
        return dynVer;
    }

    /**
     * <code>string dynVer = 4;</code>
     */
    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer);
    }

    /**
     * <code>string sessiondata = 5;</code>
     */
    public String getSessiondata() {
        return sessiondata;
    }

    /**
     * <code>string sessiondata = 5;</code>
     */
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata);
    }

    /**
     * <code>string url = 6;</code>
     */
    public String getUrl() {
        return url;
    }

    /**
     * <code>string url = 6;</code>
     */
    public ByteString
    getUrlBytes() {
        return ByteString.copyFromUtf8(url);
    }

    public boolean hasUserData() {
        return userData != null;
    }

    /**
     * <pre>
     * 用户信息包
     * </pre>
     *
     * <code>ProtoUserData userData = 7;</code>
     */
    public ProtoUserData getUserData() {
        // Never null; hasUserData is the way to tell an absent user data message from an empty
        // one.
        return userData == null ? ProtoUserData.getDefaultInstance() : userData;
    }

    /**
     * <pre>
     * 服务器时间
     * </pre>
     *
     * <code>uint32 serverTime = 8;</code>
     */
    public int getServerTime() {
        return serverTime;
    }

    /**
     * <pre>
     * 扩展字段
     * </pre>
     *
     * <code>string ext = 9;</code>
     */
    public String getExt() {
        return ext;
    }

    /**
     * <pre>
     * 扩展字段
     * </pre>
     *
     * <code>string ext = 9;</code>
     */
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext);
    }

    /**
     * Fields go out in number order; errcode is written as a varint under tag 16 only when it
     * differs from the number of CSUCCESS.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!context.isEmpty()) {
            output.writeString(1, getContext());
        }
        if (errcode != ClientRegisterErr.CSUCCESS.getNumber()) {
            output.writeEnum(2, errcode);
        }
        if (!description.isEmpty()) {
            output.writeString(3, getDescription());
        }
        if (!dynVer.isEmpty()) {
            output.writeString(4, getDynVer());
        }
        if (!sessiondata.isEmpty()) {
            output.writeString(5, getSessiondata());
        }
        if (!url.isEmpty()) {
            output.writeString(6, getUrl());
        }
        if (userData != null) {
            output.writeMessage(7, getUserData());
        }
        // Any non-zero value is written, negative ints included, as its unsigned 32-bit form.
        if (serverTime != 0) {
            output.writeUInt32(8, serverTime);
        }
        if (!ext.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * -1 in memoizedSerializedSize means not yet computed; the conditions below mirror writeTo one
     * for one so the cached size matches the output.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!context.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        if (errcode != ClientRegisterErr.CSUCCESS.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, errcode);
        }
        if (!description.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getDescription());
        }
        if (!dynVer.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDynVer());
        }
        if (!sessiondata.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getSessiondata());
        }
        if (!url.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getUrl());
        }
        if (userData != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getUserData());
        }
        // The varint length grows with the unsigned value: e.g. 300 takes 2 bytes plus 1 for tag
        // 64, so 3 in total.
        if (serverTime != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(8, serverTime);
        }
        if (!ext.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * The builder starts at DEFAULT_INSTANCE and, lacking setters, can only read or be merged
     * into.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code SmsRegisterRsp}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SmsRegisterRsp, Builder>
            implements
            SmsRegisterRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SmsRegisterRsp.newBuilder()
        private Builder() {
            // Points at DEFAULT_INSTANCE; no method of this Builder changes a field.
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
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }


        /**
         * <pre>
         * 错误代码 
         * </pre>
         *
         * <code>ClientRegisterErr errcode = 2;</code>
         */
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }

        /**
         * <pre>
         * 错误代码 
         * </pre>
         *
         * <code>ClientRegisterErr errcode = 2;</code>
         */
        public ClientRegisterErr getErrcode() {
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
         * <code>string dynVer = 4;</code>
         */
        public String getDynVer() {
            return instance.getDynVer();
        }

        /**
         * <code>string dynVer = 4;</code>
         */
        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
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
        public ByteString
        getSessiondataBytes() {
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
        public ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }


        /**
         * <pre>
         * 用户信息包
         * </pre>
         *
         * <code>ProtoUserData userData = 7;</code>
         */
        public boolean hasUserData() {
            return instance.hasUserData();
        }

        /**
         * <pre>
         * 用户信息包
         * </pre>
         *
         * <code>ProtoUserData userData = 7;</code>
         */
        public ProtoUserData getUserData() {
            return instance.getUserData();
        }


        /**
         * <pre>
         * 服务器时间
         * </pre>
         *
         * <code>uint32 serverTime = 8;</code>
         */
        public int getServerTime() {
            return instance.getServerTime();
        }


        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>string ext = 9;</code>
         */
        public String getExt() {
            return instance.getExt();
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>string ext = 9;</code>
         */
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }

    }

    /**
     * Single dispatch point for the protobuf-lite runtime; arg0 and arg1 mean different things in
     * each case.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsRegisterRsp();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Nothing to freeze: the class holds no collection fields.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // arg1 is the other message; each field is handed to the visitor with a per-side flag
            // saying whether it is set, and the visitor's result is stored back.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SmsRegisterRsp other = (SmsRegisterRsp) arg1;
                context = visitor.visitString(!context.isEmpty(), context, !other.context.isEmpty(), other.context);
                // Int fields count as set when non-zero.
                errcode = visitor.visitInt(errcode != 0, errcode, other.errcode != 0, other.errcode);
                description = visitor.visitString(!description.isEmpty(), description, !other.description.isEmpty(), other.description);
                dynVer = visitor.visitString(!dynVer.isEmpty(), dynVer, !other.dynVer.isEmpty(), other.dynVer);
                sessiondata = visitor.visitString(!sessiondata.isEmpty(), sessiondata, !other.sessiondata.isEmpty(), other.sessiondata);
                url = visitor.visitString(!url.isEmpty(), url, !other.url.isEmpty(), other.url);
                userData = visitor.visitMessage(userData, other.userData);
                serverTime = visitor.visitInt(serverTime != 0, serverTime, other.serverTime != 0, other.serverTime);
                ext = visitor.visitString(!ext.isEmpty(), ext, !other.ext.isEmpty(), other.ext);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            // Decodes tags until 0 or an end-group tag, writing into this instance; strings and
            // the message use wire type 2 (tag 8n + 2), errcode and serverTime use varints (tag
            // 8n).
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Unknown field numbers are skipped and not kept.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                context = s;
                                break;
                            }
                            // Tag 16 is field 2 as a varint; the number is stored even when
                            // ClientRegisterErr has no constant for it.
                            case 16: {
                                int rawValue = input.readEnum();

                                errcode = rawValue;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                description = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynVer = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                sessiondata = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                url = s;
                                break;
                            }
                            // Tag 58 is field 7; a repeated occurrence merges into user data read
                            // earlier instead of replacing it.
                            case 58: {
                                ProtoUserData.Builder subBuilder = null;
                                if (userData != null) {
                                    subBuilder = userData.toBuilder();
                                }
                                userData = input.readMessage(ProtoUserData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(userData);
                                    userData = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 64 is field 8 as a varint; readUInt32 returns its 32 bits in a
                            // signed int.
                            case 64: {

                                serverTime = input.readUInt32();
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                ext = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps parse errors in RuntimeException with the partly filled instance
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are converted to InvalidProtocolBufferException
                        // first, then wrapped the same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Also reached by fall-through from MERGE_FROM_STREAM, which has no return of its own,
            // so a parse returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Creates the parser at most once under a class lock; PARSER is volatile, so the
            // unlocked first check sees a fully built parser.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SmsRegisterRsp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final SmsRegisterRsp DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SmsRegisterRsp();
        // Frozen before any other code can reach it, so the shared default never changes.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<SmsRegisterRsp> PARSER;
}
