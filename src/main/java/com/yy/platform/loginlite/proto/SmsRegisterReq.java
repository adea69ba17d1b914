/*
 * Holds a protobuf-lite request message of nine fields (two nested messages and seven strings) and
 * encodes and decodes its wire form directly. Values are set only through Builder, whose setters
 * call copyOnWrite and then the private setters, or by parsing, where the library calls
 * dynamicMethod with MERGE_FROM_STREAM and the tag loop fills fields in place. writeTo and
 * getSerializedSize walk the same fields in the same order with the same skip conditions, so the
 * memoized size matches the bytes written. An empty string or a null message reference means
 * "unset": it is not written, not counted, and passed to VISIT as unset. One immutable
 * DEFAULT_INSTANCE seeds newBuilder, each Builder and the lazily created parser.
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
 * Fields change only on an instance a Builder has copied or one being parsed, which is why every
 * setter here is private.
 */
public final class SmsRegisterReq extends
        GeneratedMessageLite<SmsRegisterReq, SmsRegisterReq.Builder> implements
        SmsRegisterReqOrBuilder {
    /**
     * Null means the header was never set; getPrheader substitutes the default ProtoHeader, so
     * hasPrheader is the only way to tell "absent" from "present but empty".
     */
    private ProtoHeader prheader;

    /**
     * Each string field starts as "" and none is ever assigned null (setters reject null, parsing
     * stores the string it read), so the isEmpty() checks in writeTo, getSerializedSize and VISIT
     * need no null guard.
     */
    private String context = "";

    private String sessiondata = "";

    private String dynCode = "";

    private String user = "";

    private String smscode = "";

    private Pranticode pranticode;

    private String sha1Pwd = "";

    private String ext = "";

    /**
     * Private so that instances come only from the static initializer and from
     * NEW_MUTABLE_INSTANCE in dynamicMethod.
     */
    private SmsRegisterReq() {
    }

    public boolean hasPrheader() {
        return prheader != null;
    }

    /**
     * <pre>
     * 协议头
     * </pre>
     *
     * <code>ProtoHeader prheader = 1;</code>
     */
    public ProtoHeader getPrheader() {
        // Never returns null: an unset header reads as the shared default instance, so callers can
        // chain getters without checks.
        return prheader == null ? ProtoHeader.getDefaultInstance() : prheader;
    }

    /**
     * Null is rejected because null is reserved to mean "unset"; the Builder method calls
     * copyOnWrite before reaching here.
     */
    private void setPrheader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader = value;

    }

    /**
     * <pre>
     * 上下文信息
     * </pre>
     *
     * <code>string context = 2;</code>
     */
    public String getContext() {
        return context;
    }

    /**
     * <pre>
     * 上下文信息
     * </pre>
     *
     * <code>string context = 2;</code>
     */
    public ByteString
    getContextBytes() {
        // Encodes the string to UTF-8 again on every call; the bytes are not cached.
        return ByteString.copyFromUtf8(context);
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    public String getSessiondata() {
        return sessiondata;
    }

    /**
     * <code>string sessiondata = 3;</code>
     */
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata);
    }

    /**
     * <code>string dynCode = 4;</code>
     */
    public String getDynCode() {
        return dynCode;
    }

    /**
     * <code>string dynCode = 4;</code>
     */
    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode);
    }

    /**
     * <code>string user = 5;</code>
     */
    public String getUser() {
        return user;
    }

    /**
     * Same null rule as setPrheader; an empty string is accepted but then counts as unset and is
     * left off the wire.
     */
    private void setUser(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        user = value;

    }

    /**
     * <code>string user = 5;</code>
     */
    public ByteString
    getUserBytes() {
        return ByteString.copyFromUtf8(user);
    }

    /**
     * <code>string smscode = 6;</code>
     */
    public String getSmscode() {
        return smscode;
    }

    private void setSmscode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        smscode = value;

    }

    /**
     * <code>string smscode = 6;</code>
     */
    public ByteString
    getSmscodeBytes() {
        return ByteString.copyFromUtf8(smscode);
    }

    /**
     * Like hasPrheader, the only way to tell an absent pranticode from one equal to the default
     * instance.
     */
    public boolean hasPranticode() {
        return pranticode != null;
    }

    /**
     * <code>Pranticode pranticode = 7;</code>
     */
    public Pranticode getPranticode() {
        return pranticode == null ? Pranticode.getDefaultInstance() : pranticode;
    }

    /**
     * <pre>
     * 密码sha1
     * </pre>
     *
     * <code>string sha1Pwd = 8;</code>
     */
    public String getSha1Pwd() {
        return sha1Pwd;
    }

    private void setSha1Pwd(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sha1Pwd = value;

    }

    /**
     * <pre>
     * 密码sha1
     * </pre>
     *
     * <code>string sha1Pwd = 8;</code>
     */
    public ByteString
    getSha1PwdBytes() {
        return ByteString.copyFromUtf8(sha1Pwd);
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
     * Writes only fields that are set, in field-number order 1 to 9; e.g. a message holding just
     * user "ab" emits tag 42, length 2, then the two bytes. These conditions must stay identical
     * to getSerializedSize or the cached size will disagree with the output.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (prheader != null) {
            output.writeMessage(1, getPrheader());
        }
        if (!context.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessiondata.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!user.isEmpty()) {
            output.writeString(5, getUser());
        }
        if (!smscode.isEmpty()) {
            output.writeString(6, getSmscode());
        }
        if (pranticode != null) {
            output.writeMessage(7, getPranticode());
        }
        if (!sha1Pwd.isEmpty()) {
            output.writeString(8, getSha1Pwd());
        }
        if (!ext.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * Computes the encoded length once and caches it in memoizedSerializedSize, where -1 means not
     * yet computed.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Returning the cached value relies on the message no longer changing after it is built.
        if (size != -1) return size;

        // Each computeStringSize covers tag, length prefix and UTF-8 bytes; e.g. context "ab" adds
        // 1 + 1 + 2 = 4.
        size = 0;
        if (prheader != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (!context.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessiondata.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getSessiondata());
        }
        if (!dynCode.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDynCode());
        }
        if (!user.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getUser());
        }
        if (!smscode.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getSmscode());
        }
        if (pranticode != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getPranticode());
        }
        if (!sha1Pwd.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getSha1Pwd());
        }
        if (!ext.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Starts from the shared default instance; the builder's first setter call copies it, so the
     * default itself is not changed.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <pre>
     * *@brief 验证码注册, 请求参数
     * </pre>
     * <p>
     * Protobuf type {@code SmsRegisterReq}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SmsRegisterReq, Builder>
            implements
            SmsRegisterReqOrBuilder {
        // Construct using com.yy.platform.loginlite.proto.SmsRegisterReq.newBuilder()
        private Builder() {
            // The builder initially points at DEFAULT_INSTANCE and gets its own copy from
            // copyOnWrite before any field changes.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 协议头
         * </pre>
         *
         * <code>ProtoHeader prheader = 1;</code>
         */
        public boolean hasPrheader() {
            return instance.hasPrheader();
        }

        /**
         * <pre>
         * 协议头
         * </pre>
         *
         * <code>ProtoHeader prheader = 1;</code>
         */
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        /**
         * <pre>
         * 协议头
         * </pre>
         *
         * <code>ProtoHeader prheader = 1;</code>
         */
        public Builder setPrheader(ProtoHeader value) {
            // copyOnWrite must come before the private setter, otherwise a message already
            // returned by build(), or the default instance, would be changed in place. Only
            // prheader, user, smscode and sha1Pwd have builder setters; the other fields are
            // filled only by parsing or merging.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        /**
         * <pre>
         * 上下文信息
         * </pre>
         *
         * <code>string context = 2;</code>
         */
        public String getContext() {
            return instance.getContext();
        }

        /**
         * <pre>
         * 上下文信息
         * </pre>
         *
         * <code>string context = 2;</code>
         */
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }


        /**
         * <code>string sessiondata = 3;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }

        /**
         * <code>string sessiondata = 3;</code>
         */
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }


        /**
         * <code>string dynCode = 4;</code>
         */
        public String getDynCode() {
            return instance.getDynCode();
        }

        /**
         * <code>string dynCode = 4;</code>
         */
        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }


        /**
         * <code>string user = 5;</code>
         */
        public String getUser() {
            return instance.getUser();
        }

        /**
         * <code>string user = 5;</code>
         */
        public ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }

        public Builder setUser(String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }


        /**
         * <code>string smscode = 6;</code>
         */
        public String getSmscode() {
            return instance.getSmscode();
        }

        /**
         * <code>string smscode = 6;</code>
         */
        public ByteString
        getSmscodeBytes() {
            return instance.getSmscodeBytes();
        }

        public Builder setSmscode(String value) {
            copyOnWrite();
            instance.setSmscode(value);
            return this;
        }


        /**
         * <code>Pranticode pranticode = 7;</code>
         */
        public boolean hasPranticode() {
            return instance.hasPranticode();
        }

        /**
         * <code>Pranticode pranticode = 7;</code>
         */
        public Pranticode getPranticode() {
            return instance.getPranticode();
        }


        /**
         * <pre>
         * 密码sha1
         * </pre>
         *
         * <code>string sha1Pwd = 8;</code>
         */
        public String getSha1Pwd() {
            return instance.getSha1Pwd();
        }

        /**
         * <pre>
         * 密码sha1
         * </pre>
         *
         * <code>string sha1Pwd = 8;</code>
         */
        public ByteString
        getSha1PwdBytes() {
            return instance.getSha1PwdBytes();
        }

        public Builder setSha1Pwd(String value) {
            copyOnWrite();
            instance.setSha1Pwd(value);
            return this;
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
     * Single dispatch point the protobuf-lite runtime calls for construction, builders, visiting,
     * parsing and parser lookup; arg0 and arg1 mean different things in each case.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsRegisterReq();
            }
            // Returns the default instance, a non-null value, without examining any field.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Nothing to freeze: the class holds only strings and message references, no
            // collections.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // arg1 is the other message; each field is handed to the visitor with a flag per side
            // saying whether it is set (non-empty string or non-null message), and the visitor's
            // result is stored back.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SmsRegisterReq other = (SmsRegisterReq) arg1;
                // Message fields pass the references themselves, with null as the unset marker,
                // matching hasPrheader.
                prheader = visitor.visitMessage(prheader, other.prheader);
                context = visitor.visitString(!context.isEmpty(), context, !other.context.isEmpty(), other.context);
                sessiondata = visitor.visitString(!sessiondata.isEmpty(), sessiondata, !other.sessiondata.isEmpty(), other.sessiondata);
                dynCode = visitor.visitString(!dynCode.isEmpty(), dynCode, !other.dynCode.isEmpty(), other.dynCode);
                user = visitor.visitString(!user.isEmpty(), user, !other.user.isEmpty(), other.user);
                smscode = visitor.visitString(!smscode.isEmpty(), smscode, !other.smscode.isEmpty(), other.smscode);
                pranticode = visitor.visitMessage(pranticode, other.pranticode);
                sha1Pwd = visitor.visitString(!sha1Pwd.isEmpty(), sha1Pwd, !other.sha1Pwd.isEmpty(), other.sha1Pwd);
                ext = visitor.visitString(!ext.isEmpty(), ext, !other.ext.isEmpty(), other.ext);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            // arg0 is the input stream and arg1 the extension registry; decoded values are written
            // straight into this instance as tags arrive.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads until tag 0 (end of input) or until skipField returns false, which it does
                // for an end-group tag.
                while (!done) {
                    try {
                        // A tag is fieldNumber << 3 | wireType; every field here is
                        // length-delimited (wire type 2), so field n arrives as 8n + 2, e.g. user
                        // (field 5) as 42.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Unknown field numbers are skipped and their data dropped, not kept.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1, the header.
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
                                // If a header was already read, a repeated occurrence is merged
                                // into it instead of replacing it, as the protobuf format requires
                                // for singular message fields.
                                if (prheader != null) {
                                    subBuilder = prheader.toBuilder();
                                }
                                prheader = input.readMessage(ProtoHeader.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(prheader);
                                    prheader = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // For string fields a later occurrence simply replaces an earlier one.
                            case 18: {
                                // Throws InvalidProtocolBufferException if the bytes are not valid
                                // UTF-8.
                                String s = input.readStringRequireUtf8();

                                context = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                sessiondata = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynCode = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                user = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                smscode = s;
                                break;
                            }
                            // Tag 58 is field 7; a repeated occurrence merges into the earlier
                            // value, as for the header.
                            case 58: {
                                Pranticode.Builder subBuilder = null;
                                if (pranticode != null) {
                                    subBuilder = pranticode.toBuilder();
                                }
                                pranticode = input.readMessage(Pranticode.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(pranticode);
                                    pranticode = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                sha1Pwd = s;
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                ext = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod unchecked, carrying the partly filled
                        // instance so a caller can see what was read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are converted to InvalidProtocolBufferException and
                        // wrapped the same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return and falls into this case once its loop ends, so a
            // parse returns the default instance while the decoded values stay in this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Creates the parser at most once with double-checked locking; PARSER is volatile so
            // other threads see a fully constructed parser.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SmsRegisterReq.class) {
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

    /**
     * Built in the static block below and shared by newBuilder, every Builder,
     * GET_DEFAULT_INSTANCE and the parser.
     */
    private static final SmsRegisterReq DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SmsRegisterReq();
        // Frozen before any other code can reach it, so the shared default stays unchanged.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<SmsRegisterReq> PARSER;
}
