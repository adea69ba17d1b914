/*
 * Defines request and response message classes for a live-streaming service, each a hand-written
 * nano protobuf message nested in one interface, plus int constants some parsers use as case
 * labels. Every class follows the same cycle: the constructor calls clear to set proto defaults,
 * writeTo and computeSerializedSize emit only non-default fields and must agree byte for byte, and
 * mergeFrom reads tags until the end of input. Static parseFrom helpers wrap mergeFrom on a fresh
 * instance. Each class's only shared state is a lazily created empty array guarded by the
 * library-wide lazy-init lock.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Acts as a namespace: nested classes in an interface are implicitly public static and its fields
 * implicitly public static final, so the MT_ and CSS_ values are compile-time constants that the
 * switch statements below can use as case labels.
 */
public interface LpfMedia {

    // 开始推流 Req
    public static final class StartLiveReq extends MessageNano {
        /**
         * One zero-length array per class, shared by every caller; volatile so the unlocked null
         * check below sees a fully published array.
         */
        private static volatile StartLiveReq[] _emptyArray;
        /**
         * Double-checked lazy creation: the first check avoids locking once the array exists. The
         * lock is the library's single lazy-init lock, shared with every other message class here.
         */
        public static StartLiveReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Checked again under the lock because another thread may have created the
                    // array while this one waited; without it two racing threads could each
                    // publish their own array.
                    if (_emptyArray == null) {
                        _emptyArray = new StartLiveReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Wire field numbers follow writeTo, not declaration order: title 1, uploadCoverUrl 2,
         * extend 3, liveBzType 4, mediaType 5, interconnectPosition 6, sid 7.
         */
        public String      title;              // 直播标题
        public String      uploadCoverUrl;     // 封面 url
        public int         liveBzType;         // 直播业务类型
        /**
         * Expected to hold MT_AV (0) or MT_AUD (1); writeTo sends any non-zero value, but
         * mergeFrom discards values outside those two.
         */
        public int         mediaType;          // 推流的媒体类型：音视频/仅音频
        public String      extend;             // 扩展字段
        public int         interconnectPosition;//跨频道连麦位置
        /**
         * Encoded with writeInt64 as a plain varint, so a negative value costs ten bytes on the
         * wire.
         */
        public long        sid;//跨频道连麦那边 的sid

        /**
         * Calls clear so the string fields start as empty strings rather than null; writeTo and
         * computeSerializedSize call equals on them and would throw NullPointerException on null.
         */
        public StartLiveReq() {
            clear();
        }

        /**
         * Restores every field to its proto default and returns this for chaining. mergeFrom only
         * overwrites fields present in the input, so a reused instance must be cleared first or
         * stale values survive.
         */
        public StartLiveReq clear() {
            title = "";
            uploadCoverUrl = "";
            extend = "";
            liveBzType = 0;
            mediaType  = 0;
            interconnectPosition = 0;
            sid = 0;
            // -1 marks the size cached by MessageNano.getSerializedSize as not computed, so the
            // next size request recalculates it after the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes only fields that differ from their default, in ascending field-number order; an
         * empty string or zero is simply left out, and a reader sees the default. Any string field
         * set to null throws NullPointerException here.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.title.equals("")) {
                output.writeString(1, this.title);
            }
            if (!this.uploadCoverUrl.equals("")) {
                output.writeString(2, this.uploadCoverUrl);
            }
            if (!this.extend.equals("")) {
                output.writeString(3, this.extend);
            }
            // writeInt32 sign-extends negatives, so a negative liveBzType takes ten bytes rather
            // than five.
            if (this.liveBzType != 0) {
                output.writeInt32(4, this.liveBzType);
            }
            if (this.mediaType != 0) {
                output.writeInt32(5, this.mediaType);
            }
            if (this.interconnectPosition != 0) {
                output.writeInt32(6, this.interconnectPosition);
            }
            if (this.sid != 0) {
                output.writeInt64(7, this.sid);
            }
            // Adds the MessageNano base contribution after this class's own fields.
            super.writeTo(output);
        }

        /**
         * Must count exactly the bytes writeTo emits, under the same conditions and field numbers,
         * because the library sizes output buffers from this value. Example: title "ab" alone
         * gives 1 tag byte + 1 length byte + 2 content bytes = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
            }
            if (!this.uploadCoverUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.uploadCoverUrl);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.extend);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.liveBzType);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.mediaType);
            }
            if (this.interconnectPosition != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.interconnectPosition);
            }
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, this.sid);
            }
            return size;
        }

        /**
         * Reads tag after tag until readTag returns 0 at end of input. Each tag is (field number
         * << 3) | wire type, so 10 is field 1 length-delimited and 32 is field 4 varint. A field
         * appearing twice keeps its last value; fields absent from the input keep whatever the
         * object already held.
         */
        @Override
        public StartLiveReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Skips a field this class does not recognise. When the skip reports
                        // false, as for an end-group tag, parsing stops and the partly filled
                        // message is returned.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 = (1 << 3) | 2: field 1, length-delimited.
                    case 10: {
                        this.title = input.readString();
                        break;
                    }
                    case 18: {
                        this.uploadCoverUrl = input.readString();
                        break;
                    }
                    case 26: {
                        this.extend = input.readString();
                        break;
                    }
                    case 32: {
                        this.liveBzType = input.readInt32();
                        break;
                    }
                    // Tag 40 = field 5, varint. Only MT_AV and MT_AUD are stored; any other value,
                    // for example 7, is consumed and dropped, leaving mediaType at its previous
                    // value.
                    case 40: {
                        int mediaTypeValue = input.readInt32();
                        switch (mediaTypeValue) {
                            case MT_AV:
                            case MT_AUD:
                                this.mediaType = mediaTypeValue;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 48: {
                        // Tag 48 = field 6, varint; stored without range checks.
                        this.interconnectPosition = input.readInt32();
                        break;
                    }
                    case 56: {
                        // Tag 56 = field 7, read as int64.
                        this.sid = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete buffer into a fresh instance; the library wrapper throws
         * InvalidProtocolBufferNanoException on malformed bytes or if parsing ends on a tag other
         * than 0.
         */
        public static StartLiveReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StartLiveReq(), data);
        }

        /**
         * Reads from a caller-supplied stream with no end-of-message check, so the caller decides
         * where the message ends, for example by setting a limit on the stream.
         */
        public static StartLiveReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StartLiveReq().mergeFrom(input);
        }
    }

    // 开始推流 Resp
    public static final class StartLiveResp extends MessageNano {
        private static volatile StartLiveResp[] _emptyArray;
        /**
         * Same shared, lazily created empty array as StartLiveReq.emptyArray, guarded by the same
         * library lock.
         */
        public static StartLiveResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StartLiveResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field numbers: code 1, message 2, token 3, sid 4, liveStartTime 5, extend 6, liveBzType
         * 7, liveHistoryId 8, pushCDNUrl 9.
         */
        public int         code;               // 错误码
        public String      message;            // 返回提示
        public String      token;              // 推流 token
        public long        sid;                // 直播频道号
        public long        liveStartTime;      // 直播开始时间
        public String      extend;             // 扩展字段
        public int         liveBzType;         // 直播业务类型
        public long        liveHistoryId;      // 直播历史 id
        /**
         * Repeated string field 9: each element is written as its own tagged entry, so element
         * order is kept on the wire.
         */
        public String[]    pushCDNUrl;         // 推流地址

        public StartLiveResp() {
            clear();
        }

        public StartLiveResp clear() {
            code = 0;
            message = "";
            token   = "";
            sid     = 0;
            liveStartTime = 0;
            this.extend = "";
            liveBzType = 0;
            liveHistoryId = 0;
            // Uses the library's shared empty array instead of allocating one; mergeFrom never
            // writes into it and always replaces the field with a new array.
            pushCDNUrl = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // This class reads fields without the this prefix, but they are the same instance
            // fields.
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (!token.equals("")) {
                output.writeString(3, token);
            }
            if (sid != 0) {
                output.writeInt64(4, sid);
            }
            if (liveStartTime != 0) {
                output.writeInt64(5, liveStartTime);
            }
            if (!this.extend.equals("")) {
                output.writeString(6, this.extend);
            }
            if (this.liveBzType != 0) {
                output.writeInt32(7, this.liveBzType);
            }
            if (this.liveHistoryId != 0) {
                output.writeInt64(8, this.liveHistoryId);
            }
            // Tolerates a null array and skips null elements, which therefore vanish from the
            // encoded list; the non-null elements keep their relative order.
            if (this.pushCDNUrl != null && this.pushCDNUrl.length > 0) {
                for (int i=0; i< this.pushCDNUrl.length; ++i) {
                    String element = this.pushCDNUrl[i];
                    if (element != null) {
                        output.writeString(9, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (!token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, token);
            }
            if (sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, sid);
            }
            if (liveStartTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, liveStartTime);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.extend);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.liveBzType);
            }
            if (this.liveHistoryId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.liveHistoryId);
            }
            if (this.pushCDNUrl != null && this.pushCDNUrl.length > 0) {
                // Counts only the non-null elements, matching writeTo. Each costs its
                // length-prefixed content plus one tag byte. Example: "ab" and "cde" give (1+2) +
                // (1+3) = 7 data bytes and 2 tag bytes, 9 in total.
                int dataCount = 0;
                int dataSize  = 0;
                for (String element : this.pushCDNUrl) {
                    if (element != null) {
                        ++dataCount;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // The factor 1 is the varint size of tag 74; any tag for a field number up to 15
                // fits in one byte, since (15 << 3) | 2 = 122 is below 128.
                size += 1 * dataCount;
            }
            return size;
        }

        /**
         * Scalar fields overwrite as in StartLiveReq.mergeFrom, but pushCDNUrl entries are
         * appended to the ones already held, so merging two encoded responses concatenates their
         * URL lists.
         */
        @Override
        public StartLiveResp mergeFrom(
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
                    case 26: {
                        token = input.readString();
                        break;
                    }
                    case 32: {
                        sid = input.readInt64();
                        break;
                    }
                    case 40: {
                        liveStartTime = input.readInt64();
                        break;
                    }
                    case 50: {
                        this.extend = input.readString();
                        break;
                    }
                    case 56: {
                        this.liveBzType = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.liveHistoryId = input.readInt64();
                        break;
                    }
                    case 74: {
                        // Counts the run of consecutive field-9 entries starting with the one
                        // whose tag was just read, then rewinds so no input is consumed; the
                        // result is at least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        // Number of URLs already held; zero after clear, because the field is then
                        // the shared empty array.
                        int i = this.pushCDNUrl == null ? 0 : this.pushCDNUrl.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.pushCDNUrl, 0, newArray, 0, i);
                        }
                        // Fills every new slot but the last, reading the field-9 tag that
                        // separates each entry from the next. The final entry is read after the
                        // loop so the tag following the run is left for the outer readTag.
                        // Example: 1 held URL and a run of 2 give a length-3 array; slot 0 is
                        // copied, slot 1 is read in the loop followed by its tag, slot 2 after the
                        // loop.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        // Assigned only after every read succeeds, so an IOException partway
                        // through the run leaves the previous list in place.
                        this.pushCDNUrl = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse with the library's end-of-message check, as in
         * StartLiveReq.parseFrom.
         */
        public static StartLiveResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StartLiveResp(), data);
        }

        public static StartLiveResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new StartLiveResp().mergeFrom(input);
        }
    }

    //心跳上行
    public static final class LiveHeartbeatReq extends MessageNano {
        private static volatile LiveHeartbeatReq[] _emptyArray;

        /**
         * Lazily created shared empty array, same double-checked pattern and lock as the other
         * message classes.
         */
        public static LiveHeartbeatReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveHeartbeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Field numbers: sid 1 (int64), clientStreamStatus 2 (int32).
         */
        public long        sid;                    // 直播频道号
        /**
         * Expected to be one of the CSS_ constants; writeTo sends any non-zero value, but
         * mergeFrom ignores values outside them.
         */
        public int         clientStreamStatus;     // 上报客户端的推流状态

        public LiveHeartbeatReq() {
            clear();
        }

        /**
         * Zero for clientStreamStatus equals CSS_LIVE_COMMON, so a cleared request and one
         * reporting that status encode identically, with field 2 absent.
         */
        public LiveHeartbeatReq clear() {
            sid = 0;
            clientStreamStatus = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Field 1 is written first, then field 2, matching computeSerializedSize below.
            if (this.sid != 0) {
                output.writeInt64(1, this.sid);
            }
            if (this.clientStreamStatus != 0) {
                output.writeInt32(2, this.clientStreamStatus);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.clientStreamStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.clientStreamStatus);
            }
            return size;
        }

        @Override
        public LiveHeartbeatReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Same tag loop as the other parsers; tag 8 is field 1 and tag 16 field 2, both
            // varints.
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
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        // Only CSS_LIVE_COMMON, CSS_LIVE_END and CSS_RESTEAT_BG (0, 1, 2) are
                        // stored. A value such as 3 is consumed but leaves clientStreamStatus
                        // unchanged; with no default branch the switch just falls through.
                        int clientStreamStatusValue = input.readInt32();
                        switch (clientStreamStatusValue) {
                            case CSS_LIVE_COMMON:
                            case CSS_LIVE_END:
                            case CSS_RESTEAT_BG:
                                this.clientStreamStatus = clientStreamStatusValue;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse into a fresh instance with the library's end-of-message check.
         */
        public static LiveHeartbeatReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveHeartbeatReq(), data);
        }

        public static LiveHeartbeatReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LiveHeartbeatReq().mergeFrom(input);
        }
    }

    /**
     * Four scalar fields, numbered code 1, message 2, liveCheckResult 3,
     * liveInterconnectCheckResult 4.
     */
    public static final class LiveHeartbeatResp extends MessageNano {
        private static volatile LiveHeartbeatResp[] _emptyArray;
        public static LiveHeartbeatResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveHeartbeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int         code;               // 错误码
        public String      message;            // 返回提示
        /**
         * Read as given: unlike the status field of LiveHeartbeatReq, no value filtering is
         * applied to either check result.
         */
        public int         liveCheckResult;    // 直播检测结果
        public int         liveInterconnectCheckResult;//跨频道连麦那边检查

        public LiveHeartbeatResp() {
            clear();
        }

        /**
         * Resets all four fields and the cached size; strings must be non-null for writeTo to
         * work.
         */
        public LiveHeartbeatResp clear() {
            code = 0;
            message = "";
            liveCheckResult = 0;
            liveInterconnectCheckResult = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * A response with every field at its default encodes to zero bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.liveCheckResult != 0) {
                    output.writeInt32(3, this.liveCheckResult);
            }
            if (this.liveInterconnectCheckResult != 0){
                output.writeInt32(4, this.liveInterconnectCheckResult);
            }
            super.writeTo(output);
        }

        /**
         * Must stay in step with writeTo: same four conditions, same field numbers.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.liveCheckResult != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.liveCheckResult);
            }
            if (this.liveInterconnectCheckResult != 0){
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.liveInterconnectCheckResult);
            }
            return size;
        }

        @Override
        public LiveHeartbeatResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tag 24 is field 3 and tag 32 field 4, both varints; any int value is accepted.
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
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.liveCheckResult = input.readInt32();
                        break;
                    }
                    case 32:{
                        this.liveInterconnectCheckResult = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse with end-of-message check; the stream overload below has none.
         */
        public static LiveHeartbeatResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveHeartbeatResp(), data);
        }

        public static LiveHeartbeatResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LiveHeartbeatResp().mergeFrom(input);
        }
    }

    // 结束推流 Req
    public static final class EndLiveReq extends MessageNano {
        private static volatile EndLiveReq[] _emptyArray;
        /**
         * Lazily created shared empty array under the library lock, as in the other classes.
         */
        public static EndLiveReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EndLiveReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 2 on the wire; extend is field 1, the reverse of declaration order.
         */
        public long        sid;                // 直播房间号
        public String      extend;             // 扩展字段

        public EndLiveReq() {
            clear();
        }

        /**
         * Clears extend to the empty string so the equals checks in writeTo and
         * computeSerializedSize cannot hit null.
         */
        public EndLiveReq clear() {
            extend = "";
            sid = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Field 1 (extend) is written before field 2 (sid), keeping ascending field-number
            // order.
            if (!this.extend.equals("")) {
                output.writeString(1, this.extend);
            }
            if (this.sid != 0) {
                output.writeInt64(2, this.sid);
            }
            super.writeTo(output);
        }

        /**
         * One length-prefixed string plus one int64 varint at most; for example extend "x" with
         * sid 0 is 3 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.extend);
            }
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            return size;
        }

        @Override
        public EndLiveReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tag 10 is field 1 length-delimited; tag 16 is field 2 varint.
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
                        this.extend = input.readString();
                        break;
                    }
                    case 16: {
                        this.sid    = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse into a fresh instance with the library's end-of-message check.
         */
        public static EndLiveReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EndLiveReq(), data);
        }

        public static EndLiveReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new EndLiveReq().mergeFrom(input);
        }
    }

    // 结束直播 Resp
    public static final class EndLiveResp extends MessageNano {
        private static volatile EndLiveResp[] _emptyArray;
        /**
         * Same lazily created shared empty array as the other message classes.
         */
        public static EndLiveResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EndLiveResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field numbers: code 1, message 2, extend 3, liveHistoryId 4.
         */
        public int         code;               // 错误码
        public String      message;            // 返回提示
        public String      extend;             // 扩展字段
        /**
         * Sent as an int64 varint in field 4, written only when non-zero.
         */
        public long        liveHistoryId;

        public EndLiveResp() {
            clear();
        }

        /**
         * Strings go back to "" rather than null, which writeTo depends on.
         */
        public EndLiveResp clear() {
            code = 0;
            message = "";
            extend = "";
            liveHistoryId = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields are written in ascending order 1 to 4; defaults are omitted.
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (!this.extend.equals("")) {
                output.writeString(3, this.extend);
            }
            if (this.liveHistoryId != 0) {
                output.writeInt64(4, this.liveHistoryId);
            }
            super.writeTo(output);
        }

        /**
         * Matches writeTo condition for condition; a change to one must be copied to the other.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.extend);
            }
            if (this.liveHistoryId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.liveHistoryId);
            }
            return size;
        }

        @Override
        public EndLiveResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tags 8, 18, 26, 32 map to fields 1 to 4; anything else is skipped.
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
                        this.extend = input.readString();
                        break;
                    }
                    case 32: {
                        this.liveHistoryId = input.readInt64();
                        break;
                    }

                }
            }
        }

        /**
         * Whole-buffer parse with the library's end-of-message check.
         */
        public static EndLiveResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EndLiveResp(), data);
        }

        public static EndLiveResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new EndLiveResp().mergeFrom(input);
        }
    }

    // 拿 token 接口 Req
    public static final class GetLiveTokenReq extends MessageNano {
        private static volatile GetLiveTokenReq[] _emptyArray;
        /**
         * Shared empty array, created once under the library lock.
         */
        public static GetLiveTokenReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveTokenReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Field numbers: sid 1 (int64), mediaType 2 (int32).
         */
        public long        sid;            // 直播房间号
        /**
         * Zero equals MT_AV, so requesting audio-and-video and leaving the field unset encode the
         * same way, with field 2 absent.
         */
        public int         mediaType;      // 推流的媒体类型：音视频/仅音频

        public GetLiveTokenReq() {
            clear();
        }

        /**
         * Clearing sets mediaType to 0, the MT_AV value.
         */
        public GetLiveTokenReq clear() {
            sid = 0;
            mediaType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Field 1, then field 2, matching the order in computeSerializedSize.
            if (this.sid != 0) {
                output.writeInt64(1, this.sid);
            }
            if (this.mediaType != 0) {
                output.writeInt32(2, this.mediaType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.mediaType);
            }
            return size;
        }

        @Override
        public GetLiveTokenReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tag 8 is field 1 and tag 16 field 2, both varints.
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
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        // Same MT_AV/MT_AUD filter as StartLiveReq, here without a default branch;
                        // a wire value such as 2 is consumed and leaves mediaType unchanged.
                        int mediaTypeValue = input.readInt32();
                        switch (mediaTypeValue) {
                            case MT_AV:
                            case MT_AUD:
                                this.mediaType = mediaTypeValue;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse into a fresh instance.
         */
        public static GetLiveTokenReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveTokenReq(), data);
        }

        public static GetLiveTokenReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetLiveTokenReq().mergeFrom(input);
        }
    }

    // 拿 token 接口 Resp
    public static final class GetLiveTokenResp extends MessageNano {
        private static volatile GetLiveTokenResp[] _emptyArray;
        /**
         * Shared empty array, same lazy pattern and lock.
         */
        public static GetLiveTokenResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveTokenResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field numbers: code 1, message 2, token 3.
         */
        public int         code;               // 错误码
        public String      message;            // 返回提示
        public String      token;              // 推流 token

        public GetLiveTokenResp() {
            clear();
        }

        /**
         * Both strings reset to "", which the equals checks in writeTo and computeSerializedSize
         * require.
         */
        public GetLiveTokenResp clear() {
            code = 0;
            message = "";
            token   = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Only non-default fields are written, in order 1 to 3.
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            if (!token.equals("")) {
                output.writeString(3, token);
            }
            super.writeTo(output);
        }

        /**
         * Example: code 0, empty message and token "ab" give 1 tag + 1 length + 2 bytes = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            if (!token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, token);
            }
            return size;
        }

        @Override
        public GetLiveTokenResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tags 8, 18, 26 map to fields 1, 2, 3; others are skipped.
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
                        token = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Whole-buffer parse with the library's end-of-message check.
         */
        public static GetLiveTokenResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveTokenResp(), data);
        }

        public static GetLiveTokenResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetLiveTokenResp().mergeFrom(input);
        }
    }

    //校验直播权限 req
    public static final class CheckLivePermissionReq extends MessageNano {
        private static volatile CheckLivePermissionReq[] _emptyArray;
        /**
         * Shared empty array, same lazy pattern and lock.
         */
        public static CheckLivePermissionReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CheckLivePermissionReq[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Single field 1, a varint; nothing checks it against a fixed set of values on read or
         * write.
         */
        public int liveBzType;// 直播业务类型

        public CheckLivePermissionReq() {
            clear();
        }

        /**
         * With liveBzType at 0 the message encodes to zero bytes.
         */
        public CheckLivePermissionReq clear() {
            liveBzType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.liveBzType != 0) {
                output.writeInt32(1, this.liveBzType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: liveBzType 5 gives 1 tag byte + 1 varint byte = 2.
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.liveBzType);
            }
            return size;
        }

        @Override
        public CheckLivePermissionReq mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Only tag 8 (field 1, varint) is recognised; every other field is skipped.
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
                        this.liveBzType = input.readInt32();
                        break;
                    }

                }
            }
        }

        /**
         * Whole-buffer parse into a fresh instance.
         */
        public static CheckLivePermissionReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CheckLivePermissionReq(), data);
        }

        public static CheckLivePermissionReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CheckLivePermissionReq().mergeFrom(input);
        }
    }
    //校验直播权限resp
    public static final class CheckLivePermissionResp extends MessageNano {
        private static volatile CheckLivePermissionResp[] _emptyArray;
        /**
         * Shared empty array, same lazy pattern and lock.
         */
        public static CheckLivePermissionResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CheckLivePermissionResp[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Field numbers: code 1, message 2, result 3, extend 4.
         */
        public int    code;
        public String message;
        /**
         * Stored as read, with no filtering against constants.
         */
        public int    result;//校验结果
        public String extend;

        public CheckLivePermissionResp() {
            clear();
        }

        /**
         * Strings reset to "" so the equals checks below cannot throw.
         */
        public CheckLivePermissionResp clear() {
            code   = 0;
            message= "";
            result = 0;
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields are written in ascending order 1 to 4, each only when non-default.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.result != 0) {
                output.writeInt32(3, this.result);
            }
            if (!this.extend.equals("")){
                output.writeString(4, this.extend);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo condition for condition; the two must change together.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")){
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.result != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.result);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
            }
            return size;
        }

        @Override
        public CheckLivePermissionResp mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tags 8 and 24 are varint fields 1 and 3; 18 and 34 are length-delimited fields 2 and
            // 4.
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
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.result = input.readInt32();
                        break;
                    }
                    // Tag 34 = (4 << 3) | 2: field 4, length-delimited.
                    case 34: {
                        this.extend = input.readString();
                        break;
                    }

                }
            }
        }

        /**
         * Whole-buffer parse with the library's end-of-message check.
         */
        public static CheckLivePermissionResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CheckLivePermissionResp(), data);
        }

        public static CheckLivePermissionResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CheckLivePermissionResp().mergeFrom(input);
        }
    }

    // 媒体类型
    final static int MT_AV  = 0; // 音视频
    /**
     * With MT_AV (0), the only two mediaType values the StartLiveReq and GetLiveTokenReq parsers
     * keep.
     */
    final static int MT_AUD = 1; // 仅音频

    // 移动端当前的流状态
    final static int CSS_LIVE_COMMON    = 0; // 推流中
    /**
     * CSS_ values 0 to 2 are the only clientStreamStatus values LiveHeartbeatReq.mergeFrom stores.
     */
    final static int CSS_LIVE_END       = 1; // 客户端停播
    /**
     * Highest accepted status; a new status value also needs a case added to the LiveHeartbeatReq
     * parser, or it is dropped on read.
     */
    final static int CSS_RESTEAT_BG     = 2; // 客户端切后台导致的停播

    // 开播，停播状态
    final static int LS_LIVE_END        = 0; // 已停播
    /**
     * Value 1, paired with LS_LIVE_END (0).
     */
    final static int LS_LIVING          = 1; // 开播
}
