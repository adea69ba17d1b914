/*
 * Holds the fields of this login response as an immutable protobuf-lite message and converts it to
 * and from the protobuf wire format. Fields are filled by parsing in MERGE_FROM_STREAM or by
 * merging in VISIT, and they are read through getters on the message or on its builder, which
 * delegates to its current instance. writeTo and getSerializedSize go through fields 1 to 10 in
 * the same order and leave out values equal to their default. dynamicMethod answers the protobuf
 * runtime's requests for instances, builders, merging, parsing and a shared, lazily created
 * parser.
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

public final class SmsLoginRsp extends
        GeneratedMessageLite<SmsLoginRsp, SmsLoginRsp.SmsLoginRspBuilder> implements
        SmsLoginRspOrBuilder {
    /**
     * Shared all-unset instance, frozen in the static block; builders start from it and the parser
     * uses it as its prototype.
     */
    private static final SmsLoginRsp DEFAULT_INSTANCE = new SmsLoginRsp();
    /**
     * Created on first GET_PARSER request; volatile so the double-checked lock publishes the
     * parser safely to other threads.
     */
    private static volatile Parser<SmsLoginRsp> PARSER;
    private String context = "";
    /**
     * Raw enum number as read from the wire; it is kept even when Errcode has no constant for it.
     */
    private int errcode;
    private String description = "";
    private String dynVer = "";
    private String sessionData = "";
    private String url = "";
    /**
     * Null means unset; getUserData substitutes ProtoUserData's default instance.
     */
    private ProtoUserData userData;
    /**
     * serverTime and isNewUser hold unsigned 32-bit wire values in a Java int, so values above
     * 2147483647 read as negative.
     */
    private int serverTime;
    private int isNewUser;
    private String ext = "";

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private SmsLoginRsp() {
    }

    /**
     * The returned builder starts with every field unset.
     */
    public static SmsLoginRspBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public String getContext() {
        return context;
    }

    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(context);
    }

    /**
     * Errcode.forNumber gives null for a number it does not know, which is mapped to UNRECOGNIZED.
     * getErrcodeValue still returns the raw number.
     */
    public Errcode getErrcode() {
        Errcode result = Errcode.forNumber(errcode);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    public int getErrcodeValue() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }

    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(description);
    }

    public String getDynVer() {
        return dynVer;
    }

    public ByteString getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer);
    }

    public String getSessiondata() {
        return sessionData;
    }

    public ByteString getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessionData);
    }

    public String getUrl() {
        return url;
    }

    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(url);
    }

    public boolean hasUserData() {
        return userData != null;
    }

    /**
     * Never returns null; hasUserData tells an unset field from an empty one.
     */
    public ProtoUserData getUserData() {
        return userData == null ? ProtoUserData.getDefaultInstance() : userData;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getIsnewuser() {
        return isNewUser;
    }

    /**
     * Tags and order must match MERGE_FROM_STREAM and getSerializedSize. Empty strings, zero
     * integers and null userData are left out.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!context.isEmpty()) {
            output.writeString(1, getContext());
        }
        // errcode is written only when it differs from Errcode.SUCCESS's number, so a reader that
        // finds no field 2 sees that default.
        if (errcode != Errcode.SUCCESS.getNumber()) {
            output.writeEnum(2, errcode);
        }
        if (!description.isEmpty()) {
            output.writeString(3, getDescription());
        }
        if (!dynVer.isEmpty()) {
            output.writeString(4, getDynVer());
        }
        if (!sessionData.isEmpty()) {
            output.writeString(5, getSessiondata());
        }
        if (!url.isEmpty()) {
            output.writeString(6, getUrl());
        }
        if (userData != null) {
            output.writeMessage(7, getUserData());
        }
        // writeUInt32 encodes a negative int as its unsigned 32-bit value, which takes 5 varint
        // bytes.
        if (serverTime != 0) {
            output.writeUInt32(8, serverTime);
        }
        if (isNewUser != 0) {
            output.writeUInt32(9, isNewUser);
        }
        if (!ext.isEmpty()) {
            output.writeString(10, getExt());
        }
    }

    /**
     * Cached in memoizedSerializedSize, where -1 means not yet computed. For example, an errcode
     * of 3 alone costs 1 tag byte + 1 varint byte = 2.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!context.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getContext());
        }
        if (errcode != Errcode.SUCCESS.getNumber()) {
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
        if (!sessionData.isEmpty()) {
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
        if (serverTime != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(8, serverTime);
        }
        if (isNewUser != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(9, isNewUser);
        }
        if (!ext.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(10, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsLoginRsp();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new SmsLoginRspBuilder();
            }
            // Presence is passed as non-empty for strings, non-zero for integers and non-null for
            // userData, so the visitor treats defaults as unset. errcode is checked against 0
            // here, not against Errcode.SUCCESS.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SmsLoginRsp other = (SmsLoginRsp) arg1;
                context = visitor.visitString(!context.isEmpty(), context,
                        !other.context.isEmpty(), other.context);
                errcode = visitor.visitInt(errcode != 0, errcode,
                        other.errcode != 0, other.errcode);
                description = visitor.visitString(!description.isEmpty(), description,
                        !other.description.isEmpty(), other.description);
                dynVer = visitor.visitString(!dynVer.isEmpty(), dynVer,
                        !other.dynVer.isEmpty(), other.dynVer);
                sessionData = visitor.visitString(!sessionData.isEmpty(), sessionData,
                        !other.sessionData.isEmpty(), other.sessionData);
                url = visitor.visitString(!url.isEmpty(), url,
                        !other.url.isEmpty(), other.url);
                userData = visitor.visitMessage(userData, other.userData);
                serverTime = visitor.visitInt(serverTime != 0, serverTime,
                        other.serverTime != 0, other.serverTime);
                isNewUser = visitor.visitInt(isNewUser != 0, isNewUser,
                        other.isNewUser != 0, other.isNewUser);
                ext = visitor.visitString(!ext.isEmpty(), ext,
                        !other.ext.isEmpty(), other.ext);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            // Loops over tag and value pairs until tag 0. Varint fields use wire type 0, so
            // errcode is 16 = 2 << 3 and serverTime is 64 = 8 << 3; ext is 82 = 10 << 3 | 2.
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
                            case 10: {
                                context = input.readStringRequireUtf8();
                                break;
                            }
                            case 16: {
                                // readEnum stores the raw number without checking it against
                                // Errcode, so values this client does not know are kept.
                                errcode = input.readEnum();
                                break;
                            }
                            case 26: {
                                description = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                dynVer = input.readStringRequireUtf8();
                                break;
                            }
                            case 42: {
                                sessionData = input.readStringRequireUtf8();
                                break;
                            }
                            case 50: {
                                url = input.readStringRequireUtf8();
                                break;
                            }
                            // A repeated field 7 is merged into the userData already read instead
                            // of replacing it.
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
                            case 64: {
                                // readUInt32 returns the 32-bit pattern as a Java int, with no
                                // range check.
                                serverTime = input.readUInt32();
                                break;
                            }
                            case 72: {
                                isNewUser = input.readUInt32();
                                break;
                            }
                            case 82: {
                                ext = input.readStringRequireUtf8();
                                break;
                            }
                            // Unknown fields are skipped and discarded; a false result from
                            // skipField, on an end-group tag, ends parsing.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the error with the partly parsed message attached, so the caller
                        // can see the fields read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException with
                        // the same partial message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached by falling through from MERGE_FROM_STREAM once its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking on the class; only the first caller builds the parser.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SmsLoginRsp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<SmsLoginRsp>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                break;
        }
        // Reached for any action not handled above.
        throw new UnsupportedOperationException();
    }

    public String getExt() {
        return ext;
    }

    /**
     * Encodes ext as UTF-8 into a new ByteString on each call.
     */
    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(ext);
    }

    /**
     * Each getter reads the builder's current instance, so results reflect the fields as they
     * stand at the time of the call.
     */
    public static final class SmsLoginRspBuilder extends
            GeneratedMessageLite.Builder<SmsLoginRsp, SmsLoginRspBuilder> implements
            SmsLoginRspOrBuilder {
        private SmsLoginRspBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public String getContext() {
            return instance.getContext();
        }

        public ByteString getContextBytes() {
            return instance.getContextBytes();
        }

        public Errcode getErrcode() {
            return instance.getErrcode();
        }

        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }

        public String getDescription() {
            return instance.getDescription();
        }

        public ByteString getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        public String getDynVer() {
            return instance.getDynVer();
        }

        public ByteString getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        public String getSessiondata() {
            return instance.getSessiondata();
        }

        public ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        public String getUrl() {
            return instance.getUrl();
        }

        public ByteString getUrlBytes() {
            return instance.getUrlBytes();
        }

        public boolean hasUserData() {
            return instance.hasUserData();
        }

        public ProtoUserData getUserData() {
            return instance.getUserData();
        }

        public int getServerTime() {
            return instance.getServerTime();
        }

        public int getIsnewuser() {
            return instance.getIsnewuser();
        }

        public String getExt() {
            return instance.getExt();
        }

        public ByteString getExtBytes() {
            return instance.getExtBytes();
        }
    }
}
