/*
 * Holds a request message with two nested messages (prheader, pranticode) and six strings, and
 * converts it to and from the protobuf wire format on top of GeneratedMessageLite. Callers build
 * values through Builder, which copies the instance on first write and can set prheader, user and
 * qrcodeId. The other fields are filled only by stream parsing or by the VISIT merge in
 * dynamicMethod. writeTo and getSerializedSize skip the same unset fields and share the cached
 * size. An immutable default instance and a lazily created parser back newBuilder, the getters and
 * the parsing path.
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
 * <pre>
 *扫码登录第一步
 * </pre>
 *
 * Protobuf type {@code QrScanReq}
 */
public  final class QrScanReq extends
        GeneratedMessageLite<QrScanReq, QrScanReq.Builder> implements
        // @@protoc_insertion_point(message_implements:QrScanReq)
        QrScanReqOrBuilder {
    /**
     * Every string starts as "" rather than null, so writeTo, getSerializedSize and VISIT can call
     * isEmpty without null checks. An empty string counts as unset and is never written.
     */
    private QrScanReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        qrcodeId_ = "";
        ext_ = "";
    }
    /**
     * Null means field 1 is absent. The getter substitutes the shared default instance so callers
     * never see null, and hasPrheader is the way to tell the two cases apart.
     */
    private ProtoHeader prheader_;
    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }
    /**
     * Reachable only through Builder.setPrheader, which calls copyOnWrite first. A null argument
     * is rejected with NullPointerException instead of clearing the field.
     */
    private void setPrheader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;
        
    }
    public boolean hasPrheader() {
        return prheader_ != null;
    }
    /**
     * No setter exists for this field. It becomes non-null only when parsing reads tag 18 or when
     * a VISIT merge brings in another message's value.
     */
    private Pranticode pranticode_;
    public Pranticode getPranticode() {
        return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
    }
    public boolean hasPranticode() {
        return pranticode_ != null;
    }
    /**
     * Like pranticode_, this has no setter and is filled only by parsing tag 26 or by a VISIT
     * merge.
     */
    private String context_;
    public String getContext() {
        return context_;
    }
    /**
     * Encodes the string as UTF-8 into a new ByteString on every call. For example, "ab" gives 2
     * bytes and a single two-byte character also gives 2 bytes.
     */
    public ByteString
    getContextBytes() {
        return ByteString.copyFromUtf8(context_);
    }
    private String sessiondata_;
    /**
     * <pre>
     *含义同登录
     * </pre>
     *
     * <code>string sessiondata = 4;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }
    /**
     * <pre>
     *含义同登录
     * </pre>
     *
     * <code>string sessiondata = 4;</code>
     */
    public ByteString
    getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessiondata_);
    }

    private String dynCode_;
    /**
     * <pre>
     *登录次第
     * </pre>
     *
     * <code>string dynCode = 5;</code>
     */
    public String getDynCode() {
        return dynCode_;
    }
    /**
     * <pre>
     *登录次第
     * </pre>
     *
     * <code>string dynCode = 5;</code>
     */
    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }

    private String user_;
    /**
     * <pre>
     *当前最新登录的账号id
     * </pre>
     *
     * <code>string user = 6;</code>
     */
    public String getUser() {
        return user_;
    }
    /**
     * <pre>
     *当前最新登录的账号id
     * </pre>
     *
     * <code>string user = 6;</code>
     */
    public ByteString
    getUserBytes() {
        return ByteString.copyFromUtf8(user_);
    }
    /**
     * A null value throws NullPointerException. An empty string is accepted and simply makes
     * writeTo leave field 6 out.
     */
    private void setUser(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        user_ = value;
    }

    private String qrcodeId_;
    /**
     * <pre>
     *qrcode uniqueid
     * </pre>
     *
     * <code>string qrcodeId = 7;</code>
     */
    public String getQrcodeId() {
        return qrcodeId_;
    }
    /**
     * <pre>
     *qrcode uniqueid
     * </pre>
     *
     * <code>string qrcodeId = 7;</code>
     */
    public ByteString
    getQrcodeIdBytes() {
        return ByteString.copyFromUtf8(qrcodeId_);
    }
    /**
     * Same rules as setUser: null throws, and "" means field 7 is omitted from the output.
     */
    private void setQrcodeId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        qrcodeId_ = value;
    }

    private String ext_;
    /**
     * <code>string ext = 8;</code>
     */
    public String getExt() {
        return ext_;
    }
    /**
     * <code>string ext = 8;</code>
     */
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Writes present fields in ascending number order 1 through 8. Its skip rules (null message,
     * empty string) must match getSerializedSize, or a length prefix computed from the cached size
     * would disagree with the bytes actually written.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (prheader_ != null) {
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
        if (!qrcodeId_.isEmpty()) {
            output.writeString(7, getQrcodeId());
        }
        if (!ext_.isEmpty()) {
            output.writeString(8, getExt());
        }
    }

    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. Once stored, the size is reused,
        // because builders change their own copy through copyOnWrite rather than this instance.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (prheader_ != null) {
            // A message field costs one tag byte, a length varint and the body. For example, a
            // 5-byte header costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, getPrheader());
        }
        if (pranticode_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getPranticode());
        }
        if (!context_.isEmpty()) {
            // A string field costs tag, length and UTF-8 bytes. For example, context "abc" costs 1
            // + 1 + 3 = 5 bytes.
            size += CodedOutputStream
                    .computeStringSize(3, getContext());
        }
        if (!sessiondata_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getSessiondata());
        }
        if (!dynCode_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getDynCode());
        }
        if (!user_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getUser());
        }
        if (!qrcodeId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(7, getQrcodeId());
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }



    /**
     * <pre>
     *扫码登录第一步
     * </pre>
     *
     * Protobuf type {@code QrScanReq}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    QrScanReq, Builder> implements
            // @@protoc_insertion_point(builder_implements:QrScanReq)
            QrScanReqOrBuilder {
        /**
         * Starts from DEFAULT_INSTANCE. The base Builder keeps pointing at that shared instance
         * until copyOnWrite makes a private copy.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.ProtoHeader prheader = 1;</code>
         */
        public Builder setPrheader(ProtoHeader value) {
            // copyOnWrite must run before the mutation, so that the shared default instance and
            // any message already built from this builder keep their values.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }


        /**
         * <code>string context = 3;</code>
         */
        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>string context = 3;</code>
         */
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }


        /**
         * <pre>
         *含义同登录
         * </pre>
         *
         * <code>string sessiondata = 4;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <pre>
         *含义同登录
         * </pre>
         *
         * <code>string sessiondata = 4;</code>
         */
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <pre>
         *登录次第
         * </pre>
         *
         * <code>string dynCode = 5;</code>
         */
        public String getDynCode() {
            return instance.getDynCode();
        }
        /**
         * <pre>
         *登录次第
         * </pre>
         *
         * <code>string dynCode = 5;</code>
         */
        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }


        /**
         * <pre>
         *当前最新登录的账号id
         * </pre>
         *
         * <code>string user = 6;</code>
         */
        public String getUser() {
            return instance.getUser();
        }
        /**
         * <pre>
         *当前最新登录的账号id
         * </pre>
         *
         * <code>string user = 6;</code>
         */
        public ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }

        /**
         * <pre>
         *当前最新登录的账号id
         * </pre>
         *
         * <code>string user = 6;</code>
         */
        public Builder setUser(String v) {
            // Copies before writing, then delegates the null check to the message's private
            // setUser.
            copyOnWrite();
            instance.setUser(v);
            return this;
        }


        /**
         * <pre>
         *qrcode uniqueid
         * </pre>
         *
         * <code>string qrcodeId = 7;</code>
         */
        public String getQrcodeId() {
            return instance.getQrcodeId();
        }
        /**
         * <pre>
         *qrcode uniqueid
         * </pre>
         *
         * <code>string qrcodeId = 7;</code>
         */
        public ByteString
        getQrcodeIdBytes() {
            return instance.getQrcodeIdBytes();
        }


        /**
         * <pre>
         *qrcode uniqueid
         * </pre>
         *
         * <code>string qrcodeId = 7;</code>
         */
        public Builder setQrcodeId(String v) {
            // Copies before writing, then delegates to the private setQrcodeId, which rejects
            // null.
            copyOnWrite();
            instance.setQrcodeId(v);
            return this;
        }

        /**
         * <code>string ext = 8;</code>
         */
        public String getExt() {
            return instance.getExt();
        }
        /**
         * <code>string ext = 8;</code>
         */
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }


        /**
         * <code>.ProtoHeader prheader = 1;</code>
         */
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        /**
         * <code>.Pranticode pranticode = 2;</code>
         */
        public boolean hasPranticode() {
            return instance.hasPranticode();
        }
        /**
         * <code>.Pranticode pranticode = 2;</code>
         */
        public Pranticode getPranticode() {
            return instance.getPranticode();
        }

        /**
         * <code>.ProtoHeader prheader = 1;</code>
         */
        public boolean hasPrheader() {
            return instance.hasPrheader();
        }
        // @@protoc_insertion_point(builder_scope:QrScanReq)
    }

    /**
     * GeneratedMessageLite routes its construction, merging, parsing and parser lookup through
     * this single switch. Any operation not listed ends in the UnsupportedOperationException at
     * the bottom.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new QrScanReq();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Returns null and does nothing further for this type's fields.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // For each field, passes whether it is set on this side and on the other side. With
            // the merge visitor, a non-empty string from other replaces this one, an empty one
            // leaves it unchanged, and non-null messages are merged.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                QrScanReq other = (QrScanReq) arg1;
                prheader_ = visitor.visitMessage(prheader_, other.prheader_);
                pranticode_ = visitor.visitMessage(pranticode_, other.pranticode_);
                context_ = visitor.visitString(!context_.isEmpty(), context_,
                        !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_,
                        !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_,
                        !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_,
                        !other.user_.isEmpty(), other.user_);
                qrcodeId_ = visitor.visitString(!qrcodeId_.isEmpty(), qrcodeId_,
                        !other.qrcodeId_.isEmpty(), other.qrcodeId_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
                        !other.ext_.isEmpty(), other.ext_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                // Reads tags until readTag returns 0 at end of input, or until skipField returns
                // false.
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is field number shifted left 3 plus wire type. For example, 10 =
                        // 1<<3 | 2 is field 1 length-delimited, and 66 = 8<<3 | 2 is field 8.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognised fields are skipped and not kept. For example, tag
                                // 72 (field 9) is consumed and dropped.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
                                // If a header is already present, the newly read one is merged
                                // into it rather than replacing it. This lets repeated occurrences
                                // of field 1 in a stream combine.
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
                            case 18: {
                                Pranticode.Builder subBuilder = null;
                                // Same merge rule as prheader: a second occurrence of field 2
                                // merges into the first rather than replacing it.
                                if (pranticode_ != null) {
                                    subBuilder = pranticode_.toBuilder();
                                }
                                pranticode_ = input.readMessage(Pranticode.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(pranticode_);
                                    pranticode_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 26: {
                                // Throws InvalidProtocolBufferException on bytes that are not
                                // valid UTF-8. A later occurrence of the same field simply
                                // overwrites this value.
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

                                qrcodeId_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                ext_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message to the exception and wraps it
                        // unchecked, because dynamicMethod cannot declare checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are converted into InvalidProtocolBufferException
                        // first, so callers unwrap one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The MERGE_FROM_STREAM case has no return of its own. After its loop ends, control
            // falls through into this case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. PARSER is volatile, so a thread that sees it non-null
                // also sees a fully constructed parser, and at most one parser is created.
                if (PARSER == null) {    synchronized (QrScanReq.class) {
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


    // @@protoc_insertion_point(class_scope:QrScanReq)
    private static final QrScanReq DEFAULT_INSTANCE;
    static {
        // The default instance has empty strings and null messages, and is frozen before any
        // builder can start from it.
        DEFAULT_INSTANCE = new QrScanReq();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns a builder whose instance is the default until the first set call copies it.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Created lazily under the class lock in GET_PARSER.
     */
    private static volatile Parser<QrScanReq> PARSER;
}
