/*
 * Defines the live-info messages that travel in protocol buffer binary form: a channel's live
 * record, a pairing of a user with that record, and request/response pairs for listing live
 * entries and for looking one up by uid or by sid. Each message class keeps its fields public,
 * resets them in clear(), writes them with writeTo(), sizes them with computeSerializedSize() and
 * reads them back with mergeFrom(). Responses nest LiveInfo, which nests ChannelLiveInfo and a
 * user record, so parsing a response descends through these mergeFrom methods in turn. Writers
 * skip any field holding its default, and readers leave such fields at the value clear() set.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Acts only as a namespace: it has no methods of its own and groups the nested message classes,
 * which other code refers to as LpfLiveinfo.X.
 */
public interface LpfLiveinfo {
    /**
     * Holds one channel's live session record; wire fields 1 to 11 map to the members below in
     * order, and field 10 is repeated, so each channel manager travels as its own entry under the
     * same tag.
     */
    public static final class ChannelLiveInfo extends
            MessageNano {

        /**
         * The shared zero-length array is published through volatile, so a thread that sees it
         * non-null also sees it fully built.
         */
        private static volatile ChannelLiveInfo[] _emptyArray;

        /**
         * Returns one shared empty array, created on first use with double-checked locking on the
         * library's lazy-init lock; classes that hold a repeated field of this type can use it as
         * their default without allocating a new empty array each time.
         */
        public static ChannelLiveInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Checked again inside the lock because another thread may have created the
                    // array between the first test and taking the lock.
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelLiveInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        // LiveStatus

        public static final int ON = 1;

        /**
         * OFF equals the int default, so a fresh or cleared instance already reads as OFF, and
         * writeTo omits field 7 whenever the status is OFF.
         */
        public static final int OFF = 0;

        // live channel info
        public long sid;

        public String title;

        public String coverUrl;

        /**
         * Written as int32, so a negative count would cost ten varint bytes on the wire, because
         * int32 negatives are sign-extended to 64 bits before encoding.
         */
        public int watcherCount;

        public long liveStartTime;

        public long liveEndTime;

        /**
         * Expected to hold ON or OFF; mergeFrom ignores any other number read from the wire, while
         * writeTo sends whatever nonzero value has been set here.
         */
        public int liveStatus;

        public String liveHlsUrl;

        public String uploadCoverUrl;

        /**
         * Starts as the shared empty array after clear(), not null, and mergeFrom swaps in a
         * longer copy each time it meets a run of field-10 entries.
         */
        public LpfChannel.ChannelManager[] channelManagers;

        public boolean channelClose;

        /**
         * Starts from the same defaults clear() sets, so a new instance and a cleared one write
         * none of this class's fields.
         */
        public ChannelLiveInfo() {
            clear();
        }

        /**
         * Resets every field to its default and returns this for chaining; cachedSize -1 marks the
         * stored size as not yet computed, so the next size query recounts instead of reusing a
         * value from before the reset.
         */
        public ChannelLiveInfo clear() {
            sid = 0L;
            title = "";
            coverUrl = "";
            watcherCount = 0;
            liveStartTime = 0L;
            liveEndTime = 0L;
            liveStatus = 0;
            liveHlsUrl = "";
            uploadCoverUrl = "";
            // Uses the shared empty array so the length checks in writeTo and
            // computeSerializedSize see zero entries rather than a missing array.
            channelManagers = LpfChannel.ChannelManager.emptyArray();
            channelClose = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in field-number order, each as a tag followed by its value, skipping any
         * that equal their default (0, false, empty string, OFF); the receiver restores those
         * through its own clear(). computeSerializedSize must apply exactly the same tests,
         * because a message that nests this one writes this one's size as a length prefix before
         * calling writeTo.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Example: sid 5 becomes tag byte 8 (field 1 shifted left three bits, varint wire type
            // 0) followed by the byte 5, two bytes in all.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // Compared by content, so any empty string, not only the literal assigned in clear(),
            // is left out.
            if (!this.title.equals("")) {
                output.writeString(2, this.title);
            }
            if (!this.coverUrl.equals("")) {
                output.writeString(3, this.coverUrl);
            }
            if (this.watcherCount != 0) {
                output.writeInt32(4, this.watcherCount);
            }
            if (this.liveStartTime != 0L) {
                output.writeInt64(5, this.liveStartTime);
            }
            if (this.liveEndTime != 0L) {
                output.writeInt64(6, this.liveEndTime);
            }
            if (this.liveStatus != LpfLiveinfo.ChannelLiveInfo.OFF) {
                output.writeInt32(7, this.liveStatus);
            }
            if (!this.liveHlsUrl.equals("")) {
                output.writeString(8, this.liveHlsUrl);
            }
            if (!this.uploadCoverUrl.equals("")) {
                output.writeString(9, this.uploadCoverUrl);
            }
            // Each non-null manager becomes its own field-10 entry with its own length prefix;
            // null slots are skipped, so a reader may get back fewer entries than this array has
            // slots.
            if (this.channelManagers != null
                    && this.channelManagers.length > 0) {
                for (int i = 0; i < this.channelManagers.length; i++) {
                    LpfChannel.ChannelManager element = this.channelManagers[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            // Only true is written, since false is the default a reader already starts from.
            if (this.channelClose != false) {
                output.writeBool(11, this.channelClose);
            }
            // Lets the base class add its part after this message's own fields.
            super.writeTo(output);
        }

        /**
         * Returns the exact byte count writeTo will emit by adding tag plus payload for every
         * field that passes the same default test; for example a title of "ab" adds one tag byte,
         * one length byte and two data bytes, four in all.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(1, this.sid);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.title);
            }
            if (!this.coverUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.coverUrl);
            }
            // A watcherCount of 1 adds two bytes here, while a negative count adds eleven: one tag
            // byte plus ten varint bytes.
            if (this.watcherCount != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.watcherCount);
            }
            if (this.liveStartTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(5, this.liveStartTime);
            }
            if (this.liveEndTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(6, this.liveEndTime);
            }
            if (this.liveStatus != LpfLiveinfo.ChannelLiveInfo.OFF) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.liveStatus);
            }
            if (!this.liveHlsUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.liveHlsUrl);
            }
            if (!this.uploadCoverUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.uploadCoverUrl);
            }
            // Each element's size already includes its own tag and length prefix, so three
            // managers add three full entries rather than one shared header.
            if (this.channelManagers != null
                    && this.channelManagers.length > 0) {
                for (int i = 0; i < this.channelManagers.length; i++) {
                    LpfChannel.ChannelManager element = this.channelManagers[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(10, element);
                    }
                }
            }
            if (this.channelClose != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(11, this.channelClose);
            }
            return size;
        }

        /**
         * Reads tag after tag until the input ends, overwriting scalar fields and appending to the
         * manager list, so merging into an instance that already holds data keeps earlier managers
         * and any field the input does not mention. Each case label is a wire tag, computed as
         * field number times eight plus wire type.
         */
        @Override
        public ChannelLiveInfo mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                // A zero tag means the end of the input, or of the enclosing length-limited
                // message, has been reached.
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1*8+0); a later duplicate simply
                // overwrites the earlier value.
                case 8:
                    this.sid = input.readInt64();
                    break;
                // Tag 18 is field 2 as a length-delimited string (2*8+2).
                case 18:
                    this.title = input.readString();
                    break;
                case 26:
                    this.coverUrl = input.readString();
                    break;
                case 32:
                    this.watcherCount = input.readInt32();
                    break;
                case 40:
                    this.liveStartTime = input.readInt64();
                    break;
                case 48:
                    this.liveEndTime = input.readInt64();
                    break;
                // Tag 56 is field 7 (7*8+0). Only ON and OFF are accepted; any other number is
                // read and dropped, leaving liveStatus at its previous value, so a 3 on the wire
                // leaves a cleared instance at OFF.
                case 56:
                    int value = input.readInt32();
                    switch (value) {
                    case LpfLiveinfo.ChannelLiveInfo.ON:
                    case LpfLiveinfo.ChannelLiveInfo.OFF:
                        this.liveStatus = value;
                        break;
                    }
                    break;
                case 66:
                    this.liveHlsUrl = input.readString();
                    break;
                case 74:
                    this.uploadCoverUrl = input.readString();
                    break;
                // Tag 82 is field 10, length-delimited (10*8+2). getRepeatedFieldArrayLength
                // counts how many consecutive field-10 entries start at this point, including the
                // one whose tag was just read, so the whole run is read in one pass.
                case 82:
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 82);
                    // Existing entries are kept and new ones appended: with two managers already
                    // present and three consecutive entries on the wire, newArray gets five slots,
                    // slots 0 and 1 are copied and slots 2 to 4 are parsed.
                    int i = this.channelManagers == null ? 0
                            : this.channelManagers.length;
                    LpfChannel.ChannelManager[] newArray = new LpfChannel.ChannelManager[i
                            + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.channelManagers, 0, newArray, 0,
                                i);
                    }
                    // Between entries of the run the next tag is consumed here, since it is known
                    // to be another 82.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new LpfChannel.ChannelManager();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new LpfChannel.ChannelManager();
                    // The tag after the final entry is left for the outer loop's readTag, because
                    // it may belong to any field or be the end of input.
                    input.readMessage(newArray[i]);
                    // The field is replaced only after every entry of the run has parsed, so an
                    // IOException partway through leaves the previous array in place.
                    this.channelManagers = newArray;
                    break;
                case 88:
                    this.channelClose = input.readBool();
                    break;
                // Unknown tags are skipped and discarded, so input with extra fields still parses;
                // when parseUnknownField reports false, parsing of this message stops and the
                // fields read so far are returned.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        /**
         * Parses a whole byte array into a new instance; malformed or truncated data surfaces as
         * InvalidProtocolBufferNanoException rather than a plain IOException.
         */
        public static LpfLiveinfo.ChannelLiveInfo parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LpfLiveinfo.ChannelLiveInfo(),
                    data);
        }

        /**
         * Reads from a stream the caller already holds until a zero tag or a stop reported by
         * parseUnknownField; any length limit is up to the caller.
         */
        public static LpfLiveinfo.ChannelLiveInfo parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.ChannelLiveInfo().mergeFrom(input);
        }
    }

    /**
     * Pairs a user record (field 1) with that user's channel live record (field 2); either may be
     * absent, which shows as null.
     */
    public static final class LiveInfo extends
            MessageNano {

        private static volatile LiveInfo[] _emptyArray;

        /**
         * Same lazy shared empty array as ChannelLiveInfo's; GetAllLivingLiveInfoResp uses it as
         * the default for its liveInfos list.
         */
        public static LiveInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means absent: writeTo skips it and mergeFrom creates it the first time field 1
         * appears.
         */
        public LpfUser.UserInfo userInfo;

        public LpfLiveinfo.ChannelLiveInfo channelLiveInfo;

        public LiveInfo() {
            clear();
        }

        /**
         * Drops the references to both nested messages instead of clearing them, so objects handed
         * out earlier are left unchanged.
         */
        public LiveInfo clear() {
            userInfo = null;
            channelLiveInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Each nested message is written as a tag, its length and its bytes; the length comes from
         * that message's own size computation, which is why every nested size must match what its
         * writeTo emits.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.userInfo != null) {
                output.writeMessage(1, this.userInfo);
            }
            if (this.channelLiveInfo != null) {
                output.writeMessage(2, this.channelLiveInfo);
            }
            super.writeTo(output);
        }

        /**
         * Each present child adds its full encoded size plus its tag and length prefix.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.userInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.userInfo);
            }
            if (this.channelLiveInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.channelLiveInfo);
            }
            return size;
        }

        @Override
        public LiveInfo mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Reusing an existing userInfo means a second
                // occurrence of field 1 merges into the first instead of replacing it, as protocol
                // buffer merging does for embedded messages.
                case 10:
                    if (this.userInfo == null) {
                        this.userInfo = new LpfUser.UserInfo();
                    }
                    input.readMessage(this.userInfo);
                    break;
                case 18:
                    // Field 2 (tag 18) follows the same merge-in-place rule, so two channel
                    // records on the wire combine into one object.
                    if (this.channelLiveInfo == null) {
                        this.channelLiveInfo = new LpfLiveinfo.ChannelLiveInfo();
                    }
                    input.readMessage(this.channelLiveInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        /**
         * Returns a new LiveInfo built from the whole array; nested messages are created only for
         * the fields present.
         */
        public static LpfLiveinfo.LiveInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LpfLiveinfo.LiveInfo(), data);
        }

        public static LpfLiveinfo.LiveInfo parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.LiveInfo().mergeFrom(input);
        }
    }

    /**
     * Request carrying two int32 values, offset (field 1) and count (field 2); zero is both the
     * default and the omitted value, so a receiver cannot tell a sent 0 from an unset one.
     */
    public static final class GetAllLivingLiveInfoReq extends
            MessageNano {

        private static volatile GetAllLivingLiveInfoReq[] _emptyArray;

        public static GetAllLivingLiveInfoReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAllLivingLiveInfoReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int offset;

        public int count;

        public GetAllLivingLiveInfoReq() {
            clear();
        }

        public GetAllLivingLiveInfoReq clear() {
            offset = 0;
            count = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // With offset 0 and count 20 only field 2 is written: tag 16 then the byte 20, two
            // bytes in all.
            if (this.offset != 0) {
                output.writeInt32(1, this.offset);
            }
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.offset != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.offset);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.count);
            }
            return size;
        }

        @Override
        public GetAllLivingLiveInfoReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Tag 8 reads field 1 and tag 16 reads field 2 (2*8+0); a later duplicate of
                // either overwrites the earlier value.
                case 8:
                    this.offset = input.readInt32();
                    break;
                case 16:
                    this.count = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetAllLivingLiveInfoReq parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetAllLivingLiveInfoReq(), data);
        }

        public static LpfLiveinfo.GetAllLivingLiveInfoReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.GetAllLivingLiveInfoReq().mergeFrom(input);
        }
    }

    /**
     * Response with a status code (field 1), a message text (field 2) and any number of LiveInfo
     * entries (field 3, repeated).
     */
    public static final class GetAllLivingLiveInfoResp extends
            MessageNano {

        private static volatile GetAllLivingLiveInfoResp[] _emptyArray;

        public static GetAllLivingLiveInfoResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetAllLivingLiveInfoResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;

        public String message;

        /**
         * Defaults to the shared empty array; mergeFrom appends to it rather than replacing it.
         */
        public LpfLiveinfo.LiveInfo[] liveInfos;

        public GetAllLivingLiveInfoResp() {
            clear();
        }

        public GetAllLivingLiveInfoResp clear() {
            code = 0;
            message = "";
            liveInfos = LpfLiveinfo.LiveInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null entries are skipped, so an array of a, null, b is written as two field-3
            // entries.
            if (this.liveInfos != null && this.liveInfos.length > 0) {
                for (int i = 0; i < this.liveInfos.length; i++) {
                    LpfLiveinfo.LiveInfo element = this.liveInfos[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1,
                        this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2,
                        this.message);
            }
            if (this.liveInfos != null && this.liveInfos.length > 0) {
                for (int i = 0; i < this.liveInfos.length; i++) {
                    LpfLiveinfo.LiveInfo element = this.liveInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3,
                                element);
                    }
                }
            }
            return size;
        }

        @Override
        public GetAllLivingLiveInfoResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    this.message = input.readString();
                    break;
                // Tag 26 is field 3, length-delimited; entries go through the same count, copy and
                // append steps as ChannelLiveInfo's manager list. With no existing entries and one
                // on the wire, the array has one slot, the loop below runs zero times and the
                // final readMessage fills slot 0.
                case 26:
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 26);
                    int i = this.liveInfos == null ? 0 : this.liveInfos.length;
                    LpfLiveinfo.LiveInfo[] newArray = new LpfLiveinfo.LiveInfo[i
                            + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.liveInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new LpfLiveinfo.LiveInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new LpfLiveinfo.LiveInfo();
                    input.readMessage(newArray[i]);
                    // Assigned only after every entry of the run has parsed.
                    this.liveInfos = newArray;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetAllLivingLiveInfoResp parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetAllLivingLiveInfoResp(), data);
        }

        public static LpfLiveinfo.GetAllLivingLiveInfoResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.GetAllLivingLiveInfoResp().mergeFrom(input);
        }
    }

    /**
     * Request keyed by uid (field 1, int64) and liveBzType (field 2, int32); each is omitted from
     * the output when zero.
     */
    public static final class GetLiveInfoByUidReq extends
            MessageNano {

        private static volatile GetLiveInfoByUidReq[] _emptyArray;

        public static GetLiveInfoByUidReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInfoByUidReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long uid;

        public int liveBzType;

        public GetLiveInfoByUidReq() {
            clear();
        }

        public GetLiveInfoByUidReq clear() {
            uid = 0L;
            liveBzType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            // A liveBzType of 0 is not written, so the receiver reads 0 from its own default.
            if (this.liveBzType != 0) {
                output.writeInt32(2, this.liveBzType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(1, this.uid);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.liveBzType);
            }
            return size;
        }

        @Override
        public GetLiveInfoByUidReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uid = input.readInt64();
                    break;
                case 16:
                    this.liveBzType = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetLiveInfoByUidReq parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetLiveInfoByUidReq(), data);
        }

        public static LpfLiveinfo.GetLiveInfoByUidReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.GetLiveInfoByUidReq().mergeFrom(input);
        }
    }

    /**
     * Response with a code, a message and at most one LiveInfo (field 3); liveInfo stays null when
     * the sender left it out, so callers need to check it before use.
     */
    public static final class GetLiveInfoByUidResp extends
            MessageNano {

        private static volatile GetLiveInfoByUidResp[] _emptyArray;

        public static GetLiveInfoByUidResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInfoByUidResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;

        public String message;

        public LpfLiveinfo.LiveInfo liveInfo;

        public GetLiveInfoByUidResp() {
            clear();
        }

        public GetLiveInfoByUidResp clear() {
            code = 0;
            message = "";
            liveInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.liveInfo != null) {
                output.writeMessage(3, this.liveInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1,
                        this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2,
                        this.message);
            }
            if (this.liveInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.liveInfo);
            }
            return size;
        }

        @Override
        public GetLiveInfoByUidResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    this.message = input.readString();
                    break;
                case 26:
                    // Repeated field-3 entries merge into the same LiveInfo rather than replacing
                    // it.
                    if (this.liveInfo == null) {
                        this.liveInfo = new LpfLiveinfo.LiveInfo();
                    }
                    input.readMessage(this.liveInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetLiveInfoByUidResp parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetLiveInfoByUidResp(), data);
        }

        public static LpfLiveinfo.GetLiveInfoByUidResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.GetLiveInfoByUidResp().mergeFrom(input);
        }
    }

    /**
     * Request holding a single sid (field 1, int64); a sid of 0 leaves this class with nothing to
     * write.
     */
    public static final class GetLiveInfoBySidReq extends
            MessageNano {

        private static volatile GetLiveInfoBySidReq[] _emptyArray;

        public static GetLiveInfoBySidReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInfoBySidReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long sid;

        public GetLiveInfoBySidReq() {
            clear();
        }

        public GetLiveInfoBySidReq clear() {
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Example: sid 300 is written as tag byte 8 followed by the varint bytes 0xAC 0x02,
            // three bytes in all.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(1, this.sid);
            }
            return size;
        }

        @Override
        public GetLiveInfoBySidReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.sid = input.readInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetLiveInfoBySidReq parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetLiveInfoBySidReq(), data);
        }

        public static LpfLiveinfo.GetLiveInfoBySidReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LpfLiveinfo.GetLiveInfoBySidReq().mergeFrom(input);
        }
    }

    /**
     * Same layout as GetLiveInfoByUidResp: a code, a message and an optional LiveInfo, written and
     * parsed by the same rules.
     */
    public static final class GetLiveInfoBySidResp extends
            MessageNano {

        private static volatile GetLiveInfoBySidResp[] _emptyArray;

        public static GetLiveInfoBySidResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInfoBySidResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;

        public String message;

        public LpfLiveinfo.LiveInfo liveInfo;

        public GetLiveInfoBySidResp() {
            clear();
        }

        public GetLiveInfoBySidResp clear() {
            code = 0;
            message = "";
            liveInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.liveInfo != null) {
                output.writeMessage(3, this.liveInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1,
                        this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2,
                        this.message);
            }
            if (this.liveInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.liveInfo);
            }
            return size;
        }

        @Override
        public GetLiveInfoBySidResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    this.message = input.readString();
                    break;
                case 26:
                    // Creates the nested LiveInfo only when field 3 appears, so a response without
                    // it keeps liveInfo null.
                    if (this.liveInfo == null) {
                        this.liveInfo = new LpfLiveinfo.LiveInfo();
                    }
                    input.readMessage(this.liveInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }

        public static LpfLiveinfo.GetLiveInfoBySidResp parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new LpfLiveinfo.GetLiveInfoBySidResp(), data);
        }

        public static LpfLiveinfo.GetLiveInfoBySidResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Builds a fresh response from the stream; fields absent from the input keep the
            // defaults clear() set.
            return new LpfLiveinfo.GetLiveInfoBySidResp().mergeFrom(input);
        }
    }
}
