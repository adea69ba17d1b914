/*
 * Holds a register-by-code request as a protobuf-lite message with nine fields: two nested
 * messages (numbers 1 and 7) and seven strings. Outside code gets instances through the nested
 * Builder or by parsing, because the constructor is private. Builder setters call copyOnWrite and
 * then the message's private setters. writeTo and getSerializedSize walk the fields in ascending
 * number order and skip empty strings and null messages, and their conditions must stay identical.
 * dynamicMethod is the single hook the protobuf runtime calls to create instances, merge, parse
 * from a stream and hand out the lazily created shared parser.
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

public  final class RegisterByCodeReq extends
        GeneratedMessageLite<RegisterByCodeReq,
                RegisterByCodeReq.Builder> implements RegisterByCodeReqOrBuilder {
    /**
     * Strings start as "" rather than null, so the isEmpty() checks in writeTo, getSerializedSize
     * and VISIT never meet null. The two message fields stay null, which the code treats as
     * absent.
     */
    private RegisterByCodeReq() {
        context_ = "";
        sessiondata_ = "";
        dynCode_ = "";
        user_ = "";
        code_ = "";
        sha1Pwd_ = "";
        ext_ = "";
    }

    /**
     * Null means the header was never set; getPrheader substitutes the default instance so readers
     * never see null, and hasPrheader is the only way to tell absent from empty.
     */
    private ProtoHeader prheader_;
    public boolean hasPrheader() {
        return prheader_ != null;
    }
    public ProtoHeader getPrheader() {
        return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
    }
    /**
     * Null is rejected because null is reserved for absent. The method is reached only through
     * Builder.setPrheader, which calls copyOnWrite first.
     */
    private void setPrheader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        prheader_ = value;

    }

    private String context_;
    /**
     * <code>optional string context = 2;</code>
     */
    public String getContext() {
        return context_;
    }
    /**
     * <code>optional string context = 2;</code>
     */
    public ByteString
    getContextBytes() {
        // Encodes the current string to UTF-8 on every call, so each call returns a new
        // ByteString; for example "ab" gives 2 bytes, while a non-ASCII character takes 2 to 4
        // bytes.
        return ByteString.copyFromUtf8(context_);
    }
    /**
     * <code>optional string context = 2;</code>
     */
    private void setContext(
            String value) {
        // An empty string is accepted and behaves exactly like an unset field, because writeTo
        // skips "" and nothing is written for it.
        if (value == null) { throw new NullPointerException(); }

        context_ = value;
    }

    private String sessiondata_;
    /**
     * <code>optional string sessiondata = 3;</code>
     */
    public String getSessiondata() {
        return sessiondata_;
    }
    /**
     * <code>optional string sessiondata = 3;</code>
     */
    public ByteString
    getSessiondataBytes() {
        // Like the other string fields, sessiondata_ keeps its "" default unless parsing or a
        // merge fills it.
        return ByteString.copyFromUtf8(sessiondata_);
    }

    private String dynCode_;
    /**
     * <code>optional string dynCode = 4;</code>
     */
    public String getDynCode() {
        return dynCode_;
    }
    /**
     * <code>optional string dynCode = 4;</code>
     */
    public ByteString
    getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode_);
    }
    /**
     * <code>optional string dynCode = 4;</code>
     */
    private void setDynCode(
            String value) {
        if (value == null) { throw new NullPointerException(); }

        dynCode_ = value;
    }

    private String user_;
    /**
     * <code>optional string user = 5;</code>
     */
    public String getUser() {
        return user_;
    }
    /**
     * <code>optional string user = 5;</code>
     */
    public ByteString
    getUserBytes() {
        return ByteString.copyFromUtf8(user_);
    }
    /**
     * <code>optional string user = 5;</code>
     */
    private void setUser(
            String value) {
        if (value == null) { throw new NullPointerException(); }

        user_ = value;
    }

    private String code_;
    /**
     * <code>optional string code = 6;</code>
     */
    public String getCode() {
        return code_;
    }
    /**
     * <code>optional string code = 6;</code>
     */
    public ByteString
    getCodeBytes() {
        return ByteString.copyFromUtf8(code_);
    }
    /**
     * <code>optional string code = 6;</code>
     */
    private void setCode(
            String value) {
        if (value == null) { throw new NullPointerException(); }

        code_ = value;
    }

    /**
     * Follows the same null-means-absent rule as prheader_ and is serialized as embedded message
     * field 7.
     */
    private Pranticode anticode_;
    public boolean hasAnticode() {
        return anticode_ != null;
    }
    public Pranticode getAnticode() {
        // Returns the shared default instance when unset, so chained reads such as
        // getAnticode().someField yield defaults instead of throwing.
        return anticode_ == null ? Pranticode.getDefaultInstance() : anticode_;
    }

    private String sha1Pwd_;
    /**
     * <code>optional string sha1Pwd = 8;</code>
     */
    public String getSha1Pwd() {
        return sha1Pwd_;
    }
    /**
     * <code>optional string sha1Pwd = 8;</code>
     */
    public ByteString
    getSha1PwdBytes() {
        return ByteString.copyFromUtf8(sha1Pwd_);
    }
    /**
     * <code>optional string sha1Pwd = 8;</code>
     */
    private void setSha1Pwd(
            String value) {
        if (value == null) { throw new NullPointerException(); }

        sha1Pwd_ = value;
    }

    private String ext_;
    /**
     * <code>optional string ext = 9;</code>
     */
    public String getExt() {
        return ext_;
    }
    /**
     * <code>optional string ext = 9;</code>
     */
    public ByteString
    getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    /**
     * Output follows field-number order 1 to 9. A message whose strings are all empty and whose
     * nested messages are null writes zero bytes. A nested message that is present but itself
     * empty still costs its tag plus a zero length byte.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (prheader_ != null) {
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
        if (!code_.isEmpty()) {
            output.writeString(6, getCode());
        }
        if (anticode_ != null) {
            output.writeMessage(7, getAnticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            output.writeString(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            output.writeString(9, getExt());
        }
    }

    /**
     * The result is cached in memoizedSerializedSize from the base class, where -1 means not yet
     * computed. Every condition below must match writeTo; otherwise a parent writing this message
     * with a length prefix would announce a length different from the bytes that follow. The cache
     * stays valid because builders copy the instance before any change.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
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
            size += CodedOutputStream
                    .computeStringSize(5, getUser());
        }
        if (!code_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getCode());
        }
        if (anticode_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getAnticode());
        }
        if (!sha1Pwd_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getSha1Pwd());
        }
        if (!ext_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, getExt());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Volatile so that the double-checked locking in GET_PARSER publishes a fully constructed
     * parser to other threads.
     */
    private static volatile Parser<RegisterByCodeReq> PARSER;

    /**
     * Starts from the shared default instance, so every field begins empty or absent until a
     * setter is called.
     */
    public static Builder newBuilder() {
        return
                defaultInstance.toBuilder();
    }
    /**
     * Each setter calls copyOnWrite before touching instance. A message already returned by
     * build() is therefore not changed by later calls on the same builder. Getters read straight
     * from instance without copying.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RegisterByCodeReq, Builder>
            implements
                    RegisterByCodeReqOrBuilder {
        private Builder() {
            // Seeds the builder with the immutable default instance; the first setter call
            // replaces it with a private mutable copy.
            super(defaultInstance);
        }


        public boolean hasPrheader() {
            return instance.hasPrheader();
        }
        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }
        public Builder setPrheader(ProtoHeader value) {
            // copyOnWrite must run before the setter, otherwise the set would write into a built
            // or default instance shared with other code.
            copyOnWrite();
            instance.setPrheader(value);
            return this;
        }

        /**
         * <code>optional string context = 2;</code>
         */
        public String getContext() {
            return instance.getContext();
        }
        /**
         * <code>optional string context = 2;</code>
         */
        public ByteString
        getContextBytes() {
            return instance.getContextBytes();
        }
        /**
         * <code>optional string context = 2;</code>
         */
        public Builder setContext(
                String value) {
            copyOnWrite();
            instance.setContext(value);
            return this;
        }

        /**
         * <code>optional string sessiondata = 3;</code>
         */
        public String getSessiondata() {
            return instance.getSessiondata();
        }
        /**
         * <code>optional string sessiondata = 3;</code>
         */
        public ByteString
        getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        /**
         * <code>optional string dynCode = 4;</code>
         */
        public String getDynCode() {
            return instance.getDynCode();
        }
        /**
         * <code>optional string dynCode = 4;</code>
         */
        public ByteString
        getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }
        /**
         * <code>optional string dynCode = 4;</code>
         */
        public Builder setDynCode(
                String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }

        /**
         * <code>optional string user = 5;</code>
         */
        public String getUser() {
            return instance.getUser();
        }
        /**
         * <code>optional string user = 5;</code>
         */
        public ByteString
        getUserBytes() {
            return instance.getUserBytes();
        }
        /**
         * <code>optional string user = 5;</code>
         */
        public Builder setUser(
                String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }


        /**
         * <code>optional string code = 6;</code>
         */
        public String getCode() {
            return instance.getCode();
        }
        /**
         * <code>optional string code = 6;</code>
         */
        public ByteString
        getCodeBytes() {
            return instance.getCodeBytes();
        }
        /**
         * <code>optional string code = 6;</code>
         */
        public Builder setCode(
                String value) {
            copyOnWrite();
            instance.setCode(value);
            return this;
        }

        public boolean hasAnticode() {
            return instance.hasAnticode();
        }
        public Pranticode getAnticode() {
            return instance.getAnticode();
        }

        /**
         * <code>optional string sha1Pwd = 8;</code>
         */
        public String getSha1Pwd() {
            return instance.getSha1Pwd();
        }
        /**
         * <code>optional string sha1Pwd = 8;</code>
         */
        public ByteString
        getSha1PwdBytes() {
            return instance.getSha1PwdBytes();
        }
        /**
         * <code>optional string sha1Pwd = 8;</code>
         */
        public Builder setSha1Pwd(
                String value) {
            copyOnWrite();
            instance.setSha1Pwd(value);
            return this;
        }

        /**
         * <code>optional string ext = 9;</code>
         */
        public String getExt() {
            return instance.getExt();
        }
        /**
         * <code>optional string ext = 9;</code>
         */
        public ByteString
        getExtBytes() {
            return instance.getExtBytes();
        }

    }
    /**
     * The protobuf-lite runtime routes all generic operations through this switch. The fallthrough
     * warning is suppressed because MERGE_FROM_STREAM has no return and, after parsing, drops into
     * GET_DEFAULT_INSTANCE.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RegisterByCodeReq();
            }
            // A non-null result tells the runtime the message is initialized; no field is checked
            // here, so every instance passes.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            // Nothing needs freezing: the class has no list or map fields, and its strings and
            // nested messages are kept as references.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // The runtime supplies a visitor for operations such as merging or comparing two
            // messages. Each string is passed with a flag saying whether that side is non-empty.
            // When merging, a non-empty value from other replaces this one, while an empty one
            // leaves this unchanged: for example, user_ "a" merged with other.user_ "" stays "a".
            // Nested messages go through visitMessage on both sides.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                RegisterByCodeReq other = (RegisterByCodeReq) arg1;
                prheader_= visitor.visitMessage(prheader_, other.prheader_);
                context_ = visitor.visitString(!context_.isEmpty(), context_, !other.context_.isEmpty(), other.context_);
                sessiondata_ = visitor.visitString(!sessiondata_.isEmpty(), sessiondata_, !other.sessiondata_.isEmpty(), other.sessiondata_);
                dynCode_ = visitor.visitString(!dynCode_.isEmpty(), dynCode_, !other.dynCode_.isEmpty(), other.dynCode_);
                user_ = visitor.visitString(!user_.isEmpty(), user_, !other.user_.isEmpty(), other.user_);
                code_ = visitor.visitString(!code_.isEmpty(), code_, !other.code_.isEmpty(), other.code_);
                anticode_= visitor.visitMessage(anticode_, other.anticode_);
                sha1Pwd_ = visitor.visitString(!sha1Pwd_.isEmpty(), sha1Pwd_, !other.sha1Pwd_.isEmpty(), other.sha1Pwd_);
                ext_ = visitor.visitString(!ext_.isEmpty(), ext_, !other.ext_.isEmpty(), other.ext_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            // Reads tags one at a time and fills the matching field until the input ends. For a
            // string field, a later occurrence in the stream overwrites an earlier one.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // tag = (field number << 3) | wire type
                        int tag = input.readTag();
                        // Each case value is a full tag. For example, field 2 as a
                        // length-delimited string is (2 << 3) | 2 = 18, and field 9 is (9 << 3) |
                        // 2 = 74.
                        switch (tag) {
                            // readTag returns 0 at end of input, which ends the loop normally.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognised tags are skipped and their data is dropped rather
                                // than kept. skipField returns false on an end-group tag, which
                                // also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 = (1 << 3) | 2. If a header was already read, the new one is
                            // merged into the old one instead of replacing it, so fields set only
                            // in the first occurrence survive.
                            case 10: {
                                ProtoHeader.Builder subBuilder = null;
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
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8, which aborts the whole parse through the catch
                                // below.
                                String s = input.readStringRequireUtf8();

                                context_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                sessiondata_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                dynCode_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                user_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                code_ = s;
                                break;
                            }
                            // Tag 58 = (7 << 3) | 2. The same merge-with-earlier-occurrence
                            // handling applies here as for the header.
                            case 58: {
                                Pranticode.Builder subBuilder = null;
                                if (anticode_ != null) {
                                    subBuilder = anticode_.toBuilder();
                                }
                                anticode_ = input.readMessage(Pranticode.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(anticode_);
                                    anticode_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                sha1Pwd_ = s;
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
                    // setUnfinishedMessage attaches this partly filled message to the exception.
                    // It is rethrown unchecked because dynamicMethod declares no checked
                    // exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are turned into InvalidProtocolBufferException, keeping
                    // only the message text, so callers see a single exception type.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // Also reached by fall-through after MERGE_FROM_STREAM finishes without error.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking: the unsynchronized check avoids taking the lock after
                // the first call, and the second check inside stops two threads from each creating
                // a parser.
                if (PARSER == null) {    synchronized (RegisterByCodeReq.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(defaultInstance);
                    }
                }
                }
                return PARSER;
            }
        }
        // Any MethodToInvoke value not handled above, such as one added by a newer runtime, ends
        // here.
        throw new UnsupportedOperationException();
    }


    /**
     * A single shared instance with all fields empty. It is frozen in the static block before any
     * builder or parser can reach it, and it serves as the starting point for newBuilder, the
     * parser and the getters' fallbacks for nested messages.
     */
    private static final RegisterByCodeReq defaultInstance;
    static {
        defaultInstance = new RegisterByCodeReq();
        defaultInstance.makeImmutable();
    }
}
