/*
 * Protocol buffer nano message classes for a live room: the LiveRoomInfo record with its view,
 * interaction, background and share sub-messages, a request and response that carry it by sid, a
 * broadcast that pushes it with a timestamp, and a request and response for changing the
 * interaction module. Each class follows one cycle: clear() restores defaults and marks the cached
 * size stale, computeSerializedSize() and writeTo() emit only non-default fields in field-number
 * order, and mergeFrom() reads tags until end of input and folds them into the current instance.
 * Nested messages are framed with a length taken from their cached size, so the size pass must run
 * before the write pass, as MessageNano.toByteArray does. The only static mutable state is each
 * class's lazily built zero-length array, guarded by the library's common lazy-init lock.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Holds shared int codes and the message classes; interface constants are implicitly public static
 * final, and the view and interaction codes here are the whitelists that LiveViewModule.mergeFrom
 * and InteractiveModule.mergeFrom check incoming type values against.
 */
public interface LpfLiveroomtemplate {

    /**
     * 直播视图模块类型
     */
    public static final int LVT_NONE             = 0;
    /**
     * Codes start at LVT_NONE = 0, which is also the int default, so a module of that type writes
     * no type field at all and reads back as the same value.
     */
    public static final int LVT_SINGLE_LIVE      = 1;
    /**
     * LVT_LIVE_INTERCONNECT is the highest view code accepted on read; a new code also needs a
     * matching case in LiveViewModule.mergeFrom, or incoming values carrying it are consumed and
     * discarded.
     */
    public static final int LVT_LIVE_INTERCONNECT  = 2;   //直播连麦视图

    /**
     * 直播互动模块类型
     */
    public static final int IT_PUBLIC_SCREEN     = 0;   //公屏模块

    /**
     * Message with field 1 a nested LpfLiveinterconnect.LiveInterconnectingInfo and field 2 a
     * boolean; both are absent by default, as null and false.
     */
    public final static class LiveInterConnectingViewInfo extends
            MessageNano {

        /**
         * Returns one shared zero-length array, built on first call with double-checked locking:
         * the unsynchronized null test skips the lock once the array exists, and the second test
         * inside the lock stops two racing threads from each building one. Sharing is harmless
         * because an empty array has no slots to change.
         */
        public static LiveInterConnectingViewInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterConnectingViewInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * volatile so that a thread seeing a non-null reference outside the lock also sees the
         * fully constructed array.
         */
        private static volatile LiveInterConnectingViewInfo[] _emptyArray;

        // optional LiveInterconnectingInfo connectingInfo = 1;
        public LpfLiveinterconnect.LiveInterconnectingInfo connectingInfo;

        // optional bool isFixPositionCount = 2;
        public boolean isFixPositionCount;

        /**
         * Delegates to clear() so a new instance starts with defaults and a cached size of -1.
         */
        public LiveInterConnectingViewInfo() {
            clear();
        }

        /**
         * Returns this for chaining; the previous connectingInfo object is dropped rather than
         * emptied, so any other holder of that object keeps its data.
         */
        public LiveInterConnectingViewInfo clear() {
            connectingInfo = null;
            isFixPositionCount = false;
            // -1 marks the cached size as stale, so the next getSerializedSize recomputes it
            // instead of reusing a length from older contents.
            cachedSize = -1;
            return this;
        }

        /**
         * Field 1 goes out as tag 10 ((1 << 3) | wire type 2), a length varint and the nested
         * bytes; field 2 as tag 16 and one byte. A false flag is skipped, so false and unset are
         * the same on the wire.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.connectingInfo != null) {
                output.writeMessage(1, this.connectingInfo);
            }
            if (this.isFixPositionCount) {
                output.writeBool(2, this.isFixPositionCount);
            }
            super.writeTo(output);
        }

        /**
         * Must test exactly the conditions writeTo tests, because this total becomes the length
         * prefix when the message is nested. Example: a connectingInfo of size 5 and a true flag
         * give 1 tag + 1 length + 5 = 7 for field 1, plus 1 + 1 = 2 for field 2, 9 bytes in all.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.connectingInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.connectingInfo);
            }
            if (this.isFixPositionCount) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.isFixPositionCount);
            }
            return size;
        }

        /**
         * Reads tags until readTag returns 0 at the end of input, or at the current length limit
         * when nested, and merges into this instance without resetting it; call clear() first when
         * reusing an object for a new parse.
         */
        @Override
        public LiveInterConnectingViewInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Unknown tags are skipped together with their payload; parseUnknownField
                    // returns false only for an end-group tag, which ends this message early.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A repeated field-1 entry merges into the existing nested object rather than
                    // replacing it, so values set by an earlier copy survive unless the later copy
                    // overwrites them.
                    case 10: {
                        if (this.connectingInfo == null) {
                            this.connectingInfo = new LpfLiveinterconnect.LiveInterconnectingInfo();
                        }
                        input.readMessage(this.connectingInfo);
                        break;
                    }
                    // Tag 16 is field 2 as a varint; any nonzero varint reads as true, and a later
                    // occurrence overwrites an earlier one.
                    case 16: {
                        this.isFixPositionCount = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer into a new instance; MessageNano.mergeFrom reports malformed bytes
         * as InvalidProtocolBufferNanoException and checks that parsing stopped at the real end
         * rather than at an end-group tag.
         */
        public static LiveInterConnectingViewInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterConnectingViewInfo(), data);
        }

        /**
         * Reads from an existing stream without that end check, consuming until the stream's end
         * or its current limit.
         */
        public static LiveInterConnectingViewInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new LiveInterConnectingViewInfo().mergeFrom(input);
        }
    }

    /**
     * The room record, fields 1 to 12: two ids, a business type, four sub-messages defined below,
     * two whitelisted status ints, a free-form extend string, and nested channel and anchor-user
     * records from other proto classes.
     */
    public final static class LiveRoomInfo extends MessageNano {

        /**
         * Same lazy shared empty array as in the other classes, here for LiveRoomInfo.
         */
        public static LiveRoomInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveRoomInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile LiveRoomInfo[] _emptyArray;

        // 主播状态
        public static final int LIVE_END   = 0;       //主播关播
        /**
         * LIVE_END and LIVING are the only anchorLiveStatus values mergeFrom keeps; LIVE_END
         * equals the default 0, so an ended status is never written.
         */
        public static final int LIVING  = 1;       //主播直播中

        // 媒体类型
        public static final int NONE  = 0;       //未知
        /**
         * NONE, VIDEO and AUDIO are the full set mergeFrom keeps for ahchorMediaType; these belong
         * to LiveRoomInfo and are separate from the interface-level codes.
         */
        public static final int VIDEO  = 1;       //视频
        public static final int AUDIO  = 2;       //语音

        /**
         * int64 field 1, written only when nonzero; a negative value encodes as ten varint bytes.
         */
        public long anchorUid;

        /**
         * int64 field 2, written only when nonzero.
         */
        public long sid;

        /**
         * int32 field 3, stored on read with no range check, unlike the two status ints.
         */
        public int businessType;

        // 直播控件控制模块
        public LiveViewModule liveViewModule;

        // 直播互动模块
        public InteractiveModule interactiveModule;

        // 直播房间背景信息
        public LiveBgInfo liveBgInfo;

        // 直播房间分享信息
        public LiveShareInfo liveShareInfo;

        // 主播直播状态
        public int anchorLiveStatus;

        // 主播媒体类型
        public int ahchorMediaType;

        /**
         * Must stay non-null: writeTo and computeSerializedSize call extend.equals, so null would
         * raise NullPointerException there; clear() and mergeFrom only store non-null strings.
         */
        public String extend;

        /**
         * Nested record from LpfLiveinfo at field 11; null means absent and nothing is written.
         */
        public LpfLiveinfo.ChannelLiveInfo channelInfo;

        /**
         * Nested anchor user record from LpfUser at field 12; null means absent.
         */
        public LpfUser.UserInfo anchorUserInfo;

        public LiveRoomInfo() {
            clear();
        }

        /**
         * Resets all twelve fields; nested records become null and strings become empty, which
         * writeTo treats as absent.
         */
        public LiveRoomInfo clear() {
            anchorUid = 0L;
            sid = 0L;
            businessType = 0;
            liveViewModule = null;
            interactiveModule = null;
            liveBgInfo = null;
            liveShareInfo = null;
            anchorLiveStatus = 0;
            ahchorMediaType = 0;
            extend = "";
            channelInfo = null;
            anchorUserInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending order 1 to 12, each only when it differs from its default,
         * then the base part; readers accept any order anyway, since mergeFrom switches on each
         * tag.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Example: anchorUid 300 is written as tag byte 8 followed by two varint bytes,
            // because 300 needs more than 7 bits.
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            // businessType and the two status ints use int32 encoding, so a negative value is
            // sign-extended to ten bytes.
            if(this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            // writeMessage frames each sub-message with its tag, its cached size and its bytes, so
            // sizes must have been computed in the current state before this runs.
            if (this.liveViewModule != null) {
                output.writeMessage(4, this.liveViewModule);
            }
            if (this.interactiveModule != null) {
                output.writeMessage(5, this.interactiveModule);
            }
            if (this.liveBgInfo != null) {
                output.writeMessage(6, this.liveBgInfo);
            }
            if (this.liveShareInfo != null) {
                output.writeMessage(7, this.liveShareInfo);
            }
            // Because LIVE_END and NONE are both 0, those states are never written and read back
            // as the defaults.
            if (this.anchorLiveStatus != 0) {
                output.writeInt32(8, this.anchorLiveStatus);
            }
            if (this.ahchorMediaType != 0) {
                output.writeInt32(9, this.ahchorMediaType);
            }
            // An empty extend counts as absent, so "" and an unset extend are indistinguishable
            // after a round trip.
            if (!this.extend.equals("")) {
                output.writeString(10, this.extend);
            }
            if (this.channelInfo != null) {
                output.writeMessage(11, this.channelInfo);
            }
            if (this.anchorUserInfo != null) {
                output.writeMessage(12, this.anchorUserInfo);
            }

            super.writeTo(output);
        }

        /**
         * Mirrors writeTo condition by condition; computeMessageSize also refreshes each
         * sub-message's cached size, which writeTo then uses for the length prefixes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: anchorUid 300 counts 1 tag byte + 2 varint bytes = 3.
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if(this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            if (this.liveViewModule != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.liveViewModule);
            }
            if (this.interactiveModule != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.interactiveModule);
            }
            if (this.liveBgInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.liveBgInfo);
            }
            if (this.liveShareInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.liveShareInfo);
            }
            if (this.anchorLiveStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.anchorLiveStatus);
            }
            if (this.ahchorMediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.ahchorMediaType);
            }
            // Example: extend "abc" counts 1 tag byte (82), 1 length byte and 3 UTF-8 bytes, 5 in
            // all.
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.extend);
            }
            if (this.channelInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.channelInfo);
            }
            if (this.anchorUserInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.anchorUserInfo);
            }
            return size;
        }

        /**
         * Scalars take the last value seen, sub-messages merge across repeated occurrences, and
         * the two status ints pass through a whitelist before being stored.
         */
        @Override
        public LiveRoomInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Holds a decoded int while it is checked, so a rejected value never reaches the
            // field.
            int tempValue;

            for (;;) {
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
                    // Tags follow (field << 3) | wire type: 8 is field 1 as a varint, and 34 below
                    // is field 4 length-delimited.
                    case 8: {
                        this.anchorUid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.businessType = input.readInt32();
                        break;
                    }
                    // Merges into the existing LiveViewModule, so parsing into a reused
                    // LiveRoomInfo without clear() keeps sub-fields the new data does not mention.
                    case 34: {
                        if (this.liveViewModule == null) {
                            this.liveViewModule = new LiveViewModule();
                        }
                        input.readMessage(this.liveViewModule);
                        break;
                    }
                    case 42: {
                        if (this.interactiveModule == null) {
                            this.interactiveModule = new InteractiveModule();
                        }
                        input.readMessage(this.interactiveModule);
                        break;
                    }
                    case 50: {
                        if (this.liveBgInfo == null) {
                            this.liveBgInfo = new LiveBgInfo();
                        }
                        input.readMessage(this.liveBgInfo);
                        break;
                    }
                    case 58: {
                        if (this.liveShareInfo == null) {
                            this.liveShareInfo = new LiveShareInfo();
                        }
                        input.readMessage(this.liveShareInfo);
                        break;
                    }
                    // Tag 64 is field 8. Example: wire value 1 sets LIVING; wire value 7 matches
                    // no case, is consumed and dropped, and anchorLiveStatus keeps what it held, 0
                    // on a fresh object.
                    case 64: {
                        tempValue = input.readInt32();
                        switch (tempValue) {
                            case LIVE_END:
                            case LIVING:
                                this.anchorLiveStatus = tempValue;
                                break;
                        }
                        break;
                    }
                    // Tag 72 is field 9; only 0, 1 and 2 are stored, and any other value is
                    // consumed and ignored the same way.
                    case 72: {
                        tempValue = input.readInt32();
                        switch (tempValue) {
                            case NONE:
                            case VIDEO:
                            case AUDIO:
                                this.ahchorMediaType = tempValue;
                                break;
                        }
                        break;
                    }
                    // Tag 82 is field 10; readString decodes the length-prefixed bytes as UTF-8.
                    case 82: {
                        this.extend = input.readString();
                        break;
                    }
                    // Tag 90 is field 11, created on first sight and merged on repeats.
                    case 90: {
                        if (this.channelInfo == null) {
                            this.channelInfo = new LpfLiveinfo.ChannelLiveInfo();
                        }
                        input.readMessage(this.channelInfo);
                        break;
                    }
                    // Tag 98 is field 12, handled like the other sub-messages.
                    case 98: {
                        if (this.anchorUserInfo == null) {
                            this.anchorUserInfo = new LpfUser.UserInfo();
                        }
                        input.readMessage(this.anchorUserInfo);
                        break;
                    }



                }
            }
        }

        /**
         * Builds a fresh LiveRoomInfo from a complete buffer, with the library's end-of-input
         * check.
         */
        public static LiveRoomInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveRoomInfo(), data);
        }

        /**
         * Stream variant without that check, reading to the end of the stream or its current
         * limit.
         */
        public static LiveRoomInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new LiveRoomInfo().mergeFrom(input);
        }
    }

    /**
     *
     * GetLiveRoomInfoReq
     *
     */
    public final static class GetLiveRoomInfoReq extends MessageNano {

        /**
         * Lazy shared empty array for GetLiveRoomInfoReq, built once under the common lock.
         */
        public static GetLiveRoomInfoReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveRoomInfoReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile GetLiveRoomInfoReq[] _emptyArray;

        /**
         * The only field, int64 field 1; with sid 0 the message serializes to zero bytes, and
         * parsing zero bytes gives sid 0 again.
         */
        public long sid;

        public GetLiveRoomInfoReq() {
            clear();
        }

        public GetLiveRoomInfoReq clear() {
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Example: sid 5 is written as the two bytes 8 and 5.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // For sid 5 this returns 2; for sid 0 it returns only the base contribution.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 as a varint; every other tag is skipped.
         */
        @Override
        public GetLiveRoomInfoReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                }
            }
        }

        /**
         * Parses a full buffer into a new request.
         */
        public static GetLiveRoomInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveRoomInfoReq(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static GetLiveRoomInfoReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetLiveRoomInfoReq().mergeFrom(input);
        }
    }

    /**
     *
     * GetLiveRoomInfoResp
     *
     */
    public final static class GetLiveRoomInfoResp extends MessageNano {

        /**
         * Lazy shared empty array for GetLiveRoomInfoResp.
         */
        public static GetLiveRoomInfoResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveRoomInfoResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile GetLiveRoomInfoResp[] _emptyArray;

        /**
         * int32 field 1; zero is not written, so a zero code and a missing one read back alike.
         */
        public int code;

        /**
         * String field 2; must stay non-null because writeTo calls message.equals.
         */
        public String message;

        /**
         * int64 field 4, written only when nonzero.
         */
        public long timestamp;

        /**
         * Nested room record at field 3; null means absent.
         */
        public LiveRoomInfo liveRoomInfo;

        public GetLiveRoomInfoResp() {
            clear();
        }

        /**
         * Assignment order differs from field order and does not matter, since each reset is
         * independent.
         */
        public GetLiveRoomInfoResp clear() {
            code = 0;
            message = "";
            liveRoomInfo = null;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1, 2, 3, 4 in that order, even though the class declares timestamp before
         * liveRoomInfo.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.liveRoomInfo != null) {
                output.writeMessage(3, this.liveRoomInfo);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }
            super.writeTo(output);
        }

        /**
         * Example: code 1 and message "ok" give 2 bytes for field 1 plus 1 + 1 + 2 = 4 for field
         * 2, 6 in all when the other fields are defaults.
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
            if (this.liveRoomInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.liveRoomInfo);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            return size;
        }

        /**
         * Tag 8 is field 1, 18 field 2 as a string, 26 field 3 as a sub-message, 32 field 4 as a
         * varint.
         */
        @Override
        public GetLiveRoomInfoResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                    // Creates the LiveRoomInfo on the first field-3 entry and merges later copies
                    // into it, including their whitelist checks.
                    case 26: {
                        if (this.liveRoomInfo == null) {
                            this.liveRoomInfo = new LiveRoomInfo();
                        }
                        input.readMessage(this.liveRoomInfo);
                        break;
                    }
                    case 32: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new response.
         */
        public static GetLiveRoomInfoResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveRoomInfoResp(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static GetLiveRoomInfoResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetLiveRoomInfoResp().mergeFrom(input);
        }
    }

    /**
     *
     * UpdateLiveRoomInfoBroadcast
     *
     */
    public final static class UpdateLiveRoomInfoBroadcast extends MessageNano {

        /**
         * Lazy shared empty array for UpdateLiveRoomInfoBroadcast.
         */
        public static UpdateLiveRoomInfoBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateLiveRoomInfoBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile UpdateLiveRoomInfoBroadcast[] _emptyArray;

        /**
         * Field 1 here, while GetLiveRoomInfoResp carries the same kind of record at field 3, so
         * bytes of one message cannot be parsed as the other.
         */
        public LiveRoomInfo liveRoomInfo;

        /**
         * int64 field 2, written only when nonzero.
         */
        public long timestamp;

        public UpdateLiveRoomInfoBroadcast() {
            clear();
        }

        public UpdateLiveRoomInfoBroadcast clear() {
            liveRoomInfo = null;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Field 1 is framed from liveRoomInfo's cached size, then the timestamp follows.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.liveRoomInfo != null) {
                output.writeMessage(1, this.liveRoomInfo);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(2, this.timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a liveRoomInfo holding only sid 5 has size 2, so field 1 counts 1 + 1 + 2 =
            // 4; a zero timestamp adds nothing, 4 in all.
            int size = super.computeSerializedSize();
            if (this.liveRoomInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.liveRoomInfo);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
            }
            return size;
        }

        /**
         * Tag 10 is field 1 as a sub-message, tag 16 field 2 as a varint.
         */
        @Override
        public UpdateLiveRoomInfoBroadcast mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                    // Merges into an existing LiveRoomInfo, so a reused broadcast keeps earlier
                    // room fields unless clear() is called first.
                    case 10: {
                        if (this.liveRoomInfo == null) {
                            this.liveRoomInfo = new LiveRoomInfo();
                        }
                        input.readMessage(this.liveRoomInfo);
                        break;
                    }
                    case 16: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new broadcast.
         */
        public static UpdateLiveRoomInfoBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateLiveRoomInfoBroadcast(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static UpdateLiveRoomInfoBroadcast parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new UpdateLiveRoomInfoBroadcast().mergeFrom(input);
        }
    }

    /**
     *
     * LiveViewModule
     *
     */
    public final static class LiveViewModule extends MessageNano {

        /**
         * Lazy shared empty array for LiveViewModule.
         */
        public static LiveViewModule[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveViewModule[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile LiveViewModule[] _emptyArray;

        //视图类型
        public int type;

        /**
         * Free-form string field 2; clear() and mergeFrom only store non-null values, and writeTo
         * relies on that.
         */
        public String info;

        public LiveViewModule() {
            clear();
        }

        /**
         * Resets type to LVT_NONE and info to empty, the state that serializes to zero bytes.
         */
        public LiveViewModule clear() {
            type = 0;
            info = "";
            cachedSize = -1;
            return this;
        }

        /**
         * With type LVT_NONE and empty info nothing is written, so an all-default module nested in
         * LiveRoomInfo is just a tag and a zero length.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.info.equals("")) {
                output.writeString(2, this.info);
            }
            super.writeTo(output);
        }

        /**
         * Example: type LVT_LIVE_INTERCONNECT (2) and empty info count 1 tag byte + 1 varint byte
         * = 2.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.info.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.info);
            }
            return size;
        }

        /**
         * Reads int field 1 through the view-code whitelist and string field 2 as is.
         */
        @Override
        public LiveViewModule mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Holds the decoded view code until it passes the check.
            int i;
            for (;;) {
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
                    // Only 0, 1 and 2 are stored; value 3 is consumed and dropped, and type keeps
                    // its previous value.
                    case 8: {
                        i = input.readInt32();
                        switch (i) {
                            case LVT_NONE:
                            case LVT_SINGLE_LIVE:
                            case LVT_LIVE_INTERCONNECT:
                                this.type = i;
                                break;
                        }
                        break;
                    }
                    // Tag 18 is field 2; a later occurrence replaces an earlier string.
                    case 18: {
                        this.info = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new module.
         */
        public static LiveViewModule parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveViewModule(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static LiveViewModule parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new LiveViewModule().mergeFrom(input);
        }
    }

    /**
     *
     * InteractiveModule
     *
     */
    public final static class InteractiveModule extends MessageNano {

        /**
         * Lazy shared empty array for InteractiveModule.
         */
        public static InteractiveModule[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InteractiveModule[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile InteractiveModule[] _emptyArray;

        //模块类型
        public int type;

        /**
         * Free-form string field 2, kept non-null by clear() and mergeFrom.
         */
        public String info;

        public InteractiveModule() {
            clear();
        }

        /**
         * Resets type to IT_PUBLIC_SCREEN's value 0 and info to empty.
         */
        public InteractiveModule clear() {
            type = 0;
            info = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // A type of 0 is skipped, so only a nonzero type produces field 1.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.info.equals("")) {
                output.writeString(2, this.info);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: type 0 and info "x" count only field 2: 1 tag + 1 length + 1 byte = 3.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.info.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.info);
            }
            return size;
        }

        @Override
        public InteractiveModule mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Holds the decoded code until it passes the check.
            int i;
            for (;;) {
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
                    // Only IT_PUBLIC_SCREEN (0) is stored; any other decoded value is consumed and
                    // type stays as it was, 0 on a fresh object.
                    case 8: {
                        i = input.readInt32();
                        switch (i) {
                            case IT_PUBLIC_SCREEN:
                                this.type = i;
                                break;
                        }
                        break;
                    }
                    // Tag 18 is field 2, last value wins.
                    case 18: {
                        this.info = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new module.
         */
        public static InteractiveModule parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InteractiveModule(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static InteractiveModule parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new InteractiveModule().mergeFrom(input);
        }
    }

    /**
     *
     * LiveBgInfo
     *
     */
    public final static class LiveBgInfo extends MessageNano {

        /**
         * Lazy shared empty array for LiveBgInfo.
         */
        public static LiveBgInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveBgInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile LiveBgInfo[] _emptyArray;

        /**
         * String field 1, the only field; empty means absent on the wire.
         */
        public String imageUrl;

        public LiveBgInfo() {
            clear();
        }

        public LiveBgInfo clear() {
            imageUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // An empty imageUrl writes nothing, so this message can be zero bytes long.
            if (!this.imageUrl.equals("")) {
                output.writeString(1, this.imageUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: a 20-character ASCII value counts 1 tag + 1 length + 20 = 22 bytes.
            if (!this.imageUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.imageUrl);
            }
            return size;
        }

        @Override
        public LiveBgInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                    // Tag 10 is field 1; a repeated entry replaces the earlier string.
                    case 10: {
                        this.imageUrl = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new LiveBgInfo.
         */
        public static LiveBgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveBgInfo(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static LiveBgInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new LiveBgInfo().mergeFrom(input);
        }
    }

    /**
     *
     * LiveShareInfo
     *
     */
    public final static class LiveShareInfo extends MessageNano {

        /**
         * Lazy shared empty array for LiveShareInfo.
         */
        public static LiveShareInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveShareInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile LiveShareInfo[] _emptyArray;

        /**
         * String field 1, non-null by construction, skipped when empty.
         */
        public String coverUrl;

        /**
         * String field 2, independent of field 1; either may be present alone.
         */
        public String showUrl;

        public LiveShareInfo() {
            clear();
        }

        public LiveShareInfo clear() {
            coverUrl = "";
            showUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // coverUrl goes out before showUrl to follow field numbers; each is skipped when
            // empty.
            if (!this.coverUrl.equals("")) {
                output.writeString(1, this.coverUrl);
            }
            if (!this.showUrl.equals("")) {
                output.writeString(2, this.showUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: coverUrl of 10 ASCII characters and an empty showUrl count 1 + 1 + 10 = 12.
            if (!this.coverUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.coverUrl);
            }
            if (!this.showUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.showUrl);
            }
            return size;
        }

        @Override
        public LiveShareInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                    // Tag 10 is field 1 and tag 18 below is field 2, both length-delimited
                    // strings.
                    case 10: {
                        this.coverUrl = input.readString();
                        break;
                    }
                    case 18: {
                        this.showUrl = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new LiveShareInfo.
         */
        public static LiveShareInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveShareInfo(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static LiveShareInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new LiveShareInfo().mergeFrom(input);
        }
    }

    /**
     *
     * UpdateInteractiveModuleReq
     *
     */
    public final static class UpdateInteractiveModuleReq extends MessageNano {

        /**
         * Lazy shared empty array for UpdateInteractiveModuleReq.
         */
        public static UpdateInteractiveModuleReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateInteractiveModuleReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile UpdateInteractiveModuleReq[] _emptyArray;

        /**
         * int64 field 1, written only when nonzero.
         */
        public long sid;

        /**
         * int32 field 2, written only when nonzero and filtered on read.
         */
        public int type;

        public UpdateInteractiveModuleReq() {
            clear();
        }

        public UpdateInteractiveModuleReq clear() {
            sid = 0L;
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Example: sid 7 and type 0 write just the bytes 8 and 7.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo; with sid 7 and type 0 the total is 2.
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            return size;
        }

        @Override
        public UpdateInteractiveModuleReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Holds the decoded type until it passes the check.
            int i;
            for (;;) {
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
                    // Tag 16 is field 2; the literal 0 is the only accepted value, matching
                    // IT_PUBLIC_SCREEN, and any other value is read and dropped.
                    case 16: {
                        i = input.readInt32();
                        switch (i) {
                            case 0:
                                this.type = i;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new request.
         */
        public static UpdateInteractiveModuleReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateInteractiveModuleReq(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static UpdateInteractiveModuleReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new UpdateInteractiveModuleReq().mergeFrom(input);
        }
    }

    /**
     *
     * UpdateInteractiveModuleResp
     *
     */
    public final static class UpdateInteractiveModuleResp extends MessageNano {

        /**
         * Lazy shared empty array for UpdateInteractiveModuleResp.
         */
        public static UpdateInteractiveModuleResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateInteractiveModuleResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        private static volatile UpdateInteractiveModuleResp[] _emptyArray;

        /**
         * int32 field 1; zero is not written.
         */
        public int code;

        /**
         * String field 2, non-null by construction.
         */
        public String message;

        /**
         * String field 3, carried as plain text with no further parsing here.
         */
        public String info;

        /**
         * int64 field 4, written only when nonzero.
         */
        public long timestamp;

        public UpdateInteractiveModuleResp() {
            clear();
        }

        public UpdateInteractiveModuleResp clear() {
            code = 0;
            message = "";
            info = "";
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out as 1, 2, 3, 4, each only when not at its default.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (!this.info.equals("")) {
                output.writeString(3, this.info);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: code 0, empty message, info "ab" and timestamp 1 count 1 + 1 + 2 = 4 for
            // field 3 and 1 + 1 = 2 for field 4, 6 in all.
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (!this.info.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.info);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            return size;
        }

        @Override
        public UpdateInteractiveModuleResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            for (;;) {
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
                    // Tag 8 is field 1 as a varint.
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, a length-delimited string; tag 18 above is field 2.
                    case 26: {
                        this.info = input.readString();
                        break;
                    }
                    // Tag 32 is field 4 as a varint; a later occurrence overwrites an earlier one.
                    case 32: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a full buffer into a new response.
         */
        public static UpdateInteractiveModuleResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateInteractiveModuleResp(), data);
        }

        /**
         * Stream variant, reading until end or limit.
         */
        public static UpdateInteractiveModuleResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new UpdateInteractiveModuleResp().mergeFrom(input);
        }
    }

}
