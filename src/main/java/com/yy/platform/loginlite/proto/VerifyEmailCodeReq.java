/*
 * Defines an immutable protobuf-lite request carrying an optional nested ProtoHeader (field 1) and
 * six UTF-8 strings: context, sessiondata, dynCode, email, code and ext, as fields 2 to 7. Callers
 * set values through the nested builder, whose public setters call copyOnWrite and then the
 * message's private setters, which reject null. dynamicMethod serves the protobuf runtime for
 * instance creation, visitor merges, stream parsing and parser lookup. Serialization uses proto3
 * rules: empty strings are left out, but the header is written whenever it is non-null, even if it
 * holds only defaults.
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

public final class VerifyEmailCodeReq extends GeneratedMessageLite<VerifyEmailCodeReq, VerifyEmailCodeReq.VerifyEmailCodeReqBuilder> implements VerifyEmailCodeReqOrBuilder {
    private static final VerifyEmailCodeReq defaultInstance = new VerifyEmailCodeReq();
    private static volatile Parser<VerifyEmailCodeReq> parser;
    private String code = "";
    private String context = "";
    private String dynCode = "";
    private String email = "";
    private String ext = "";
    /**
     * Null means absent. Unlike the strings, presence is tracked by reference, so hasPrheader can
     * tell an unset header from an empty one.
     */
    private ProtoHeader prheader;
    private String sessiondata = "";

    static {
        defaultInstance.makeImmutable();
    }

    private VerifyEmailCodeReq() {
    }

    public static VerifyEmailCodeReqBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Reached only through the builder. Rejecting null means a missing header can only come from
     * never setting one.
     */
    private void setPrheader(ProtoHeader protoHeader) {
        if (protoHeader == null) {
            throw new NullPointerException();
        }
        this.prheader = protoHeader;
    }

    /**
     * Null throws. An empty string is accepted but then left off the wire, which is the same as
     * never setting the field; this holds for each string setter below.
     */
    private void setContext(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.context = value;
    }

    private void setDynCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.dynCode = value;
    }

    private void setEmail(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.email = value;
    }

    private void setCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.code = value;
    }

    /**
     * Runtime dispatch: arg0 and arg1 are the visitor and other message for VISIT, and the input
     * stream and extension registry for MERGE_FROM_STREAM.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VerifyEmailCodeReq();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new VerifyEmailCodeReqBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                VerifyEmailCodeReq verifyEmailCodeReq = (VerifyEmailCodeReq) arg1;
                // For a merge, visitMessage combines the two headers when both are set rather than
                // replacing one with the other.
                this.prheader = visitor.visitMessage(this.prheader, verifyEmailCodeReq.prheader);
                this.context = visitor.visitString(!this.context.isEmpty(), this.context, !verifyEmailCodeReq.context.isEmpty(), verifyEmailCodeReq.context);
                this.sessiondata = visitor.visitString(!this.sessiondata.isEmpty(), this.sessiondata, !verifyEmailCodeReq.sessiondata.isEmpty(), verifyEmailCodeReq.sessiondata);
                this.dynCode = visitor.visitString(!this.dynCode.isEmpty(), this.dynCode, !verifyEmailCodeReq.dynCode.isEmpty(), verifyEmailCodeReq.dynCode);
                this.email = visitor.visitString(!this.email.isEmpty(), this.email, !verifyEmailCodeReq.email.isEmpty(), verifyEmailCodeReq.email);
                this.code = visitor.visitString(!this.code.isEmpty(), this.code, !verifyEmailCodeReq.code.isEmpty(), verifyEmailCodeReq.code);
                // true ^ x equals !x, so ext follows the same non-empty presence rule as the other
                // strings.
                this.ext = visitor.visitString(!this.ext.isEmpty(), this.ext, true ^ verifyEmailCodeReq.ext.isEmpty(), verifyEmailCodeReq.ext);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                // Parsing fills this mutable instance in place until end of input or an end-group
                // tag.
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            ProtoHeader.Builder toBuilder;
                            switch (readTag) {
                                // 10 is field 1 with wire type 2 (1<<3|2). The string tags follow
                                // the same pattern, from 18 for field 2 up to 58 (7<<3|2) for ext.
                                case 10:
                                    // A header already read earlier in the stream is kept, so that
                                    // protobuf's merge rule for a repeated embedded message can
                                    // apply.
                                    if (this.prheader != null) {
                                        toBuilder = this.prheader.toBuilder();
                                    } else {
                                        toBuilder = null;
                                    }
                                    // readMessage reads a length prefix, then parses a new
                                    // ProtoHeader bounded by that length using the given registry.
                                    this.prheader = codedInputStream.readMessage(ProtoHeader.parser(), extensionRegistryLite);
                                    if (toBuilder != null) {
                                        // The new header is merged onto the earlier one. Fields
                                        // set only in the first occurrence survive, and fields set
                                        // in both take the later value.
                                        toBuilder.mergeFrom(this.prheader);
                                        this.prheader = toBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    this.context = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.sessiondata = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.dynCode = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.email = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.code = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 58:
                                    this.ext = codedInputStream.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown tags are skipped. A false result marks an end-group
                                    // tag and stops the loop, like end of input.
                                    if (codedInputStream.skipField(readTag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped, with the partly parsed request attached, because dynamicMethod
                        // cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking: the first check avoids the lock once the parser exists,
                // and the second stops two threads from both creating one.
                if (parser == null) {
                    synchronized (VerifyEmailCodeReq.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached for GET_DEFAULT_INSTANCE and after MERGE_FROM_STREAM, whose real output is the
        // fields filled into this instance.
        return defaultInstance;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public ByteString getCodeBytes() {
        return ByteString.copyFromUtf8(this.code);
    }

    @Override
    public String getContext() {
        return this.context;
    }

    @Override
    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(this.context);
    }

    @Override
    public String getDynCode() {
        return this.dynCode;
    }

    @Override
    public ByteString getDynCodeBytes() {
        return ByteString.copyFromUtf8(this.dynCode);
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public ByteString getEmailBytes() {
        return ByteString.copyFromUtf8(this.email);
    }

    @Override
    public String getExt() {
        return this.ext;
    }

    @Override
    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(this.ext);
    }

    @Override
    public ProtoHeader getPrheader() {
        // Never returns null: an unset header reads as ProtoHeader's default instance. Callers who
        // need to know whether a header was sent must use hasPrheader.
        return this.prheader == null ? ProtoHeader.getDefaultInstance() : this.prheader;
    }

    @Override
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // The header costs 1 tag byte, a length varint and its body, so an empty header costs 1 +
        // 1 + 0 = 2 bytes. Each later string adds 1 tag byte, a length varint and its UTF-8 bytes;
        // for example, an email of "a@b" adds 1 + 1 + 3 = 5.
        i = this.prheader != null ? 0 + CodedOutputStream.computeMessageSize(1, getPrheader()) : 0;
        if (!this.context.isEmpty()) {
            i += CodedOutputStream.computeStringSize(2, getContext());
        }
        if (!this.sessiondata.isEmpty()) {
            i += CodedOutputStream.computeStringSize(3, getSessiondata());
        }
        if (!this.dynCode.isEmpty()) {
            i += CodedOutputStream.computeStringSize(4, getDynCode());
        }
        if (!this.email.isEmpty()) {
            i += CodedOutputStream.computeStringSize(5, getEmail());
        }
        if (!this.code.isEmpty()) {
            i += CodedOutputStream.computeStringSize(6, getCode());
        }
        if (!this.ext.isEmpty()) {
            i += CodedOutputStream.computeStringSize(7, getExt());
        }
        // Cached so repeated calls, including those made while writing an enclosing message, skip
        // the recount. The builder's copyOnWrite keeps a built instance from changing under the
        // cached value.
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public String getSessiondata() {
        return this.sessiondata;
    }

    @Override
    public ByteString getSessiondataBytes() {
        return ByteString.copyFromUtf8(this.sessiondata);
    }

    @Override
    public boolean hasPrheader() {
        // This is the only way to tell a header that was never set from one set to defaults, since
        // getPrheader returns a default header in both cases.
        return this.prheader != null;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Conditions and order match getSerializedSize field for field. Changing one without the
        // other corrupts the length prefixes that enclosing messages write.
        if (this.prheader != null) {
            codedOutputStream.writeMessage(1, getPrheader());
        }
        if (!this.context.isEmpty()) {
            codedOutputStream.writeString(2, getContext());
        }
        if (!this.sessiondata.isEmpty()) {
            codedOutputStream.writeString(3, getSessiondata());
        }
        if (!this.dynCode.isEmpty()) {
            codedOutputStream.writeString(4, getDynCode());
        }
        if (!this.email.isEmpty()) {
            codedOutputStream.writeString(5, getEmail());
        }
        if (!this.code.isEmpty()) {
            codedOutputStream.writeString(6, getCode());
        }
        if (!this.ext.isEmpty()) {
            codedOutputStream.writeString(7, getExt());
        }
    }

    /**
     * Holds a working copy of the request. It starts from defaultInstance and hands results out
     * through the base Builder's build.
     */
    public static final class VerifyEmailCodeReqBuilder extends GeneratedMessageLite.Builder<VerifyEmailCodeReq, VerifyEmailCodeReqBuilder> implements VerifyEmailCodeReqOrBuilder {
        private VerifyEmailCodeReqBuilder() {
            super(VerifyEmailCodeReq.defaultInstance);
        }

        public VerifyEmailCodeReqBuilder setPrheader(ProtoHeader protoHeader) {
            // copyOnWrite makes sure the instance about to change is not one already returned by
            // build or the shared default, so earlier results stay unchanged.
            copyOnWrite();
            instance.setPrheader(protoHeader);
            return this;
        }

        public VerifyEmailCodeReqBuilder setContext(String value) {
            copyOnWrite();
            instance.setContext(value);
            return this;
        }

        public VerifyEmailCodeReqBuilder setDynCode(String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }

        public VerifyEmailCodeReqBuilder setEmail(String value) {
            copyOnWrite();
            instance.setEmail(value);
            return this;
        }

        public VerifyEmailCodeReqBuilder setCode(String value) {
            copyOnWrite();
            instance.setCode(value);
            return this;
        }

        @Override
        public String getCode() {
            return instance.getCode();
        }

        @Override
        public ByteString getCodeBytes() {
            return instance.getCodeBytes();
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
        public String getDynCode() {
            return instance.getDynCode();
        }

        @Override
        public ByteString getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        @Override
        public String getEmail() {
            return instance.getEmail();
        }

        @Override
        public ByteString getEmailBytes() {
            return instance.getEmailBytes();
        }

        @Override
        public String getExt() {
            return instance.getExt();
        }

        @Override
        public ByteString getExtBytes() {
            return instance.getExtBytes();
        }

        @Override
        public ProtoHeader getPrheader() {
            // Same fallback as the message: reports the default header rather than null when none
            // was set.
            return instance.getPrheader();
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
        public boolean hasPrheader() {
            return instance.hasPrheader();
        }
    }
}
