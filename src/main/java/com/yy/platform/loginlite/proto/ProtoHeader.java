/*
 * Holds a protobuf-lite message of twelve UTF-8 string fields, numbered 1 to 12, that is read from
 * and written to the protobuf wire format. The protobuf runtime calls dynamicMethod to create
 * instances and builders, to merge or compare messages, to parse from a CodedInputStream and to
 * get the shared parser. writeTo and getSerializedSize produce the encoded form. Fields start as
 * empty strings, and an empty field counts as unset, so it is neither written nor counted in the
 * size. Values change through Builder, whose setters copy the message before changing it through
 * the private setters.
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

public final class ProtoHeader extends
        GeneratedMessageLite<ProtoHeader, ProtoHeader.Builder> implements
        ProtoHeaderOrBuilder {
    /**
     * Shared, immutable empty message built in the static block. newBuilder, parser and the
     * runtime's GET_DEFAULT_INSTANCE case all start from it, so it must exist before any of them
     * run.
     */
    private static final ProtoHeader DEFAULT_INSTANCE;
    /**
     * Created lazily in the GET_PARSER case. It is volatile so that a parser published by one
     * thread is seen fully built by threads that read it outside the lock.
     */
    private static volatile Parser<ProtoHeader> PARSER;
    /**
     * Each string field starts as "" rather than null, which lets the isEmpty checks throughout
     * stand in for presence without null guards.
     */
    private String infVer_ = "";
    private String appId_ = "";
    private String sys_ = "";
    private String sysVer_ = "";
    private String appVer_ = "";
    private String deviceId_ = "";
    private String mac_ = "";
    private String imei_ = "";
    private String simNum_ = "";
    private String region_ = "";
    private String ext_ = "";
    private String clientip_ = "";

    /**
     * Private, so instances come from the static block, from the runtime's NEW_MUTABLE_INSTANCE
     * case, or from parsing.
     */
    private ProtoHeader() {
    }

    public static ProtoHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // Builder set up from the shared default message. Changes go to the builder's own working
        // instance, so DEFAULT_INSTANCE stays empty.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ProtoHeader> parser() {
        // Returns the same object that the GET_PARSER case creates on first use and then keeps.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Rejects null with NullPointerException before assigning, so the field keeps its old value on
     * failure. An empty string is accepted, but since it equals the default it is then left out of
     * the encoded output. Callers reach this through Builder.setInfVer after copyOnWrite.
     */
    private void setInfVer(String value) {
        if (value != null) {
            this.infVer_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setAppId(String value) {
        if (value != null) {
            this.appId_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setSys(String value) {
        if (value != null) {
            this.sys_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setSysVer(String value) {
        if (value != null) {
            this.sysVer_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setAppVer(String value) {
        if (value != null) {
            this.appVer_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setDeviceId(String value) {
        if (value != null) {
            this.deviceId_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setMac(String value) {
        if (value != null) {
            this.mac_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setImei(String value) {
        if (value != null) {
            this.imei_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setSimNum(String value) {
        if (value != null) {
            this.simNum_ = value;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Last of ten setters sharing the same null check. ext_ and clientip_ get values in this class
     * only from parsing or from the VISIT case.
     */
    private void setRegion(String value) {
        if (value != null) {
            this.region_ = value;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Single entry point the protobuf-lite runtime uses for per-message operations, chosen by
     * methodToInvoke. arg0 and arg1 carry that case's inputs: a visitor and the other message, or
     * an input stream and an extension registry.
     */
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoHeader();
            case IS_INITIALIZED:
                // A non-null return reports the message as initialized. There are no required
                // fields, so there is nothing to check.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // There are no nested messages or lists to freeze, so this case does nothing.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                // arg1 is the other message. For each field the visitor receives whether each side
                // is non-empty, plus both values, and its result is stored back. This lets the
                // same code serve both merging and equality checks.
                Visitor visitor = (Visitor) arg0;
                ProtoHeader protoHeader = (ProtoHeader) arg1;
                this.infVer_ = visitor.visitString(!this.infVer_.isEmpty(), this.infVer_, !protoHeader.infVer_.isEmpty(), protoHeader.infVer_);
                this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !protoHeader.appId_.isEmpty(), protoHeader.appId_);
                this.sys_ = visitor.visitString(!this.sys_.isEmpty(), this.sys_, !protoHeader.sys_.isEmpty(), protoHeader.sys_);
                this.sysVer_ = visitor.visitString(!this.sysVer_.isEmpty(), this.sysVer_, !protoHeader.sysVer_.isEmpty(), protoHeader.sysVer_);
                this.appVer_ = visitor.visitString(!this.appVer_.isEmpty(), this.appVer_, !protoHeader.appVer_.isEmpty(), protoHeader.appVer_);
                this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_, !protoHeader.deviceId_.isEmpty(), protoHeader.deviceId_);
                this.mac_ = visitor.visitString(!this.mac_.isEmpty(), this.mac_, !protoHeader.mac_.isEmpty(), protoHeader.mac_);
                this.imei_ = visitor.visitString(!this.imei_.isEmpty(), this.imei_, !protoHeader.imei_.isEmpty(), protoHeader.imei_);
                this.simNum_ = visitor.visitString(!this.simNum_.isEmpty(), this.simNum_, !protoHeader.simNum_.isEmpty(), protoHeader.simNum_);
                this.region_ = visitor.visitString(!this.region_.isEmpty(), this.region_, !protoHeader.region_.isEmpty(), protoHeader.region_);
                this.ext_ = visitor.visitString(!this.ext_.isEmpty(), this.ext_, !protoHeader.ext_.isEmpty(), protoHeader.ext_);
                this.clientip_ = visitor.visitString(!this.clientip_.isEmpty(), this.clientip_, !protoHeader.clientip_.isEmpty(), protoHeader.clientip_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                // Reads tag by tag until the input ends or an end-group tag is met.
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        // readTag returns 0 once the stream is exhausted, which ends the message.
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // invalid UTF-8 instead of substituting characters.
                            this.infVer_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 18) {
                            this.appId_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 26) {
                            this.sys_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 34) {
                            this.sysVer_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 42) {
                            this.appVer_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 50) {
                            this.deviceId_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 58) {
                            this.mac_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 66) {
                            this.imei_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 74) {
                            this.simNum_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 82) {
                            this.region_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 90) {
                            this.ext_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 98) {
                            this.clientip_ = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in a RuntimeException because dynamicMethod declares no checked
                        // exceptions. setUnfinishedMessage attaches the partly filled message, so
                        // a caller that unwraps the exception can see what was read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are first converted to
                        // InvalidProtocolBufferException, so callers see one exception type with
                        // the partial message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The returned object is not the parsed data; the fields were written into this
                // instance.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking. The unlocked read avoids synchronizing once the parser
                // exists, and the second check inside the lock stops two threads from each
                // creating one.
                if (PARSER == null) {
                    synchronized (ProtoHeader.class) {
                        if (PARSER == null) {
                            // The parser makes its new messages from DEFAULT_INSTANCE.
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the stored string itself. Fields start as "" and the setters reject null.
     */
    public String getAppId() {
        return this.appId_;
    }

    public ByteString getAppIdBytes() {
        // Encodes the string to UTF-8 on every call and returns a new ByteString each time. The
        // other Bytes getters work the same way.
        return ByteString.copyFromUtf8(this.appId_);
    }

    public String getAppVer() {
        return this.appVer_;
    }

    public ByteString getAppVerBytes() {
        return ByteString.copyFromUtf8(this.appVer_);
    }

    public String getClientip() {
        return this.clientip_;
    }

    public ByteString getClientipBytes() {
        return ByteString.copyFromUtf8(this.clientip_);
    }

    public String getDeviceId() {
        return this.deviceId_;
    }

    public ByteString getDeviceIdBytes() {
        return ByteString.copyFromUtf8(this.deviceId_);
    }

    public String getExt() {
        return this.ext_;
    }

    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(this.ext_);
    }

    public String getImei() {
        return this.imei_;
    }

    public ByteString getImeiBytes() {
        return ByteString.copyFromUtf8(this.imei_);
    }

    public String getInfVer() {
        return this.infVer_;
    }

    public ByteString getInfVerBytes() {
        return ByteString.copyFromUtf8(this.infVer_);
    }

    public String getMac() {
        return this.mac_;
    }

    public ByteString getMacBytes() {
        return ByteString.copyFromUtf8(this.mac_);
    }

    public String getRegion() {
        return this.region_;
    }

    public ByteString getRegionBytes() {
        return ByteString.copyFromUtf8(this.region_);
    }

    public int getSerializedSize() {
        // -1 marks the size as not yet computed, and later calls return the cached value. The
        // cache assumes the fields do not change after the first call.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Sums the encoded size of each non-empty field using the same skip rule as writeTo, so
        // the two stay in step. For example, infVer_ = "1.0" counts 1 tag byte + 1 length byte + 3
        // data bytes = 5.
        int computeStringSize = this.infVer_.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, getInfVer()) + 0;
        if (!this.appId_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(2, getAppId());
        }
        if (!this.sys_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(3, getSys());
        }
        if (!this.sysVer_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(4, getSysVer());
        }
        if (!this.appVer_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(5, getAppVer());
        }
        if (!this.deviceId_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(6, getDeviceId());
        }
        if (!this.mac_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(7, getMac());
        }
        if (!this.imei_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(8, getImei());
        }
        if (!this.simNum_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(9, getSimNum());
        }
        if (!this.region_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(10, getRegion());
        }
        if (!this.ext_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(11, getExt());
        }
        if (!this.clientip_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(12, getClientip());
        }
        // Stored so that repeated size queries skip the twelve checks and encodings.
        this.memoizedSerializedSize = computeStringSize;
        return computeStringSize;
    }

    public String getSimNum() {
        return this.simNum_;
    }

    public ByteString getSimNumBytes() {
        return ByteString.copyFromUtf8(this.simNum_);
    }

    public String getSys() {
        return this.sys_;
    }

    public ByteString getSysBytes() {
        return ByteString.copyFromUtf8(this.sys_);
    }

    public String getSysVer() {
        return this.sysVer_;
    }

    public ByteString getSysVerBytes() {
        return ByteString.copyFromUtf8(this.sysVer_);
    }

    /**
     * Writes the fields in ascending field-number order, each one only if non-empty. The bytes
     * written match getSerializedSize only while both methods keep the same conditions and field
     * numbers.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!this.infVer_.isEmpty()) {
            codedOutputStream.writeString(1, getInfVer());
        }
        if (!this.appId_.isEmpty()) {
            codedOutputStream.writeString(2, getAppId());
        }
        if (!this.sys_.isEmpty()) {
            codedOutputStream.writeString(3, getSys());
        }
        if (!this.sysVer_.isEmpty()) {
            codedOutputStream.writeString(4, getSysVer());
        }
        if (!this.appVer_.isEmpty()) {
            codedOutputStream.writeString(5, getAppVer());
        }
        if (!this.deviceId_.isEmpty()) {
            codedOutputStream.writeString(6, getDeviceId());
        }
        if (!this.mac_.isEmpty()) {
            codedOutputStream.writeString(7, getMac());
        }
        if (!this.imei_.isEmpty()) {
            codedOutputStream.writeString(8, getImei());
        }
        if (!this.simNum_.isEmpty()) {
            codedOutputStream.writeString(9, getSimNum());
        }
        if (!this.region_.isEmpty()) {
            codedOutputStream.writeString(10, getRegion());
        }
        if (!this.ext_.isEmpty()) {
            codedOutputStream.writeString(11, getExt());
        }
        if (!this.clientip_.isEmpty()) {
            codedOutputStream.writeString(12, getClientip());
        }
    }

    static {
        // Runs at class load. makeImmutable freezes the default so that builders and the parser
        // can share it without changing it.
        ProtoHeader protoHeader = new ProtoHeader();
        DEFAULT_INSTANCE = protoHeader;
        protoHeader.makeImmutable();
    }

    /**
     * Keeps a working ProtoHeader in instance. Each setter calls copyOnWrite first, so a message
     * already returned by build() is not altered, and then goes through the message's private
     * setter and its null check.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ProtoHeader, Builder> implements ProtoHeaderOrBuilder {
        private Builder() {
            // Seeds the builder from the empty default message.
            super(ProtoHeader.DEFAULT_INSTANCE);
        }

        public Builder setInfVer(String value) {
            copyOnWrite();
            this.instance.setInfVer(value);
            return this;
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            this.instance.setAppId(value);
            return this;
        }

        public Builder setSys(String value) {
            copyOnWrite();
            this.instance.setSys(value);
            return this;
        }

        public Builder setSysVer(String value) {
            copyOnWrite();
            this.instance.setSysVer(value);
            return this;
        }

        public Builder setAppVer(String value) {
            copyOnWrite();
            this.instance.setAppVer(value);
            return this;
        }

        public Builder setDeviceId(String value) {
            copyOnWrite();
            this.instance.setDeviceId(value);
            return this;
        }

        public Builder setMac(String value) {
            copyOnWrite();
            this.instance.setMac(value);
            return this;
        }

        public Builder setImei(String value) {
            copyOnWrite();
            this.instance.setImei(value);
            return this;
        }

        public Builder setSimNum(String value) {
            copyOnWrite();
            this.instance.setSimNum(value);
            return this;
        }

        public Builder setRegion(String value) {
            copyOnWrite();
            this.instance.setRegion(value);
            return this;
        }

        /**
         * Getters read straight from the builder's current instance, so they reflect every set
         * call made so far.
         */
        public String getInfVer() {
            return this.instance.getInfVer();
        }

        public ByteString getInfVerBytes() {
            return this.instance.getInfVerBytes();
        }

        public String getAppId() {
            return this.instance.getAppId();
        }

        public ByteString getAppIdBytes() {
            return this.instance.getAppIdBytes();
        }

        public String getSys() {
            return this.instance.getSys();
        }

        public ByteString getSysBytes() {
            return this.instance.getSysBytes();
        }

        public String getSysVer() {
            return this.instance.getSysVer();
        }

        public ByteString getSysVerBytes() {
            return this.instance.getSysVerBytes();
        }

        public String getAppVer() {
            return this.instance.getAppVer();
        }

        public ByteString getAppVerBytes() {
            return this.instance.getAppVerBytes();
        }

        public String getDeviceId() {
            return this.instance.getDeviceId();
        }

        public ByteString getDeviceIdBytes() {
            return this.instance.getDeviceIdBytes();
        }

        public String getMac() {
            return this.instance.getMac();
        }

        public ByteString getMacBytes() {
            return this.instance.getMacBytes();
        }

        public String getImei() {
            return this.instance.getImei();
        }

        public ByteString getImeiBytes() {
            return this.instance.getImeiBytes();
        }

        public String getSimNum() {
            return this.instance.getSimNum();
        }

        public ByteString getSimNumBytes() {
            return this.instance.getSimNumBytes();
        }

        public String getRegion() {
            return this.instance.getRegion();
        }

        public ByteString getRegionBytes() {
            return this.instance.getRegionBytes();
        }

        public String getExt() {
            return this.instance.getExt();
        }

        public ByteString getExtBytes() {
            return this.instance.getExtBytes();
        }

        public String getClientip() {
            return this.instance.getClientip();
        }

        public ByteString getClientipBytes() {
            return this.instance.getClientipBytes();
        }
    }
}
