/*
 * Holds a request message made of a header sub-message, five strings and one unsigned int, and
 * converts it to and from the protobuf wire format with the lite runtime. Callers fill it through
 * the nested builder, which copies the message before each private setter runs, so the immutable
 * DEFAULT_INSTANCE and messages already built stay unchanged. The runtime calls dynamicMethod for
 * every generic operation: creating instances, builders and the parser, merging two messages, and
 * parsing bytes field by field. writeTo and getSerializedSize emit and measure the same fields in
 * field-number order and skip any field left at its default.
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

public  final class SendEmailReq extends
        GeneratedMessageLite<
                SendEmailReq, SendEmailReq.SendEmailReqBuilder> implements
        SendEmailReqOrBuilder {
    /**
     * Every string field starts as "" rather than null, so the isEmpty checks in writeTo,
     * getSerializedSize and VISIT need no null guards; codelen_ starts at 0 and prheader_ at null,
     * and both of those count as unset.
     */
    private SendEmailReq() {
        context_ = "";
        sessionData_ = "";
        dynCode_ = "";
        email_ = "";
        ext_ = "";
    }
    /**
     * The only field with presence tracking: null means absent, and parsing, writing and sizing
     * all branch on that null test.
     */
    private ProtoHeader prheader_;
    /**
     * <code>ProtoHeader prheader = 1;</code>
     */

    public boolean hasPrheader() {
        return prheader_ != null;
    }
    /**
     * <code>ProtoHeader prheader = 1;</code>
     */

    public ProtoHeader getPrheader() {
        // Never returns null: when the header is unset it returns the header type's default
        // instance, so callers must use hasPrheader to tell an absent header from an all-default
        // one.
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }
    /**
     * <code>ProtoHeader prheader = 1;</code>
     */
    private void setPrheader(ProtoHeader value) {
        // Null is rejected, so through this setter the header can be replaced but not returned to
        // the absent state.
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    private String context_;
    /**
     * <code>string context = 2;</code>
     */

    public String getContext() {
        return context_;
    }
    /**
     * <code>string context = 2;</code>
     */

    public ByteString
    getContextBytes() {
        // Each call encodes the current string to UTF-8 into a new ByteString; for "abc" that is
        // three bytes.
        return ByteString.copyFromUtf8(context_);
    }
    /**
     * <code>string context = 2;</code>
     */
    private void setContext(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        context_ = value;
    }

    private String sessionData_;
    /**
     * <code>string sessiondata = 3;</code>
     */

    public String getSessiondata() {
        return sessionData_;
    }
    /**
     * <code>string sessiondata = 3;</code>
     */

    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessionData_);
    }

    private String dynCode_;
    /**
     * <code>string dynCode = 4;</code>
     */

    public String getDynCode() {
        return dynCode_;
    }
    /**
     * <code>string dynCode = 4;</code>
     */

    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }
    /**
     * <code>string dynCode = 4;</code>
     */
    private void setDynCode(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        dynCode_ = value;
    }

    private String email_;
    /**
     * <pre>
     *接收者的邮箱
     * </pre>
     *
     * <code>string email = 5;</code>
     */

    public String getEmail() {
        return email_;
    }
    /**
     * <pre>
     *接收者的邮箱
     * </pre>
     *
     * <code>string email = 5;</code>
     */

    public ByteString
    getEmailBytes() {
        return ByteString.copyFromUtf8(email_);
    }
    /**
     * <pre>
     *接收者的邮箱
     * </pre>
     *
     * <code>string email = 5;</code>
     */
    private void setEmail(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        email_ = value;
    }

    /**
     * Carries a protobuf uint32 in a Java int, so wire values above 2147483647 show up here as
     * negative numbers; 0 is the default and is never written.
     */
    private int codelen_;
    /**
     * <pre>
     *动态验证码的长度
     * </pre>
     *
     * <code>uint32 codelen = 6;</code>
     */

    public int getCodelen() {
        return codelen_;
    }
    /**
     * <pre>
     *动态验证码的长度
     * </pre>
     *
     * <code>uint32 codelen = 6;</code>
     */
    private void setCodelen(int value) {

        // There is no range check: any int, negative ones included, is stored, and writeUInt32
        // later emits it as its unsigned 32-bit pattern.
        codelen_ = value;
    }

    private String ext_;
    /**
     * <pre>
     *扩展字段
     * </pre>
     *
     * <code>string ext = 7;</code>
     */

    public String getExt() {
        return ext_;
    }
    /**
     * <pre>
     *扩展字段
     * </pre>
     *
     * <code>string ext = 7;</code>
     */

    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * A new builder starts from the shared empty default, so all of its fields begin unset.
     */
    public static SendEmailReqBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The method enum picks the operation, and arg0 and arg1 carry its inputs, whose types
        // depend on the case; any operation not listed throws UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SendEmailReq();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new SendEmailReqBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SendEmailReq other = (SendEmailReq) arg1;
                // For each field the visitor receives whether this message and other hold a
                // non-default value, plus both values, and returns the value to keep. With the
                // runtime's merge visitor, fields set in other replace this message's values and
                // the two headers are merged.
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                sessionData_ = visitor.visitString(!sessionData_.isEmpty(), sessionData_,
                        !other.sessionData_.isEmpty(), other.sessionData_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_,
                        !other.dynCode_.isEmpty(), other.dynCode_);
                email_ = visitor.visitString(!email_.isEmpty(), email_,
                        !other.email_.isEmpty(), other.email_);
                codelen_ = visitor.visitInt(codelen_ != 0, codelen_,
                        other.codelen_ != 0, other.codelen_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                MergeFromVisitor
                        mergeVisitor = MergeFromVisitor
                        .INSTANCE;
                // The result is this same instance, now updated in place.
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    // Reads one tag per pass until readTag returns 0, which marks the end of
                    // input.
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are discarded, not kept. skipField returns false
                                // on an end-group tag, and that also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // A tag is the field number shifted left by 3, ORed with the wire
                            // type: 10 = (1 << 3) | 2, the length-delimited header message.
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
                                // If a header was already read, the new occurrence is merged into
                                // a copy of the old one instead of replacing it, so repeated
                                // field-1 entries combine; the string and int cases below keep
                                // only the last value seen.
                                if (prheader_ != null) {
                                    subBuilder = prheader_.toBuilder();
                                }
                                prheader_ = input.readMessage(ProtoHeader.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader_);
                                    prheader_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 18 = (2 << 3) | 2. readStringRequireUtf8 throws
                            // InvalidProtocolBufferException on malformed UTF-8, and the catch
                            // below wraps that exception.
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                sessionData_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynCode_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                email_ = s;
                                break;
                            }
                            // 48 = (6 << 3) | 0 is a varint, unlike the length-delimited wire type
                            // 2 used by the string tags 18, 26, 34, 42 and 58.
                            case 48: {

                                codelen_ = input.readUInt32();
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
                    // The partly filled message is attached to the exception so the fields parsed
                    // before the failure stay reachable. The exception is wrapped in
                    // RuntimeException because dynamicMethod declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // A plain IOException is turned into an InvalidProtocolBufferException with
                    // the same message, so both failure kinds leave here as the same wrapped type.
                    throw new RuntimeException(new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // The parse case above has no return, so after its loop ends control falls through to
            // here and returns the default instance; the parsed values live in this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: because PARSER is volatile, a parser created inside the
                // lock is visible to threads that skip the lock, and the second null check stops
                // two threads from each creating one.
                if (PARSER == null) {
                    synchronized (SendEmailReq.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<SendEmailReq>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields go out in ascending field number, and each is skipped at its default (null
        // header, empty string, zero codelen). These are the same tests getSerializedSize applies,
        // so the written byte count matches the computed size.
        if (prheader_ != null) {
            output.writeMessage(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessionData_.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!email_.isEmpty()) {
            output.writeString(5, getEmail());
        }
        if (codelen_ != 0) {
            output.writeUInt32(6, codelen_);
        }
        if (!ext_.isEmpty()) {
            output.writeString(7, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call stores the total; after that the
        // cached value is returned without recomputing.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            // Example: a context of "abc" costs 1 tag byte + 1 length byte + 3 data bytes = 5.
            size += CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessionData_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDynCode());
        }
        if (!email_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getEmail());
        }
        if (codelen_ != 0) {
            // A codelen of 300 costs 1 tag byte + 2 varint bytes = 3, while a negative value costs
            // 1 + 5 = 6 because writeUInt32 encodes it as an unsigned 32-bit number.
            size += CodedOutputStream
                    .computeUInt32Size(6, codelen_);
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(7, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads delegate straight to the wrapped instance. Each setter first calls copyOnWrite so that
     * the default or an already built message is copied before it changes, then calls the outer
     * class's private setter and returns this for chaining.
     */
    public static final class SendEmailReqBuilder extends
            Builder<
                    SendEmailReq, SendEmailReqBuilder> implements
            SendEmailReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SendEmailReq.newBuilder()
        private SendEmailReqBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        @Override

        public boolean hasPrheader() {
            return instance.hasPrheader();
        }
        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        @Override

        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }
        /**
         * <code>ProtoHeader prheader = 1;</code>
         */
        public SendEmailReqBuilder setPrheader(ProtoHeader value) {
            // copyOnWrite has to run before the setter; without it the change could land in
            // DEFAULT_INSTANCE or in a message already returned by build().
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        /**
         * <code>string context = 2;</code>
         */
        @Override

        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>string context = 2;</code>
         */
        @Override

        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }
        /**
         * <code>string context = 2;</code>
         */
        public SendEmailReqBuilder setContext(
                String value) {
            copyOnWrite();
            instance.setContext(value);
            return this;
        }

        /**
         * <code>string sessiondata = 3;</code>
         */
        @Override

        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <code>string sessiondata = 3;</code>
         */
        @Override

        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>string dynCode = 4;</code>
         */
        @Override

        public String getDynCode() {
            return instance.getDynCode();
        }
        /**
         * <code>string dynCode = 4;</code>
         */
        @Override

        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }
        /**
         * <code>string dynCode = 4;</code>
         */
        public SendEmailReqBuilder setDynCode(
                String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }

        /**
         * <pre>
         *接收者的邮箱
         * </pre>
         *
         * <code>string email = 5;</code>
         */
        @Override

        public String getEmail() {
            return instance.getEmail();
        }
        /**
         * <pre>
         *接收者的邮箱
         * </pre>
         *
         * <code>string email = 5;</code>
         */
        @Override

        public ByteString
        getEmailBytes() {
            return instance.getEmailBytes();
        }
        /**
         * <pre>
         *接收者的邮箱
         * </pre>
         *
         * <code>string email = 5;</code>
         */
        public SendEmailReqBuilder setEmail(
                String value) {
            copyOnWrite();
            instance.setEmail(value);
            return this;
        }

        /**
         * <pre>
         *动态验证码的长度
         * </pre>
         *
         * <code>uint32 codelen = 6;</code>
         */
        @Override

        public int getCodelen() {
            return instance.getCodelen();
        }
        /**
         * <pre>
         *动态验证码的长度
         * </pre>
         *
         * <code>uint32 codelen = 6;</code>
         */
        public SendEmailReqBuilder setCodelen(int value) {
            copyOnWrite();
            instance.setCodelen(value);
            return this;
        }

        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>string ext = 7;</code>
         */
        @Override

        public String getExt() {
            return instance.getExt();
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>string ext = 7;</code>
         */
        @Override

        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }
    }

    /**
     * This shared empty message is the starting point for every builder and for the parser;
     * makeImmutable marks it so that builders copy it instead of changing it.
     */
    private static final SendEmailReq DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SendEmailReq();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Null until the first GET_PARSER request creates it; volatile so the double-checked locking
     * in that case works.
     */
    private static volatile Parser<SendEmailReq> PARSER;
}
