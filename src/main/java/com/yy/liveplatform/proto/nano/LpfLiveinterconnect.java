/*
 * Defines a family of protobuf-nano messages for requests, replies and pushed notices, each a
 * mutable class with public fields. Every class follows the same cycle. clear() returns all fields
 * to their defaults and marks the size unknown. computeSerializedSize() totals the bytes of the
 * non-default fields, and writeTo() emits those same fields in field-number order. mergeFrom()
 * reads tags until end of input, overwriting scalars, merging into child messages and appending to
 * arrays. LiveInterconnectInfo is the shared building block, embedded singly, in arrays and as map
 * values. The only state shared between instances is each class's lazily built empty array, used
 * as the default for repeated fields.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * Serves only as a namespace for four int constants and the nested message classes. Interface
 * fields are implicitly public static final, so the constants are compile-time values usable as
 * switch labels.
 */
public interface LpfLiveinterconnect {
    /**
     * The four invite constants cover 0 to 3, the same range that mergeFrom keeps for inviteType
     * in InviteLiveInterconnectReq, InviteHeartbeatReq and InviteLiveInterconnectUnicast.
     * NONE_INVITE equals the field default, so a message holding it writes no inviteType field at
     * all.
     */
    int ASSIGN_INVITE = 1;
    int ASYNC_RANDOM_INVITE = 3;
    int NONE_INVITE = 0;
    int SYNC_RANDOM_INVITE = 2;

    /**
     * Shared record embedded in many other messages, alone, in arrays and as map values. It owns
     * up to two child messages, a LpfUser.UserInfo at field 2 and a LivePositionInfo at field 6,
     * so serializing or parsing it recurses into them.
     */
    public static final class LiveInterconnectInfo extends
            MessageNano {
        /**
         * Holds the one zero-length array handed out by emptyArray(). It is volatile so that a
         * reference stored under the lock is seen complete by threads that read it without
         * locking.
         */
        private static volatile LiveInterconnectInfo[] _emptyArray;
        public long sid;
        public LpfUser.UserInfo user;
        public int businessType;
        public String extend;
        public int liveStatus;
        public LivePositionInfo positionInfo;
        public int mediaType;
        public int clientStreamStatus;

        /**
         * Double-checked lazy creation. The first null test skips the lock once the array exists;
         * the second test, inside the lock, stops two threads that both saw null from each
         * creating one. The lock is the library-wide InternalNano.LAZY_INIT_LOCK, shared by every
         * message class. Several clear() methods use the result as their array default, so an
         * empty list costs no allocation.
         */
        public static LiveInterconnectInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Goes through clear() so a new instance and a reset one start from identical state. In
         * particular, extend starts as an empty string rather than null, which writeTo and
         * computeSerializedSize need because they call equals on it.
         */
        public LiveInterconnectInfo() {
            clear();
        }

        /**
         * Returns this so a reset can be chained, for example to reuse one instance with clear()
         * before another mergeFrom; without the reset, mergeFrom would layer new fields onto old
         * ones. Child messages go back to null rather than to empty instances, which is how
         * writeTo tells an absent child from a present one.
         */
        public LiveInterconnectInfo clear() {
            sid = 0L;
            user = null;
            businessType = 0;
            extend = "";
            liveStatus = 0;
            positionInfo = null;
            mediaType = 0;
            clientStreamStatus = 0;
            // -1 marks the size as not yet computed, so the base class recomputes it on the next
            // getCachedSize instead of reusing a size measured before this reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.user != null) {
                // writeMessage writes tag 18, then the child's byte count, then the child. The
                // count is the child's cached size, which computeMessageSize refreshes, so sizing
                // must run before writing, as MessageNano.toByteArray does by calling
                // getSerializedSize first.
                output.writeMessage(2, this.user);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            // extend must never be null: equals is called on it here and in computeSerializedSize,
            // so a caller who assigns null gets a NullPointerException when the message is sized
            // or written.
            if (!this.extend.equals("")) {
                output.writeString(4, this.extend);
            }
            if (this.liveStatus != 0) {
                output.writeInt32(5, this.liveStatus);
            }
            if (this.positionInfo != null) {
                output.writeMessage(6, this.positionInfo);
            }
            if (this.mediaType != 0) {
                output.writeInt32(7, this.mediaType);
            }
            if (this.clientStreamStatus != 0) {
                output.writeInt32(8, this.clientStreamStatus);
            }
            // The base-class call comes last so whatever it writes follows the declared fields.
            // computeSerializedSize starts from the base size for the same reason, which keeps the
            // two totals in step.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds tag plus payload for every non-default field. Field numbers 1 to 15 take a
            // one-byte tag, and a varint takes one byte per seven bits. Worked example: sid = 300
            // costs 1 + 2 = 3 bytes, while businessType = -1 costs 1 + 10 = 11, because a negative
            // int32 is sign-extended to 64 bits before varint encoding.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.user != null) {
                // computeMessageSize counts tag, length prefix and the child's own size, and
                // stores that size in the child as a side effect. An empty but non-null user still
                // costs 2 bytes: one for tag 18 and one for the zero length.
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.user);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            // Counts UTF-8 bytes, not chars. Worked example: extend 'ab' costs 1 + 1 + 2 = 4
            // bytes, while two characters that each need three UTF-8 bytes cost 1 + 1 + 6 = 8.
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
            }
            if (this.liveStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.liveStatus);
            }
            if (this.positionInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6,
                        this.positionInfo);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mediaType);
            }
            if (this.clientStreamStatus != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(8, this.clientStreamStatus);
            }
            return size;
        }

        @Override
        public LiveInterconnectInfo mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Reads one tag per pass until readTag returns 0, at end of input or, when this
            // message is nested, at the end of its length-limited region. A tag is (field number
            // << 3) | wire type, so 8 is field 1 varint, 18 is field 2 length-delimited, 40 is
            // field 5 varint and 64 is field 8 varint. Fields may arrive in any order.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Listed first, but as in any Java switch it runs only when no case matches,
                    // including a known field number arriving with another wire type. The field is
                    // skipped and discarded, so writing this object again drops it.
                    // parseUnknownField returns false only for an end-group tag, which ends this
                    // message.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 18:
                        // An existing child is kept and merged into, so two field-2 records
                        // combine: fields set in the second overwrite, and those it leaves out
                        // survive from the first. Only a null child is replaced with a new
                        // instance.
                        if (this.user == null) {
                            this.user = new LpfUser.UserInfo();
                        }
                        input.readMessage(this.user);
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    case 34:
                        this.extend = input.readString();
                        break;
                    case 40:
                        // value is declared in this case but is scoped to the whole switch block.
                        // The tag-56 and tag-64 cases below assign it without declaring it again,
                        // so removing or moving this declaration breaks them at compile time.
                        int value = input.readInt32();
                        // Only 0 and 1 are stored. Any other number, for example 4, is consumed
                        // from the stream and dropped, leaving liveStatus at its prior value (0
                        // after clear()). writeTo applies no such check, so a caller-set value
                        // outside the range is still written.
                        switch (value) {
                            case 0:
                            case 1:
                                this.liveStatus = value;
                                break;
                        }
                        break;
                    case 50:
                        if (this.positionInfo == null) {
                            this.positionInfo = new LivePositionInfo();
                        }
                        input.readMessage(this.positionInfo);
                        break;
                    case 56:
                        value = input.readInt32();
                        // mediaType gets the same 0-or-1 filter as liveStatus. On a fresh
                        // instance, an unaccepted value from the wire therefore reads back exactly
                        // as if the field had not been sent.
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                        }
                        break;
                    case 64:
                        value = input.readInt32();
                        // clientStreamStatus keeps three values, 0 to 2; a 3 arriving on the wire
                        // is read and ignored.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.clientStreamStatus = value;
                                break;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance through the library's static helper,
         * which reports malformed data as InvalidProtocolBufferNanoException.
         */
        public static LiveInterconnectInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectInfo(), data);
        }

        /**
         * Reads from a caller-owned stream and stops at a 0 tag or at the stream's current limit.
         * The stream is left positioned after the last field consumed, and errors surface as plain
         * IOException.
         */
        public static LiveInterconnectInfo parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new LiveInterconnectInfo().mergeFrom(input);
        }
    }

    /**
     * Two-int record used as field 6 of LiveInterconnectInfo. Both ints are written only when
     * nonzero, so position 0 with status 0 serializes to nothing.
     */
    public static final class LivePositionInfo extends
            MessageNano {
        private static volatile LivePositionInfo[] _emptyArray;
        /**
         * Four status codes, 0 to 3. mergeFrom stores positionStatus as received without checking
         * it against these, so any int from the wire is kept. EMPTY equals the default and so is
         * never written.
         */
        public static final int EMPTY = 0;
        public static final int NORMAL = 1;
        public static final int LOCKED = 2;
        public static final int AUDIO_CLOSE = 3;
        public int position;
        public int positionStatus;

        public static LivePositionInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LivePositionInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LivePositionInfo() {
            clear();
        }

        /**
         * Resets both ints to 0, which for positionStatus is the same value as EMPTY.
         */
        public LivePositionInfo clear() {
            position = 0;
            positionStatus = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A position of 0 is never written and parses back as 0, so a peer's explicit 0 and an
            // absent field look the same.
            if (this.position != 0) {
                output.writeInt32(1, this.position);
            }
            if (this.positionStatus != 0) {
                output.writeInt32(2, this.positionStatus);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: position = 5 and positionStatus = 2 give 2 + 2 = 4 bytes. Embedded
            // as field 6 of LiveInterconnectInfo, the child then costs 1 tag + 1 length + 4 = 6
            // bytes.
            int size = super.computeSerializedSize();
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.position);
            }
            if (this.positionStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.positionStatus);
            }
            return size;
        }

        @Override
        public LivePositionInfo mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 16 are fields 1 and 2 as varints. A repeat of either tag overwrites the
            // earlier value. Field 1 arriving length-delimited (tag 10) goes to the default branch
            // and is skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.position = input.readInt32();
                        break;
                    case 16:
                        this.positionStatus = input.readInt32();
                        break;
                }
            }
        }

        public static LivePositionInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LivePositionInfo(), data);
        }

        public static LivePositionInfo parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new LivePositionInfo().mergeFrom(input);
        }
    }

    /**
     * Two int64 fields, anchorUid at field 1 and sid at field 2. Other messages here number the
     * same names differently (GetInviteSwitchReq puts sid first), so matching field names do not
     * mean matching wire layout.
     */
    public static final class GetLiveInterconnectingInfosReq extends
            MessageNano {
        private static volatile GetLiveInterconnectingInfosReq[] _emptyArray;
        public long anchorUid;
        public long sid;

        public static GetLiveInterconnectingInfosReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInterconnectingInfosReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetLiveInterconnectingInfosReq() {
            clear();
        }

        public GetLiveInterconnectingInfosReq clear() {
            anchorUid = 0L;
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // writeInt64 sends negative values at full width, so anchorUid = -1 costs 1 + 10 = 11
            // bytes.
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: anchorUid = 1 and sid = 0 give 2 bytes; the zero sid is left out
            // entirely and parses back as 0.
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            return size;
        }

        @Override
        public GetLiveInterconnectingInfosReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Reads varint tags 8 and 16; any other field number goes to the default branch, is
            // skipped and is not kept.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.anchorUid = input.readInt64();
                        break;
                    case 16:
                        this.sid = input.readInt64();
                        break;
                }
            }
        }

        public static GetLiveInterconnectingInfosReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveInterconnectingInfosReq(), data);
        }

        public static GetLiveInterconnectingInfosReq parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new GetLiveInterconnectingInfosReq().mergeFrom(input);
        }
    }

    /**
     * Reply carrying a status code, a message and an optional LiveInterconnectingInfo, which only
     * wraps a LiveInterconnectInfo list. InviteHeartbeatResp has the identical field numbers and
     * types, so the bytes of one parse as the other.
     */
    public static final class GetLiveInterconnectingInfosResp extends
            MessageNano {
        private static volatile GetLiveInterconnectingInfosResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectingInfo liveInterconnectingInfo;

        public static GetLiveInterconnectingInfosResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetLiveInterconnectingInfosResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetLiveInterconnectingInfosResp() {
            clear();
        }

        public GetLiveInterconnectingInfosResp clear() {
            code = 0;
            message = "";
            // null marks field 3 as absent. A present but empty child on the wire still creates a
            // non-null, empty instance during mergeFrom, so after parsing, null and empty mean
            // different things.
            liveInterconnectingInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // A non-null child is written even when it has no entries, costing 2 bytes: tag 26 and
            // a zero length.
            if (this.liveInterconnectingInfo != null) {
                output.writeMessage(3, this.liveInterconnectingInfo);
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
            if (this.liveInterconnectingInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.liveInterconnectingInfo);
            }
            return size;
        }

        @Override
        public GetLiveInterconnectingInfosResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tag 8 is code, 18 is message, and 26 is field 3 length-delimited, the nested
            // LiveInterconnectingInfo.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Merges into an existing child, so two field-3 records accumulate: the
                        // child's own mergeFrom appends the second record's entries to its array
                        // instead of replacing them.
                        if (this.liveInterconnectingInfo == null) {
                            this.liveInterconnectingInfo = new LiveInterconnectingInfo();
                        }
                        input.readMessage(this.liveInterconnectingInfo);
                        break;
                }
            }
        }

        public static GetLiveInterconnectingInfosResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetLiveInterconnectingInfosResp(), data);
        }

        public static GetLiveInterconnectingInfosResp parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new GetLiveInterconnectingInfosResp().mergeFrom(input);
        }
    }

    /**
     * Wrapper whose only field is a repeated LiveInterconnectInfo list at field 1. It is nested by
     * GetLiveInterconnectingInfosResp and InviteHeartbeatResp.
     */
    public static final class LiveInterconnectingInfo extends
            MessageNano {
        private static volatile LiveInterconnectingInfo[] _emptyArray;
        public LiveInterconnectInfo[] connectInfos;

        public static LiveInterconnectingInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectingInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LiveInterconnectingInfo() {
            clear();
        }

        public LiveInterconnectingInfo clear() {
            // Starts at the shared empty array rather than null so readers can loop over it
            // directly. The null checks in writeTo and computeSerializedSize still cover a caller
            // who assigns null.
            connectInfos = LiveInterconnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.connectInfos != null
                    && this.connectInfos.length > 0) {
                // Each element goes out as its own tag-10 record, in array order. Null slots are
                // skipped, so {a, null, b} writes two records and parses back as an array of
                // length 2.
                for (int i = 0; i < this.connectInfos.length; i++) {
                    LiveInterconnectInfo element = this.connectInfos[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.connectInfos != null
                    && this.connectInfos.length > 0) {
                // Must skip exactly the slots writeTo skips. Worked example: one element holding
                // only sid = 1 has a 2-byte body, so it adds 1 tag + 1 length + 2 = 4 bytes.
                for (int i = 0; i < this.connectInfos.length; i++) {
                    LiveInterconnectInfo element = this.connectInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public LiveInterconnectingInfo mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        // Counts how many tag-10 records follow back to back, starting with the
                        // one whose tag was just read. It then rewinds to just after that tag, so
                        // the array is allocated once for the whole run. Records of this field
                        // separated by other fields come through this case again and are appended.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Existing entries are kept, so parsing appends. Worked example: 2 entries
                        // already present and a run of 3 records give an array of 5, filled at
                        // indices 2, 3 and 4.
                        int i = this.connectInfos == null ? 0 : this.connectInfos.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.connectInfos, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by readTag, which consumes the
                        // next record's tag, known to be 10 from the count. The last element is
                        // read outside the loop so that the tag after it stays unread for the
                        // outer loop to dispatch.
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        // The field is switched to the grown array only after every element has
                        // been read. An exception partway through leaves connectInfos at its old
                        // contents.
                        this.connectInfos = newArray;
                        break;
                }
            }
        }

        public static LiveInterconnectingInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectingInfo(), data);
        }

        public static LiveInterconnectingInfo parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new LiveInterconnectingInfo().mergeFrom(input);
        }
    }

    /**
     * sid at field 1, switchFlag at 2 and businessType at 3. InviteSwitchUpdateBroadcast uses the
     * same numbers and types with liveUid in the first slot, so each parses the other's bytes.
     */
    public static final class UpdateInviteSwitchReq extends
            MessageNano {
        private static volatile UpdateInviteSwitchReq[] _emptyArray;
        public long sid;
        public boolean switchFlag;
        public int businessType;

        public static UpdateInviteSwitchReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateInviteSwitchReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UpdateInviteSwitchReq() {
            clear();
        }

        public UpdateInviteSwitchReq clear() {
            sid = 0L;
            // false is the default, so switchFlag = false is never written and a receiver cannot
            // tell it from an unset flag.
            switchFlag = false;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            // A true flag costs 2 bytes: tag 16 and the single byte 1.
            if (this.switchFlag) {
                output.writeBool(2, this.switchFlag);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1, switchFlag = true and businessType = 2 total 2 + 2 + 2 = 6
            // bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.switchFlag) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.switchFlag);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public UpdateInviteSwitchReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        // readBool treats any nonzero varint as true, so a peer that sends 2 still
                        // yields true.
                        this.switchFlag = input.readBool();
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                }
            }
        }

        public static UpdateInviteSwitchReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateInviteSwitchReq(), data);
        }

        public static UpdateInviteSwitchReq parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new UpdateInviteSwitchReq().mergeFrom(input);
        }
    }

    /**
     * Bare code-and-message reply. CloseLiveInterconnectResp, DirectLiveInterconnectResp,
     * ApplyConnectHeartbeatResp and OpLivePositionResp share its exact wire layout, so their bytes
     * parse into one another.
     */
    public static final class UpdateInviteSwitchResp extends
            MessageNano {
        private static volatile UpdateInviteSwitchResp[] _emptyArray;
        public int code;
        public String message;

        public static UpdateInviteSwitchResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateInviteSwitchResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UpdateInviteSwitchResp() {
            clear();
        }

        public UpdateInviteSwitchResp clear() {
            code = 0;
            // message starts empty, not null, because writeTo and computeSerializedSize call
            // equals on it.
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // code 0 is the default and is not written. A reply with code 0 and an empty message
            // therefore serializes to zero bytes and parses back the same.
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
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            // Worked example: code = 1 and message 'ok' give 2 + (1 + 1 + 2) = 6 bytes.
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            return size;
        }

        @Override
        public UpdateInviteSwitchResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        // readInt32 reads a full varint and keeps the low 32 bits, so a 10-byte
                        // sign-extended -1 from the peer comes back as -1.
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                }
            }
        }

        public static UpdateInviteSwitchResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateInviteSwitchResp(), data);
        }

        public static UpdateInviteSwitchResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new UpdateInviteSwitchResp().mergeFrom(input);
        }
    }

    /**
     * sid at field 1 and anchorUid at field 2, the reverse of GetLiveInterconnectingInfosReq.
     * Decoding one class's bytes as the other would swap the two ids.
     */
    public static final class GetInviteSwitchReq extends
            MessageNano {
        private static volatile GetInviteSwitchReq[] _emptyArray;
        public long sid;
        public long anchorUid;
        public int businessType;

        public static GetInviteSwitchReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetInviteSwitchReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetInviteSwitchReq() {
            clear();
        }

        public GetInviteSwitchReq clear() {
            sid = 0L;
            anchorUid = 0L;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.anchorUid != 0L) {
                output.writeInt64(2, this.anchorUid);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1, anchorUid = 1 and businessType = 1 total 2 + 2 + 2 = 6
            // bytes; with all three at 0 the message is empty.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.anchorUid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public GetInviteSwitchReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24 map to fields 1, 2 and 3 as varints; a repeat overwrites, and
            // unknown fields are skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.anchorUid = input.readInt64();
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                }
            }
        }

        public static GetInviteSwitchReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetInviteSwitchReq(), data);
        }

        public static GetInviteSwitchReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetInviteSwitchReq().mergeFrom(input);
        }
    }

    /**
     * Reply that adds switchFlag as field 3 after code and message.
     */
    public static final class GetInviteSwitchResp extends
            MessageNano {
        private static volatile GetInviteSwitchResp[] _emptyArray;
        public int code;
        public String message;
        public boolean switchFlag;

        public static GetInviteSwitchResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetInviteSwitchResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetInviteSwitchResp() {
            clear();
        }

        public GetInviteSwitchResp clear() {
            code = 0;
            message = "";
            switchFlag = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // switchFlag sits at field 3 here (tag 24), not field 2 as in UpdateInviteSwitchReq
            // and InviteSwitchUpdateBroadcast, so the flag does not line up between these messages
            // on the wire.
            if (this.switchFlag) {
                output.writeBool(3, this.switchFlag);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: code 0, an empty message and switchFlag true give just 2 bytes; a
            // false flag with code 0 gives an empty message.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.message);
            }
            if (this.switchFlag) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(3, this.switchFlag);
            }
            return size;
        }

        @Override
        public GetInviteSwitchResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    // Tag 24 is field 3 as a varint; readBool maps any nonzero value to true.
                    case 24:
                        this.switchFlag = input.readBool();
                        break;
                }
            }
        }

        public static GetInviteSwitchResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetInviteSwitchResp(), data);
        }

        public static GetInviteSwitchResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetInviteSwitchResp().mergeFrom(input);
        }
    }

    /**
     * Carries liveUid, switchFlag and businessType at fields 1 to 3 with the same types as
     * UpdateInviteSwitchReq, so the same bytes parse into either class.
     */
    public static final class InviteSwitchUpdateBroadcast extends
            MessageNano {
        private static volatile InviteSwitchUpdateBroadcast[] _emptyArray;
        public long liveUid;
        public boolean switchFlag;
        public int businessType;

        public static InviteSwitchUpdateBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteSwitchUpdateBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteSwitchUpdateBroadcast() {
            clear();
        }

        public InviteSwitchUpdateBroadcast clear() {
            liveUid = 0L;
            switchFlag = false;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.liveUid != 0L) {
                output.writeInt64(1, this.liveUid);
            }
            if (this.switchFlag) {
                output.writeBool(2, this.switchFlag);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: liveUid = 2^32 needs 33 bits, so 5 varint bytes plus a tag make 6;
            // with a true flag and businessType 0 the total is 6 + 2 = 8 bytes.
            int size = super.computeSerializedSize();
            if (this.liveUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.liveUid);
            }
            if (this.switchFlag) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(2, this.switchFlag);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public InviteSwitchUpdateBroadcast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24 as varints. Unknown fields are skipped and not kept, and readTag
            // returning 0 ends the loop.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.liveUid = input.readInt64();
                        break;
                    case 16:
                        this.switchFlag = input.readBool();
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                }
            }
        }

        public static InviteSwitchUpdateBroadcast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteSwitchUpdateBroadcast(), data);
        }

        public static InviteSwitchUpdateBroadcast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteSwitchUpdateBroadcast().mergeFrom(input);
        }
    }

    /**
     * Ten-field request. Every field number is at most 10, so each tag still fits in one byte,
     * from 8 for field 1 to 80 for field 10.
     */
    public static final class InviteLiveInterconnectReq extends
            MessageNano {
        private static volatile InviteLiveInterconnectReq[] _emptyArray;
        public long sid;
        public long inviteUid;
        public long inviteSid;
        /**
         * mergeFrom keeps this only when it is 0 to 3, the range of the interface's invite
         * constants. writeTo sends whatever value the caller set.
         */
        public int inviteType;
        /**
         * Sent only when true, as tag 40; false and absent parse the same.
         */
        public boolean isCancelInvite;
        public int businessType;
        public long inviteSessionId;
        /**
         * Must not be null: writeTo and computeSerializedSize call equals on it.
         */
        public String extend;
        public int position;
        public int mediaType;

        public static InviteLiveInterconnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteLiveInterconnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteLiveInterconnectReq() {
            clear();
        }

        public InviteLiveInterconnectReq clear() {
            sid = 0L;
            inviteUid = 0L;
            inviteSid = 0L;
            inviteType = 0;
            isCancelInvite = false;
            businessType = 0;
            inviteSessionId = 0L;
            extend = "";
            position = 0;
            mediaType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.inviteUid != 0L) {
                output.writeInt64(2, this.inviteUid);
            }
            if (this.inviteSid != 0L) {
                output.writeInt64(3, this.inviteSid);
            }
            if (this.inviteType != 0) {
                output.writeInt32(4, this.inviteType);
            }
            if (this.isCancelInvite) {
                output.writeBool(5, this.isCancelInvite);
            }
            if (this.businessType != 0) {
                output.writeInt32(6, this.businessType);
            }
            if (this.inviteSessionId != 0L) {
                output.writeInt64(7, this.inviteSessionId);
            }
            if (!this.extend.equals("")) {
                output.writeString(8, this.extend);
            }
            if (this.position != 0) {
                output.writeInt32(9, this.position);
            }
            if (this.mediaType != 0) {
                output.writeInt32(10, this.mediaType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: every numeric field at 1, isCancelInvite true and extend 'a'. The
            // nine single-value fields cost 2 bytes each and extend costs 1 + 1 + 1, for 21 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.inviteUid != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(2, this.inviteUid);
            }
            if (this.inviteSid != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(3, this.inviteSid);
            }
            if (this.inviteType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.inviteType);
            }
            if (this.isCancelInvite) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(5, this.isCancelInvite);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(6, this.businessType);
            }
            if (this.inviteSessionId != 0L) {
                // inviteSessionId is int64. Long.MAX_VALUE takes 9 varint bytes and any negative
                // value 10, so this field ranges from 2 to 11 bytes when present.
                size += CodedOutputByteBufferNano
                        .computeInt64Size(7, this.inviteSessionId);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.extend);
            }
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.position);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(10, this.mediaType);
            }
            return size;
        }

        @Override
        public InviteLiveInterconnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Dispatches on varint tags 8, 16, 24, 32, 40, 48, 56, 72 and 80, and on tag 66, the
            // string at field 8 (wire type 2).
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.inviteUid = input.readInt64();
                        break;
                    case 24:
                        this.inviteSid = input.readInt64();
                        break;
                    case 32:
                        // value is declared in this case and reused by the tag-80 case below. Both
                        // cases assign it before reading, so the order in which the cases run does
                        // not matter.
                        int value = input.readInt32();
                        // An out-of-range number such as 4 is consumed and dropped by the explicit
                        // default branch, so inviteType keeps its earlier value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.inviteType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 40:
                        this.isCancelInvite = input.readBool();
                        break;
                    case 48:
                        this.businessType = input.readInt32();
                        break;
                    case 56:
                        this.inviteSessionId = input.readInt64();
                        break;
                    case 66:
                        this.extend = input.readString();
                        break;
                    case 72:
                        this.position = input.readInt32();
                        break;
                    case 80:
                        value = input.readInt32();
                        // mediaType accepts 0 or 1 only, the same filter used in
                        // LiveInterconnectInfo.
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }

        public static InviteLiveInterconnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteLiveInterconnectReq(), data);
        }

        public static InviteLiveInterconnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteLiveInterconnectReq().mergeFrom(input);
        }
    }

    /**
     * Reply with code and message, an optional LiveInterconnectInfo at field 3, waitSeconds at
     * field 4 and extend at field 5.
     */
    public static final class InviteLiveInterconnectResp extends
            MessageNano {
        private static volatile InviteLiveInterconnectResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectInfo inviteUserInfo;
        /**
         * Written as int32 when nonzero; a negative value costs 10 varint bytes.
         */
        public int waitSeconds;
        public String extend;

        public static InviteLiveInterconnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteLiveInterconnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteLiveInterconnectResp() {
            clear();
        }

        public InviteLiveInterconnectResp clear() {
            code = 0;
            message = "";
            inviteUserInfo = null;
            waitSeconds = 0;
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.inviteUserInfo != null) {
                // The child can itself hold a UserInfo and a LivePositionInfo, so writing it
                // recurses two levels, each level prefixed by its cached size.
                output.writeMessage(3, this.inviteUserInfo);
            }
            if (this.waitSeconds != 0) {
                output.writeInt32(4, this.waitSeconds);
            }
            if (!this.extend.equals("")) {
                output.writeString(5, this.extend);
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
            if (this.inviteUserInfo != null) {
                // computeMessageSize recurses through the child and caches its size, which writeTo
                // later uses as the length prefix.
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.inviteUserInfo);
            }
            if (this.waitSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.waitSeconds);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.extend);
            }
            return size;
        }

        @Override
        public InviteLiveInterconnectResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Creates the child only when absent, then merges the record into it.
                        if (this.inviteUserInfo == null) {
                            this.inviteUserInfo = new LiveInterconnectInfo();
                        }
                        input.readMessage(this.inviteUserInfo);
                        break;
                    case 32:
                        this.waitSeconds = input.readInt32();
                        break;
                    case 42:
                        // Tag 42 is field 5 length-delimited. A later tag-42 record replaces the
                        // earlier string rather than concatenating.
                        this.extend = input.readString();
                        break;
                }
            }
        }

        public static InviteLiveInterconnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteLiveInterconnectResp(), data);
        }

        public static InviteLiveInterconnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteLiveInterconnectResp().mergeFrom(input);
        }
    }

    /**
     * Carries a list of int64 ids at field 2. mergeFrom accepts both the one-record-per-value form
     * and the packed form, but writeTo always produces the one-record-per-value form.
     */
    public static final class BatchInviteLiveInterconnectReq extends
            MessageNano {
        private static volatile BatchInviteLiveInterconnectReq[] _emptyArray;
        public long sid;
        /**
         * Defaults to the library's empty long array. Parsing replaces it with a newly built array
         * each time values arrive.
         */
        public long[] inviteUids;
        public int businessType;
        public String extend;
        public int position;
        public int mediaType;

        public static BatchInviteLiveInterconnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BatchInviteLiveInterconnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BatchInviteLiveInterconnectReq() {
            clear();
        }

        public BatchInviteLiveInterconnectReq clear() {
            sid = 0L;
            inviteUids = WireFormatNano.EMPTY_LONG_ARRAY;
            businessType = 0;
            extend = "";
            position = 0;
            mediaType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.inviteUids != null
                    && this.inviteUids.length > 0) {
                // Each id, zero included, gets its own tag-16 record. Unlike a scalar field, a 0
                // element is not skipped, so the array length survives a round trip.
                for (int i = 0; i < this.inviteUids.length; i++) {
                    output.writeInt64(2, this.inviteUids[i]);
                }
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            if (!this.extend.equals("")) {
                output.writeString(4, this.extend);
            }
            if (this.position != 0) {
                output.writeInt32(5, this.position);
            }
            if (this.mediaType != 0) {
                output.writeInt32(6, this.mediaType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.inviteUids != null
                    && this.inviteUids.length > 0) {
                // Sizes must mirror writeTo's unpacked layout. Worked example: ids {1, 300} give
                // dataSize 1 + 2 = 3, then one tag byte per id adds 2, for 5 bytes.
                int dataSize = 0;
                for (int i = 0; i < this.inviteUids.length; i++) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.inviteUids[i]);
                }
                size += dataSize;
                // 1 is the byte size of tag 16. A field number above 15 would need a 2-byte tag,
                // and this factor would then no longer match writeTo.
                size += 1 * this.inviteUids.length;
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
            }
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.position);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.mediaType);
            }
            return size;
        }

        @Override
        public BatchInviteLiveInterconnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        // Tag 16 is field 2 as a varint, the unpacked form. The run of consecutive
                        // tag-16 records is counted and appended after any existing ids.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                        int i = this.inviteUids == null ? 0 : this.inviteUids.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.inviteUids, 0, newArray, 0, i);
                        }
                        // Reads every value but the last and consumes the next tag-16 after each.
                        // The last value is read below so that the following tag is left for the
                        // outer loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readInt64();
                        this.inviteUids = newArray;
                        break;
                    case 18:
                        // Tag 18 is field 2 length-delimited: the packed form, a byte length
                        // followed by bare varints. pushLimit makes reads stop at that length and
                        // returns the outer limit for popLimit.
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int arrayLength2 = 0;
                        int startPos = input.getPosition();
                        // The first pass only counts varints up to the limit, so the array can be
                        // sized once; the rewind then reads the same bytes again for real. Worked
                        // example: values 1, 300 and 2 take 1 + 2 + 1 = 4 bytes and give a count
                        // of 3; with 2 ids already present the new array has length 5.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            arrayLength2++;
                        }
                        // Returns to the first packed byte, so the second pass sees exactly the
                        // varints that were counted.
                        input.rewindToPosition(startPos);
                        // i is the variable declared in the tag-16 case, in scope across the
                        // switch block; it is reassigned here before use.
                        i = this.inviteUids == null ? 0 : this.inviteUids.length;
                        long[] newArray2 = new long[i + arrayLength2];
                        if (i != 0) {
                            System.arraycopy(this.inviteUids, 0, newArray2, 0, i);
                        }
                        while (i < newArray2.length) {
                            newArray2[i] = input.readInt64();
                            i++;
                        }
                        this.inviteUids = newArray2;
                        // Restores the enclosing limit only after every packed value has been
                        // consumed, so later fields are read against the outer message's bounds,
                        // not this field's.
                        input.popLimit(limit);
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    case 34:
                        this.extend = input.readString();
                        break;
                    case 40:
                        this.position = input.readInt32();
                        break;
                    case 48:
                        // mediaType keeps only 0 and 1; other numbers are consumed and ignored.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }

        public static BatchInviteLiveInterconnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchInviteLiveInterconnectReq(), data);
        }

        public static BatchInviteLiveInterconnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new BatchInviteLiveInterconnectReq().mergeFrom(input);
        }
    }

    /**
     * Reply holding two maps keyed by int64, LiveInterconnectInfo values at field 3 and string
     * values at field 5, plus code, message and waitSeconds.
     */
    public static final class BatchInviteLiveInterconnectResp extends
            MessageNano {
        private static volatile BatchInviteLiveInterconnectResp[] _emptyArray;
        public int code;
        public String message;
        /**
         * null until set or parsed. writeTo skips it when null, and an empty map writes nothing
         * since it has no entries, so both null and empty parse back as null.
         */
        public Map<Long, LiveInterconnectInfo> inviteUserInfoMap;
        public int waitSeconds;
        public Map<Long, String> extendMap;

        public static BatchInviteLiveInterconnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BatchInviteLiveInterconnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BatchInviteLiveInterconnectResp() {
            clear();
        }

        public BatchInviteLiveInterconnectResp clear() {
            code = 0;
            message = "";
            // Maps reset to null rather than to empty maps; mergeMapEntry creates one through the
            // map factory on the first parsed entry.
            inviteUserInfoMap = null;
            waitSeconds = 0;
            extendMap = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.inviteUserInfoMap != null) {
                // The arguments are field 3, key type 3 and value type 11, in protobuf's
                // field-type numbering for int64 and message. Each entry goes out as its own
                // tag-26 record holding the key as entry field 1 and the value as entry field 2,
                // in the map's iteration order.
                InternalNano.serializeMapField(output, this.inviteUserInfoMap, 3, 3, 11);
            }
            if (this.waitSeconds != 0) {
                output.writeInt32(4, this.waitSeconds);
            }
            if (this.extendMap != null) {
                // Same scheme at field 5 with value type 9, the string type, so each entry is a
                // tag-42 record.
                InternalNano.serializeMapField(output, this.extendMap, 5, 3, 9);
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
            if (this.inviteUserInfoMap != null) {
                // Must pass the same field and type codes as writeTo, or the computed total will
                // differ from the bytes actually written.
                size += InternalNano.computeMapFieldSize(this.inviteUserInfoMap, 3, 3, 11);
            }
            if (this.waitSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.waitSeconds);
            }
            if (this.extendMap != null) {
                size += InternalNano.computeMapFieldSize(this.extendMap, 5, 3, 9);
            }
            return size;
        }

        @Override
        public BatchInviteLiveInterconnectResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Parses one entry record and puts it into the map, creating the map
                        // through MapFactories when it is still null; 8 and 18 are the key and
                        // value tags inside the entry. A later entry with the same key replaces
                        // the earlier one. A fresh LiveInterconnectInfo is passed for every record
                        // because it becomes the stored value; one shared instance would make
                        // every entry hold the same object.
                        this.inviteUserInfoMap = InternalNano.mergeMapEntry(input,
                                this.inviteUserInfoMap,
                                MapFactories.getMapFactory(), 3, 11,
                                new LiveInterconnectInfo(), 8, 18);
                        break;
                    case 32:
                        this.waitSeconds = input.readInt32();
                        break;
                    case 42:
                        // null is passed as the value holder because string values are read as new
                        // objects. An entry record lacking its key or value is stored with that
                        // type's default.
                        this.extendMap = InternalNano.mergeMapEntry(input, this.extendMap,
                                MapFactories.getMapFactory(), 3, 9, null, 8, 18);
                        break;
                }
            }
        }

        public static BatchInviteLiveInterconnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchInviteLiveInterconnectResp(), data);
        }

        public static BatchInviteLiveInterconnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new BatchInviteLiveInterconnectResp().mergeFrom(input);
        }
    }

    /**
     * sid, businessType, inviteType and inviteSessionId at fields 1 to 4. inviteType has the same
     * 0-to-3 read filter as in InviteLiveInterconnectReq, though here it is field 3, not 4.
     */
    public static final class InviteHeartbeatReq extends
            MessageNano {
        private static volatile InviteHeartbeatReq[] _emptyArray;
        public long sid;
        public int businessType;
        public int inviteType;
        public long inviteSessionId;

        public static InviteHeartbeatReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteHeartbeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteHeartbeatReq() {
            clear();
        }

        public InviteHeartbeatReq clear() {
            sid = 0L;
            businessType = 0;
            inviteType = 0;
            inviteSessionId = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(2, this.businessType);
            }
            if (this.inviteType != 0) {
                output.writeInt32(3, this.inviteType);
            }
            if (this.inviteSessionId != 0L) {
                output.writeInt64(4, this.inviteSessionId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1, businessType = 1, inviteType = 2 and inviteSessionId = 1000
            // cost 2 + 2 + 2 + (1 + 2) = 9 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
            }
            if (this.inviteType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.inviteType);
            }
            if (this.inviteSessionId != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(4, this.inviteSessionId);
            }
            return size;
        }

        @Override
        public InviteHeartbeatReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.businessType = input.readInt32();
                        break;
                    case 24:
                        // An out-of-range type such as 5 is consumed and ignored, leaving
                        // inviteType unchanged.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.inviteType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 32:
                        this.inviteSessionId = input.readInt64();
                        break;
                }
            }
        }

        public static InviteHeartbeatReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteHeartbeatReq(), data);
        }

        public static InviteHeartbeatReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteHeartbeatReq().mergeFrom(input);
        }
    }

    /**
     * Same field numbers and types as GetLiveInterconnectingInfosResp: code, message and an
     * optional LiveInterconnectingInfo at field 3.
     */
    public static final class InviteHeartbeatResp extends
            MessageNano {
        private static volatile InviteHeartbeatResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectingInfo liveInterconnectingInfo;

        public static InviteHeartbeatResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteHeartbeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteHeartbeatResp() {
            clear();
        }

        public InviteHeartbeatResp clear() {
            code = 0;
            message = "";
            // null keeps an absent field 3 distinct from an empty list, since a parsed empty child
            // is still created.
            liveInterconnectingInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.liveInterconnectingInfo != null) {
                output.writeMessage(3, this.liveInterconnectingInfo);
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
            if (this.liveInterconnectingInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.liveInterconnectingInfo);
            }
            return size;
        }

        @Override
        public InviteHeartbeatResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Merges into an existing child, whose own mergeFrom appends to its array,
                        // so two field-3 records concatenate their lists.
                        if (this.liveInterconnectingInfo == null) {
                            this.liveInterconnectingInfo = new LiveInterconnectingInfo();
                        }
                        input.readMessage(this.liveInterconnectingInfo);
                        break;
                }
            }
        }

        public static InviteHeartbeatResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteHeartbeatResp(), data);
        }

        public static InviteHeartbeatResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteHeartbeatResp().mergeFrom(input);
        }
    }

    /**
     * Ten fields led by an optional LiveInterconnectInfo at field 1, with two strings: extend at 6
     * and positionToken at 8.
     */
    public static final class InviteLiveInterconnectUnicast extends
            MessageNano {
        private static volatile InviteLiveInterconnectUnicast[] _emptyArray;
        public LiveInterconnectInfo inviteUserInfo;
        public boolean isCancelInvite;
        public int businessType;
        public int inviteType;
        public int timeoutSeconds;
        public String extend;
        public int position;
        /**
         * Like extend, must not be null, because writeTo and computeSerializedSize call equals on
         * it.
         */
        public String positionToken;
        public int liveBzType;
        public int mediaType;

        public static InviteLiveInterconnectUnicast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteLiveInterconnectUnicast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteLiveInterconnectUnicast() {
            clear();
        }

        public InviteLiveInterconnectUnicast clear() {
            inviteUserInfo = null;
            isCancelInvite = false;
            businessType = 0;
            inviteType = 0;
            timeoutSeconds = 0;
            extend = "";
            position = 0;
            positionToken = "";
            liveBzType = 0;
            mediaType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.inviteUserInfo != null) {
                output.writeMessage(1, this.inviteUserInfo);
            }
            if (this.isCancelInvite) {
                output.writeBool(2, this.isCancelInvite);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            if (this.inviteType != 0) {
                output.writeInt32(4, this.inviteType);
            }
            if (this.timeoutSeconds != 0) {
                output.writeInt32(5, this.timeoutSeconds);
            }
            if (!this.extend.equals("")) {
                output.writeString(6, this.extend);
            }
            if (this.position != 0) {
                output.writeInt32(7, this.position);
            }
            if (!this.positionToken.equals("")) {
                output.writeString(8, this.positionToken);
            }
            if (this.liveBzType != 0) {
                output.writeInt32(9, this.liveBzType);
            }
            if (this.mediaType != 0) {
                output.writeInt32(10, this.mediaType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.inviteUserInfo != null) {
                // Worked example: an empty non-null inviteUserInfo plus timeoutSeconds = 30 cost
                // (1 + 1 + 0) + (1 + 1) = 4 bytes.
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.inviteUserInfo);
            }
            if (this.isCancelInvite) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(2, this.isCancelInvite);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.businessType);
            }
            if (this.inviteType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.inviteType);
            }
            if (this.timeoutSeconds != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.timeoutSeconds);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.extend);
            }
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.position);
            }
            if (!this.positionToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.positionToken);
            }
            if (this.liveBzType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(9, this.liveBzType);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(10, this.mediaType);
            }
            return size;
        }

        @Override
        public InviteLiveInterconnectUnicast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Creates the child only when absent, so a second tag-10 record merges
                        // into the first.
                        if (this.inviteUserInfo == null) {
                            this.inviteUserInfo = new LiveInterconnectInfo();
                        }
                        input.readMessage(this.inviteUserInfo);
                        break;
                    case 16:
                        this.isCancelInvite = input.readBool();
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    case 32:
                        // value is declared here and reused by the tag-80 case; inviteType keeps
                        // only 0 to 3.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.inviteType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 40:
                        this.timeoutSeconds = input.readInt32();
                        break;
                    case 50:
                        this.extend = input.readString();
                        break;
                    case 56:
                        this.position = input.readInt32();
                        break;
                    case 66:
                        this.positionToken = input.readString();
                        break;
                    case 72:
                        this.liveBzType = input.readInt32();
                        break;
                    case 80:
                        // mediaType accepts 0 or 1; anything else is read and dropped.
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Here the default branch comes last, which changes nothing, because Java
                    // matches the case labels regardless of where default sits.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static InviteLiveInterconnectUnicast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteLiveInterconnectUnicast(), data);
        }

        public static InviteLiveInterconnectUnicast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteLiveInterconnectUnicast().mergeFrom(input);
        }
    }

    /**
     * Eight fields: two booleans (isAccept at 2, isAutoReject at 5), an optional
     * LiveInterconnectInfo at 3 and extend at 8.
     */
    public static final class ReplyInviteLiveInterconnectReq extends
            MessageNano {
        private static volatile ReplyInviteLiveInterconnectReq[] _emptyArray;
        public long sid;
        public boolean isAccept;
        public LiveInterconnectInfo replyInviteUserInfo;
        public int businessType;
        /**
         * Sent only when true, as tag 40; absent and false parse the same.
         */
        public boolean isAutoReject;
        public int position;
        public int mediaType;
        public String extend;

        public static ReplyInviteLiveInterconnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReplyInviteLiveInterconnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ReplyInviteLiveInterconnectReq() {
            clear();
        }

        public ReplyInviteLiveInterconnectReq clear() {
            sid = 0L;
            isAccept = false;
            replyInviteUserInfo = null;
            businessType = 0;
            isAutoReject = false;
            position = 0;
            mediaType = 0;
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.isAccept) {
                output.writeBool(2, this.isAccept);
            }
            if (this.replyInviteUserInfo != null) {
                output.writeMessage(3, this.replyInviteUserInfo);
            }
            if (this.businessType != 0) {
                output.writeInt32(4, this.businessType);
            }
            if (this.isAutoReject) {
                output.writeBool(5, this.isAutoReject);
            }
            if (this.position != 0) {
                output.writeInt32(6, this.position);
            }
            if (this.mediaType != 0) {
                output.writeInt32(7, this.mediaType);
            }
            if (!this.extend.equals("")) {
                output.writeString(8, this.extend);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1 with isAccept and isAutoReject both true and every other
            // field at its default totals 2 + 2 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.isAccept) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.isAccept);
            }
            if (this.replyInviteUserInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3,
                        this.replyInviteUserInfo);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.businessType);
            }
            if (this.isAutoReject) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(5, this.isAutoReject);
            }
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.position);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.mediaType);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.extend);
            }
            return size;
        }

        @Override
        public ReplyInviteLiveInterconnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.isAccept = input.readBool();
                        break;
                    case 26:
                        if (this.replyInviteUserInfo == null) {
                            this.replyInviteUserInfo = new LiveInterconnectInfo();
                        }
                        input.readMessage(this.replyInviteUserInfo);
                        break;
                    case 32:
                        this.businessType = input.readInt32();
                        break;
                    case 40:
                        this.isAutoReject = input.readBool();
                        break;
                    case 48:
                        this.position = input.readInt32();
                        break;
                    case 56:
                        // value is first declared in this case; mediaType keeps 0 or 1 only.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 66:
                        this.extend = input.readString();
                        break;
                    // Unknown tags are skipped and lost on re-serialization; an end-group tag
                    // stops parsing.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;

                }
            }
        }

        public static ReplyInviteLiveInterconnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReplyInviteLiveInterconnectReq(), data);
        }

        public static ReplyInviteLiveInterconnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ReplyInviteLiveInterconnectReq().mergeFrom(input);
        }
    }

    /**
     * code, message and extend at fields 1 to 3. extend uses tag 26 here but tag 34 in
     * LiveInterconnectInfo, because field numbers are assigned per message.
     */
    public static final class ReplyInviteLiveInterconnectResp extends
            MessageNano {
        private static volatile ReplyInviteLiveInterconnectResp[] _emptyArray;
        public int code;
        public String message;
        public String extend;

        public static ReplyInviteLiveInterconnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReplyInviteLiveInterconnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ReplyInviteLiveInterconnectResp() {
            clear();
        }

        public ReplyInviteLiveInterconnectResp clear() {
            code = 0;
            message = "";
            extend = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (!this.extend.equals("")) {
                output.writeString(3, this.extend);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: code = 200 costs 1 + 2 = 3 bytes, and message and extend each add
            // one tag byte and a length before their UTF-8 bytes.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.extend);
            }
            return size;
        }

        @Override
        public ReplyInviteLiveInterconnectResp mergeFrom(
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

        public static ReplyInviteLiveInterconnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReplyInviteLiveInterconnectResp(), data);
        }

        public static ReplyInviteLiveInterconnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ReplyInviteLiveInterconnectResp().mergeFrom(input);
        }
    }

    /**
     * isAccept comes first at field 1, followed by an optional LiveInterconnectInfo, businessType,
     * extend and position.
     */
    public static final class InviteLiveInterconnectResultUnicast extends
            MessageNano {
        private static volatile InviteLiveInterconnectResultUnicast[] _emptyArray;
        public boolean isAccept;
        public LiveInterconnectInfo inviteUserInfo;
        public int businessType;
        public String extend;
        public int position;

        public static InviteLiveInterconnectResultUnicast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteLiveInterconnectResultUnicast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteLiveInterconnectResultUnicast() {
            clear();
        }

        public InviteLiveInterconnectResultUnicast clear() {
            isAccept = false;
            inviteUserInfo = null;
            businessType = 0;
            extend = "";
            position = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Written only when true; false is the default and produces no bytes.
            if (this.isAccept) {
                output.writeBool(1, this.isAccept);
            }
            if (this.inviteUserInfo != null) {
                output.writeMessage(2, this.inviteUserInfo);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            if (!this.extend.equals("")) {
                output.writeString(4, this.extend);
            }
            if (this.position != 0) {
                output.writeInt32(5, this.position);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: isAccept true and position = 3 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.isAccept) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.isAccept);
            }
            if (this.inviteUserInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.inviteUserInfo);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.businessType);
            }
            if (!this.extend.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.extend);
            }
            if (this.position != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.position);
            }
            return size;
        }

        @Override
        public InviteLiveInterconnectResultUnicast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.isAccept = input.readBool();
                        break;
                    case 18:
                        // Merges into an existing child instead of replacing it, creating one only
                        // when absent.
                        if (this.inviteUserInfo == null) {
                            this.inviteUserInfo = new LiveInterconnectInfo();
                        }
                        input.readMessage(this.inviteUserInfo);
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    case 34:
                        this.extend = input.readString();
                        break;
                    case 40:
                        this.position = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static InviteLiveInterconnectResultUnicast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteLiveInterconnectResultUnicast(), data);
        }

        public static InviteLiveInterconnectResultUnicast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new InviteLiveInterconnectResultUnicast().mergeFrom(input);
        }
    }

    /**
     * sid, businessType and closeUid at fields 1 to 3, with closeUid as int64 at tag 24.
     */
    public static final class CloseLiveInterconnectReq extends
            MessageNano {
        private static volatile CloseLiveInterconnectReq[] _emptyArray;
        public long sid;
        public int businessType;
        public long closeUid;

        public static CloseLiveInterconnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CloseLiveInterconnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public CloseLiveInterconnectReq() {
            clear();
        }

        public CloseLiveInterconnectReq clear() {
            sid = 0L;
            businessType = 0;
            closeUid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(2, this.businessType);
            }
            if (this.closeUid != 0L) {
                output.writeInt64(3, this.closeUid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1 and closeUid = 128 cost 2 + 3 = 5 bytes, since 128 needs two
            // varint bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
            }
            if (this.closeUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.closeUid);
            }
            return size;
        }

        @Override
        public CloseLiveInterconnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24; a repeat overwrites, and unknown fields are skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.businessType = input.readInt32();
                        break;
                    case 24:
                        this.closeUid = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static CloseLiveInterconnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CloseLiveInterconnectReq(), data);
        }

        public static CloseLiveInterconnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new CloseLiveInterconnectReq().mergeFrom(input);
        }
    }

    /**
     * Code-and-message reply with the same wire layout as UpdateInviteSwitchResp.
     */
    public static final class CloseLiveInterconnectResp extends
            MessageNano {
        private static volatile CloseLiveInterconnectResp[] _emptyArray;
        public int code;
        public String message;

        public static CloseLiveInterconnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CloseLiveInterconnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public CloseLiveInterconnectResp() {
            clear();
        }

        public CloseLiveInterconnectResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
            // Worked example: code = -1 alone costs 1 + 10 = 11 bytes, because the negative int32
            // is sign-extended.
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
        public CloseLiveInterconnectResp mergeFrom(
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
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static CloseLiveInterconnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CloseLiveInterconnectResp(), data);
        }

        public static CloseLiveInterconnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new CloseLiveInterconnectResp().mergeFrom(input);
        }
    }

    /**
     * Two independent LiveInterconnectInfo lists, connectingInfos at field 1 and
     * updateConnectInfos at field 2, plus connectStatus and businessType.
     */
    public static final class LiveInterconnectResultBroadcast extends
            MessageNano {
        private static volatile LiveInterconnectResultBroadcast[] _emptyArray;
        public LiveInterconnectInfo[] connectingInfos;
        public LiveInterconnectInfo[] updateConnectInfos;
        public int connectStatus;
        public int businessType;

        public static LiveInterconnectResultBroadcast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectResultBroadcast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LiveInterconnectResultBroadcast() {
            clear();
        }

        public LiveInterconnectResultBroadcast clear() {
            // Both lists start as the same shared empty array. Parsing replaces each with its own
            // new array before adding entries, so the shared one is never written into.
            connectingInfos = LiveInterconnectInfo.emptyArray();
            updateConnectInfos = LiveInterconnectInfo.emptyArray();
            connectStatus = 0;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each list writes its non-null elements as separate records, tag 10 for the first
            // list and tag 18 for the second.
            if (this.connectingInfos != null
                    && this.connectingInfos.length > 0) {
                for (int i = 0; i < this.connectingInfos.length; i++) {
                    LiveInterconnectInfo element = this.connectingInfos[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.updateConnectInfos != null
                    && this.updateConnectInfos.length > 0) {
                for (int i = 0; i < this.updateConnectInfos.length; i++) {
                    LiveInterconnectInfo element = this.updateConnectInfos[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (this.connectStatus != 0) {
                output.writeInt32(3, this.connectStatus);
            }
            if (this.businessType != 0) {
                output.writeInt32(4, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Worked example: two elements in connectingInfos, each holding only businessType = 1,
            // add 2 × (1 + 1 + 2) = 8 bytes.
            if (this.connectingInfos != null
                    && this.connectingInfos.length > 0) {
                for (int i = 0; i < this.connectingInfos.length; i++) {
                    LiveInterconnectInfo element = this.connectingInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.updateConnectInfos != null
                    && this.updateConnectInfos.length > 0) {
                for (int i = 0; i < this.updateConnectInfos.length; i++) {
                    LiveInterconnectInfo element = this.updateConnectInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (this.connectStatus != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.connectStatus);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.businessType);
            }
            return size;
        }

        @Override
        public LiveInterconnectResultBroadcast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        // Counts the consecutive tag-10 run and appends it after existing entries,
                        // reading the last element outside the loop so the next tag is left for
                        // dispatch.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.connectingInfos == null ? 0 : this.connectingInfos.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.connectingInfos, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.connectingInfos = newArray;
                        break;
                    case 18:
                        // Named i2 and newArray2 because i and newArray from the case above are in
                        // scope throughout this switch block, and declaring them again would not
                        // compile.
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i2 = this.updateConnectInfos == null ? 0 : this.updateConnectInfos.length;
                        LiveInterconnectInfo[] newArray2 = new LiveInterconnectInfo[i2 + arrayLength2];
                        if (i2 != 0) {
                            System.arraycopy(this.updateConnectInfos, 0, newArray2, 0, i2);
                        }
                        while (i2 < newArray2.length - 1) {
                            newArray2[i2] = new LiveInterconnectInfo();
                            input.readMessage(newArray2[i2]);
                            input.readTag();
                            i2++;
                        }
                        newArray2[i2] = new LiveInterconnectInfo();
                        input.readMessage(newArray2[i2]);
                        this.updateConnectInfos = newArray2;
                        break;
                    case 24:
                        // connectStatus is stored as received; unlike the enum-like fields
                        // elsewhere, it has no read filter.
                        this.connectStatus = input.readInt32();
                        break;
                    case 32:
                        this.businessType = input.readInt32();
                        break;
                }
            }
        }

        public static LiveInterconnectResultBroadcast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectResultBroadcast(), data);
        }

        public static LiveInterconnectResultBroadcast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LiveInterconnectResultBroadcast().mergeFrom(input);
        }
    }

    /**
     * updateConnectInfos at field 1 and businessType at field 2.
     */
    public static final class LiveInterconnectEndUnicast extends
            MessageNano {
        private static volatile LiveInterconnectEndUnicast[] _emptyArray;
        public LiveInterconnectInfo[] updateConnectInfos;
        public int businessType;

        public static LiveInterconnectEndUnicast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectEndUnicast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LiveInterconnectEndUnicast() {
            clear();
        }

        public LiveInterconnectEndUnicast clear() {
            // Defaults to the shared empty array, which is replaced by a new array on the first
            // parsed entry.
            updateConnectInfos = LiveInterconnectInfo.emptyArray();
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.updateConnectInfos != null
                    && this.updateConnectInfos.length > 0) {
                for (int i = 0; i < this.updateConnectInfos.length; i++) {
                    LiveInterconnectInfo element = this.updateConnectInfos[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.businessType != 0) {
                output.writeInt32(2, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: one element whose sid is 1 plus businessType = 1 cost 4 + 2 = 6
            // bytes.
            int size = super.computeSerializedSize();
            if (this.updateConnectInfos != null
                    && this.updateConnectInfos.length > 0) {
                for (int i = 0; i < this.updateConnectInfos.length; i++) {
                    LiveInterconnectInfo element = this.updateConnectInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
            }
            return size;
        }

        @Override
        public LiveInterconnectEndUnicast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        // Same count, append and last-element pattern as the other message arrays,
                        // for tag 10.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.updateConnectInfos == null ? 0 : this.updateConnectInfos.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.updateConnectInfos, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.updateConnectInfos = newArray;
                        break;
                    case 16:
                        this.businessType = input.readInt32();
                        break;
                }
            }
        }

        public static LiveInterconnectEndUnicast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectEndUnicast(), data);
        }

        public static LiveInterconnectEndUnicast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LiveInterconnectEndUnicast().mergeFrom(input);
        }
    }

    /**
     * sid, streamCount and businessType at fields 1 to 3.
     */
    public static final class LiveInterconnectHeartbeatReq extends
            MessageNano {
        private static volatile LiveInterconnectHeartbeatReq[] _emptyArray;
        public long sid;
        public int streamCount;
        public int businessType;

        public static LiveInterconnectHeartbeatReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectHeartbeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LiveInterconnectHeartbeatReq() {
            clear();
        }

        public LiveInterconnectHeartbeatReq clear() {
            sid = 0L;
            streamCount = 0;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.streamCount != 0) {
                output.writeInt32(2, this.streamCount);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: streamCount = 2 and businessType = 1 with sid 0 cost 2 + 2 = 4
            // bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.streamCount != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.streamCount);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public LiveInterconnectHeartbeatReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        // streamCount takes any int, including negative values, with no range
                        // check.
                        this.streamCount = input.readInt32();
                        break;
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static LiveInterconnectHeartbeatReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectHeartbeatReq(), data);
        }

        public static LiveInterconnectHeartbeatReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LiveInterconnectHeartbeatReq().mergeFrom(input);
        }
    }

    /**
     * Reply with code, message, connectStatus, businessType and a PeerConnectInfo list at field 5.
     */
    public static final class LiveInterconnectHeartbeatResp extends
            MessageNano {
        private static volatile LiveInterconnectHeartbeatResp[] _emptyArray;
        public int code;
        public String message;
        public int connectStatus;
        public int businessType;
        /**
         * Elements are PeerConnectInfo, not LiveInterconnectInfo, even though the field name
         * matches the list in LiveInterconnectResultBroadcast; the element types and field numbers
         * differ, so the two lists are not interchangeable.
         */
        public PeerConnectInfo[] connectingInfos;

        public static LiveInterconnectHeartbeatResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LiveInterconnectHeartbeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LiveInterconnectHeartbeatResp() {
            clear();
        }

        public LiveInterconnectHeartbeatResp clear() {
            code = 0;
            message = "";
            connectStatus = 0;
            businessType = 0;
            // Defaults to PeerConnectInfo's shared empty array.
            connectingInfos = PeerConnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.connectStatus != 0) {
                output.writeInt32(3, this.connectStatus);
            }
            if (this.businessType != 0) {
                output.writeInt32(4, this.businessType);
            }
            // Each non-null element is written as its own tag-42 record after the scalar fields.
            if (this.connectingInfos != null
                    && this.connectingInfos.length > 0) {
                for (int i = 0; i < this.connectingInfos.length; i++) {
                    PeerConnectInfo element = this.connectingInfos[i];
                    if (element != null) {
                        output.writeMessage(5, element);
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
            if (this.connectStatus != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.connectStatus);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.businessType);
            }
            // Worked example: two elements, each with uid = 1 and sid = 1, add 2 × (1 + 1 + 4) =
            // 12 bytes.
            if (this.connectingInfos != null
                    && this.connectingInfos.length > 0) {
                for (int i = 0; i < this.connectingInfos.length; i++) {
                    PeerConnectInfo element = this.connectingInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public LiveInterconnectHeartbeatResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 24:
                        this.connectStatus = input.readInt32();
                        break;
                    case 32:
                        this.businessType = input.readInt32();
                        break;
                    case 42:
                        // Tag 42 is field 5 length-delimited. The run is counted, appended and
                        // read with the last element outside the loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.connectingInfos == null ? 0 : this.connectingInfos.length;
                        PeerConnectInfo[] newArray = new PeerConnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.connectingInfos, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new PeerConnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new PeerConnectInfo();
                        input.readMessage(newArray[i]);
                        this.connectingInfos = newArray;
                        break;
                }
            }
        }

        public static LiveInterconnectHeartbeatResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveInterconnectHeartbeatResp(), data);
        }

        public static LiveInterconnectHeartbeatResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new LiveInterconnectHeartbeatResp().mergeFrom(input);
        }
    }

    /**
     * Pair of int64 values, uid at field 1 and sid at field 2, the same layout as
     * GetLiveInterconnectingInfosReq.
     */
    public static final class PeerConnectInfo extends
            MessageNano {
        private static volatile PeerConnectInfo[] _emptyArray;
        public long uid;
        public long sid;

        public static PeerConnectInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PeerConnectInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PeerConnectInfo() {
            clear();
        }

        public PeerConnectInfo clear() {
            uid = 0L;
            sid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: uid = 1 and sid = 1 give 4 bytes; as an element of
            // LiveInterconnectHeartbeatResp that becomes 1 + 1 + 4 = 6.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            return size;
        }

        @Override
        public PeerConnectInfo mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 16; a repeat overwrites the earlier value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt64();
                        break;
                    case 16:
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

        public static PeerConnectInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PeerConnectInfo(), data);
        }

        public static PeerConnectInfo parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new PeerConnectInfo().mergeFrom(input);
        }
    }

    /**
     * A list of ConnectTuple entries at field 1, plus businessType and mediaType.
     */
    public static final class DirectLiveInterconnectReq extends
            MessageNano {
        private static volatile DirectLiveInterconnectReq[] _emptyArray;
        public ConnectTuple[] connectTuples;
        public int businessType;
        public int mediaType;

        public static DirectLiveInterconnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DirectLiveInterconnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DirectLiveInterconnectReq() {
            clear();
        }

        public DirectLiveInterconnectReq clear() {
            // Defaults to ConnectTuple's shared empty array.
            connectTuples = ConnectTuple.emptyArray();
            businessType = 0;
            mediaType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null tuple is written as its own tag-10 record; null slots are dropped.
            if (this.connectTuples != null
                    && this.connectTuples.length > 0) {
                for (int i = 0; i < this.connectTuples.length; i++) {
                    ConnectTuple element = this.connectTuples[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.businessType != 0) {
                output.writeInt32(2, this.businessType);
            }
            if (this.mediaType != 0) {
                output.writeInt32(3, this.mediaType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Worked example: one tuple with uid = 1 and streamRoomId 'r1' has a body of 2 + 4 = 6
            // bytes, so the list adds 1 + 1 + 6 = 8 bytes.
            if (this.connectTuples != null
                    && this.connectTuples.length > 0) {
                for (int i = 0; i < this.connectTuples.length; i++) {
                    ConnectTuple element = this.connectTuples[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
            }
            if (this.mediaType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.mediaType);
            }
            return size;
        }

        @Override
        public DirectLiveInterconnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        // Counts consecutive tag-10 records, appends them after existing tuples
                        // and reads the last one outside the loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.connectTuples == null ? 0 : this.connectTuples.length;
                        ConnectTuple[] newArray = new ConnectTuple[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.connectTuples, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new ConnectTuple();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new ConnectTuple();
                        input.readMessage(newArray[i]);
                        this.connectTuples = newArray;
                        break;
                    case 16:
                        this.businessType = input.readInt32();
                        break;
                    case 24:
                        // mediaType keeps 0 or 1 only.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.mediaType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }

        public static DirectLiveInterconnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DirectLiveInterconnectReq(), data);
        }

        public static DirectLiveInterconnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new DirectLiveInterconnectReq().mergeFrom(input);
        }
    }

    /**
     * uid as int64 at field 1 and streamRoomId as a string at field 2.
     */
    public static final class ConnectTuple extends
            MessageNano {
        private static volatile ConnectTuple[] _emptyArray;
        public long uid;
        public String streamRoomId;

        public static ConnectTuple[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ConnectTuple[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ConnectTuple() {
            clear();
        }

        public ConnectTuple clear() {
            uid = 0L;
            // Empty-string default, which writeTo and computeSerializedSize compare against with
            // equals, so it must not become null.
            streamRoomId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            // An empty streamRoomId is not written and parses back as empty, so empty and absent
            // are the same on the wire.
            if (!this.streamRoomId.equals("")) {
                output.writeString(2, this.streamRoomId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
            }
            if (!this.streamRoomId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.streamRoomId);
            }
            return size;
        }

        @Override
        public ConnectTuple mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uid = input.readInt64();
                        break;
                    case 18:
                        // Tag 18 reads the string as UTF-8 and replaces any earlier value.
                        this.streamRoomId = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ConnectTuple parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ConnectTuple(), data);
        }

        public static ConnectTuple parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ConnectTuple().mergeFrom(input);
        }
    }

    /**
     * Code-and-message reply, with the same layout as CloseLiveInterconnectResp.
     */
    public static final class DirectLiveInterconnectResp extends
            MessageNano {
        private static volatile DirectLiveInterconnectResp[] _emptyArray;
        public int code;
        public String message;

        public static DirectLiveInterconnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DirectLiveInterconnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DirectLiveInterconnectResp() {
            clear();
        }

        public DirectLiveInterconnectResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
        public DirectLiveInterconnectResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 18; unknown tags are skipped.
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

        public static DirectLiveInterconnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DirectLiveInterconnectResp(), data);
        }

        public static DirectLiveInterconnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new DirectLiveInterconnectResp().mergeFrom(input);
        }
    }

    /**
     * sid at field 1 and businessType at field 2, the same numbering as CloseLiveInterconnectReq
     * without its third field.
     */
    public static final class GetInterconnectUserListReq extends
            MessageNano {
        private static volatile GetInterconnectUserListReq[] _emptyArray;
        public long sid;
        public int businessType;

        public static GetInterconnectUserListReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetInterconnectUserListReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetInterconnectUserListReq() {
            clear();
        }

        public GetInterconnectUserListReq clear() {
            sid = 0L;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(2, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: sid = 1 and businessType = 0 cost 2 bytes.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.businessType);
            }
            return size;
        }

        @Override
        public GetInterconnectUserListReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.businessType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GetInterconnectUserListReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetInterconnectUserListReq(), data);
        }

        public static GetInterconnectUserListReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetInterconnectUserListReq().mergeFrom(input);
        }
    }

    /**
     * Reply whose LiveInterconnectInfo list sits directly at field 3 rather than inside a
     * LiveInterconnectingInfo.
     */
    public static final class GetInterconnectUserListResp extends
            MessageNano {
        private static volatile GetInterconnectUserListResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectInfo[] connectInfoUserList;

        public static GetInterconnectUserListResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetInterconnectUserListResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetInterconnectUserListResp() {
            clear();
        }

        public GetInterconnectUserListResp clear() {
            code = 0;
            message = "";
            connectInfoUserList = LiveInterconnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Each non-null element becomes its own tag-26 record.
            if (this.connectInfoUserList != null
                    && this.connectInfoUserList.length > 0) {
                for (int i = 0; i < this.connectInfoUserList.length; i++) {
                    LiveInterconnectInfo element = this.connectInfoUserList[i];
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
            // Worked example: an element with an empty extend and only mediaType = 1 has a 2-byte
            // body and adds 1 + 1 + 2 = 4 bytes.
            if (this.connectInfoUserList != null
                    && this.connectInfoUserList.length > 0) {
                for (int i = 0; i < this.connectInfoUserList.length; i++) {
                    LiveInterconnectInfo element = this.connectInfoUserList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GetInterconnectUserListResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    case 18:
                        this.message = input.readString();
                        break;
                    case 26:
                        // Counts the tag-26 run, appends it after existing entries and reads the
                        // final element outside the loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.connectInfoUserList == null ? 0 : this.connectInfoUserList.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.connectInfoUserList, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.connectInfoUserList = newArray;
                        break;
                }
            }
        }

        public static GetInterconnectUserListResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetInterconnectUserListResp(), data);
        }

        public static GetInterconnectUserListResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetInterconnectUserListResp().mergeFrom(input);
        }
    }

    /**
     * Only a LiveInterconnectInfo list at field 1, the same layout as LiveInterconnectingInfo.
     */
    public static final class ApplyConnectUpdateUnicast extends
            MessageNano {
        private static volatile ApplyConnectUpdateUnicast[] _emptyArray;
        public LiveInterconnectInfo[] applyList;

        public static ApplyConnectUpdateUnicast[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplyConnectUpdateUnicast[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ApplyConnectUpdateUnicast() {
            clear();
        }

        public ApplyConnectUpdateUnicast clear() {
            applyList = LiveInterconnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.applyList != null
                    && this.applyList.length > 0) {
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
                    // Null elements are skipped, so the parsed array can be shorter than the
                    // written one.
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.applyList != null
                    && this.applyList.length > 0) {
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ApplyConnectUpdateUnicast mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        // Same count, append and last-element pattern, for tag 10.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.applyList == null ? 0 : this.applyList.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.applyList, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.applyList = newArray;
                        break;
                }
            }
        }

        public static ApplyConnectUpdateUnicast parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplyConnectUpdateUnicast(), data);
        }

        public static ApplyConnectUpdateUnicast parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ApplyConnectUpdateUnicast().mergeFrom(input);
        }
    }

    /**
     * anchorUid, sid and businessType at fields 1 to 3; GetApplyConnectListReq shares this exact
     * layout.
     */
    public static final class ApplyConnectHeartbeatReq extends
            MessageNano {
        private static volatile ApplyConnectHeartbeatReq[] _emptyArray;
        public long anchorUid;
        public long sid;
        public int businessType;

        public static ApplyConnectHeartbeatReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplyConnectHeartbeatReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ApplyConnectHeartbeatReq() {
            clear();
        }

        public ApplyConnectHeartbeatReq clear() {
            anchorUid = 0L;
            sid = 0L;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: anchorUid = 1, sid = 2 and businessType = 3 give 2 + 2 + 2 = 6
            // bytes.
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public ApplyConnectHeartbeatReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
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
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ApplyConnectHeartbeatReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplyConnectHeartbeatReq(), data);
        }

        public static ApplyConnectHeartbeatReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ApplyConnectHeartbeatReq().mergeFrom(input);
        }
    }

    /**
     * Code-and-message reply.
     */
    public static final class ApplyConnectHeartbeatResp extends
            MessageNano {
        private static volatile ApplyConnectHeartbeatResp[] _emptyArray;
        public int code;
        public String message;

        public static ApplyConnectHeartbeatResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplyConnectHeartbeatResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ApplyConnectHeartbeatResp() {
            clear();
        }

        public ApplyConnectHeartbeatResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
            // With code 0 and an empty message both fields are skipped and the total is 0 bytes.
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
        public ApplyConnectHeartbeatResp mergeFrom(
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
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ApplyConnectHeartbeatResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplyConnectHeartbeatResp(), data);
        }

        public static ApplyConnectHeartbeatResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ApplyConnectHeartbeatResp().mergeFrom(input);
        }
    }

    /**
     * anchorUid, sid and businessType as in ApplyConnectHeartbeatReq, plus opType at field 4.
     */
    public static final class ApplyConnectReq extends
            MessageNano {
        private static volatile ApplyConnectReq[] _emptyArray;
        public long anchorUid;
        public long sid;
        public int businessType;
        public int opType;
        /**
         * The two opType values. APPLY equals the default, so an APPLY request carries no field 4;
         * mergeFrom keeps only these two values.
         */
        public static final int APPLY = 0;
        public static final int CANCEL = 1;

        public static ApplyConnectReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplyConnectReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ApplyConnectReq() {
            clear();
        }

        public ApplyConnectReq clear() {
            anchorUid = 0L;
            sid = 0L;
            businessType = 0;
            opType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            // Only CANCEL, or another nonzero value set by the caller, is written, as tag 32.
            if (this.opType != 0) {
                output.writeInt32(4, this.opType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            if (this.opType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.opType);
            }
            return size;
        }

        @Override
        public ApplyConnectReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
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
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    case 32:
                        // opType keeps 0 or 1. A 2 from the wire is read and ignored, so on a
                        // fresh instance the request reads back as APPLY.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.opType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ApplyConnectReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplyConnectReq(), data);
        }

        public static ApplyConnectReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ApplyConnectReq().mergeFrom(input);
        }
    }

    /**
     * Reply with code, message and a LiveInterconnectInfo list at field 3; GetApplyConnectListResp
     * has the same layout.
     */
    public static final class ApplyConnectResp extends
            MessageNano {
        private static volatile ApplyConnectResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectInfo[] applyList;

        public static ApplyConnectResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplyConnectResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ApplyConnectResp() {
            clear();
        }

        public ApplyConnectResp clear() {
            code = 0;
            message = "";
            applyList = LiveInterconnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.applyList != null
                    && this.applyList.length > 0) {
                // Each non-null element becomes a tag-26 record.
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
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
            if (this.applyList != null
                    && this.applyList.length > 0) {
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ApplyConnectResp mergeFrom(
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
                        // Counts the tag-26 run, grows the array by that many and appends, reading
                        // the final element outside the loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.applyList == null ? 0 : this.applyList.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.applyList, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.applyList = newArray;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static ApplyConnectResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplyConnectResp(), data);
        }

        public static ApplyConnectResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ApplyConnectResp().mergeFrom(input);
        }
    }

    /**
     * Same three fields and numbers as ApplyConnectHeartbeatReq.
     */
    public static final class GetApplyConnectListReq extends
            MessageNano {
        private static volatile GetApplyConnectListReq[] _emptyArray;
        public long anchorUid;
        public long sid;
        public int businessType;

        public static GetApplyConnectListReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetApplyConnectListReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetApplyConnectListReq() {
            clear();
        }

        public GetApplyConnectListReq clear() {
            anchorUid = 0L;
            sid = 0L;
            businessType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.anchorUid != 0L) {
                output.writeInt64(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                output.writeInt64(2, this.sid);
            }
            if (this.businessType != 0) {
                output.writeInt32(3, this.businessType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: anchorUid = 300 alone costs 1 + 2 = 3 bytes.
            int size = super.computeSerializedSize();
            if (this.anchorUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.sid);
            }
            if (this.businessType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.businessType);
            }
            return size;
        }

        @Override
        public GetApplyConnectListReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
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
                    case 24:
                        this.businessType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GetApplyConnectListReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetApplyConnectListReq(), data);
        }

        public static GetApplyConnectListReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetApplyConnectListReq().mergeFrom(input);
        }
    }

    /**
     * Same wire layout as ApplyConnectResp.
     */
    public static final class GetApplyConnectListResp extends
            MessageNano {
        private static volatile GetApplyConnectListResp[] _emptyArray;
        public int code;
        public String message;
        public LiveInterconnectInfo[] applyList;

        public static GetApplyConnectListResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetApplyConnectListResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetApplyConnectListResp() {
            clear();
        }

        public GetApplyConnectListResp clear() {
            code = 0;
            message = "";
            applyList = LiveInterconnectInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.applyList != null
                    && this.applyList.length > 0) {
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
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
            if (this.applyList != null
                    && this.applyList.length > 0) {
                for (int i = 0; i < this.applyList.length; i++) {
                    LiveInterconnectInfo element = this.applyList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GetApplyConnectListResp mergeFrom(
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
                        // The tag-26 run is appended after existing entries.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.applyList == null ? 0 : this.applyList.length;
                        LiveInterconnectInfo[] newArray = new LiveInterconnectInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.applyList, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new LiveInterconnectInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new LiveInterconnectInfo();
                        input.readMessage(newArray[i]);
                        this.applyList = newArray;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static GetApplyConnectListResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetApplyConnectListResp(), data);
        }

        public static GetApplyConnectListResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetApplyConnectListResp().mergeFrom(input);
        }
    }

    /**
     * sid, opUid, opPosition, opObject and opType at fields 1 to 5.
     */
    public static final class OpLivePositionReq extends
            MessageNano {
        private static volatile OpLivePositionReq[] _emptyArray;
        public long sid;
        public long opUid;
        public int opPosition;
        public int opObject;
        public int opType;
        /**
         * Two constants, 0 and 1. mergeFrom filters opObject to exactly 0 and 1 but stores opType
         * as received.
         */
        public static final int AUDIO = 0;
        public static final int LOCK = 1;

        public static OpLivePositionReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpLivePositionReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OpLivePositionReq() {
            clear();
        }

        public OpLivePositionReq clear() {
            sid = 0L;
            opUid = 0L;
            opPosition = 0;
            opObject = 0;
            opType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.sid != 0L) {
                output.writeInt64(1, this.sid);
            }
            if (this.opUid != 0L) {
                output.writeInt64(2, this.opUid);
            }
            if (this.opPosition != 0) {
                output.writeInt32(3, this.opPosition);
            }
            if (this.opObject != 0) {
                output.writeInt32(4, this.opObject);
            }
            if (this.opType != 0) {
                output.writeInt32(5, this.opType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked example: opUid = 1, opPosition = 2 and opObject = 1 give 2 + 2 + 2 = 6 bytes;
            // opObject 0 would add nothing.
            int size = super.computeSerializedSize();
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.sid);
            }
            if (this.opUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.opUid);
            }
            if (this.opPosition != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.opPosition);
            }
            if (this.opObject != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.opObject);
            }
            if (this.opType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.opType);
            }
            return size;
        }

        @Override
        public OpLivePositionReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.sid = input.readInt64();
                        break;
                    case 16:
                        this.opUid = input.readInt64();
                        break;
                    case 24:
                        this.opPosition = input.readInt32();
                        break;
                    case 32:
                        // opObject keeps 0 or 1; other numbers are read and dropped.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.opObject = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 40:
                        // opType takes any int, with no filter.
                        this.opType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static OpLivePositionReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OpLivePositionReq(), data);
        }

        public static OpLivePositionReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new OpLivePositionReq().mergeFrom(input);
        }
    }

    /**
     * Code-and-message reply.
     */
    public static final class OpLivePositionResp extends
            MessageNano {
        private static volatile OpLivePositionResp[] _emptyArray;
        public int code;
        public String message;

        public static OpLivePositionResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OpLivePositionResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OpLivePositionResp() {
            clear();
        }

        public OpLivePositionResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
        public OpLivePositionResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags 8 and 18. Unknown fields are skipped, and readTag returning 0 ends parsing.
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

        public static OpLivePositionResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OpLivePositionResp(), data);
        }

        public static OpLivePositionResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new OpLivePositionResp().mergeFrom(input);
        }
    }
}
