/*
 * Defines an immutable protobuf-lite message holding an int version and four UTF-8 strings
 * (context, rescode, message, data), numbered 1 to 5 on the wire. The protobuf runtime reaches all
 * framework behavior through dynamicMethod: creating instances and builders, merging with a
 * visitor, parsing from a CodedInputStream and fetching the shared parser. Serialization follows
 * proto3 rules, so getSerializedSize and writeTo both skip a zero version and empty strings, and
 * the two must agree on field order and numbers. The nested builder only reads, by delegating to
 * the instance it wraps.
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

public final class ThirdloginRsp extends GeneratedMessageLite<ThirdloginRsp, ThirdloginRsp.ThirdloginRspBuilder> implements ThirdloginRspOrBuilder {
    /**
     * Shared empty prototype. newBuilder copies from it, the parser is built from it, and several
     * dynamicMethod branches return it, so the static block below freezes it with makeImmutable.
     */
    private static final ThirdloginRsp defaultInstance = new ThirdloginRsp();
    /**
     * Created lazily under double-checked locking in GET_PARSER. Volatile makes the published
     * reference visible to other threads.
     */
    private static volatile Parser<ThirdloginRsp> parser;
    private String context = "";
    private int version;
    private String rescode = "";
    private String message = "";
    private String data = "";

    static {
        defaultInstance.makeImmutable();
    }

    private ThirdloginRsp() {
    }

    public static ThirdloginRspBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean done = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ThirdloginRsp();
            case IS_INITIALIZED:
                // A non-null result tells the runtime the message is initialized; with no required
                // fields this holds for every instance.
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ThirdloginRspBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ThirdloginRsp thirdloginRsp = (ThirdloginRsp) arg1;
                // Each value is passed with a presence flag that is true only for a non-zero or
                // non-empty value. A merging visitor therefore treats default values as unset and
                // keeps this instance's value when the other one is empty.
                this.version = visitor.visitInt(this.version != 0, this.version, thirdloginRsp.version != 0, thirdloginRsp.version);
                this.context = visitor.visitString(!this.context.isEmpty(), this.context, !thirdloginRsp.context.isEmpty(), thirdloginRsp.context);
                this.rescode = visitor.visitString(!this.rescode.isEmpty(), this.rescode, !thirdloginRsp.rescode.isEmpty(), thirdloginRsp.rescode);
                this.message = visitor.visitString(!this.message.isEmpty(), this.message, !thirdloginRsp.message.isEmpty(), thirdloginRsp.message);
                this.data = visitor.visitString(!this.data.isEmpty(), this.data, !thirdloginRsp.data.isEmpty(), thirdloginRsp.data);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream codedInputStream = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // readTag returns 0 at end of input, which ends the loop. A field number
                        // seen twice simply overwrites the earlier value.
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            switch (readTag) {
                                // A tag is the field number shifted left by 3, ORed with the wire
                                // type. That gives 1<<3|0 = 8 for the varint version, and 2<<3|2 =
                                // 18, then 26, 34 and 42 for the length-delimited strings 2 to 5.
                                case 8:
                                    this.version = codedInputStream.readInt32();
                                    break;
                                case 18:
                                    this.context = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.rescode = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.message = codedInputStream.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.data = codedInputStream.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are skipped so messages with extra fields
                                    // stay readable. skipField returns false on an end-group tag,
                                    // which also stops parsing.
                                    if (!codedInputStream.skipField(readTag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Checked exceptions cannot leave dynamicMethod, so they are wrapped, with
                        // the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O failures are first converted to
                        // InvalidProtocolBufferException, so callers see one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (parser == null) {
                    synchronized (ThirdloginRsp.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // GET_DEFAULT_INSTANCE and a finished MERGE_FROM_STREAM both end here. The parse result is
        // the fields written into this instance, not the returned value.
        return defaultInstance;
    }

    @Override
    public String getContext() {
        return this.context;
    }

    @Override
    public ByteString getContextBytes() {
        // Encodes a new ByteString on every call rather than caching one.
        return ByteString.copyFromUtf8(this.context);
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public ByteString getDataBytes() {
        return ByteString.copyFromUtf8(this.data);
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message);
    }

    @Override
    public String getRescode() {
        return this.rescode;
    }

    @Override
    public ByteString getRescodeBytes() {
        return ByteString.copyFromUtf8(this.rescode);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the size is first computed. The cache stays correct
        // only because a built message is not changed afterwards.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (this.version != 0) {
            // Example: version 5 costs 1 tag byte plus 1 varint byte = 2, while a negative version
            // is sign-extended to 10 varint bytes. A context of "ab" then adds 1 tag + 1 length +
            // 2 = 4, for a total of 6.
            i = 0 + CodedOutputStream.computeInt32Size(1, this.version);
        }
        if (!this.context.isEmpty()) {
            i += CodedOutputStream.computeStringSize(2, getContext());
        }
        if (!this.rescode.isEmpty()) {
            i += CodedOutputStream.computeStringSize(3, getRescode());
        }
        if (!this.message.isEmpty()) {
            i += CodedOutputStream.computeStringSize(4, getMessage());
        }
        if (!this.data.isEmpty()) {
            i += CodedOutputStream.computeStringSize(5, getData());
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Must match getSerializedSize exactly in conditions and order, because an enclosing
        // message writes its length prefix from that size.
        if (this.version != 0) {
            codedOutputStream.writeInt32(1, this.version);
        }
        if (!this.context.isEmpty()) {
            codedOutputStream.writeString(2, getContext());
        }
        if (!this.rescode.isEmpty()) {
            codedOutputStream.writeString(3, getRescode());
        }
        if (!this.message.isEmpty()) {
            codedOutputStream.writeString(4, getMessage());
        }
        if (!this.data.isEmpty()) {
            codedOutputStream.writeString(5, getData());
        }
    }

    /**
     * Read access delegates to the instance held by the base Builder, which starts from
     * defaultInstance.
     */
    public static final class ThirdloginRspBuilder extends GeneratedMessageLite.Builder<ThirdloginRsp, ThirdloginRspBuilder> implements ThirdloginRspOrBuilder {
        private ThirdloginRspBuilder() {
            super(ThirdloginRsp.defaultInstance);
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
        public String getData() {
            return instance.getData();
        }

        @Override
        public ByteString getDataBytes() {
            return instance.getDataBytes();
        }

        @Override
        public String getMessage() {
            return instance.getMessage();
        }

        @Override
        public ByteString getMessageBytes() {
            return instance.getMessageBytes();
        }

        @Override
        public String getRescode() {
            return instance.getRescode();
        }

        @Override
        public ByteString getRescodeBytes() {
            return instance.getRescodeBytes();
        }

        @Override
        public int getVersion() {
            return instance.getVersion();
        }
    }
}
