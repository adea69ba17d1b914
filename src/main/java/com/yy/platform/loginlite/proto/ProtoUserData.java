/*
 * Holds a protobuf-lite message with two unsigned 64-bit integers, uid and uno (fields 1 and 2),
 * and four UTF-8 strings (fields 3 to 6). The runtime calls dynamicMethod to create, merge,
 * compare and parse instances and to get the shared parser. writeTo and getSerializedSize produce
 * the encoded form. Zero numbers and empty strings count as unset and are left out of the output.
 * The nested Builder offers read accessors over its working instance.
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

public final class ProtoUserData extends
        GeneratedMessageLite<ProtoUserData, ProtoUserData.Builder> implements
        ProtoUserDataOrBuilder {
    /**
     * Immutable empty message set up in the static block. parser() and GET_DEFAULT_INSTANCE return
     * it or build from it.
     */
    private static final ProtoUserData DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER call and then kept. It is volatile so that publication under
     * the double-checked lock is visible to other threads.
     */
    private static volatile Parser<ProtoUserData> PARSER;
    private String accesstoken_ = "";
    private String credit_ = "";
    private String ext_ = "";
    private String signapotp_ = "";
    /**
     * uid_ and uno_ hold uint64 values in a signed long, so values above Long.MAX_VALUE read back
     * as negative. 0 means unset.
     */
    private long uid_;
    private long uno_;

    private ProtoUserData() {
    }

    public static ProtoUserData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ProtoUserData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoUserData();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ProtoUserData protoUserData = (ProtoUserData) arg1;
                // visitLong treats "non-zero" as present for each side, the same rule writeTo
                // uses, and the returned value is stored back.
                this.uid_ = visitor.visitLong(this.uid_ != 0, this.uid_, protoUserData.uid_ != 0, protoUserData.uid_);
                this.uno_ = visitor.visitLong(this.uno_ != 0, this.uno_, protoUserData.uno_ != 0, protoUserData.uno_);
                this.credit_ = visitor.visitString(!this.credit_.isEmpty(), this.credit_, !protoUserData.credit_.isEmpty(), protoUserData.credit_);
                this.signapotp_ = visitor.visitString(!this.signapotp_.isEmpty(), this.signapotp_, !protoUserData.signapotp_.isEmpty(), protoUserData.signapotp_);
                this.accesstoken_ = visitor.visitString(!this.accesstoken_.isEmpty(), this.accesstoken_, !protoUserData.accesstoken_.isEmpty(), protoUserData.accesstoken_);
                this.ext_ = visitor.visitString(!this.ext_.isEmpty(), this.ext_, !protoUserData.ext_.isEmpty(), protoUserData.ext_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        // Tag 0 signals end of input. The numeric fields use wire type 0 (varint),
                        // so field 1 is 1 << 3 = 8 and field 2 is 16. The strings use wire type 2,
                        // giving tags 26 to 50 for fields 3 to 6.
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            // Reads a varint of up to ten bytes into the long. A later tag for the
                            // same field replaces this value.
                            this.uid_ = codedInputStream.readUInt64();
                        } else if (readTag == 16) {
                            this.uno_ = codedInputStream.readUInt64();
                        } else if (readTag == 26) {
                            this.credit_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 34) {
                            this.signapotp_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 42) {
                            this.accesstoken_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 50) {
                            this.ext_ = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked because dynamicMethod declares no exceptions; the
                        // partly parsed message travels with it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The parsed values live in this instance; the returned default is not the result.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ProtoUserData.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getAccesstoken() {
        return this.accesstoken_;
    }

    public ByteString getAccesstokenBytes() {
        return ByteString.copyFromUtf8(this.accesstoken_);
    }

    public String getCredit() {
        return this.credit_;
    }

    public ByteString getCreditBytes() {
        return ByteString.copyFromUtf8(this.credit_);
    }

    public String getExt() {
        return this.ext_;
    }

    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(this.ext_);
    }

    public int getSerializedSize() {
        // Returns the cached size when it has already been computed, which is any value other than
        // -1.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // A varint field costs one tag byte plus one byte per 7 bits of value. For example, uid_ =
        // 300 needs 9 bits, so it takes 1 + 2 = 3 bytes. A negative long takes the full 10-byte
        // varint.
        int computeUInt64Size = this.uid_ != 0 ? CodedOutputStream.computeUInt64Size(1, this.uid_) + 0 : 0;
        if (this.uno_ != 0) {
            computeUInt64Size += CodedOutputStream.computeUInt64Size(2, this.uno_);
        }
        if (!this.credit_.isEmpty()) {
            computeUInt64Size += CodedOutputStream.computeStringSize(3, getCredit());
        }
        if (!this.signapotp_.isEmpty()) {
            computeUInt64Size += CodedOutputStream.computeStringSize(4, getSignapotp());
        }
        if (!this.accesstoken_.isEmpty()) {
            computeUInt64Size += CodedOutputStream.computeStringSize(5, getAccesstoken());
        }
        if (!this.ext_.isEmpty()) {
            computeUInt64Size += CodedOutputStream.computeStringSize(6, getExt());
        }
        // Cached so that later calls skip the six checks. This relies on the fields staying
        // unchanged afterwards.
        this.memoizedSerializedSize = computeUInt64Size;
        return computeUInt64Size;
    }

    public String getSignapotp() {
        return this.signapotp_;
    }

    public ByteString getSignapotpBytes() {
        return ByteString.copyFromUtf8(this.signapotp_);
    }

    public long getUid() {
        return this.uid_;
    }

    public long getUno() {
        return this.uno_;
    }

    /**
     * Writes the fields in field-number order under the same zero and empty checks as
     * getSerializedSize, so the written length matches the cached size.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.uid_ != 0) {
            codedOutputStream.writeUInt64(1, this.uid_);
        }
        if (this.uno_ != 0) {
            codedOutputStream.writeUInt64(2, this.uno_);
        }
        if (!this.credit_.isEmpty()) {
            codedOutputStream.writeString(3, getCredit());
        }
        if (!this.signapotp_.isEmpty()) {
            codedOutputStream.writeString(4, getSignapotp());
        }
        if (!this.accesstoken_.isEmpty()) {
            codedOutputStream.writeString(5, getAccesstoken());
        }
        if (!this.ext_.isEmpty()) {
            codedOutputStream.writeString(6, getExt());
        }
    }

    static {
        // Creates and freezes the shared default once at class load, so it can be handed out and
        // used by the parser without being changed.
        ProtoUserData protoUserData = new ProtoUserData();
        DEFAULT_INSTANCE = protoUserData;
        protoUserData.makeImmutable();
    }

    /**
     * Read-only access for callers holding a builder. Each getter delegates to the builder's
     * current instance.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ProtoUserData, Builder> implements ProtoUserDataOrBuilder {
        private Builder() {
            // Starts the builder from the empty default message.
            super(ProtoUserData.DEFAULT_INSTANCE);
        }

        public long getUid() {
            return this.instance.getUid();
        }

        public long getUno() {
            return this.instance.getUno();
        }

        public String getCredit() {
            return this.instance.getCredit();
        }

        public ByteString getCreditBytes() {
            return this.instance.getCreditBytes();
        }

        public String getSignapotp() {
            return this.instance.getSignapotp();
        }

        public ByteString getSignapotpBytes() {
            return this.instance.getSignapotpBytes();
        }

        public String getAccesstoken() {
            return this.instance.getAccesstoken();
        }

        public ByteString getAccesstokenBytes() {
            return this.instance.getAccesstokenBytes();
        }

        public String getExt() {
            return this.instance.getExt();
        }

        public ByteString getExtBytes() {
            return this.instance.getExtBytes();
        }
    }
}
