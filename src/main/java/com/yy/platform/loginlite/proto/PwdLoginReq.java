/*
 * Models a login request as a protobuf-lite message with a ProtoHeader sub-message, a Pranticode
 * sub-message and six string fields, and converts it to and from the protobuf wire format. Callers
 * set values through PwdLoginReqBuilder, whose setters call copyOnWrite before delegating to the
 * private setters here. writeTo and getSerializedSize walk the fields in the same order and skip
 * empty strings and null sub-messages, so the two must keep matching branches. dynamicMethod is
 * the single entry point the protobuf runtime calls for creation, merging, stream parsing and
 * parser lookup. DEFAULT_INSTANCE is the frozen empty request that builders and the parser start
 * from.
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
 * Protobuf type {@code com.yy.platform.loginlite.proto.PwdLoginReq}
 */
public final class PwdLoginReq extends
        GeneratedMessageLite<PwdLoginReq, PwdLoginReq.PwdLoginReqBuilder> implements
        PwdLoginReqOrBuilder {
    /**
     * Every string field starts as "" rather than null. writeTo, getSerializedSize and VISIT rely
     * on this when they call isEmpty without a null check. The two message fields stay null, which
     * means absent.
     */
    private PwdLoginReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        password_ = "";
        ext_ = "";
    }

    /**
     * Null means field 1 is absent. hasPrheader reports that, while getPrheader substitutes
     * ProtoHeader's default instance so callers never receive null.
     */
    private ProtoHeader prheader_;

    /**
     * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    @Override
    public boolean hasPrheader() {
        return prheader_ != null;
    }

    /**
     * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    @Override
    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }

    /**
     * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    private void setPrheader(final ProtoHeader value) {
        // Reached through PwdLoginReqBuilder.setPrheader after copyOnWrite. Null is rejected with
        // NullPointerException before the field changes, so this path cannot turn the header back
        // into absent.
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    /**
     * In this class it is assigned by the constructor, the VISIT merge and stream parsing.
     */
    private String context_;

    /**
     * <code>string context = 2;</code>
     */
    @Override
    public String getContext() {
        return context_;
    }

    /**
     * <code>string context = 2;</code>
     */
    @Override
    public ByteString
    getContextBytes() {
        // Encodes the string into a new ByteString on every call, so repeated calls repeat the
        // UTF-8 conversion. An empty field yields an empty ByteString.
        return ByteString.copyFromUtf8(context_);
    }

    private String sessiondata_;

    /**
     * <code>string sessiondata = 3;</code>
     */
    @Override
    public String getSessiondata() {
        return sessiondata_;
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    @Override
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    private void setSessiondata(
            final String value) {
        // An empty string is accepted and later makes writeTo leave out field 3. Null throws
        // before assignment.
        if (value == null) {
            throw new NullPointerException();
        }

        sessiondata_ = value;
    }

    /**
     * Starts as "" like the other strings and is serialized as field 4 only when non-empty.
     */
    private String dynCode_;

    /**
     * <code>string dyn_code = 4;</code>
     */
    @Override
    public String getDynCode() {
        return dynCode_;
    }

    /**
     * <code>string dyn_code = 4;</code>
     */
    @Override
    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }

    /**
     * <code>string dyn_code = 4;</code>
     */
    private void setDynCode(
            final String value) {
        // Same guard as the other setters: setting "" is how a caller makes field 4 drop out of
        // the serialized form.
        if (value == null) {
            throw new NullPointerException();
        }

        dynCode_ = value;
    }

    /**
     * Field 5; it is written only when non-empty and overwritten by each later occurrence during
     * parsing.
     */
    private String user_;

    /**
     * <code>string user = 5;</code>
     */
    @Override
    public String getUser() {
        return user_;
    }

    /**
     * <code>string user = 5;</code>
     */
    @Override
    public ByteString
    getUserBytes() {
        return ByteString.copyFromUtf8(user_);
    }

    /**
     * <code>string user = 5;</code>
     */
    private void setUser(
            final String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }

    /**
     * Stored as the given String and written as UTF-8 in field 6 only when non-empty.
     */
    private String password_;

    /**
     * <code>string password = 6;</code>
     */
    @Override
    public String getPassword() {
        return password_;
    }

    /**
     * <code>string password = 6;</code>
     */
    @Override
    public ByteString
    getPasswordBytes() {
        return ByteString.copyFromUtf8(password_);
    }

    /**
     * <code>string password = 6;</code>
     */
    private void setPassword(
            final String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        password_ = value;
    }

    /**
     * Second optional sub-message, field 7, with the same null-means-absent convention as
     * prheader_. In this class it is assigned by VISIT and stream parsing.
     */
    private Pranticode pranticode_;

    /**
     * <code>.com.yy.platform.loginlite.proto.Pranticode pranticode = 7;</code>
     */
    @Override
    public boolean hasPranticode() {
        return pranticode_ != null;
    }

    /**
     * <code>.com.yy.platform.loginlite.proto.Pranticode pranticode = 7;</code>
     */
    @Override
    public Pranticode getPranticode() {
        return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
    }

    private String ext_;

    /**
     * <code>string ext = 8;</code>
     */
    @Override
    public String getExt() {
        return ext_;
    }

    /**
     * <code>string ext = 8;</code>
     */
    @Override
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Writes present fields in ascending field number, skipping empty strings and null messages,
     * so an all-default request produces zero bytes. Example: with only user set to "bob", the
     * output is tag byte 42 (field 5, wire type 2), then length byte 3, then the three bytes of
     * "bob".
     */
    @Override
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        if (prheader_ != null) {
            // writeMessage emits the tag, then the nested header's length taken from its own
            // getSerializedSize, then its bytes.
            output.writeMessage(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            output.writeString(5, getUser());
        }
        if (!password_.isEmpty()) {
            output.writeString(6, getPassword());
        }
        if (pranticode_ != null) {
            output.writeMessage(7, getPranticode());
        }
        if (!ext_.isEmpty()) {
            output.writeString(8, getExt());
        }
    }

    /**
     * Must mirror writeTo branch for branch, because the length prefix an enclosing message writes
     * for this one comes from this value. A field counted here but skipped there, or the reverse,
     * gives a wrong length.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // memoizedSerializedSize holds -1 until the first computation. After that, the cached
        // total is returned without looking at the fields again.
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDynCode());
        }
        if (!user_.isEmpty()) {
            // Example: user "bob" adds computeStringSize(5, "bob") = 1 tag byte + 1 length byte +
            // 3 data bytes = 5.
            size += CodedOutputStream
                    .computeStringSize(5, getUser());
        }
        if (!password_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getPassword());
        }
        if (pranticode_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getPranticode());
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getExt());
        }
        // Cached so later calls, such as one made before writeMessage from an enclosing message,
        // skip the recount.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the shared empty DEFAULT_INSTANCE. The builder's setters make their own copy
     * through copyOnWrite, so the default stays untouched.
     */
    public static PwdLoginReqBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single dispatch point used by the protobuf-lite runtime. Each MethodToInvoke case returns
     * the object that operation needs; values not handled reach the UnsupportedOperationException
     * at the end.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            final GeneratedMessageLite.MethodToInvoke method,
            final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance with all strings empty and both sub-messages null, used by the
                // runtime as a writable copy.
                return new PwdLoginReq();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value, which the runtime reads as initialized; no field is
                // checked.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There are no list or map fields to freeze, so this operation needs no work here.
                return null;
            }
            case NEW_BUILDER: {
                return new PwdLoginReqBuilder();
            }
            case VISIT: {
                // For each field, the visitor receives whether this and other hold a non-default
                // value (a non-empty string or a non-null message) plus both values. Its result is
                // stored back into this instance, and other is only read.
                final Visitor visitor = (Visitor) arg0;
                final PwdLoginReq other = (PwdLoginReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_,
                    !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_,
                    !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                password_ = visitor.visitString(!password_.isEmpty(), password_,
                    !other.password_.isEmpty(), other.password_);
                pranticode_ = visitor.visitMessage(pranticode_, other.pranticode_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                }
                return this;
            }
            // Reads tag after tag, overwriting or merging fields of this instance, until the input
            // ends or an end-group tag stops the loop.
            case MERGE_FROM_STREAM: {
                final CodedInputStream input = (CodedInputStream) arg0;
                final ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (field << 3) | type, so
                        // each case label below is one field arriving in its expected encoding.
                        final int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            // 10 = (1 << 3) | 2: field 1, length-delimited.
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
                                // If a header was already read, the new one is merged into it
                                // instead of replacing it. This way, values spread over two
                                // occurrences of field 1 combine.
                                if (prheader_ != null) {
                                    subBuilder = prheader_.toBuilder();
                                }
                                prheader_ = input.readMessage(
                                        ProtoHeader.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader_);
                                    prheader_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 18 = (2 << 3) | 2. readStringRequireUtf8 throws
                            // InvalidProtocolBufferException on invalid UTF-8, and a repeated
                            // field 2 overwrites the earlier value.
                            case 18: {

                                context_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 26: {

                                sessiondata_ = input.readStringRequireUtf8();
                                break;
                            }
                            // 34 = (4 << 3) | 2 for dyn_code. The labels 42, 50 and 66 follow the
                            // same pattern for fields 5, 6 and 8.
                            case 34: {

                                dynCode_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 42: {

                                user_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 50: {

                                password_ = input.readStringRequireUtf8();
                                break;
                            }
                            // 58 = (7 << 3) | 2. An earlier pranticode is merged with the new one
                            // in the same way as the header.
                            case 58: {
                                Pranticode.Builder subBuilder = null;
                                if (pranticode_ != null) {
                                    subBuilder = pranticode_.toBuilder();
                                }
                                pranticode_ = input.readMessage(
                                        Pranticode.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(pranticode_);
                                    pranticode_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 66: {

                                ext_ = input.readStringRequireUtf8();
                                break;
                            }
                            // Unknown field numbers, or a known number with a different wire type,
                            // are skipped and not kept. skipField returns false on an end-group
                            // tag, which ends parsing.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (final InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors travel
                        // wrapped in a RuntimeException. This partly filled instance is attached
                        // as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (final IOException e) {
                        // Any other I/O failure is first converted to an
                        // InvalidProtocolBufferException carrying the same text, so callers see
                        // one exception type inside the wrapper.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return of its own. Once its loop ends, control falls into
            // this case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation. The unlocked check avoids locking after the first
                // call, the locked recheck stops two threads from each building a parser, and the
                // volatile field publishes the finished object.
                if (PARSER == null) {
                    synchronized (PwdLoginReq.class) {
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

    /**
     * Built once in the static block and then frozen. newBuilder, the builder constructor and the
     * parser all start from it.
     */
    private static final PwdLoginReq DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PwdLoginReq();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Protobuf type {@code com.yy.platform.loginlite.proto.PwdLoginReq}
     */
    public static final class PwdLoginReqBuilder extends GeneratedMessageLite.Builder<PwdLoginReq, PwdLoginReqBuilder> implements
            PwdLoginReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.PwdLoginReq.newBuilder()
        private PwdLoginReqBuilder() {
            // The builder's working instance begins as DEFAULT_INSTANCE. copyOnWrite in each
            // setter replaces it with a private copy before any write.
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
         */
        @Override
        public boolean hasPrheader() {
            // Getters read the builder's current working instance directly, so they reflect every
            // setter called so far.
            return instance.hasPrheader();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
         */
        @Override
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
         */
        public PwdLoginReqBuilder setPrheader(final ProtoHeader value) {
            // copyOnWrite must come first; otherwise the write could land in the shared default or
            // an already built message. The method returns this so calls can be chained, and null
            // still throws from the instance setter.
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
         * <code>string sessiondata = 3;</code>
         */
        public PwdLoginReqBuilder setSessiondata(
                final String value) {
            copyOnWrite();
            instance.setSessiondata(value);
            return this;
        }

        /**
         * <code>string dyn_code = 4;</code>
         */
        @Override
        public String getDynCode() {
            return instance.getDynCode();
        }

        /**
         * <code>string dyn_code = 4;</code>
         */
        @Override
        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        /**
         * <code>string dyn_code = 4;</code>
         */
        public PwdLoginReqBuilder setDynCode(
                final String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }

        /**
         * <code>string user = 5;</code>
         */
        @Override
        public String getUser() {
            return instance.getUser();
        }

        /**
         * <code>string user = 5;</code>
         */
        @Override
        public ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }

        /**
         * <code>string user = 5;</code>
         */
        public PwdLoginReqBuilder setUser(
                final String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        /**
         * <code>string password = 6;</code>
         */
        @Override
        public String getPassword() {
            return instance.getPassword();
        }

        /**
         * <code>string password = 6;</code>
         */
        @Override
        public ByteString
        getPasswordBytes() {
            return instance.getPasswordBytes();
        }

        /**
         * <code>string password = 6;</code>
         */
        public PwdLoginReqBuilder setPassword(
                final String value) {
            copyOnWrite();
            instance.setPassword(value);
            return this;
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.Pranticode pranticode = 7;</code>
         */
        @Override
        public boolean hasPranticode() {
            return instance.hasPranticode();
        }

        /**
         * <code>.com.yy.platform.loginlite.proto.Pranticode pranticode = 7;</code>
         */
        @Override
        public Pranticode getPranticode() {
            return instance.getPranticode();
        }

        /**
         * <code>string ext = 8;</code>
         */
        @Override
        public String getExt() {
            return instance.getExt();
        }

        /**
         * <code>string ext = 8;</code>
         */
        @Override
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }

    }

    /**
     * Created lazily by GET_PARSER; being volatile is what makes the double-checked locking there
     * valid.
     */
    private static volatile Parser<PwdLoginReq> PARSER;
}
