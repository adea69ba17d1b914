/*
 * Holds the fields of this login request as an immutable protobuf-lite message and converts it to
 * and from the protobuf wire format. Values are set through SmsLoginReqBuilder. Each builder
 * setter copies the shared instance before calling the matching private setter, so a message that
 * was already built keeps its values. writeTo and getSerializedSize go through fields 1 to 8 in
 * the same order and skip unset fields. dynamicMethod answers the protobuf runtime's requests for
 * new instances, builders, merging, stream parsing and a lazily created parser that all callers
 * share.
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

public final class SmsLoginReq extends
        GeneratedMessageLite<SmsLoginReq, SmsLoginReq.SmsLoginReqBuilder> implements
        SmsLoginReqOrBuilder {
    /**
     * Shared all-unset instance, frozen in the static block; newBuilder starts from it and the
     * parser uses it as its prototype.
     */
    private static final SmsLoginReq DEFAULT_INSTANCE = new SmsLoginReq();
    /**
     * Created on first GET_PARSER request; volatile so the double-checked lock there publishes a
     * fully built parser to other threads.
     */
    private static volatile Parser<SmsLoginReq> PARSER;
    /**
     * Null means unset; getPrheader substitutes ProtoHeader's default instance, and writeTo writes
     * field 1 only when this is non-null.
     */
    private ProtoHeader header;
    /**
     * String fields start empty, and writeTo, getSerializedSize and VISIT all treat an empty
     * string as unset, so a field explicitly set to "" is not serialized.
     */
    private String context = "";
    private String sessionData = "";
    private String dynCode = "";
    private String user = "";
    private String smsCode = "";
    /**
     * Null means unset; getPranticode returns Pranticode's default instance instead.
     */
    private Pranticode pranticode;
    private String ext = "";

    static {
        // Freezing the default instance makes builders copy it before their first write instead of
        // changing it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Instances come only from the builder, the parser or the NEW_MUTABLE_INSTANCE request.
     */
    private SmsLoginReq() {
    }

    /**
     * The returned builder starts with every field unset.
     */
    public static SmsLoginReqBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public boolean hasPrheader() {
        return header != null;
    }

    /**
     * Reached only through the builder after copyOnWrite; a null value throws NullPointerException
     * and leaves the field as it was, and the four string setters below follow the same rule.
     */
    private void setHeader(ProtoHeader value) {
        if (value == null) {
            throw new NullPointerException();
        }
        header = value;
    }

    /**
     * Never returns null, so callers can read sub-fields without checking hasPrheader first.
     */
    public ProtoHeader getPrheader() {
        return header == null ? ProtoHeader.getDefaultInstance() : header;
    }

    private void setSessionData(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sessionData = value;
    }

    private void setDynCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        dynCode = value;
    }

    private void setUser(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        user = value;
    }

    private void setSmsCode(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        smsCode = value;
    }

    public boolean hasPranticode() {
        return pranticode != null;
    }

    /**
     * Field numbers here must match the tags in MERGE_FROM_STREAM and the sizes in
     * getSerializedSize, for example field 1 is tag 10. A message with every field unset writes
     * zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (header != null) {
            output.writeMessage(1, getPrheader());
        }
        if (!context.isEmpty()) {
            output.writeString(2, getContext());
        }
        if (!sessionData.isEmpty()) {
            output.writeString(3, getSessiondata());
        }
        if (!dynCode.isEmpty()) {
            output.writeString(4, getDynCode());
        }
        if (!user.isEmpty()) {
            output.writeString(5, getUser());
        }
        if (!smsCode.isEmpty()) {
            output.writeString(6, getSmscode());
        }
        if (pranticode != null) {
            output.writeMessage(7, getPranticode());
        }
        if (!ext.isEmpty()) {
            output.writeString(8, getExt());
        }
    }

    /**
     * memoizedSerializedSize holds -1 until the first call. For example, with only user set to
     * "abc" the result is 1 tag byte + 1 length byte + 3 data bytes = 5.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (header != null) {
            size += CodedOutputStream.computeMessageSize(1, getPrheader());
        }
        if (!context.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getContext());
        }
        if (!sessionData.isEmpty()) {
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
        if (!smsCode.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getSmscode());
        }
        if (pranticode != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getPranticode());
        }
        if (!ext.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getExt());
        }
        // The cached size is reused on every later call, so it is only correct while the message's
        // fields stay the same.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * The single entry point that GeneratedMessageLite uses for creation, merging, parsing and
     * parser lookup; the method argument selects the action and arg0 and arg1 depend on it.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SmsLoginReq();
            }
            // A non-null result means initialized; no field is checked, because none is required.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // No per-field freezing is needed, because the fields hold strings and sub-message
            // references.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new SmsLoginReqBuilder();
            }
            // Combines this message with other field by field through the visitor and returns
            // this. Presence is passed as non-null for messages and non-empty for strings, so the
            // visitor sees "" as unset.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SmsLoginReq other = (SmsLoginReq) arg1;
                header = visitor.visitMessage(header, other.header);
                context = visitor.visitString(!context.isEmpty(), context,
                        !other.context.isEmpty(), other.context);
                sessionData = visitor.visitString(!sessionData.isEmpty(), sessionData,
                        !other.sessionData.isEmpty(), other.sessionData);
                dynCode = visitor.visitString(!dynCode.isEmpty(), dynCode,
                        !other.dynCode.isEmpty(), other.dynCode);
                user = visitor.visitString(!user.isEmpty(), user,
                        !other.user.isEmpty(), other.user);
                smsCode = visitor.visitString(!smsCode.isEmpty(), smsCode,
                        !other.smsCode.isEmpty(), other.smsCode);
                pranticode = visitor.visitMessage(pranticode, other.pranticode);
                ext = visitor.visitString(!ext.isEmpty(), ext,
                        !other.ext.isEmpty(), other.ext);
                return this;
            }
            // Reads tag and value pairs until tag 0 or until skipField returns false. Each tag is
            // fieldNumber << 3 | wireType; for example, 42 = 5 << 3 | 2 is user, sent
            // length-delimited.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            switch (tag) {
                                // If field 1 appears again after header is already set, the new
                                // value is merged into the old one instead of replacing it.
                                case 10: {
                                    ProtoHeader.Builder subBuilder = null;
                                    if (header != null) {
                                        subBuilder = header.toBuilder();
                                    }
                                    header = input.readMessage(ProtoHeader.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header);
                                        header = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // For string fields, the last occurrence in the stream wins, and
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException.
                                case 18: {
                                    context = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    sessionData = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    dynCode = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    user = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    smsCode = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 58 is field 7; like the header, a repeated occurrence is
                                // merged into the existing pranticode.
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
                                    ext = input.readStringRequireUtf8();
                                    break;
                                }
                                // Unknown fields are skipped and not stored, so writeTo leaves
                                // them out. skipField returns false on an end-group tag, and that
                                // stops the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached before wrapping, so the caller can
                        // see what was read before the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException so
                        // that callers get one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM also reaches this case by falling through after its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: after the first call, callers return the cached parser
            // without taking the lock.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SmsLoginReq.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<SmsLoginReq>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                break;
        }
        // Reached for any action not handled above.
        throw new UnsupportedOperationException();
    }

    public String getContext() {
        return context;
    }

    /**
     * Encodes context as UTF-8 into a new ByteString on each call, and the other Bytes getters do
     * the same.
     */
    public ByteString getContextBytes() {
        return ByteString.copyFromUtf8(context);
    }

    public String getSessiondata() {
        return sessionData;
    }

    public ByteString getSessiondataBytes() {
        return ByteString.copyFromUtf8(sessionData);
    }

    public String getDynCode() {
        return dynCode;
    }

    public ByteString getDynCodeBytes() {
        return ByteString.copyFromUtf8(dynCode);
    }

    public String getUser() {
        return user;
    }

    public ByteString getUserBytes() {
        return ByteString.copyFromUtf8(user);
    }

    public String getSmscode() {
        return smsCode;
    }

    public ByteString getSmscodeBytes() {
        return ByteString.copyFromUtf8(smsCode);
    }

    /**
     * Never returns null; use hasPranticode to tell an unset field from a default value.
     */
    public Pranticode getPranticode() {
        return pranticode == null ? Pranticode.getDefaultInstance() : pranticode;
    }

    public String getExt() {
        return ext;
    }

    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(ext);
    }

    /**
     * Changes go to instance only after copyOnWrite, so messages that were built earlier are not
     * changed. Getters read the current instance without copying it.
     */
    public static final class SmsLoginReqBuilder extends
            GeneratedMessageLite.Builder<SmsLoginReq, SmsLoginReqBuilder> implements
            SmsLoginReqOrBuilder {
        private SmsLoginReqBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * A null value throws NullPointerException from the message's private setter after the
         * copy has been made.
         */
        public SmsLoginReqBuilder setHeader(ProtoHeader value) {
            copyOnWrite();
            instance.setHeader(value);
            return this;
        }

        public boolean hasPrheader() {
            return instance.hasPrheader();
        }

        public ProtoHeader getPrheader() {
            return instance.getPrheader();
        }

        public SmsLoginReqBuilder setSessionData(String value) {
            copyOnWrite();
            instance.setSessionData(value);
            return this;
        }

        public SmsLoginReqBuilder setDynCode(String value) {
            copyOnWrite();
            instance.setDynCode(value);
            return this;
        }

        public SmsLoginReqBuilder setUser(String value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }

        public SmsLoginReqBuilder setSmsCode(String value) {
            copyOnWrite();
            instance.setSmsCode(value);
            return this;
        }

        public boolean hasPranticode() {
            return instance.hasPranticode();
        }

        public String getContext() {
            return instance.getContext();
        }

        public ByteString getContextBytes() {
            return instance.getContextBytes();
        }

        public String getSessiondata() {
            return instance.getSessiondata();
        }

        public ByteString getSessiondataBytes() {
            return instance.getSessiondataBytes();
        }

        public String getDynCode() {
            return instance.getDynCode();
        }

        public ByteString getDynCodeBytes() {
            return instance.getDynCodeBytes();
        }

        public String getUser() {
            return instance.getUser();
        }

        public ByteString getUserBytes() {
            return instance.getUserBytes();
        }

        public String getSmscode() {
            return instance.getSmscode();
        }

        public ByteString getSmscodeBytes() {
            return instance.getSmscodeBytes();
        }

        public Pranticode getPranticode() {
            return instance.getPranticode();
        }

        public String getExt() {
            return instance.getExt();
        }

        public ByteString getExtBytes() {
            return instance.getExtBytes();
        }
    }
}
