/*
 * Holds a protocol-buffer message of three 64-bit integer fields (log id, app id, own uid) and one
 * UTF-8 string field (bucket prefix), using protobuf-lite's GeneratedMessageLite. Callers build
 * instances through the nested Builder, whose setters call copyOnWrite before changing the wrapped
 * message through its private setters. writeTo and getSerializedSize encode only fields that
 * differ from their defaults (0 or the empty string). The static parse methods hand
 * DEFAULT_INSTANCE to the library, which reaches dynamicMethod with MERGE_FROM_STREAM to read the
 * tags.
 */
package com.syroren.im._internals.services.upload.YYaliOSS;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class GetOssTokenRequest extends GeneratedMessageLite<GetOssTokenRequest, GetOssTokenRequest.Builder> implements GetOssTokenRequestOrBuilder {
    /**
     * Field numbers used on the wire; the tags written in writeTo and matched in the parse loop
     * are derived from them.
     */
    public static final int APP_ID_FIELD_NUMBER = 2;
    /**
     * Shared prototype with every field at its default; newBuilder, the parse methods and
     * clearBucketPrefix all start from it.
     */
    private static final GetOssTokenRequest DEFAULT_INSTANCE = new GetOssTokenRequest();
    public static final int LOG_ID_FIELD_NUMBER = 1;
    public static final int BUCKET_PREFIX_FIELD_NUMBER = 4;
    /**
     * Created lazily in dynamicMethod's GET_PARSER branch; volatile so a thread that sees it
     * non-null also sees a fully built parser.
     */
    private static volatile Parser<GetOssTokenRequest> PARSER;
    public static final int SELF_UID_FIELD_NUMBER = 3;
    private long mAppId;
    /**
     * Starts as "" rather than null, and both setters reject null, so the isEmpty calls in
     * writeTo, getSerializedSize and VISIT never see null.
     */
    private String mBucketPrefix = "";
    private long mLogId;
    private long mSelfUid;

    static {
        // Freezes the prototype so a Builder copies it before the first write instead of changing
        // the shared default.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private, so instances come only from the Builder, the parse methods or NEW_MUTABLE_INSTANCE.
     */
    private GetOssTokenRequest() {
    }

    @Override
    public long getLogId() {
        return this.mLogId;
    }

    /**
     * Only the nested Builder calls these private mutators, and always after copyOnWrite.
     */
    private void setLogId(long logId) {
        this.mLogId = logId;
    }

    /**
     * Resetting to 0 also drops the field from the encoding, since writeTo skips zero values.
     */
    private void clearLogId() {
        this.mLogId = 0;
    }

    @Override
    public long getAppId() {
        return this.mAppId;
    }

    private void setAppId(long appId) {
        this.mAppId = appId;
    }

    private void clearAppId() {
        this.mAppId = 0;
    }

    @Override
    public long getSelfUid() {
        return this.mSelfUid;
    }

    private void setSelfUid(long selfUid) {
        this.mSelfUid = selfUid;
    }

    private void clearSelfUid() {
        this.mSelfUid = 0;
    }

    @Override
    public String getBucketPrefix() {
        return this.mBucketPrefix;
    }

    @Override
    public ByteString getBucketPrefixBytes() {
        // Encodes the string into a new ByteString on each call; nothing is cached.
        return ByteString.copyFromUtf8(this.mBucketPrefix);
    }

    /**
     * A null argument throws NullPointerException; an empty string is accepted and has the same
     * effect as clearing.
     */
    private void setBucketPrefix(String bucketPrefix) {
        if (bucketPrefix != null) {
            this.mBucketPrefix = bucketPrefix;
            return;
        }
        throw new NullPointerException();
    }

    private void clearBucketPrefix() {
        // The default instance's value is "", so this restores the empty prefix.
        this.mBucketPrefix = getDefaultInstance().getBucketPrefix();
    }

    private void setBucketPrefixBytes(ByteString byteString) {
        if (byteString != null) {
            // Throws when the bytes are not valid UTF-8, before the field is touched, so a failed
            // call leaves the old prefix in place.
            checkByteStringIsUtf8(byteString);
            this.mBucketPrefix = byteString.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        long logId = this.mLogId;
        if (logId != 0) {
            codedOutputStream.writeInt64(1, logId);
        }
        long appId = this.mAppId;
        if (appId != 0) {
            codedOutputStream.writeInt64(2, appId);
        }
        long selfUid = this.mSelfUid;
        if (selfUid != 0) {
            codedOutputStream.writeInt64(3, selfUid);
        }
        if (!this.mBucketPrefix.isEmpty()) {
            codedOutputStream.writeString(4, getBucketPrefix());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks "not yet computed"; caching is sound only because a built message is not
        // changed afterwards.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        long logId = this.mLogId;
        if (logId != 0) {
            // Example: logId 5 alone gives 1 tag byte plus 1 varint byte, so 2. A negative value
            // such as -1 always takes a 10-byte varint, so 11.
            size = 0 + CodedOutputStream.computeInt64Size(1, logId);
        }
        long appId = this.mAppId;
        if (appId != 0) {
            size += CodedOutputStream.computeInt64Size(2, appId);
        }
        long selfUid = this.mSelfUid;
        if (selfUid != 0) {
            size += CodedOutputStream.computeInt64Size(3, selfUid);
        }
        if (!this.mBucketPrefix.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getBucketPrefix());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload uses DEFAULT_INSTANCE as the prototype and throws
     * InvalidProtocolBufferException on malformed input.
     */
    public static GetOssTokenRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static GetOssTokenRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static GetOssTokenRequest parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static GetOssTokenRequest parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static GetOssTokenRequest parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static GetOssTokenRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first, so several messages can be read one after another from
     * the same stream.
     */
    public static GetOssTokenRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static GetOssTokenRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetOssTokenRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static GetOssTokenRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from defaults, then merges in the given message; only its non-zero and non-empty
     * fields take effect.
     */
    public static Builder newBuilder(GetOssTokenRequest getOssTokenRequest) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(getOssTokenRequest);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean done = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new GetOssTokenRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                GetOssTokenRequest getOssTokenRequest = (GetOssTokenRequest) arg1;
                // The presence flags are "non-zero" and "non-empty", so with a merging visitor a
                // field from the other message replaces this one only when the other's value is
                // not the default.
                this.mLogId = visitor.visitLong(this.mLogId != 0, this.mLogId, getOssTokenRequest.mLogId != 0, getOssTokenRequest.mLogId);
                this.mAppId = visitor.visitLong(this.mAppId != 0, this.mAppId, getOssTokenRequest.mAppId != 0, getOssTokenRequest.mAppId);
                this.mSelfUid = visitor.visitLong(this.mSelfUid != 0, this.mSelfUid, getOssTokenRequest.mSelfUid != 0, getOssTokenRequest.mSelfUid);
                this.mBucketPrefix = visitor.visitString(!this.mBucketPrefix.isEmpty(), this.mBucketPrefix, true ^ getOssTokenRequest.mBucketPrefix.isEmpty(), getOssTokenRequest.mBucketPrefix);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                // Reads tags until readTag returns 0 at end of input, or skipField returns false
                // on an end-group tag. A tag is fieldNumber << 3 | wireType, so 8, 16 and 24 are
                // fields 1 to 3 as varints, and 34 is 4 << 3 | 2, field 4 length-delimited.
                // Unknown tags are skipped, and a repeated tag overwrites the earlier value.
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.mLogId = codedInputStream.readInt64();
                        } else if (readTag == 16) {
                            this.mAppId = codedInputStream.readInt64();
                        } else if (readTag == 24) {
                            this.mSelfUid = codedInputStream.readInt64();
                        } else if (readTag == 34) {
                            // Rejects invalid UTF-8 with InvalidProtocolBufferException.
                            this.mBucketPrefix = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message to the exception before wrapping it
                        // unchecked, so fields read before the error stay reachable.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException, so
                        // callers handle a single exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked check avoids synchronizing on every call,
                // and the second check stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (GetOssTokenRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any operation not handled above is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static GetOssTokenRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetOssTokenRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable front for one message. copyOnWrite before each change copies the wrapped instance
     * when it is shared, so DEFAULT_INSTANCE and messages built earlier stay unchanged. Setters
     * return this for chaining.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<GetOssTokenRequest, Builder> implements GetOssTokenRequestOrBuilder {
        private Builder() {
            // Begins by wrapping the immutable default; the first setter call makes a private
            // copy.
            super(GetOssTokenRequest.DEFAULT_INSTANCE);
        }

        /**
         * Getters read the wrapped instance directly and never trigger a copy.
         */
        @Override
        public long getLogId() {
            return this.instance.getLogId();
        }

        public Builder setLogId(long logId) {
            copyOnWrite();
            this.instance.setLogId(logId);
            return this;
        }

        public Builder clearLogId() {
            copyOnWrite();
            this.instance.clearLogId();
            return this;
        }

        @Override
        public long getAppId() {
            return this.instance.getAppId();
        }

        public Builder setAppId(long appId) {
            copyOnWrite();
            this.instance.setAppId(appId);
            return this;
        }

        public Builder clearAppId() {
            copyOnWrite();
            this.instance.clearAppId();
            return this;
        }

        @Override
        public long getSelfUid() {
            return this.instance.getSelfUid();
        }

        public Builder setSelfUid(long selfUid) {
            copyOnWrite();
            this.instance.setSelfUid(selfUid);
            return this;
        }

        public Builder clearSelfUid() {
            copyOnWrite();
            this.instance.clearSelfUid();
            return this;
        }

        @Override
        public String getBucketPrefix() {
            return this.instance.getBucketPrefix();
        }

        @Override
        public ByteString getBucketPrefixBytes() {
            return this.instance.getBucketPrefixBytes();
        }

        /**
         * A null prefix throws NullPointerException from the instance setter, after the copy has
         * already been made.
         */
        public Builder setBucketPrefix(String bucketPrefix) {
            copyOnWrite();
            this.instance.setBucketPrefix(bucketPrefix);
            return this;
        }

        public Builder clearBucketPrefix() {
            copyOnWrite();
            this.instance.clearBucketPrefix();
            return this;
        }

        /**
         * The bytes must be valid UTF-8, otherwise the instance setter throws and the prefix is
         * left unchanged.
         */
        public Builder setBucketPrefixBytes(ByteString byteString) {
            copyOnWrite();
            this.instance.setBucketPrefixBytes(byteString);
            return this;
        }
    }
}
