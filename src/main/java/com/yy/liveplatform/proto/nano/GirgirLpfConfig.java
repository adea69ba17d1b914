/*
 * Defines the protocol buffer nano messages for a configuration service: a request and response
 * carrying app number settings, a request and response carrying OSS STS upload credentials with a
 * list of file entries, and a key-list request whose response is a string map. Every class follows
 * one cycle: the constructor calls clear, computeSerializedSize gives the byte count, writeTo
 * emits non-default fields in field-number order, and mergeFrom reads tags until it hits 0.
 * Responses nest other messages here: GetAppConfigResp holds an AppConfig, and GetOssStsResp holds
 * an OssStsConfig, which holds FileObj entries. The only state shared across instances is each
 * class's lazily built empty array, guarded by the single InternalNano.LAZY_INIT_LOCK.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Map;

/**
 * 默认业务配置获取接口
 */
public interface GirgirLpfConfig {

    /**
     * 拦截的 value 在共有默认配置接口都有使用
     */
    public final class AppConfig extends MessageNano {

        /**
         * request 业务 appid 数值
         */
        public int turnoverAppid;

        /**
         * request 业务 channel 数值
         */
        public int turnoverChannel;

        /**
         * 钻石类型
         */
        public int turnoverDiamondType;

        /**
         * 金币类型
         */
        public int turnoverGoldType;

        /**
         * 金券类型
         */
        public int turnoverCoinsType;

        /**
         * 流水：广播
         */
        public long turnoverBroadcastGroupType;

        /**
         * Zero-length array shared by every caller of emptyArray. It is volatile so a thread that
         * reads it as non-null also sees the fully built array.
         */
        private static volatile AppConfig[] _emptyArray;
        /**
         * Double-checked lazy creation under InternalNano.LAZY_INIT_LOCK, a lock shared with the
         * other message classes here. Callers get one reusable instance instead of allocating a
         * new empty array each time.
         */
        public static AppConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock because another thread may have created the
                    // array between the first check and taking the lock; without this a second
                    // array could replace the first.
                    if (_emptyArray == null) {
                        _emptyArray = new AppConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so a new instance and a reset instance start from the same defaults.
         */
        public AppConfig() {
            clear();
        }

        /**
         * Resets every field to its protobuf default of zero. Setting cachedSize to -1 makes the
         * next size query recompute instead of reusing a stale count. Returns this so calls can
         * chain.
         */
        public AppConfig clear() {
            turnoverAppid = 0;
            turnoverChannel = 0;
            turnoverDiamondType = 0;
            turnoverGoldType = 0;
            turnoverCoinsType = 0;
            turnoverBroadcastGroupType = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits only the fields that differ from zero, in ascending field number. A field holding
         * 0 is left out, so a reader cannot tell unset from set to zero. Example: with only
         * turnoverAppid = 7, the output is two bytes: tag 0x08 (field 1, varint) and value 0x07.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (turnoverAppid != 0) {
                output.writeInt32(1, turnoverAppid);
            }
            if (turnoverChannel != 0) {
                output.writeInt32(2, turnoverChannel);
            }
            if (turnoverDiamondType != 0) {
                output.writeInt32(3, turnoverDiamondType);
            }
            if (turnoverGoldType != 0) {
                output.writeInt32(4, turnoverGoldType);
            }
            if (turnoverCoinsType != 0) {
                output.writeInt32(5, turnoverCoinsType);
            }
            if (turnoverBroadcastGroupType != 0L) {
                output.writeInt64(6, turnoverBroadcastGroupType);
            }
            // The base class's output is appended after this message's own fields.
            super.writeTo(output);
        }

        /**
         * Must use the same skip conditions as writeTo. An enclosing writeMessage uses this count
         * as the length prefix, so any mismatch corrupts the enclosing message. Example:
         * turnoverAppid = 7 gives computeInt32Size(1, 7) = 1 tag byte + 1 value byte = 2. A
         * negative int32 is sign-extended and costs 10 value bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (turnoverAppid != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, turnoverAppid);
            }
            if (turnoverChannel != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, turnoverChannel);
            }
            if (turnoverDiamondType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, turnoverDiamondType);
            }
            if (turnoverGoldType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, turnoverGoldType);
            }
            if (turnoverCoinsType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, turnoverCoinsType);
            }
            // Field 6 is a 64-bit varint. Its tag, 48, still fits in one byte.
            if (turnoverBroadcastGroupType != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(6, turnoverBroadcastGroupType);
            }
            return size;
        }

        /**
         * Reads tags until the end of input. A tag is field number shifted left by 3, ORed with
         * the wire type, so field 1 varint is 8 and field 6 is 48. The message is not cleared
         * first: fields missing from the input keep their current values, and a repeated field
         * number overwrites the earlier value.
         */
        @Override
        public AppConfig mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the buffer or the current length limit is exhausted,
                    // which ends this message.
                    case 0:
                        return this;
                    // Tags this class does not know are skipped by parseUnknownField, so extra
                    // fields from a sender do not break parsing. A false return, seen on an
                    // end-group tag, stops the message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        turnoverAppid = input.readInt32();
                        break;
                    }
                    case 16: {
                        turnoverChannel = input.readInt32();
                        break;
                    }
                    case 24: {
                        turnoverDiamondType = input.readInt32();
                        break;
                    }
                    case 32: {
                        turnoverGoldType = input.readInt32();
                        break;
                    }
                    case 40: {
                        turnoverCoinsType = input.readInt32();
                        break;
                    }
                    case 48: {
                        turnoverBroadcastGroupType = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a fresh instance and fills it through MessageNano.mergeFrom, which throws
         * InvalidProtocolBufferNanoException on malformed bytes.
         */
        public static AppConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppConfig(), data);
        }


        /**
         * Reads from the stream's current position until readTag returns 0, so the stream's end or
         * limit decides where the message stops.
         */
        public static AppConfig
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AppConfig().mergeFrom(input);
        }
    }

    /**
     * 共有默认配置配置类
     */
    public final class GetAppConfigReq extends MessageNano {
        /**
         * Same lazily built shared empty array as in AppConfig.
         */
        private static volatile GetAppConfigReq[] _emptyArray;
        public static GetAppConfigReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAppConfigReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so new and reset instances match.
         */
        public GetAppConfigReq() {
            clear();
        }

        /**
         * There are no fields to reset, so only the cached size is invalidated.
         */
        public GetAppConfigReq clear() {
            cachedSize = -1;
            return this;
        }

        /**
         * With no declared fields, every tag is unknown and is skipped. Any well-formed input is
         * accepted and its content is discarded. Because writeTo is not overridden, only the base
         * class's output is ever written.
         */
        @Override
        public GetAppConfigReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses a standalone byte array. The result carries no data, but a malformed array still
         * throws.
         */
        public static GetAppConfigReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetAppConfigReq(), data);
        }


        public static GetAppConfigReq
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetAppConfigReq().mergeFrom(input);
        }
    }

    /**
     * 共有默认配置配置类
     */
    public final class GetAppConfigResp extends MessageNano {
        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile GetAppConfigResp[] _emptyArray;
        public static GetAppConfigResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAppConfigResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Status number sent as field 1. A value of 0 is never written, so receivers see 0 when it
         * is absent.
         */
        public int code;
        /**
         * Text sent as field 2. It must stay non-null because writeTo and computeSerializedSize
         * call equals on it; clear sets it to the empty string.
         */
        public String message;

        /**
         * 业务配置组合返回
         */
        public AppConfig appConfig;

        public GetAppConfigResp() {
            clear();
        }

        /**
         * appConfig becomes null, which means absent. It is then neither written nor counted in
         * the size.
         */
        public GetAppConfigResp clear() {
            code = 0;
            message = "";
            appConfig = null;
            cachedSize = -1;
            return this;
        }

        /**
         * writeMessage emits tag 26, a length prefix taken from appConfig's serialized size, then
         * its body. An AppConfig whose fields are all zero is still sent as a tag and a zero
         * length, so the receiver gets a non-null AppConfig. Null and all-defaults therefore stay
         * distinct.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (appConfig != null) {
                output.writeMessage(3, appConfig);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize covers the tag, the length varint and the nested body, matching what
         * writeMessage emits in writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, message);
            }
            if (appConfig != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, appConfig);
            }
            return size;
        }

        @Override
        public GetAppConfigResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with varint wire type.
                    case 8: {
                        code = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2 with length-delimited wire type (2 << 3 | 2).
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited. An existing appConfig is merged into
                    // rather than replaced, so repeated occurrences combine field by field.
                    // readMessage pushes the length prefix as a limit, so the nested mergeFrom
                    // stops at the entry's end when readTag returns 0.
                    case 26: {
                        if (appConfig == null) {
                            appConfig = new AppConfig();
                        }
                        input.readMessage(appConfig);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new response. Malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static GetAppConfigResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetAppConfigResp(), data);
        }

        public static GetAppConfigResp parseFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetAppConfigResp().mergeFrom(input);
        }
    }

    /**
     * ConfigFileByOssStsReq
     */
    public final class GetOssStsReq extends MessageNano {
        /**
         * 业务相对路径
         */
        public String path;

        /**
         * 文件名称
         */
        public String fileName;

        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile GetOssStsReq[] _emptyArray;
        public static GetOssStsReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetOssStsReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetOssStsReq() {
            clear();
        }

        /**
         * Both strings reset to empty rather than null, which the equals checks in writeTo and
         * computeSerializedSize rely on.
         */
        public GetOssStsReq clear() {
            path = "";
            fileName = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Each string is written only when non-empty, as field 1 (tag 10) and field 2 (tag 18).
         * Setting either to null makes this throw on the equals call.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!path.equals("")) {
                output.writeString(1, path);
            }
            if (!fileName.equals("")) {
                output.writeString(2, fileName);
            }
            super.writeTo(output);
        }

        /**
         * Must use the same empty-string checks as writeTo. Example: path "ab" counts 1 tag byte +
         * 1 length byte + 2 data bytes = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!path.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, path);
            }
            if (!fileName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, fileName);
            }
            return size;
        }

        @Override
        public GetOssStsReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited (1 << 3 | 2). A later occurrence
                    // overwrites path.
                    case 10: {
                        path = input.readString();
                        break;
                    }
                    case 18: {
                        fileName = input.readString();
                        break;
                    }
                }
            }
        }

        public static GetOssStsReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetOssStsReq(), data);
        }

        public static GetOssStsReq
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetOssStsReq().mergeFrom(input);
        }
    }

    /**
     * OssStsResp
     */
    public final class GetOssStsResp extends MessageNano {
        /**
         * 0 表示成功，非0表示错误
         */
        public int code;

        /**
         * 错误描述
         */
        public String message;

        /**
         * ossSts 配置
         */
        public OssStsConfig ossSts;

        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile GetOssStsResp[] _emptyArray;
        public static GetOssStsResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetOssStsResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetOssStsResp() {
            clear();
        }

        /**
         * ossSts is set to null, meaning absent. The strings become empty so the equals checks
         * stay valid.
         */
        public GetOssStsResp clear() {
            code = 0;
            message = "";
            ossSts = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Same order and skip rules as the other responses: code if non-zero, message if
         * non-empty, then the nested config as length-delimited field 3.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (ossSts != null) {
                output.writeMessage(3, ossSts);
            }
            super.writeTo(output);
        }

        /**
         * Counts the same three fields under the same conditions as writeTo. The nested size
         * includes tag, length varint and body.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, message);
            }
            if (ossSts != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, ossSts);
            }
            return size;
        }

        @Override
        public GetOssStsResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.readInt32();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    // Merges into an existing ossSts, or creates one on first sight. readMessage
                    // bounds the nested parse by its length prefix.
                    case 26: {
                        if (ossSts == null) {
                            ossSts = new OssStsConfig();
                        }
                        input.readMessage(ossSts);
                        break;
                    }
                }
            }
        }

        public static GetOssStsResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetOssStsResp(), data);
        }

        public static GetOssStsResp
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetOssStsResp().mergeFrom(input);
        }
    }

    /**
     * OssSts
     */
    public final class OssStsConfig extends MessageNano {
        /**
         * 0 表示成功 非0表示异常
         */
        public String statusCode;

        /**
         * oss 文件上传 accessKeyId
         */
        public String accessKeyId;

        /**
         * oss 文件上传 accessKeySecret
         */
        public String accessKeySecret;

        /**
         * oss 文件上传 securityToken
         */
        public String securityToken;

        /**
         * oss 文件上传 过期时间
         */
        public String expiration;

        /**
         * fileObj集合
         */
        public FileObj[] fileObjs;

        /**
         * oss 文件上传 云空间
         */
        public String bucket;

        /**
         * oss 文件上传 service
         */
        public String endpoint;

        /**
         * oss statusCode 异常信息错误码
         */
        public String errorCode;

        /**
         * oss statusCode 异常信息描述
         */
        public String errorMessage;

        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile OssStsConfig[] _emptyArray;
        public static OssStsConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OssStsConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OssStsConfig() {
            clear();
        }

        /**
         * Resets the nine strings to empty and fileObjs to FileObj's shared zero-length array, not
         * null. writeTo and mergeFrom then treat it as a list with no elements without allocating.
         */
        public OssStsConfig clear() {
            statusCode = "";
            accessKeyId = "";
            accessKeySecret = "";
            securityToken = "";
            expiration = "";
            fileObjs = FileObj.emptyArray();
            bucket = "";
            endpoint = "";
            errorCode = "";
            errorMessage = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the nine string fields only when non-empty and each FileObj as its own field 6
         * entry, all in field-number order. Every string field must be non-null because each is
         * checked with equals.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!statusCode.equals("")) {
                output.writeString(1, statusCode);
            }
            if (!accessKeyId.equals("")) {
                output.writeString(2, accessKeyId);
            }
            if (!accessKeySecret.equals("")) {
                output.writeString(3, accessKeySecret);
            }
            if (!securityToken.equals("")) {
                output.writeString(4, securityToken);
            }
            if (!expiration.equals("")) {
                output.writeString(5, expiration);
            }
            // Null array slots are skipped, so they vanish on the wire. Example: [a, null, b] is
            // written as two field 6 entries, and parsing gives back [a, b].
            if (fileObjs != null && fileObjs.length > 0) {
                for (int i = 0; i < fileObjs.length; i++) {
                    com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj element = fileObjs[i];
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            if (!bucket.equals("")) {
                output.writeString(7, bucket);
            }
            if (!endpoint.equals("")) {
                output.writeString(8, endpoint);
            }
            if (!errorCode.equals("")) {
                output.writeString(9, errorCode);
            }
            if (!errorMessage.equals("")) {
                output.writeString(10, errorMessage);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo exactly, including the null-slot skip, so the count matches the bytes
         * written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!statusCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, statusCode);
            }
            if (!accessKeyId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, accessKeyId);
            }
            if (!accessKeySecret.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, accessKeySecret);
            }
            if (!securityToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, securityToken);
            }
            if (!expiration.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, expiration);
            }
            // Each non-null element adds its tag, length varint and body. A null slot adds
            // nothing, just as writeTo writes nothing for it.
            if (fileObjs != null && fileObjs.length > 0) {
                for (int i = 0; i < fileObjs.length; i++) {
                    com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj element = fileObjs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(6, element);
                    }
                }
            }
            if (!bucket.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, bucket);
            }
            if (!endpoint.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, endpoint);
            }
            if (!errorCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, errorCode);
            }
            if (!errorMessage.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, errorMessage);
            }
            return size;
        }

        /**
         * Reads string fields by their length-delimited tags (field n gives n << 3 | 2). Repeated
         * entries of field 6 are read in batches by the case below.
         */
        @Override
        public OssStsConfig mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        statusCode = input.readString();
                        break;
                    }
                    case 18: {
                        accessKeyId = input.readString();
                        break;
                    }
                    case 26: {
                        accessKeySecret = input.readString();
                        break;
                    }
                    case 34: {
                        securityToken = input.readString();
                        break;
                    }
                    case 42: {
                        expiration = input.readString();
                        break;
                    }
                    // getRepeatedFieldArrayLength counts how many consecutive entries, starting
                    // here, carry tag 50, and leaves the stream at the first entry. The new array
                    // holds the old elements plus that count, so separate runs of field 6
                    // accumulate instead of replacing each other.
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        // A null fileObjs is treated as holding no elements, so no copy happens.
                        int i = fileObjs == null ? 0 : fileObjs.length;
                        com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj[] newArray = new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(fileObjs, 0, newArray, 0, i);
                        }
                        // Each element except the last is read, then its following tag 50 is
                        // consumed so the next readMessage starts at the data. Example: 1 existing
                        // element and 3 entries in a row give arrayLength 3; i starts at 1,
                        // newArray has length 4, and indices 1 and 2 are filled here.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element is read outside the loop so the tag after it is left
                        // for the outer readTag. That tag may belong to a different field or be 0.
                        newArray[i] = new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj();
                        input.readMessage(newArray[i]);
                        fileObjs = newArray;
                        break;
                    }
                    case 58: {
                        bucket = input.readString();
                        break;
                    }
                    case 66: {
                        endpoint = input.readString();
                        break;
                    }
                    case 74: {
                        errorCode = input.readString();
                        break;
                    }
                    case 82: {
                        errorMessage = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new OssStsConfig, throwing on malformed input.
         */
        public static com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig(), data);
        }

        public static com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig().mergeFrom(input);
        }
    }

    /**
     * FileObj
     */
    public final class FileObj extends MessageNano {
        /**
         * 文件完整名称 : ***.png
         */
        public String fileName;

        /**
         * 文件网络地址
         */
        public String url;

        /**
         * Shared empty array, also used as the default for OssStsConfig.fileObjs.
         */
        private static volatile com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj[] _emptyArray;
        public static com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FileObj() {
            clear();
        }

        /**
         * Both strings reset to empty, not null, for the equals checks in writeTo.
         */
        public com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj clear() {
            fileName = "";
            url = "";
            cachedSize = -1;
            return this;
        }

        /**
         * fileName goes out as field 1 (tag 10) and url as field 2 (tag 18), each only when
         * non-empty.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!fileName.equals("")) {
                output.writeString(1, fileName);
            }
            if (!url.equals("")) {
                output.writeString(2, url);
            }
            super.writeTo(output);
        }

        /**
         * Same conditions as writeTo. This count becomes the length prefix when the entry is
         * nested in OssStsConfig.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!fileName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, fileName);
            }
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, url);
            }
            return size;
        }

        /**
         * Reads the two string fields. Unknown tags are skipped, and tag 0 ends the entry; when
         * nested, that happens at the limit set by readMessage.
         */
        @Override
        public com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        fileName = input.readString();
                        break;
                    }
                    case 18: {
                        url = input.readString();
                        break;
                    }
                }
            }
        }

        public static com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj(), data);
        }

        public static com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj().mergeFrom(input);
        }
    }

    /**
     * ConfigFileByKeyReq
     */
    public final class GetConfigByKeysReq extends MessageNano {
        /**
         * 配置 key 列表
         */
        public String[] keys;

        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile GetConfigByKeysReq[] _emptyArray;
        public static GetConfigByKeysReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetConfigByKeysReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetConfigByKeysReq() {
            clear();
        }

        /**
         * keys starts as WireFormatNano's shared empty string array, so it is never null after
         * clear.
         */
        public GetConfigByKeysReq clear() {
            keys = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null key is written as its own field 1 entry, in array order with duplicates
         * kept. Empty strings are written too; only null slots are skipped.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    String element = keys[i];
                    if (element != null) {
                        output.writeString(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds each key's size without its tag, then one byte per key for the tag, because tag
            // 10 fits in a single varint byte. Example: ["ab", "c"] gives (1 + 2) + (1 + 1) = 5
            // data bytes plus 2 tag bytes = 7.
            int size = super.computeSerializedSize();
            if (keys != null && keys.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < keys.length; i++) {
                    String element = keys[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            return size;
        }

        @Override
        public GetConfigByKeysReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Same batched reading as OssStsConfig's field 6. Consecutive tag 10 entries
                    // are counted, appended after any existing keys, and the tag after the last
                    // one is left for the outer loop.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // A null keys is treated as empty, so no copy is made.
                        int i = keys == null ? 0 : keys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(keys, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // The final key is read without consuming the following tag, which the
                        // outer readTag reads next.
                        newArray[i] = input.readString();
                        keys = newArray;
                        break;
                    }
                }
            }
        }

        public static GetConfigByKeysReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetConfigByKeysReq(), data);
        }

        public static GetConfigByKeysReq
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetConfigByKeysReq().mergeFrom(input);
        }
    }

    /**
     * KeyConfigResp
     */
    public final class GetConfigByKeysResp extends MessageNano {
        /**
         * code 0 表示成功，非0表示异常
         */
        public int code;

        /**
         * code 异常会返回此信息
         */
        public String message;

        /**
         * key-value 值 返回
         */
        public Map<String, String> configs;

        /**
         * Shared empty array, created once under the library lock.
         */
        private static volatile GetConfigByKeysResp[] _emptyArray;
        public static GetConfigByKeysResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetConfigByKeysResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetConfigByKeysResp() {
            clear();
        }

        /**
         * configs becomes null, which writeTo treats as no entries.
         */
        public GetConfigByKeysResp clear() {
            code = 0;
            message = "";
            configs = null;
            cachedSize = -1;
            return this;
        }

        /**
         * code and message follow the usual skip rules. The map is written only when non-null. A
         * non-null empty map emits no entries, so after a round trip the reader sees configs as
         * null.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (configs != null) {
                // Each map pair is written as a field 3 nested entry. Both key and value types are
                // 9, the protobuf descriptor code for string.
                InternalNano.serializeMapField(output, configs, 3, 9, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, message);
            }
            if (configs != null) {
                // Uses the same field number and type codes as serializeMapField in writeTo, so
                // the count matches the entries written.
                size += InternalNano.computeMapFieldSize(configs, 3, 9, 9);
            }
            return size;
        }

        @Override
        public GetConfigByKeysResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // The factory is fetched once per parse and used to create configs when the first
            // entry arrives while it is null.
            final MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        code = input.readInt32();
                        break;
                    }
                    case 18: {
                        message = input.readString();
                        break;
                    }
                    case 26: {
                        // Reads one entry with key tag 10 and value tag 18, and puts it into
                        // configs, creating the map if needed. A later entry with the same key
                        // overwrites the earlier value. null is passed where a message prototype
                        // would go, since values here are strings.
                        configs = InternalNano.mergeMapEntry(input, configs, mapFactory, 9, 9, null, 10, 18);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new response, throwing on malformed input.
         */
        public static GetConfigByKeysResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetConfigByKeysResp(), data);
        }

        /**
         * Reads until readTag returns 0, accumulating map entries into a fresh instance.
         */
        public static GetConfigByKeysResp
        parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetConfigByKeysResp().mergeFrom(input);
        }
    }

}
