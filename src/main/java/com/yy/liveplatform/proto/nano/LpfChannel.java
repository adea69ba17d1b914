/*
 * Serializes and parses the wire messages for channel operations: entering a channel, heartbeats,
 * editing the channel and its password, listing users and managers, muting, kicking, inviting, and
 * the notices and broadcasts that report these. Every message class follows the same cycle. The
 * constructor calls clear to set defaults (zero, false, empty string, empty array or null).
 * writeTo emits each non-default field in ascending field-number order, and computeSerializedSize
 * adds up exactly those bytes. mergeFrom reads tag by tag until tag 0 or an end-group tag,
 * overwriting scalars and appending to repeated fields. Repeated int64 lists are written one tag
 * per element but read in both that form and the packed length-prefixed form. ChannelManager,
 * FailUser and LpfUser.UserInfo are nested inside the list-carrying responses and notices.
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
 * The interface only groups the message classes; classes nested in an interface are implicitly
 * public and static, so each one is created on its own with no outer instance.
 */
public interface LpfChannel {

    /**
     * Response with an int32 code in field 1 and a string message in field 2. Both are skipped at
     * their defaults, so an instance with code 0 and an empty message serializes to zero bytes and
     * parses back unchanged.
     */
    final class ReplyInviteUserToChannelResp extends MessageNano {
        /**
         * Holds the shared zero-length array handed out by emptyArray. Because it is volatile, a
         * thread that reads it as non-null also sees the finished array, which the double-checked
         * init below depends on.
         */
        private static volatile ReplyInviteUserToChannelResp[] _emptyArray;
        public int code;
        public String message;

        /**
         * The unlocked null check keeps later calls lock-free, and the second check inside the
         * lock stops two racing first callers from each publishing a different array.
         * InternalNano.LAZY_INIT_LOCK is one lock shared by every message class here, so first
         * calls from different classes briefly wait on each other.
         */
        public static ReplyInviteUserToChannelResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReplyInviteUserToChannelResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Calling clear is what gives a new instance a non-null message and a cachedSize of -1;
         * without it message would be null and writeTo would throw on its equals call.
         */
        public ReplyInviteUserToChannelResp() {
            super();
            clear();
        }

        /**
         * Resets each field to its default and sets cachedSize to -1, so a later size query
         * recomputes instead of reusing a size cached before the reset; returning this allows
         * chained calls.
         */
        public ReplyInviteUserToChannelResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Code 0 is the default and is omitted, so a reader cannot tell 0 from absent. A
            // negative code is sign-extended to a 10-byte varint, which makes the field 11 bytes
            // with its tag.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            // message must not be null, since equals is called on it; clear and mergeFrom only
            // assign non-null strings, so it stays non-null unless a caller assigns null.
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must match writeTo field for field, because MessageNano sizes its output buffer from
            // this number. For example, code 5 and message "ok" give 2 bytes (tag 8, value 5) plus
            // 4 bytes (tag 18, length 2, two bytes), so 6 in all.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2,
                        this.message);
            }
            return size;
        }

        @Override
        public ReplyInviteUserToChannelResp mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Loops one tag at a time. A tag is (field number << 3) | wire type, so 8 is field 1
            // as a varint and 18 is field 2 length-delimited. Tag 0 means the input is exhausted,
            // and a field seen twice keeps its last value.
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
                    // Unrecognized tags are skipped by parseUnknownField, so input carrying extra
                    // fields still parses. It returns false on an end-group tag, which ends the
                    // merge and leaves the rest of the stream to the caller.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Merges a complete byte array into a fresh instance. Truncated or malformed data raises
         * InvalidProtocolBufferNanoException, and input that stops on an end-group tag instead of
         * running out is rejected as well.
         */
        public static ReplyInviteUserToChannelResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new ReplyInviteUserToChannelResp(), data);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag, so any length
         * limit must already be pushed by the caller; the fresh instance means no earlier values
         * are merged in.
         */
        public static ReplyInviteUserToChannelResp parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ReplyInviteUserToChannelResp().mergeFrom(input);
        }
    }

    /**
     * Request carrying a 64-bit noticeId in field 1 and a bool replyResult in field 2;
     * InviteUserToChannelNotice carries a field with the same name and type.
     */
    final class ReplyInviteUserToChannelReq extends MessageNano {
        private static volatile ReplyInviteUserToChannelReq[] _emptyArray;
        public long noticeId;
        public boolean replyResult;

        /**
         * Same double-checked lazy init as the other classes: the array is built at most once per
         * class and then returned to every caller.
         */
        public static ReplyInviteUserToChannelReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReplyInviteUserToChannelReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The constructor delegates to clear, so a new request starts with noticeId 0 and
         * replyResult false.
         */
        public ReplyInviteUserToChannelReq() {
            super();
            clear();
        }

        /**
         * With noticeId 0 and replyResult false nothing is written, so a cleared request encodes
         * to an empty byte array.
         */
        public ReplyInviteUserToChannelReq clear() {
            noticeId = 0L;
            replyResult = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A noticeId of 0 is omitted and reads back as 0, so 0 cannot be told apart from a
            // missing id.
            if (this.noticeId != 0L) {
                output.writeInt64(1, this.noticeId);
            }
            // Only true is written, as tag 16 followed by the single byte 1; false relies on the
            // reader's default.
            if (this.replyResult != false) {
                output.writeBool(2, this.replyResult);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: noticeId 300 and replyResult true give 3 bytes for field 1 (tag plus a
            // 2-byte varint, since 300 exceeds 127) and 2 bytes for field 2, so 5 in all.
            int size = super.computeSerializedSize();
            if (this.noticeId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1,
                        this.noticeId);
            }
            if (this.replyResult != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(2,
                        this.replyResult);
            }
            return size;
        }

        @Override
        public ReplyInviteUserToChannelReq mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Tag 8 is field 1 and tag 16 is field 2, both varints; readBool treats any nonzero
            // varint as true.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.noticeId = input.readInt64();
                        break;
                    case 16:
                        this.replyResult = input.readBool();
                        break;
                    default:
                        // Unknown fields are skipped. A false return signals an end-group tag and
                        // ends this merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a full byte array into a new request, throwing InvalidProtocolBufferNanoException
         * on malformed input.
         */
        public static ReplyInviteUserToChannelReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new ReplyInviteUserToChannelReq(), data);
        }

        /**
         * Stream variant that stops at tag 0 or an end-group tag.
         */
        public static ReplyInviteUserToChannelReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ReplyInviteUserToChannelReq().mergeFrom(input);
        }
    }

    /**
     * Notice with seven fields numbered 1 to 7: anchorUid and sid as int64; token, extend and
     * serverExtend as strings; liveBzType as int32; and noticeId as int64. Every field number
     * stays below 16, so every tag fits in one byte.
     */
    final class InviteUserToChannelNotice extends MessageNano {
        private static volatile InviteUserToChannelNotice[] _emptyArray;
        public long anchorUid;
        public long sid;
        public String token;
        public String extend;
        public int liveBzType;
        public String serverExtend;
        public long noticeId;

        /**
         * Returns one shared empty array per class, so callers get the same instance each time and
         * must not expect distinct arrays.
         */
        public static InviteUserToChannelNotice[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteUserToChannelNotice[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Clearing in the constructor makes the three strings start empty rather than null.
         */
        public InviteUserToChannelNotice() {
            super();
            clear();
        }

        /**
         * Strings are reset to "" rather than null because writeTo and computeSerializedSize call
         * equals on each one.
         */
        public InviteUserToChannelNotice clear() {
            anchorUid = 0L;
            sid = 0L;
            token = "";
            extend = "";
            liveBzType = 0;
            serverExtend = "";
            noticeId = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields go out in ascending field-number order. computeSerializedSize checks the same
            // conditions in the same order, so the two never disagree about which fields are
            // present.
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            if (!this.token.equals("")) {
                output.writeString(3, this.token);
            }
            if (!this.extend.equals("")) {
                output.writeString(4, this.extend);
            }
            // liveBzType is written as any nonzero int32; no set of allowed values is checked on
            // either write or read.
            if (this.liveBzType != 0) {
                output.writeInt32(5, this.liveBzType);
            }
            if (!this.serverExtend.equals("")) {
                output.writeString(6, this.serverExtend);
            }
            // noticeId goes last as field 7 with tag 56 and is omitted when 0.
            if (this.noticeId != 0L) {
                output.writeInt64(7, this.noticeId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each string costs one tag byte, a varint length and its UTF-8 bytes; for example,
            // token "abc" adds 1 + 1 + 3 = 5, while an int64 of 1 adds 2.
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1,
                        this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.token);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4,
                        this.extend);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5,
                        this.liveBzType);
            }
            if (!this.serverExtend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6,
                        this.serverExtend);
            }
            if (this.noticeId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(7,
                        this.noticeId);
            }
            return size;
        }

        @Override
        public InviteUserToChannelNotice mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 26, 34 and 50 are the length-delimited strings in fields 3, 4 and 6, and tags
            // 8, 16, 40 and 56 are the varint fields 1, 2, 5 and 7. The fields can arrive in any
            // order and give the same result.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.anchorUid = input.readInt64();
                        break;
                    case 16:
                        this.sid = input.readInt64();
                        break;
                    case 26:
                        this.token = input.readString();
                        break;
                    case 34:
                        this.extend = input.readString();
                        break;
                    case 40:
                        this.liveBzType = input.readInt32();
                        break;
                    case 50:
                        this.serverExtend = input.readString();
                        break;
                    case 56:
                        this.noticeId = input.readInt64();
                        break;
                    default:
                        // Fields unknown to this class are skipped without being stored, so
                        // re-serializing a parsed notice leaves them out.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a whole array into a fresh notice; errors surface as
         * InvalidProtocolBufferNanoException.
         */
        public static InviteUserToChannelNotice parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new InviteUserToChannelNotice(), data);
        }

        /**
         * Stream form that leaves any length limit to the caller.
         */
        public static InviteUserToChannelNotice parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new InviteUserToChannelNotice().mergeFrom(input);
        }
    }

    /**
     * Response with code in field 1 and message in field 2, laid out exactly like
     * ReplyInviteUserToChannelResp, so the bytes of one parse as the other.
     */
    final class InviteUserToChannelResp extends MessageNano {
        private static volatile InviteUserToChannelResp[] _emptyArray;
        public int code;
        public String message;

        public static InviteUserToChannelResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteUserToChannelResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear so message is never null on a new instance.
         */
        public InviteUserToChannelResp() {
            super();
            clear();
        }

        /**
         * Restores code 0 and an empty message and invalidates the cached size.
         */
        public InviteUserToChannelResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Omitted at 0; a negative code takes 10 varint bytes.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds the same two fields writeTo emits; for example, code 0 and message "fail" give
            // only 1 + 1 + 4 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2,
                        this.message);
            }
            return size;
        }

        @Override
        public InviteUserToChannelResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tag 8 fills code and tag 18 fills message; each overwrites any earlier value.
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
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static InviteUserToChannelResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new InviteUserToChannelResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static InviteUserToChannelResp parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new InviteUserToChannelResp().mergeFrom(input);
        }
    }

    /**
     * Invitation request whose field 3, toUids, is a repeated int64 list; anchorUid, sid and
     * extend are single values in fields 1, 2 and 4.
     */
    final class InviteUserToChannelReq extends MessageNano {
        private static volatile InviteUserToChannelReq[] _emptyArray;
        public long anchorUid;
        public long sid;
        /**
         * Never null after clear. mergeFrom never writes into the existing array; it builds a new,
         * longer one and swaps it in.
         */
        public long[] toUids;
        public String extend;

        public static InviteUserToChannelReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteUserToChannelReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteUserToChannelReq() {
            super();
            clear();
        }

        /**
         * toUids is reset to the shared WireFormatNano.EMPTY_LONG_ARRAY, not null, so code reading
         * the field can take its length directly.
         */
        public InviteUserToChannelReq clear() {
            anchorUid = 0L;
            sid = 0L;
            toUids = WireFormatNano.EMPTY_LONG_ARRAY;
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // anchorUid and sid go first as fields 1 and 2, each omitted at 0.
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            // Written unpacked: each element gets its own tag 24, so three ids produce three
            // tag-value pairs rather than one length-prefixed block. A zero id inside the list is
            // still written.
            if (this.toUids != null && this.toUids.length > 0) {
                for (int i = 0; i < this.toUids.length; ++i) {
                    output.writeInt64(3, this.toUids[i]);
                }
            }
            // extend, field 4, comes after the list because fields are written in number order.
            if (!this.extend.equals("")) {
                output.writeString(4, this.extend);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1,
                        this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            // Sizes the unpacked form: the varint bytes of all elements plus one tag byte each,
            // since tag 24 fits in one byte. For example, ids 1 and 300 give (1 + 2) + 2 * 1 = 5
            // bytes.
            if (this.toUids != null && this.toUids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.toUids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano
                            .computeInt64SizeNoTag(this.toUids[i]);
                }
                size += dataSize;
                size += this.toUids.length * 1;
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4,
                        this.extend);
            }
            return size;
        }

        @Override
        public InviteUserToChannelReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Reads fields in any order and appends list values across repeated occurrences, so
            // two separate runs of field 3 end up in one array.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.anchorUid = input.readInt64();
                        break;
                    case 16:
                        this.sid = input.readInt64();
                        break;
                    // Unpacked case. getRepeatedFieldArrayLength counts how many tag-24 entries
                    // follow in a row, this one included, and rewinds, so the array is sized once.
                    // Elements already present are kept and the new ones appended; for example, 2
                    // existing plus 3 on the wire gives length 5.
                    case 24: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 24);
                        // The null check covers a caller that assigned null to toUids; clear never
                        // does.
                        int i = this.toUids == null ? 0 : this.toUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.toUids, 0, newArray, 0, i);
                        }
                        // Each pass reads a value and then consumes the next tag, which the count
                        // guarantees is another 24. The last value is read after the loop without
                        // consuming a tag, so the outer loop's readTag sees whatever follows.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.toUids = newArray;
                        break;
                    }
                    // Packed case: tag 26 is field 3 with wire type 2, a byte length followed by
                    // back-to-back varints. The values are counted by reading them up to the limit
                    // and then read again into the array; for example, a 4-byte block holding 1, 2
                    // and 300 counts 3 values.
                    case 26: {
                        int length = input.readRawVarint32();
                        // pushLimit confines reads to this block, so the counting loop stops at
                        // its end instead of running into later fields.
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        // Rewinding to startPos lets the second pass read the same bytes that were
                        // just counted.
                        input.rewindToPosition(startPos);
                        // Existing elements are copied to the front, so packed values append after
                        // them just as unpacked ones do.
                        int i = this.toUids == null ? 0 : this.toUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.toUids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.toUids = newArray;
                        // Restores the enclosing limit saved by pushLimit; it must run after every
                        // read of the block, or later fields could not be read past it.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 34 is field 4, the extend string.
                    case 34:
                        this.extend = input.readString();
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
         * Byte-array parse into a new request; both list encodings are accepted.
         */
        public static InviteUserToChannelReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new InviteUserToChannelReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static InviteUserToChannelReq parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new InviteUserToChannelReq().mergeFrom(input);
        }
    }
    
    /**
     * Notice with a 64-bit sid in field 1 and a list of ChannelManager messages in field 2.
     */
    final class ChannelManagerRefreshNotice extends MessageNano {
        private static volatile ChannelManagerRefreshNotice[] _emptyArray;
        public long sid;
        public ChannelManager[] channelManagerList;

        public static ChannelManagerRefreshNotice[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelManagerRefreshNotice[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so the list starts as ChannelManager's shared empty array.
         */
        public ChannelManagerRefreshNotice() {
            super();
            clear();
        }

        /**
         * Uses ChannelManager.emptyArray as the default, so the list is never null after clear and
         * its length can be read directly.
         */
        public ChannelManagerRefreshNotice clear() {
            sid = 0L;
            channelManagerList = ChannelManager.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid is omitted at 0, like every scalar here.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // Each non-null element is written as its own tag-18 length-prefixed message. Null
            // slots are skipped, so the receiver sees a shorter list with no gaps.
            if (this.channelManagerList != null && this.channelManagerList.length > 0) {
                for (int i = 0; i < this.channelManagerList.length; ++i) {
                    ChannelManager element = this.channelManagerList[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            // computeMessageSize counts the tag, the length varint and the nested message's own
            // size, and skips null slots exactly as writeTo does.
            if (this.channelManagerList != null && this.channelManagerList.length > 0) {
                for (int i = 0; i < this.channelManagerList.length; ++i) {
                    ChannelManager element = this.channelManagerList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ChannelManagerRefreshNotice mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is the sid varint.
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    // Consecutive tag-18 entries are counted up front, each one is read into a
                    // fresh ChannelManager, and they are appended after any existing entries;
                    // readMessage reads the length and merges the nested bytes into that instance.
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.channelManagerList == null ? 0 : this.channelManagerList.length;
                        ChannelManager[] newArray = new ChannelManager[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.channelManagerList, 0, newArray, 0, i);
                        }
                        // Every entry but the last also consumes the following tag, which the
                        // count guarantees is another 18.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new ChannelManager();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last entry is read without taking the next tag, so the outer loop
                        // reads it.
                        newArray[i] = new ChannelManager();
                        input.readMessage(newArray[i]);
                        this.channelManagerList = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses bytes into a new notice, including every nested ChannelManager.
         */
        public static ChannelManagerRefreshNotice parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelManagerRefreshNotice(), data);
        }

        /**
         * Stream parse into a new notice.
         */
        public static ChannelManagerRefreshNotice parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelManagerRefreshNotice().mergeFrom(input);
        }
    }
    
    /**
     * Broadcast of a management action: field 1 opera holds one of the three constants at the end
     * of the class, field 2 is a bool, field 3 a repeated int64 uids list, field 4 sid and field 5
     * a reason string.
     */
    final class ChannelManageNoticeBoradcast extends MessageNano {
        private static volatile ChannelManageNoticeBoradcast[] _emptyArray;
        /**
         * mergeFrom stores only 0, 1 or 2 here; 0 is also the default and so is never written.
         */
        public int opera;
        public boolean op;
        /**
         * Starts as the shared empty long array; mergeFrom replaces it with a new array rather
         * than filling it in place.
         */
        public long[] uids;
        public long sid;
        public String reason;

        public static ChannelManageNoticeBoradcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelManageNoticeBoradcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ChannelManageNoticeBoradcast() {
            super();
            clear();
        }

        /**
         * Returns opera to DISABLE_TEXT, since that constant is 0.
         */
        public ChannelManageNoticeBoradcast clear() {
            opera = 0;
            op = false;
            uids = WireFormatNano.EMPTY_LONG_ARRAY;
            sid = 0L;
            reason = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Comparing with DISABLE_TEXT, which is 0, works like the usual non-zero check: a
            // DISABLE_TEXT action is not written, and a reader falls back to its default, which is
            // also DISABLE_TEXT.
            if (this.opera != ChannelManageNoticeBoradcast.DISABLE_TEXT) {
                output.writeInt32(1, this.opera);
            }
            // Only true is written for the bool in field 2.
            if (this.op != false) {
                output.writeBool(2, this.op);
            }
            // uids go out unpacked, one tag 24 per element.
            if (this.uids != null && this.uids.length > 0) {
                for (int i = 0; i < this.uids.length; ++i) {
                    output.writeInt64(3, this.uids[i]);
                }
            }
            if (this.sid != 0L) {
                output.writeInt64(4, this.sid);
            }
            if (!this.reason.equals("")) {
                output.writeString(5, this.reason);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.opera != ChannelManageNoticeBoradcast.DISABLE_TEXT) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.opera);
            }
            if (this.op != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.op);
            }
            // One tag byte per element plus each varint; for example, uids 5 and 200 give 1 + 2 +
            // 2 = 5 bytes.
            if (this.uids != null && this.uids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.uids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.uids[i]);
                }
                size += dataSize;
                size += this.uids.length * 1;
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.sid);
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.reason);
            }
            return size;
        }

        @Override
        public ChannelManageNoticeBoradcast mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 16, 32 are varints for fields 1, 2, 4; 24 and 26 are the two encodings of
            // field 3; 42 is the reason string in field 5.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // The value is stored only if it equals one of the three constants;
                        // anything else is read and dropped, leaving opera as it was. For example,
                        // a 7 on the wire leaves a fresh instance at 0.
                        int value = input.readInt32();
                        switch (value) {
                            case ChannelManageNoticeBoradcast.DISABLE_TEXT:
                            case ChannelManageNoticeBoradcast.BAN:
                            case ChannelManageNoticeBoradcast.KICK_OUT:
                                this.opera = value;
                                break;
                        }
                        break;
                    }
                    case 16: {
                        this.op = input.readBool();
                        break;
                    }
                    // Unpacked uids: the run of consecutive tag-24 values is counted, then
                    // appended after any uids already held.
                    case 24: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        // All but the last value also consume the next tag, which the count
                        // guarantees is 24.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.uids = newArray;
                        break;
                    }
                    // Packed uids inside one length-prefixed block, counted in a first pass and
                    // read in a second after rewinding.
                    case 26: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        // Each readInt64 advances past one varint, so the count equals the number
                        // of values in the block whatever their byte widths.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.uids = newArray;
                        // Restores the outer limit once the block has been fully read.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 32 is sid in field 4.
                    case 32: {
                        this.sid = input.readInt64();
                        break;
                    }
                    // Tag 42 is reason in field 5.
                    case 42: {
                        this.reason = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new broadcast; an unlisted opera value comes back as 0.
         */
        public static ChannelManageNoticeBoradcast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelManageNoticeBoradcast(), data);
        }

        public static ChannelManageNoticeBoradcast parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelManageNoticeBoradcast().mergeFrom(input);
        }

        /**
         * These three values are the only ones mergeFrom accepts for opera; a new value needs a
         * matching case there, or it is discarded on read.
         */
        public static final int DISABLE_TEXT = 0; // 禁言
        public static final int BAN = 1; // 封禁
        public static final int KICK_OUT = 2; // 踢出频道
    }

    /**
     * Response whose fields 1 and 2 match the other responses, plus sid as int64 in field 3 with
     * tag 24.
     */
    final class EditChannelPasswordResp extends MessageNano {
        private static volatile EditChannelPasswordResp[] _emptyArray;
        public int code;
        public String message;
        public long sid;

        public static EditChannelPasswordResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelPasswordResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelPasswordResp() {
            super();
            clear();
        }

        /**
         * Resets code, message and sid together and invalidates the cached size.
         */
        public EditChannelPasswordResp clear() {
            code = 0;
            message = "";
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each field is omitted at its default, so a response with only sid set encodes as
            // just field 3.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // sid comes last as field 3.
            if (this.sid != 0L) {
                output.writeInt64(3, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code 0, empty message and sid 1 give 2 bytes (tag 24, value 1).
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.sid);
            }
            return size;
        }

        @Override
        public EditChannelPasswordResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 18 and 24 fill code, message and sid in turn.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.sid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static EditChannelPasswordResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelPasswordResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static EditChannelPasswordResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelPasswordResp().mergeFrom(input);
        }
    }

    /**
     * Request with sid in field 1 and password as a string in field 2 with tag 18.
     */
    final class EditChannelPasswordReq extends MessageNano {
        private static volatile EditChannelPasswordReq[] _emptyArray;
        public long sid;
        public String password;

        public static EditChannelPasswordReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelPasswordReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelPasswordReq() {
            super();
            clear();
        }

        /**
         * An empty password is the default and is not written, so the receiver sees the same empty
         * string it would for a missing field.
         */
        public EditChannelPasswordReq clear() {
            sid = 0L;
            password = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid is written first, then password, in field-number order.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (!this.password.equals("")) {
                output.writeString(2, this.password);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1 and password "abcd" give 2 + (1 + 1 + 4) = 8 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.password);
            }
            return size;
        }

        @Override
        public EditChannelPasswordReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tag 8 fills sid and tag 18 fills password; a later occurrence replaces an earlier
            // one.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.password = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static EditChannelPasswordReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelPasswordReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static EditChannelPasswordReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelPasswordReq().mergeFrom(input);
        }
    }
    
    /**
     * Manager entry nested in ChannelManagerRefreshNotice and GetChannelManagersResp: sid in field
     * 1, channelRole in field 2, and a nested LpfUser.UserInfo in field 3.
     */
    final class ChannelManager extends MessageNano {
        private static volatile ChannelManager[] _emptyArray;
        public long sid;
        public int channelRole;
        /**
         * Nested message that is null when absent; null is not written, and clear resets it to
         * null rather than to an empty instance.
         */
        public LpfUser.UserInfo userInfo;

        // 频道角色(0:频道主 1:管理员 2:超级管理员 3:普通用户)
        public static final int OW = 0;
        /**
         * Together with the constant above, these are the four values mergeFrom accepts for
         * channelRole.
         */
        public static final int MANAGER = 1;
        public static final int SUPER_MANAGER = 2;
        public static final int NORMAL_USER = 3;

        /**
         * Shared empty array, also used by the two containing messages as their default list
         * value.
         */
        public static ChannelManager[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelManager[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so userInfo starts null.
         */
        public ChannelManager() {
            super();
            clear();
        }

        /**
         * Setting userInfo to null drops any nested instance, so a cleared entry writes nothing
         * for field 3.
         */
        public ChannelManager clear() {
            sid = 0L;
            channelRole = 0;
            userInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid is omitted at 0.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // Role 0 is the default and is not written, so the role numbered 0 travels as an
            // absent field 2.
            if (this.channelRole != 0) {
                output.writeInt32(2, this.channelRole);
            }
            // Writes tag 26, the nested size and then the nested bytes, with the size taken from
            // userInfo's own serialized-size logic.
            if (this.userInfo != null) {
                output.writeMessage(3, this.userInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1 and role 2, with no userInfo, give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.channelRole != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.channelRole);
            }
            // computeMessageSize adds the nested size plus its tag and length varint, matching
            // writeMessage.
            if (this.userInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.userInfo);
            }
            return size;
        }

        @Override
        public ChannelManager mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 16 are varints for sid and channelRole; 26 is the nested userInfo.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        // Only values 0 to 3 are kept; any other role number is consumed and
                        // ignored, so the previous channelRole stays.
                        int value = input.readInt32();
                        switch (value) {
                            case ChannelManager.OW:
                            case ChannelManager.MANAGER:
                            case ChannelManager.SUPER_MANAGER:
                            case ChannelManager.NORMAL_USER:
                                this.channelRole = value;
                                break;
                        }
                        break;
                    }
                    case 26: {
                        // A second tag-26 entry merges into the same UserInfo instead of replacing
                        // it, so its fields combine with the first one's.
                        if (this.userInfo == null) {
                            this.userInfo = new LpfUser.UserInfo();
                        }
                        input.readMessage(this.userInfo);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new entry.
         */
        public static ChannelManager parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelManager(), data);
        }

        /**
         * Stream parse into a new entry, used directly by readMessage-style callers.
         */
        public static ChannelManager parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelManager().mergeFrom(input);
        }
    }

    /**
     * Response listing channel managers: code and message in fields 1 and 2, and repeated
     * ChannelManager entries in field 3 with tag 26.
     */
    final class GetChannelManagersResp extends MessageNano {
        private static volatile GetChannelManagersResp[] _emptyArray;
        public int code;
        public String message;
        public ChannelManager[] channelManagers;

        public static GetChannelManagersResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetChannelManagersResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetChannelManagersResp() {
            super();
            clear();
        }

        /**
         * channelManagers resets to ChannelManager's shared empty array, never null.
         */
        public GetChannelManagersResp clear() {
            code = 0;
            message = "";
            // The shared empty array must not be filled in place; mergeFrom always swaps in a new
            // array.
            channelManagers = ChannelManager.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Each non-null entry is written as its own tag-26 message; null entries are skipped.
            if (this.channelManagers != null && this.channelManagers.length > 0) {
                for (int i = 0; i < this.channelManagers.length; ++i) {
                    ChannelManager element = this.channelManagers[i];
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
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // Mirrors the write: one computeMessageSize per non-null entry, with null entries
            // adding nothing.
            if (this.channelManagers != null && this.channelManagers.length > 0) {
                for (int i = 0; i < this.channelManagers.length; ++i) {
                    ChannelManager element = this.channelManagers[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GetChannelManagersResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Scalars overwrite earlier values, while tag-26 entries append to the list.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 26: {
                        // Counts the run of consecutive tag-26 entries, then appends that many new
                        // ChannelManager instances after the existing ones; for example, 1 held
                        // plus 2 read gives 3.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.channelManagers == null ? 0 : this.channelManagers.length;
                        ChannelManager[] newArray = new ChannelManager[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.channelManagers, 0, newArray, 0, i);
                        }
                        // All but the last entry also consume the next tag, which the count
                        // guarantees is 26.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new ChannelManager();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The final entry leaves the following tag for the outer loop.
                        newArray[i] = new ChannelManager();
                        input.readMessage(newArray[i]);
                        this.channelManagers = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response, including each nested entry.
         */
        public static GetChannelManagersResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetChannelManagersResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static GetChannelManagersResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetChannelManagersResp().mergeFrom(input);
        }
    }

    /**
     * Request holding only sid in field 1.
     */
    final class GetChannelManagersReq extends MessageNano {
        private static volatile GetChannelManagersReq[] _emptyArray;
        public long sid;

        public static GetChannelManagersReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetChannelManagersReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetChannelManagersReq() {
            super();
            clear();
        }

        /**
         * With sid 0 nothing is written, so a cleared request encodes to zero bytes.
         */
        public GetChannelManagersReq clear() {
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid is omitted when 0.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 128 takes a 2-byte varint, so the size is 3.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            return size;
        }

        @Override
        public GetChannelManagersReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tag 8 is the only known field; everything else is skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static GetChannelManagersReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetChannelManagersReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static GetChannelManagersReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetChannelManagersReq().mergeFrom(input);
        }
    }
    
    /**
     * Response with code and message only, in fields 1 and 2.
     */
    final class EditChannelManagerResp extends MessageNano {
        private static volatile EditChannelManagerResp[] _emptyArray;
        public int code;
        public String message;

        public static EditChannelManagerResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelManagerResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelManagerResp() {
            super();
            clear();
        }

        /**
         * Resets both fields and invalidates the cached size.
         */
        public EditChannelManagerResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Code 0 and an empty message are omitted, so a plain success encodes to nothing.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Same fields and conditions as writeTo.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            return size;
        }

        @Override
        public EditChannelManagerResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 18 fill code and message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static EditChannelManagerResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelManagerResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static EditChannelManagerResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelManagerResp().mergeFrom(input);
        }
    }
    
    /**
     * Request with sid and targetUid as int64 in fields 1 and 2 and a bool in field 3 with tag 24.
     */
    final class EditChannelManagerReq extends MessageNano {
        private static volatile EditChannelManagerReq[] _emptyArray;
        public long sid;
        public long targetUid;
        public boolean op;

        public static EditChannelManagerReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelManagerReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelManagerReq() {
            super();
            clear();
        }

        /**
         * All three fields reset to 0 or false, so a cleared request encodes to zero bytes.
         */
        public EditChannelManagerReq clear() {
            sid = 0L;
            targetUid = 0L;
            op = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid and targetUid are each omitted at 0.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.targetUid != 0L) {
                output.writeInt64(2, this.targetUid);
            }
            // The bool is written only when true.
            if (this.op != false) {
                output.writeBool(3, this.op);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1, targetUid 1 and the bool true give 2 + 2 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.targetUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.targetUid);
            }
            if (this.op != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.op);
            }
            return size;
        }

        @Override
        public EditChannelManagerReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 16 are the two int64 fields, and 24 is the bool.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.targetUid = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.op = input.readBool();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static EditChannelManagerReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelManagerReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static EditChannelManagerReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelManagerReq().mergeFrom(input);
        }
    }
    
    /**
     * Entry pairing a uid in field 1 with a reason string in field 2; KickUserResp and
     * DisableUserResp list these in their field 4.
     */
    final class FailUser extends MessageNano {
        private static volatile FailUser[] _emptyArray;
        public long uid;
        public String reason;

        public static FailUser[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FailUser[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FailUser() {
            super();
            clear();
        }

        /**
         * uid and reason return to 0 and "".
         */
        public FailUser clear() {
            uid = 0L;
            reason = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Both fields are omitted at their defaults.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (!this.reason.equals("")) {
                output.writeString(2, this.reason);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: uid 7 and reason "x" give 2 + 3 = 5 bytes.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.reason);
            }
            return size;
        }

        @Override
        public FailUser mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 18 fill uid and reason.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.uid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.reason = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new entry.
         */
        public static FailUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FailUser(), data);
        }

        /**
         * Stream parse into a new entry.
         */
        public static FailUser parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new FailUser().mergeFrom(input);
        }
    }
    
    /**
     * Kick result: code and message in fields 1 and 2, successUids as repeated int64 in field 3,
     * and failUids as repeated FailUser messages in field 4.
     */
    final class KickUserResp extends MessageNano {
        private static volatile KickUserResp[] _emptyArray;
        public int code;
        public String message;
        /**
         * Read from either unpacked tag 24 or packed tag 26, but always written unpacked.
         */
        public long[] successUids;
        /**
         * Each element is a nested FailUser written under tag 34.
         */
        public FailUser[] failUids;

        public static KickUserResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KickUserResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public KickUserResp() {
            super();
            clear();
        }

        /**
         * Both lists reset to shared empty arrays rather than null.
         */
        public KickUserResp clear() {
            code = 0;
            message = "";
            successUids = WireFormatNano.EMPTY_LONG_ARRAY;
            failUids = FailUser.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // successUids go out one tag-24 pair per element.
            if (this.successUids != null && this.successUids.length > 0) {
                for (int i = 0; i < this.successUids.length; ++i) {
                    output.writeInt64(3, this.successUids[i]);
                }
            }
            // Each non-null FailUser is written under tag 34; null slots are skipped.
            if (this.failUids != null && this.failUids.length > 0) {
                for (int i = 0; i < this.failUids.length; ++i) {
                    FailUser element = this.failUids[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // One tag byte per element plus each varint; for example, three uids of 1 give 3 + 3 =
            // 6 bytes.
            if (this.successUids != null && this.successUids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.successUids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.successUids[i]);
                }
                size += dataSize;
                size += this.successUids.length * 1;
            }
            // FailUser sizes include their tag and length prefix, and null slots add nothing.
            if (this.failUids != null && this.failUids.length > 0) {
                for (int i = 0; i < this.failUids.length; ++i) {
                    FailUser element = this.failUids[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public KickUserResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Scalars overwrite, while both lists append across occurrences.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    // Unpacked successUids: the run of tag-24 values is counted, then appended
                    // after the existing ones.
                    case 24: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = this.successUids == null ? 0 : this.successUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.successUids, 0, newArray, 0, i);
                        }
                        // All but the last value also take the next tag, which the count
                        // guarantees is 24.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.successUids = newArray;
                        break;
                    }
                    // Packed successUids: the length prefix bounds a block of varints that is
                    // counted, rewound and read into the array.
                    case 26: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        // Counts values, not bytes, so varints of mixed width are handled; for
                        // example, a 3-byte block of 1 and 300 counts 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.successUids == null ? 0 : this.successUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.successUids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.successUids = newArray;
                        // Restores the outer limit after the block.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 34 entries are counted, and each is read into a fresh FailUser appended
                    // after the existing ones.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.failUids == null ? 0 : this.failUids.length;
                        FailUser[] newArray = new FailUser[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.failUids, 0, newArray, 0, i);
                        }
                        // All but the last entry consume the following tag 34.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new FailUser();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FailUser();
                        input.readMessage(newArray[i]);
                        this.failUids = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static KickUserResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KickUserResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static KickUserResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new KickUserResp().mergeFrom(input);
        }
    }
    
    /**
     * Kick request: sid in field 1, uids as repeated int64 in field 2, reason in field 3 and
     * seconds as int32 in field 4.
     */
    final class KickUserReq extends MessageNano {
        private static volatile KickUserReq[] _emptyArray;
        public long sid;
        /**
         * Written unpacked with tag 16, and read from either tag 16 or the packed tag 18.
         */
        public long[] uids;
        public String reason;
        public int seconds;

        public static KickUserReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KickUserReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public KickUserReq() {
            super();
            clear();
        }

        /**
         * uids resets to the shared empty long array, never null.
         */
        public KickUserReq clear() {
            sid = 0L;
            uids = WireFormatNano.EMPTY_LONG_ARRAY;
            reason = "";
            seconds = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // Each uid gets its own tag 16.
            if (this.uids != null && this.uids.length > 0) {
                for (int i = 0; i < this.uids.length; ++i) {
                    output.writeInt64(2, this.uids[i]);
                }
            }
            if (!this.reason.equals("")) {
                output.writeString(3, this.reason);
            }
            // seconds is omitted at 0; no range is checked.
            if (this.seconds != 0) {
                output.writeInt32(4, this.seconds);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            // One tag byte per uid plus its varint; for example, uids 1, 2 and 3 give 3 + 3 = 6
            // bytes.
            if (this.uids != null && this.uids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.uids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.uids[i]);
                }
                size += dataSize;
                size += this.uids.length * 1;
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.reason);
            }
            if (this.seconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.seconds);
            }
            return size;
        }

        @Override
        public KickUserReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    // Unpacked uids: count the consecutive tag-16 values, then append them after
                    // any already held.
                    case 16: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        // All but the last value take the next tag, which the count guarantees is
                        // 16.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.uids = newArray;
                        break;
                    }
                    // Packed uids under tag 18: count within the pushed limit, rewind, then read
                    // into the array.
                    case 18: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.uids = newArray;
                        // Restores the outer limit once the packed block is consumed.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 26 is reason, field 3.
                    case 26: {
                        this.reason = input.readString();
                        break;
                    }
                    // Tag 32 is seconds, field 4.
                    case 32: {
                        this.seconds = input.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static KickUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KickUserReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static KickUserReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new KickUserReq().mergeFrom(input);
        }
    }
    
    /**
     * Response with code, message and the bool isDisableText in fields 1 to 3.
     */
    final class IsDisableTextUserResp extends MessageNano {
        private static volatile IsDisableTextUserResp[] _emptyArray;
        public int code;
        public String message;
        public boolean isDisableText;

        public static IsDisableTextUserResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IsDisableTextUserResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IsDisableTextUserResp() {
            super();
            clear();
        }

        /**
         * isDisableText resets to false along with the other fields.
         */
        public IsDisableTextUserResp clear() {
            code = 0;
            message = "";
            isDisableText = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Only true is written, so an absent field 3 reads as false.
            if (this.isDisableText != false) {
                output.writeBool(3, this.isDisableText);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code 0, empty message and isDisableText true give 2 bytes.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.isDisableText != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.isDisableText);
            }
            return size;
        }

        @Override
        public IsDisableTextUserResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 18 and 24 fill code, message and isDisableText.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.isDisableText = input.readBool();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static IsDisableTextUserResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IsDisableTextUserResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static IsDisableTextUserResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new IsDisableTextUserResp().mergeFrom(input);
        }
    }
    
    /**
     * Query holding sid and uid as int64 in fields 1 and 2.
     */
    final class IsDisableTextUserReq extends MessageNano {
        private static volatile IsDisableTextUserReq[] _emptyArray;
        public long sid;
        public long uid;

        public static IsDisableTextUserReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IsDisableTextUserReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IsDisableTextUserReq() {
            super();
            clear();
        }

        /**
         * Both ids return to 0, which encodes to nothing.
         */
        public IsDisableTextUserReq clear() {
            sid = 0L;
            uid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each id is omitted at 0.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.uid != 0L) {
                output.writeInt64(2, this.uid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1 and uid 1 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.uid);
            }
            return size;
        }

        @Override
        public IsDisableTextUserReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 16 fill sid and uid.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.uid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new query.
         */
        public static IsDisableTextUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IsDisableTextUserReq(), data);
        }

        /**
         * Stream parse into a new query.
         */
        public static IsDisableTextUserReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new IsDisableTextUserReq().mergeFrom(input);
        }
    }
    
    /**
     * Same field layout as KickUserResp, so bytes of either parse as the other: code, message,
     * successUids in field 3 and FailUser entries in field 4.
     */
    final class DisableUserResp extends MessageNano {
        private static volatile DisableUserResp[] _emptyArray;
        public int code;
        public String message;
        public long[] successUids;
        public FailUser[] failUids;

        public static DisableUserResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DisableUserResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DisableUserResp() {
            super();
            clear();
        }

        /**
         * Lists reset to shared empty arrays and the cached size is invalidated.
         */
        public DisableUserResp clear() {
            code = 0;
            message = "";
            successUids = WireFormatNano.EMPTY_LONG_ARRAY;
            failUids = FailUser.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // successUids are written unpacked, one tag 24 each.
            if (this.successUids != null && this.successUids.length > 0) {
                for (int i = 0; i < this.successUids.length; ++i) {
                    output.writeInt64(3, this.successUids[i]);
                }
            }
            // Null FailUser slots are skipped on write.
            if (this.failUids != null && this.failUids.length > 0) {
                for (int i = 0; i < this.failUids.length; ++i) {
                    FailUser element = this.failUids[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // Matches the unpacked write: varints plus one tag byte per element.
            if (this.successUids != null && this.successUids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.successUids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.successUids[i]);
                }
                size += dataSize;
                size += this.successUids.length * 1;
            }
            // One computeMessageSize per non-null FailUser.
            if (this.failUids != null && this.failUids.length > 0) {
                for (int i = 0; i < this.failUids.length; ++i) {
                    FailUser element = this.failUids[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public DisableUserResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Lists grow across repeated occurrences, and scalars keep their last value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    // Unpacked successUids: counted run of tag 24, appended after the existing
                    // values.
                    case 24: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = this.successUids == null ? 0 : this.successUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.successUids, 0, newArray, 0, i);
                        }
                        // All but the last value take the next tag 24.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.successUids = newArray;
                        break;
                    }
                    // Packed successUids under tag 26, counted in one pass and read in a second.
                    case 26: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.successUids == null ? 0 : this.successUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.successUids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.successUids = newArray;
                        // Restores the outer limit after the block.
                        input.popLimit(limit);
                        break;
                    }
                    // FailUser entries under tag 34 are counted, then each is read into a new
                    // instance.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.failUids == null ? 0 : this.failUids.length;
                        FailUser[] newArray = new FailUser[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.failUids, 0, newArray, 0, i);
                        }
                        // All but the last entry take the following tag 34.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new FailUser();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FailUser();
                        input.readMessage(newArray[i]);
                        this.failUids = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static DisableUserResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DisableUserResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static DisableUserResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new DisableUserResp().mergeFrom(input);
        }
    }
    
    /**
     * Request with sid in field 1, uids in field 2, a bool in field 3, reason in field 4 and
     * disableTime as int64 in field 5.
     */
    final class DisableUserReq extends MessageNano {
        private static volatile DisableUserReq[] _emptyArray;
        public long sid;
        /**
         * Written unpacked under tag 16 and read from tag 16 or the packed tag 18.
         */
        public long[] uids;
        public boolean op;
        public String reason;
        public long disableTime;

        public static DisableUserReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DisableUserReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DisableUserReq() {
            super();
            clear();
        }

        /**
         * Resets every field, including uids to the shared empty array.
         */
        public DisableUserReq clear() {
            sid = 0L;
            uids = WireFormatNano.EMPTY_LONG_ARRAY;
            op = false;
            reason = "";
            disableTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // One tag 16 per uid.
            if (this.uids != null && this.uids.length > 0) {
                for (int i = 0; i < this.uids.length; ++i) {
                    output.writeInt64(2, this.uids[i]);
                }
            }
            if (this.op != false) {
                output.writeBool(3, this.op);
            }
            if (!this.reason.equals("")) {
                output.writeString(4, this.reason);
            }
            // disableTime is omitted at 0; its unit is not defined here.
            if (this.disableTime != 0L) {
                output.writeInt64(5, this.disableTime);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            // One tag byte plus one varint per uid; for example, uids 1 and 2 give 4 bytes.
            if (this.uids != null && this.uids.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.uids.length; ++i) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.uids[i]);
                }
                size += dataSize;
                size += this.uids.length * 1;
            }
            if (this.op != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.op);
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.reason);
            }
            if (this.disableTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.disableTime);
            }
            return size;
        }

        @Override
        public DisableUserReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    // Unpacked uids are counted as a run of tag 16 and appended after the existing
                    // ones.
                    case 16: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        // All but the last value take the next tag 16.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.uids = newArray;
                        break;
                    }
                    // Packed uids under tag 18: count, rewind, then read within the pushed limit.
                    case 18: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength = 0;
                        int startPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            ++arrayLength;
                        }
                        input.rewindToPosition(startPos);
                        int i = this.uids == null ? 0 : this.uids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.uids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; ++i) {
                            newArray[i] = input.readInt64();
                        }
                        this.uids = newArray;
                        // Restores the outer limit after the block.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 24 is the bool in field 3.
                    case 24: {
                        this.op = input.readBool();
                        break;
                    }
                    case 34: {
                        this.reason = input.readString();
                        break;
                    }
                    // Tag 40 is disableTime in field 5.
                    case 40: {
                        this.disableTime = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static DisableUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DisableUserReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static DisableUserReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new DisableUserReq().mergeFrom(input);
        }
    }
    
    /**
     * Response listing users as nested LpfUser.UserInfo messages in field 3, after code and
     * message.
     */
    final class GetDisableTextUsersResp extends MessageNano {
        private static volatile GetDisableTextUsersResp[] _emptyArray;
        public int code;
        public String message;
        /**
         * Each element is written under tag 26; null slots are skipped.
         */
        public LpfUser.UserInfo[] users;

        public static GetDisableTextUsersResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetDisableTextUsersResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetDisableTextUsersResp() {
            super();
            clear();
        }

        /**
         * users resets to UserInfo's shared empty array.
         */
        public GetDisableTextUsersResp clear() {
            code = 0;
            message = "";
            users = LpfUser.UserInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Each non-null user is written as its own tag-26 message.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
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
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // Mirrors the write, with null slots adding nothing.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GetDisableTextUsersResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    // Tag-26 entries are counted, then each is read into a new UserInfo appended
                    // after the existing ones.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.users == null ? 0 : this.users.length;
                        LpfUser.UserInfo[] newArray = new LpfUser.UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.users, 0, newArray, 0, i);
                        }
                        // All but the last entry take the next tag 26.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new LpfUser.UserInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LpfUser.UserInfo();
                        input.readMessage(newArray[i]);
                        this.users = newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static GetDisableTextUsersResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetDisableTextUsersResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static GetDisableTextUsersResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetDisableTextUsersResp().mergeFrom(input);
        }
    }
    
    /**
     * Request holding only sid in field 1.
     */
    final class GetDisableTextUsersReq extends MessageNano {
        private static volatile GetDisableTextUsersReq[] _emptyArray;
        public long sid;

        public static GetDisableTextUsersReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetDisableTextUsersReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetDisableTextUsersReq() {
            super();
            clear();
        }

        /**
         * sid returns to 0, which encodes to zero bytes.
         */
        public GetDisableTextUsersReq clear() {
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // sid is omitted at 0.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1 gives 2 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            return size;
        }

        @Override
        public GetDisableTextUsersReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Only tag 8 is known; other tags are skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static GetDisableTextUsersReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetDisableTextUsersReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static GetDisableTextUsersReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetDisableTextUsersReq().mergeFrom(input);
        }
    }
    
    /**
     * Broadcast with sid in field 1, streamRoomId as a string in field 2 and userCount as int64 in
     * field 3.
     */
    final class ChannelUserCountBroadcast extends MessageNano {
        private static volatile ChannelUserCountBroadcast[] _emptyArray;
        public long sid;
        public String streamRoomId;
        /**
         * userCount is 64-bit here, while ChannelUserNoticeBroadcast and GetChannelUsersResp use
         * int32 for their counts.
         */
        public long userCount;

        public static ChannelUserCountBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelUserCountBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ChannelUserCountBroadcast() {
            super();
            clear();
        }

        /**
         * Resets the three fields, so an empty broadcast encodes to nothing.
         */
        public ChannelUserCountBroadcast clear() {
            sid = 0L;
            streamRoomId = "";
            userCount = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each field is omitted at its default, so a count of 0 is not sent.
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (!this.streamRoomId.equals("")) {
                output.writeString(2, this.streamRoomId);
            }
            if (this.userCount != 0L) {
                output.writeInt64(3, this.userCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1, streamRoomId "r1" and userCount 3 give 2 + 4 + 2 = 8 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (!this.streamRoomId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.streamRoomId);
            }
            if (this.userCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.userCount);
            }
            return size;
        }

        @Override
        public ChannelUserCountBroadcast mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 18 and 24 fill sid, streamRoomId and userCount.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.streamRoomId = input.readString();
                        break;
                    }
                    case 24: {
                        this.userCount = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new broadcast.
         */
        public static ChannelUserCountBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelUserCountBroadcast(), data);
        }

        /**
         * Stream parse into a new broadcast.
         */
        public static ChannelUserCountBroadcast parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelUserCountBroadcast().mergeFrom(input);
        }
    }
    
    /**
     * Broadcast listing UserInfo messages in field 1 and an int32 userCount in field 2; the count
     * is a separate field and is not derived from the list length.
     */
    final class ChannelUserNoticeBroadcast extends MessageNano {
        private static volatile ChannelUserNoticeBroadcast[] _emptyArray;
        public LpfUser.UserInfo[] users;
        /**
         * Zero is omitted on write, so a count of 0 reads back the same as absent.
         */
        public int userCount;

        public static ChannelUserNoticeBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChannelUserNoticeBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ChannelUserNoticeBroadcast() {
            super();
            clear();
        }

        /**
         * users resets to UserInfo's shared empty array.
         */
        public ChannelUserNoticeBroadcast clear() {
            users = LpfUser.UserInfo.emptyArray();
            userCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null user is written under tag 10, field 1 length-delimited.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.userCount != 0) {
                output.writeInt32(2, this.userCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // One computeMessageSize per non-null user, matching the write.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.userCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.userCount);
            }
            return size;
        }

        @Override
        public ChannelUserNoticeBroadcast mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag-10 entries are counted, then appended as new UserInfo instances after
                    // any existing ones.
                    case 10: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.users == null ? 0 : this.users.length;
                        LpfUser.UserInfo[] newArray = new LpfUser.UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.users, 0, newArray, 0, i);
                        }
                        // All but the last entry take the next tag 10.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new LpfUser.UserInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LpfUser.UserInfo();
                        input.readMessage(newArray[i]);
                        this.users = newArray;
                        break;
                    }
                    // Tag 16 is userCount, field 2.
                    case 16: {
                        this.userCount = input.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new broadcast.
         */
        public static ChannelUserNoticeBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ChannelUserNoticeBroadcast(), data);
        }

        /**
         * Stream parse into a new broadcast.
         */
        public static ChannelUserNoticeBroadcast parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChannelUserNoticeBroadcast().mergeFrom(input);
        }
    }
    
    /**
     * Response with code, message, users in field 3, a 64-bit-keyed string map in field 4, and
     * userCount in field 5.
     */
    final class GetChannelUsersResp extends MessageNano {
        private static volatile GetChannelUsersResp[] _emptyArray;
        public int code;
        public String message;
        public LpfUser.UserInfo[] users;
        /**
         * Map from a 64-bit key to a string, carried as field 4; clear leaves it null, and then
         * nothing is written for it.
         */
        public Map<Long, String> userExtendInfo;
        public int userCount;

        public static GetChannelUsersResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetChannelUsersResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetChannelUsersResp() {
            super();
            clear();
        }

        /**
         * Resets users to the shared empty array and the map to null.
         */
        public GetChannelUsersResp clear() {
            code = 0;
            message = "";
            users = LpfUser.UserInfo.emptyArray();
            userExtendInfo = null;
            userCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Each non-null user is written under tag 26.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.userExtendInfo != null) {
                // Each entry is written as its own tag-34 message holding the key as field 1 and
                // the value as field 2; 3 and 9 are the protobuf descriptor type numbers for int64
                // and string, matching Map<Long, String>.
                InternalNano.serializeMapField(output, this.userExtendInfo, 4, 3, 9);
            }
            // userCount follows the map as field 5 and is omitted at 0.
            if (this.userCount != 0) {
                output.writeInt32(5, this.userCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; ++i) {
                    LpfUser.UserInfo element = this.users[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            // Sized with the same field number and types as the write, so size and output stay in
            // step.
            if (this.userExtendInfo != null) {
                size += InternalNano.computeMapFieldSize(this.userExtendInfo, 4, 3, 9);
            }
            if (this.userCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.userCount);
            }
            return size;
        }

        @Override
        public GetChannelUsersResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // The factory is fetched once per merge and supplies the map object when
            // userExtendInfo is still null at the first entry.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 26: {
                        // Tag-26 users are counted, then appended as new UserInfo instances.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.users == null ? 0 : this.users.length;
                        LpfUser.UserInfo[] newArray = new LpfUser.UserInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.users, 0, newArray, 0, i);
                        }
                        // All but the last user take the next tag 26.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new LpfUser.UserInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LpfUser.UserInfo();
                        input.readMessage(newArray[i]);
                        this.users = newArray;
                        break;
                    }
                    case 34: {
                        // Reads one map entry per tag-34 occurrence into the map, so a repeated
                        // key keeps the last value read; 8 and 18 are the entry's key and value
                        // tags.
                        this.userExtendInfo = InternalNano.mergeMapEntry(input, this.userExtendInfo, mapFactory, 3, 9, null, 8, 18);
                        break;
                    }
                    // Tag 40 is userCount, field 5.
                    case 40: {
                        this.userCount = input.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static GetChannelUsersResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetChannelUsersResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static GetChannelUsersResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetChannelUsersResp().mergeFrom(input);
        }
    }
    
    /**
     * Request with sid in field 1 and int32 offset and count in fields 2 and 3.
     */
    final class GetChannelUsersReq extends MessageNano {
        private static volatile GetChannelUsersReq[] _emptyArray;
        public long sid;
        /**
         * offset and count are not range-checked; a negative value is sent as a 10-byte varint.
         */
        public int offset;
        public int count;

        public static GetChannelUsersReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetChannelUsersReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetChannelUsersReq() {
            super();
            clear();
        }

        /**
         * Resets all three to 0, which encodes to nothing.
         */
        public GetChannelUsersReq clear() {
            sid = 0L;
            offset = 0;
            count = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // offset 0 is omitted, so the first page is sent with no field 2.
            if (this.offset != 0) {
                output.writeInt32(2, this.offset);
            }
            if (this.count != 0) {
                output.writeInt32(3, this.count);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1, offset 20 and count 10 give 2 + 2 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.offset != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.offset);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.count);
            }
            return size;
        }

        @Override
        public GetChannelUsersReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 16 and 24 fill sid, offset and count.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.offset = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.count = input.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static GetChannelUsersReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetChannelUsersReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static GetChannelUsersReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new GetChannelUsersReq().mergeFrom(input);
        }
    }
    
    /**
     * Response with code and message plus sid as int64 in field 3.
     */
    final class EditChannelResp extends MessageNano {
        private static volatile EditChannelResp[] _emptyArray;
        public int code;
        public String message;
        public long sid;

        public static EditChannelResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelResp() {
            super();
            clear();
        }

        /**
         * Resets all fields and invalidates the cached size.
         */
        public EditChannelResp clear() {
            code = 0;
            message = "";
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each field is omitted at its default.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.sid != 0L) {
                output.writeInt64(3, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code 1, empty message and sid 2 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.sid);
            }
            return size;
        }

        @Override
        public EditChannelResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 18 and 24 fill code, message and sid.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.sid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static EditChannelResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static EditChannelResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelResp().mergeFrom(input);
        }
    }
    
    /**
     * Request with sid in field 1 and title as a string in field 2.
     */
    final class EditChannelReq extends MessageNano {
        private static volatile EditChannelReq[] _emptyArray;
        public long sid;
        public String title;

        public static EditChannelReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditChannelReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EditChannelReq() {
            super();
            clear();
        }

        /**
         * title resets to "", never null.
         */
        public EditChannelReq clear() {
            sid = 0L;
            title = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // An empty title is not written and reads back as empty.
            if (!this.title.equals("")) {
                output.writeString(2, this.title);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 1 and title "hi" give 2 + 4 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
            }
            return size;
        }

        @Override
        public EditChannelReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 18 fill sid and title.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.title = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static EditChannelReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditChannelReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static EditChannelReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditChannelReq().mergeFrom(input);
        }
    }

    /**
     * Broadcast with eight fields: uid, userName, anchorUid, anchorName, sid and channelName in
     * fields 1 to 6, a bool in field 7 and extend in field 8; it is EntranceChannelReq without
     * that request's password and token fields.
     */
    final class EntranceChannelNoticeBroadcast extends MessageNano {
        private static volatile EntranceChannelNoticeBroadcast[] _emptyArray;
        //用户信息
        //用户id
        public long uid;
        //用户名称
        public String userName;
        //主播信息
        //主播id
        public long anchorUid;
        //主播名称
        public String anchorName;
        //频道信息
        //频道ID
        public long sid;
        //频道名称
        public String channelName;
        //进入房间标志
        public boolean op;
        //扩展字段
        public String extend;

        /**
         * Shared empty array built once under the common lock.
         */
        public static EntranceChannelNoticeBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EntranceChannelNoticeBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so all four strings start empty.
         */
        public EntranceChannelNoticeBroadcast() {
            super();
            clear();
        }

        /**
         * Every string resets to "" and every number to 0, so a cleared broadcast encodes to zero
         * bytes.
         */
        public EntranceChannelNoticeBroadcast clear() {
            uid = 0L;
            userName = "";
            anchorUid = 0L;
            anchorName = "";
            sid = 0L;
            channelName = "";
            op = false;
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields are written in order 1 to 8, each omitted at its default.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (!this.userName.equals("")) {
                output.writeString(2, this.userName);
            }
            if (this.anchorUid != 0L) {
                output.writeInt64(3, this.anchorUid);
            }
            if (!this.anchorName.equals("")) {
                output.writeString(4, this.anchorName);
            }
            if (this.sid != 0L) {
                output.writeInt64(5, this.sid);
            }
            if (!this.channelName.equals("")) {
                output.writeString(6, this.channelName);
            }
            // The bool in field 7 is written only when true.
            if (this.op != false) {
                output.writeBool(7, this.op);
            }
            if (!this.extend.equals("")) {
                output.writeString(8, this.extend);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: uid 1, userName "a", sid 2 and the bool true give 2 + 3 + 2 + 2 = 9 bytes.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (!this.userName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.userName);
            }
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.anchorUid);
            }
            if (!this.anchorName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.anchorName);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.sid);
            }
            if (!this.channelName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.channelName);
            }
            if (this.op != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.op);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.extend);
            }
            return size;
        }

        @Override
        public EntranceChannelNoticeBroadcast mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 24, 40 and 56 are varint fields 1, 3, 5 and 7; tags 18, 34, 50 and 66 are
            // the string fields 2, 4, 6 and 8.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.uid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.userName = input.readString();
                        break;
                    }
                    case 24: {
                        this.anchorUid = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.anchorName = input.readString();
                        break;
                    }
                    case 40: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 50: {
                        this.channelName = input.readString();
                        break;
                    }
                    case 56: {
                        this.op = input.readBool();
                        break;
                    }
                    // Tag 66 is extend, field 8.
                    case 66: {
                        this.extend = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new broadcast.
         */
        public static EntranceChannelNoticeBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EntranceChannelNoticeBroadcast(), data);
        }

        /**
         * Stream parse into a new broadcast.
         */
        public static EntranceChannelNoticeBroadcast parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EntranceChannelNoticeBroadcast().mergeFrom(input);
        }
    }

    /**
     * Response with code, message and liveBzType as int32 in field 3.
     */
    final class EntranceChannelResp extends MessageNano {
        private static volatile EntranceChannelResp[] _emptyArray;
        public int code;
        public String message;
        public int liveBzType;

        public static EntranceChannelResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EntranceChannelResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EntranceChannelResp() {
            super();
            clear();
        }

        /**
         * Resets all three fields.
         */
        public EntranceChannelResp clear() {
            code = 0;
            message = "";
            liveBzType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // liveBzType is omitted at 0 and is not checked against any set of values.
            if (this.liveBzType != 0) {
                output.writeInt32(3, this.liveBzType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code 0, empty message and liveBzType 2 give 2 bytes.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.liveBzType);
            }
            return size;
        }

        @Override
        public EntranceChannelResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 18 and 24 fill code, message and liveBzType.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.liveBzType = input.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static EntranceChannelResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EntranceChannelResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static EntranceChannelResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EntranceChannelResp().mergeFrom(input);
        }
    }

    /**
     * Request with eleven fields: the first seven mirror EntranceChannelNoticeBroadcast, followed
     * by password, token, positionToken and extend in fields 8 to 11.
     */
    final class EntranceChannelReq extends MessageNano {
        private static volatile EntranceChannelReq[] _emptyArray;
        //用户信息
        //用户id
        public long uid;
        //用户名称
        public String userName;
        //主播信息
        //主播id
        public long anchorUid;
        //主播名称
        public String anchorName;
        //频道信息
        //频道ID
        public long sid;
        //频道名称
        public String channelName;
        //进入房间标志
        public boolean op;
        //密码
        public String password;
        //鉴权token
        public String token;
        //身份token
        public String positionToken;
        //扩展字段
        public String extend;

        /**
         * Shared empty array built once under the common lock.
         */
        public static EntranceChannelReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EntranceChannelReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear, so all seven strings start empty.
         */
        public EntranceChannelReq() {
            super();
            clear();
        }

        /**
         * Seven strings reset to "", which writeTo and computeSerializedSize rely on when calling
         * equals.
         */
        public EntranceChannelReq clear() {
            uid = 0L;
            userName = "";
            anchorUid = 0L;
            anchorName = "";
            sid = 0L;
            channelName = "";
            op = false;
            password = "";
            token = "";
            positionToken = "";
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields are written in order 1 to 11, each omitted at its default; every number is
            // below 16, so each tag is one byte.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (!this.userName.equals("")) {
                output.writeString(2, this.userName);
            }
            if (this.anchorUid != 0L) {
                output.writeInt64(3, this.anchorUid);
            }
            if (!this.anchorName.equals("")) {
                output.writeString(4, this.anchorName);
            }
            if (this.sid != 0L) {
                output.writeInt64(5, this.sid);
            }
            if (!this.channelName.equals("")) {
                output.writeString(6, this.channelName);
            }
            if (this.op != false) {
                output.writeBool(7, this.op);
            }
            // password, token and positionToken are plain strings in fields 8 to 10, written only
            // when non-empty.
            if (!this.password.equals("")) {
                output.writeString(8, this.password);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if (!this.positionToken.equals("")) {
                output.writeString(10, this.positionToken);
            }
            if (!this.extend.equals("")) {
                output.writeString(11, this.extend);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: sid 5 and token "t" alone give 2 + 3 = 5 bytes.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (!this.userName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.userName);
            }
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.anchorUid);
            }
            if (!this.anchorName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.anchorName);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.sid);
            }
            if (!this.channelName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.channelName);
            }
            if (this.op != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.op);
            }
            if (!this.password.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.password);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            if (!this.positionToken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.positionToken);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.extend);
            }
            return size;
        }

        @Override
        public EntranceChannelReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Varint tags are 8, 24, 40 and 56 for fields 1, 3, 5 and 7; string tags are 18, 34,
            // 50, 66, 74, 82 and 90 for fields 2, 4, 6, 8, 9, 10 and 11.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.uid = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.userName = input.readString();
                        break;
                    }
                    case 24: {
                        this.anchorUid = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.anchorName = input.readString();
                        break;
                    }
                    case 40: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 50: {
                        this.channelName = input.readString();
                        break;
                    }
                    case 56: {
                        this.op = input.readBool();
                        break;
                    }
                    case 66: {
                        this.password = input.readString();
                        break;
                    }
                    case 74: {
                        this.token = input.readString();
                        break;
                    }
                    case 82: {
                        this.positionToken = input.readString();
                        break;
                    }
                    // Tag 90 is extend, field 11 ((11 << 3) | 2).
                    case 90: {
                        this.extend = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static EntranceChannelReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EntranceChannelReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static EntranceChannelReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EntranceChannelReq().mergeFrom(input);
        }
    }

    /**
     * Response with code and message only.
     */
    final class HeartbeatResp extends MessageNano {
        private static volatile HeartbeatResp[] _emptyArray;
        public int code;
        public String message;

        public static HeartbeatResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HeartbeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public HeartbeatResp() {
            super();
            clear();
        }

        /**
         * Resets code and message and invalidates the cached size.
         */
        public HeartbeatResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // A response with code 0 and no message encodes to zero bytes.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Same conditions as writeTo.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            return size;
        }

        @Override
        public HeartbeatResp mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8 and 18 fill code and message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new response.
         */
        public static HeartbeatResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HeartbeatResp(), data);
        }

        /**
         * Stream parse into a new response.
         */
        public static HeartbeatResp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new HeartbeatResp().mergeFrom(input);
        }
    }

    /**
     * Request holding uid, anchorUid and sid as int64 in fields 1 to 3.
     */
    final class HeartbeatReq extends MessageNano {
        private static volatile HeartbeatReq[] _emptyArray;
        public long uid;
        public long anchorUid;
        public long sid;

        public static HeartbeatReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HeartbeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public HeartbeatReq() {
            super();
            clear();
        }

        /**
         * Resets all three ids to 0.
         */
        public HeartbeatReq clear() {
            uid = 0L;
            anchorUid = 0L;
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each id is omitted at 0; a negative id takes 10 varint bytes.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (this.anchorUid != 0L) {
                output.writeInt64(2, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(3, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: uid 1, anchorUid 2 and sid 3 give 2 + 2 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.sid);
            }
            return size;
        }

        @Override
        public HeartbeatReq mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            // Tags 8, 16 and 24 fill uid, anchorUid and sid.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.uid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.anchorUid = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.sid = input.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Byte-array parse into a new request.
         */
        public static HeartbeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HeartbeatReq(), data);
        }

        /**
         * Stream parse into a new request.
         */
        public static HeartbeatReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new HeartbeatReq().mergeFrom(input);
        }
    }
}
