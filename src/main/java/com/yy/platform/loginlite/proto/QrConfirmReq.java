/*
 * Holds a request message with a nested ProtoHeader (field 1), a nested Pranticode message (field
 * 2) and seven string fields (3 to 9), and converts it to and from the protobuf wire format using
 * the lite runtime. Instances come from Builder, which starts from the shared immutable
 * defaultInstance and copies the instance on its first setter call, so messages already built are
 * left unchanged. writeTo and getSerializedSize emit the same fields under the same skip rules,
 * and getSerializedSize caches its total. Parsing, merging, instance creation and parser creation
 * all go through dynamicMethod, which the runtime calls with a MethodToInvoke selector.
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

public final class QrConfirmReq extends
        GeneratedMessageLite<QrConfirmReq, QrConfirmReq.Builder> implements
        QrConfirmReqOrBuilder {
    /**
     * Every string starts empty rather than null, so the isEmpty checks in writeTo,
     * getSerializedSize and VISIT never meet null, and an empty string stands for an unset field
     * that is not written.
     */
    private QrConfirmReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        otp_ = "";
        qrcodeId_ = "";
        ext_ = "";
    }

    /**
     * Null means the header was never set; hasPrheader reports that, and getPrheader substitutes
     * the default ProtoHeader so callers never receive null.
     */
    private ProtoHeader prheader_;

    @Override
    public boolean hasPrheader() {
        return prheader_ != null;
    }

    @Override
    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }

    /**
     * Rejects null with NullPointerException; it is called from Builder.setPrheader after
     * copyOnWrite, so the builder's own copy is the one changed.
     */
    private void setPrheader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    /**
     * As with prheader_, null marks absence and getPranticode falls back to
     * Pranticode.getDefaultInstance().
     */
    private Pranticode pranticode_;

    @Override
    public boolean hasPranticode() {
        return pranticode_ != null;
    }

    @Override
    public Pranticode getPranticode() {
        return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
    }

    private String context_;

    @Override
    public String getContext() {
        return context_;
    }

    /**
     * Encodes the string to UTF-8 on every call; the result is not cached, so repeated calls build
     * new ByteString objects.
     */
    @Override
    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(context_);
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

    private String dynCode_;

    @Override
    public String getDynCode() {
        return dynCode_;
    }

    @Override
    public ByteString getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }

    private String user_;

    @Override
    public String getUser() {
        return user_;
    }

    @Override
    public ByteString getUserBytes() {
        return ByteString.copyFromUtf8(user_);
    }

    /**
     * Null is rejected; to leave the field unwritten an empty string is used instead, since
     * writeTo skips empty strings.
     */
    private void setUser(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        user_ = value;

    }

    private String otp_;

    @Override
    public String getOtp() {
        return otp_;
    }

    @Override
    public ByteString getOtpBytes() {
        return ByteString.copyFromUtf8(otp_);
    }

    private void setOtp(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        otp_ = value;

    }

    private String qrcodeId_;

    @Override
    public String getQrcodeId() {
        return qrcodeId_;
    }

    @Override
    public ByteString getQrcodeIdBytes() {
        return ByteString.copyFromUtf8(qrcodeId_);
    }

    private void setQrcodeId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        qrcodeId_ = value;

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
     * Fields go out in ascending field number; a nested message is written whenever it is
     * non-null, even if it holds only defaults, while strings are written only when non-empty, so
     * a message with every field at its default serializes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {

        if (prheader_ != null) {
            // writeMessage emits the tag, then the nested message's length, then its bytes.
            output.writeMessage(1, getPrheader());
        }
        if (pranticode_ != null) {
            output.writeMessage(2, getPranticode());
        }
        if (!context_.isEmpty()) {
            output.writeString(3, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            output.writeString(4, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            output.writeString(5, getDynCode());
        }
        if (!user_.isEmpty()) {
            output.writeString(6, getUser());
        }
        if (!otp_.isEmpty()) {
            output.writeString(7, getOtp());
        }
        if (!qrcodeId_.isEmpty()) {
            output.writeString(8, getQrcodeId());
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * A value other than -1 in memoizedSerializedSize means the size was already computed and is
     * returned directly. Example: with only user_ = "abc" set, computeStringSize(6, "abc") gives 1
     * tag byte + 1 length byte + 3 data bytes = 5, which is stored and returned.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        // These conditions must match writeTo exactly, otherwise a length prefix computed from
        // this size would disagree with the bytes writeTo actually produces.
        if (prheader_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getPrheader());
        }
        if (pranticode_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getPranticode());
        }
        if (!context_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getDynCode());
        }
        if (!user_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getUser());
        }
        if (!otp_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getOtp());
        }
        if (!qrcodeId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getQrcodeId());
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads delegate to the wrapped instance; each setter calls copyOnWrite first so that a shared
     * instance, such as the default one, is copied before it is changed. Each setter returns this
     * so calls can be chained.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<QrConfirmReq, Builder> implements
            QrConfirmReqOrBuilder {
        // Construct using QrConfirmReq.newBuilder()
        private Builder() {
            // Starts out wrapping the shared immutable default instance; nothing is copied until a
            // setter runs.
            super(defaultInstance);

        }

        @Override
        public boolean hasPrheader() {
            return instance.hasPrheader();
        }

        @Override
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        public Builder setPrheader(ProtoHeader value) {
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        @Override
        public boolean hasPranticode() {
            return instance.hasPranticode();
        }

        @Override
        public Pranticode getPranticode() {
            return instance.getPranticode();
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
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        @Override
        public ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        @Override
        public String getDynCode() {
            return instance.getDynCode();
        }

        @Override
        public ByteString getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        @Override
        public String getUser() {
            return instance.getUser();
        }

        @Override
        public ByteString getUserBytes() {
            return instance.getUserBytes();
        }

        public Builder setUser(String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        @Override
        public String getOtp() {
            return instance.getOtp();
        }

        @Override
        public ByteString getOtpBytes() {
            return instance.getOtpBytes();
        }

        public Builder setOtp(String value) {
            copyOnWrite();
            instance.setOtp(value);
            return this;
        }

        @Override
        public String getQrcodeId() {
            return instance.getQrcodeId();
        }

        @Override
        public ByteString getQrcodeIdBytes() {
            return instance.getQrcodeIdBytes();
        }

        public Builder setQrcodeId(String value) {
            copyOnWrite();
            instance.setQrcodeId(value);
            return this;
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

    /**
     * Single entry point the lite runtime uses for instance creation, building, merging and
     * parsing; each case returns what the runtime expects for its selector, and a selector with no
     * case ends in UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new QrConfirmReq();
            }
            // A non-null return reports the message as initialized; no field is examined here.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            // Returns without changing any field; the strings and nested messages it holds are not
            // mutated through this instance after building.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Pairs each field of this message with the same field of other and stores whatever
            // the visitor returns; nested messages are passed as possibly-null references, and
            // strings carry a presence flag that is true only when non-empty, so an empty string
            // in other counts as absent.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                QrConfirmReq other = (QrConfirmReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                pranticode_ = visitor.visitMessage(pranticode_,
                        other.pranticode_);
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(),
                        sessiondata_, !other.sessiondata_.isEmpty(),
                        other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_,
                        !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_,
                        !other.user_.isEmpty(), other.user_);
                otp_ = visitor
                        .visitString(!otp_.isEmpty(), otp_,
                                !other.otp_.isEmpty(), other.otp_);
                qrcodeId_ = visitor.visitString(!qrcodeId_.isEmpty(),
                        qrcodeId_, !other.qrcodeId_.isEmpty(), other.qrcodeId_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                return this;
            }
            // Reads tags until end of input (tag 0) or an end-group tag. Each tag is the field
            // number shifted left three bits plus wire type 2 (length-delimited), e.g. field 1
            // gives (1 << 3) | 2 = 10 and field 9 gives (9 << 3) | 2 = 74. Unknown fields are
            // skipped and not kept.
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
                            // Placed before the numbered cases but taken only when no case
                            // matches, since Java switch selection ignores case order; skipField
                            // returns false for an end-group tag, which ends the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // If a header was already parsed, the new occurrence is merged into it
                            // through a builder instead of replacing it, so a header spread over
                            // repeated field-1 entries keeps values from each.
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
                                if (prheader_ != null) {
                                    subBuilder = prheader_.toBuilder();
                                }
                                prheader_ = input.readMessage(
                                        ProtoHeader.parser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader_);
                                    prheader_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Same merge-on-repeat handling as the header, applied to field 2.
                            case 18: {
                                Pranticode.Builder subBuilder = null;
                                if (pranticode_ != null) {
                                    subBuilder = pranticode_.toBuilder();
                                }
                                pranticode_ = input.readMessage(
                                        Pranticode.parser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(pranticode_);
                                    pranticode_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 26: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8, which the catch below turns into a
                                // RuntimeException; when a string field repeats, the last value
                                // read is kept.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                dynCode_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                user_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                otp_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                qrcodeId_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached to the exception so a caller can see
                    // what was parsed before the failure.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are first wrapped as InvalidProtocolBufferException, so
                    // both failure kinds reach the caller in the same form.
                    throw new RuntimeException(
                            (new InvalidProtocolBufferException(e.getMessage()))
                                    .setUnfinishedMessage(this));
                } finally {
                }
            }
            // Also reached by fall-through when MERGE_FROM_STREAM finishes without an exception,
            // since that case has no return of its own.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            // Double-checked locking creates the parser once; PARSER is volatile so a thread that
            // sees it non-null also sees it fully constructed.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (QrConfirmReq.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<QrConfirmReq>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser<QrConfirmReq> PARSER;

    /**
     * Created once at class load and frozen with makeImmutable; it is the starting point for every
     * Builder, the value returned for GET_DEFAULT_INSTANCE and the prototype the parser is built
     * from.
     */
    private static final QrConfirmReq defaultInstance;
    static {
        defaultInstance = new QrConfirmReq();
        defaultInstance.makeImmutable();
    }

    /**
     * Each call returns a new Builder over the default instance; the default itself stays
     * unchanged because the setters copy before writing.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

}
