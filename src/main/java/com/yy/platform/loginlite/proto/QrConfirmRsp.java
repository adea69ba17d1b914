/*
 * Holds a response message of five strings, an Errcode enum kept as its raw int and an unsigned
 * 32-bit server time, and converts it to and from the protobuf wire format with the lite runtime.
 * Values are filled by parsing through the MERGE_FROM_STREAM case of dynamicMethod, and the nested
 * Builder delegates its read accessors to the instance it wraps. writeTo and getSerializedSize
 * leave out the same default values, and the size is cached after its first computation.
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

public final class QrConfirmRsp extends
        GeneratedMessageLite<QrConfirmRsp, QrConfirmRsp.Builder> implements
        QrConfirmRspOrBuilder {
    /**
     * Strings start empty, never null, so the isEmpty tests below never meet null; the two int
     * fields start at 0.
     */
    private QrConfirmRsp() {
        context_ = "";
        description_ = "";
        dynVer_ = "";
        sessiondata_ = "";
        ext_ = "";
    }

    private String context_;

    @Override
    public String getContext() {
        return context_;
    }

    @Override
    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(context_);
    }

    /**
     * Holds the wire number exactly as read, even when Errcode has no constant for it, so an
     * unknown code survives parsing and can be read back with getErrcodeValue.
     */
    private int errcode_;

    /**
     * forNumber returns null for a number with no matching constant; such values are reported as
     * UNRECOGNIZED rather than null, while getErrcodeValue still gives the raw number.
     */
    @Override
    public Errcode getErrcode() {
        Errcode result = Errcode.forNumber(errcode_);
        return result == null ? Errcode.UNRECOGNIZED : result;
    }

    @Override
    public int getErrcodeValue() {
        return errcode_;
    }

    private String description_;

    @Override
    public String getDescription() {
        return description_;
    }

    @Override
    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    private String dynVer_;

    @Override
    public String getDynVer() {
        return dynVer_;
    }

    @Override
    public ByteString getDynVerBytes() {
        return ByteString.copyFromUtf8(dynVer_);
    }

    private String sessiondata_;

    @Override
    public String getSessiondata() {
        return sessiondata_;
    }

    @Override
    public ByteString getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    /**
     * Read and written as an unsigned 32-bit varint but kept in a signed int, so values at or
     * above 2^31 appear negative here.
     */
    private int serverTime_;

    @Override
    public int getServerTime() {
        return serverTime_;
    }

    private String ext_;

    @Override
    public String getExt() {
        return ext_;
    }

    @Override
    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Fields go out in ascending field number and only when they differ from their defaults: empty
     * strings, an error code equal to SUCCESS's number and a server time of 0 are left out.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {

        if (!context_.isEmpty()) {
            output.writeString(1, getContext());
        }
        // Compared with SUCCESS's number rather than a literal, so the skipped default follows
        // whatever number the enum assigns to SUCCESS.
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
        // writeUInt32 treats the int as unsigned, so a negative value takes at most five varint
        // bytes instead of the ten a signed encoding would use.
        if (serverTime_ != 0) {
            output.writeUInt32(6, serverTime_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(7, getExt());
        }
    }

    /**
     * Example: with only serverTime_ = 300 set, computeUInt32Size(6, 300) is 1 tag byte (48 fits
     * in one byte) plus 2 varint bytes for 300, so 3 is stored in memoizedSerializedSize and
     * returned.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (!context_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, getContext());
        }
        // Each condition mirrors writeTo so the computed size matches the bytes actually written.
        if (errcode_ != Errcode.SUCCESS.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, errcode_);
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
            size += CodedOutputStream.computeUInt32Size(6, serverTime_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts out wrapping the shared default instance and answers every read by delegating to it.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<QrConfirmRsp, Builder> implements
            QrConfirmRspOrBuilder {
        // Construct using QrConfirmRsp.newBuilder()
        private Builder() {
            super(defaultInstance);

        }

        @Override
        public String getContext() {
            return instance.getContext();
        }

        @Override
        public ByteString getContextBytes() {
            return instance.getContextBytes();
        }

        @Override
        public Errcode getErrcode() {
            return instance.getErrcode();
        }

        @Override
        public int getErrcodeValue() {
            return instance.getErrcodeValue();
        }

        @Override
        public String getDescription() {
            return instance.getDescription();
        }

        @Override
        public ByteString getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }

        @Override
        public String getDynVer() {
            return instance.getDynVer();
        }

        @Override
        public ByteString getDynVerBytes() {
            return instance.getDynVerBytes();
        }

        @Override
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        @Override
        public ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        @Override
        public int getServerTime() {
            return instance.getServerTime();
        }

        @Override
        public String getExt() {
            return instance.getExt();
        }

        @Override
        public ByteString getExtBytes() {
            return instance.getExtBytes();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new QrConfirmRsp();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Presence is non-empty for strings and non-zero for both ints; the visitor decides
            // which of each pair of values the field keeps.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                QrConfirmRsp other = (QrConfirmRsp) arg1;
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
                        other.errcode_ != 0, other.errcode_);
                description_ = visitor.visitString(!description_.isEmpty(),
                        description_, !other.description_.isEmpty(),
                        other.description_);
                dynVer_ = visitor.visitString(!dynVer_.isEmpty(), dynVer_,
                        !other.dynVer_.isEmpty(), other.dynVer_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(),
                        sessiondata_, !other.sessiondata_.isEmpty(),
                        other.sessiondata_);
                serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
                        other.serverTime_ != 0, other.serverTime_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                return this;
            }
            // Tags combine field number and wire type: 16 is field 2 as a varint ((2 << 3) | 0)
            // and 48 is field 6 as a varint, while string fields use wire type 2, e.g. 10 for
            // field 1. The loop stops on tag 0 or when skipField returns false, and unrecognized
            // fields are skipped and not kept.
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
                                // The enum number is stored unchecked, so a number unknown to
                                // Errcode is kept as is and later mapped to UNRECOGNIZED by
                                // getErrcode.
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
                            case 48: {

                                serverTime_ = input.readUInt32();
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached so the caller can see what was parsed
                    // before the failure; I/O errors below are wrapped the same way.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            (new InvalidProtocolBufferException(e.getMessage()))
                                    .setUnfinishedMessage(this));
                } finally {
                }
            }
            // Also reached by fall-through when MERGE_FROM_STREAM ends without an exception, since
            // that case has no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            // Double-checked locking on the class creates the parser once; the volatile field
            // makes the finished parser visible to every thread.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (QrConfirmRsp.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<QrConfirmRsp>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser<QrConfirmRsp> PARSER;

    /**
     * Built once at class load and frozen; it seeds each Builder and the parser and is returned
     * for GET_DEFAULT_INSTANCE.
     */
    private static final QrConfirmRsp defaultInstance;
    static {
        defaultInstance = new QrConfirmRsp();
        defaultInstance.makeImmutable();
    }

    /**
     * Returns a new Builder over the default instance, which stays shared until a write would copy
     * it.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

}
