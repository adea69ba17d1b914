/*
 * Models a protobuf-lite response message with five UTF-8 strings, an enum-valued error code kept
 * as its raw int, and an unsigned 32-bit number, on field numbers 1 to 5, 8 and 9. Neither the
 * message nor its Builder has a setter, so values enter only through dynamicMethod's
 * MERGE_FROM_STREAM case or through VISIT. writeTo and getSerializedSize apply the same
 * skip-if-default checks, and the size is cached after its first computation. DEFAULT_INSTANCE is
 * the frozen empty message that builders and the lazily created PARSER start from.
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

public final class SmsModifyPwdRsp extends
        GeneratedMessageLite<SmsModifyPwdRsp, SmsModifyPwdRsp.Builder> implements
        SmsModifyPwdRspOrBuilder {
    /**
     * Strings start as "" rather than null because the serialization and VISIT code call isEmpty()
     * on them directly.
     */
    private SmsModifyPwdRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        ext_ = "";
    }

    private java.lang.String context_;

    public java.lang.String getContext() {
        return context_;
    }

    public ByteString
    getContextBytes() {
        return ByteString.copyFromUtf8(context_);
    }

    /**
     * Holds the wire number as read, even one ClientRegisterErr does not define, so an unknown
     * code survives a parse and re-serialization unchanged.
     */
    private int errcode_;

    public int getErrcodeValue() {
        return errcode_;
    }

    /**
     * forNumber returns null for a number with no matching constant, which is mapped to
     * UNRECOGNIZED; getErrcodeValue still gives the raw number in that case.
     */
    public ClientRegisterErr getErrcode() {
        ClientRegisterErr result = ClientRegisterErr.forNumber(errcode_);
        return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
    }


    private java.lang.String description_;

    public java.lang.String getDescription() {
        return description_;
    }

    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }


    private java.lang.String dynVer_;

    public java.lang.String getDynVer() {
        return dynVer_;
    }

    public ByteString
    getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }


    private java.lang.String sessiondata_;

    public java.lang.String getSessiondata() {
        return sessiondata_;
    }

    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }


    /**
     * Read with readUInt32 into a Java int, so wire values above 2147483647 show up here as
     * negative numbers.
     */
    private int serverTime_;

    public int getServerTime() {
        return serverTime_;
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
     * Fields go out in number order with defaults skipped: the error code is omitted when it
     * equals CSUCCESS's number, and serverTime_ when it is 0. Field 8 is a varint, so serverTime
     * 300 is written as tag 0x40 followed by 0xAC 0x02.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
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
        if (serverTime_ != 0) {
            output.writeUInt32(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * Applies the same conditions as writeTo, so the cached figure matches the bytes writeTo
     * emits; the -1 sentinel from the base class marks it as not yet computed. For serverTime 300
     * the total grows by 1 tag byte plus 2 varint bytes, 3 in all.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!context_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, getContext());
        }
        if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, errcode_);
        }
        if (!description_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getDescription());
        }
        if (!dynVer_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getDynVer());
        }
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getSessiondata());
        }
        if (serverTime_ != 0) {
            size += CodedOutputStream.computeUInt32Size(8, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Builder exposes only getters, so a message obtained through it keeps its default values;
     * populated instances come from parsing.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SmsModifyPwdRsp, Builder> implements
            SmsModifyPwdRspOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SmsModifyPwdRsp.newBuilder()
        private Builder() {
            // The builder wraps DEFAULT_INSTANCE and only reads from it, since none of its methods
            // mutates the instance.
            super(DEFAULT_INSTANCE);
        }

        public java.lang.String getContext() {
            return instance.getContext();
        }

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

        public java.lang.String getDescription() {
            return instance.getDescription();
        }

        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        public java.lang.String getDynVer() {
            return instance.getDynVer();
        }

        public ByteString
        getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        public java.lang.String getSessiondata() {
            return instance.getSessiondata();
        }

        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        public int getServerTime() {
            return instance.getServerTime();
        }

        public java.lang.String getExt() {
            return instance.getExt();
        }

        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }

    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Dispatch point the protobuf-lite runtime uses for construction, merging, parsing and
        // parser lookup; unhandled MethodToInvoke values reach the UnsupportedOperationException
        // at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsModifyPwdRsp();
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
                Visitor visitor = (Visitor) arg0;
                SmsModifyPwdRsp other = (SmsModifyPwdRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                // The two int fields count as set when nonzero, so a zero on one side lets the
                // visitor take the other side's value.
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_, other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_, !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_, other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                return this;
            }
            // Loops over tags until 0 or an end-group reported by skipField. A tag is the field
            // number times 8 plus the wire type, so varint fields use type 0 (errcode 16,
            // serverTime 64) and strings type 2 (10, 26, 34, 42, 74); any other tag is skipped.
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
                            case 10: {
                                // Each string read overwrites the previous value, so a field
                                // repeated in the input keeps its last occurrence; invalid UTF-8
                                // raises InvalidProtocolBufferException.
                                context_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 16: {
                                // readEnum returns the raw number without checking it against
                                // ClientRegisterErr, so unknown codes are stored as-is and read
                                // back through getErrcode as UNRECOGNIZED.
                                int rawValue = input.readEnum();

                                errcode_ = rawValue;
                                break;
                            }
                            case 26: {
                                description_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 34: {
                                dynVer_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 42: {
                                sessiondata_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 64: {

                                serverTime_ = input.readUInt32();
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
                    // message, so fields read before the failure stay visible to the caller.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are converted to InvalidProtocolBufferException first, so
                    // both failure paths reach the caller in the same wrapped form.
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
            case GET_PARSER: {
                // Double-checked locking on the class: PARSER is volatile, so a thread seeing it
                // non-null sees a fully built parser, and only one parser is ever created.
                if (PARSER == null) {
                    synchronized (SmsModifyPwdRsp.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<SmsModifyPwdRsp>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final SmsModifyPwdRsp DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SmsModifyPwdRsp();
        // Frozen here once, before any Builder or parser can reach it, since both start from this
        // instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<SmsModifyPwdRsp> PARSER;
}
