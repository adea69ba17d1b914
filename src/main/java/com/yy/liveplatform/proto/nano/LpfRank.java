/*
 * Defines three message types on the nano protobuf runtime: a request carrying a uid, offset,
 * count and a flag, a rank item, and a response holding a repeated list of items. All three follow
 * one pattern: clear() sets defaults, writeTo and computeSerializedSize emit only non-default
 * fields in field order, and mergeFrom reads tags until 0. Each item may nest a LpfUser.UserInfo
 * message, so writing or parsing a response drives the item and user-info methods recursively
 * through length-prefixed records. The repeated list starts as the shared array from emptyArray()
 * and grows by copying while parsing, so merging appends instead of replacing.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LpfRank {

    public static final class GetRevenueHistoryRankReq extends MessageNano {

        /**
         * Shared zero-length array; volatile so a thread that reads it as non-null also sees the
         * finished array.
         */
        private static volatile GetRevenueHistoryRankReq[] _emptyArray;
        /**
         * Double-checked locking on the runtime's common lock creates a single array between
         * concurrent first callers; later calls skip the lock.
         */
        public static GetRevenueHistoryRankReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetRevenueHistoryRankReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int64 uid = 1;
        public long uid;

        // int32 offset = 2;
        public int offset;

        // int32 count = 3;
        public int count;

        // bool needTotalSum = 4;
        public boolean needTotalSum;

        public GetRevenueHistoryRankReq() {
            // clear() gives every field its default, so a new request serializes to zero bytes.
            clear();
        }

        public GetRevenueHistoryRankReq clear() {
            uid = 0L;
            offset = 0;
            count = 0;
            needTotalSum = false;
            // -1 forces the base class to recompute the size on its next query.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // uid, offset and count are each omitted at 0, so a receiver cannot tell an explicit 0
            // from an absent field.
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (this.offset != 0) {
                output.writeInt32(2, this.offset);
            }
            if (this.count != 0) {
                output.writeInt32(3, this.count);
            }
            // Only true is written, as two bytes: tag 32 and the value 1.
            if (this.needTotalSum != false) {
                output.writeBool(4, this.needTotalSum);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must skip the same default fields as writeTo, since the result sizes the output
            // buffer and nested length prefixes.
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano
                    .computeInt64Size(1, this.uid);
            }
            if (this.offset != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(2, this.offset);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(3, this.count);
            }
            if (this.needTotalSum != false) {
                size += CodedOutputByteBufferNano
                    .computeBoolSize(4, this.needTotalSum);
            }
            return size;
        }

        @Override
        public GetRevenueHistoryRankReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
            // Each pass reads one tag; repeated scalar fields overwrite, so the last occurrence
            // wins.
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
                    // Tags 8, 16, 24 and 32 are fields 1 to 4, each with wire type 0 (varint):
                    // field << 3.
                    case 8: {
                        this.uid = input.readInt64();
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
                    case 32: {
                        // readBool treats any non-zero varint as true.
                        this.needTotalSum = input.readBool();
                        break;
                    }
                }
            }
        }

        public static GetRevenueHistoryRankReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            // Malformed bytes surface as InvalidProtocolBufferNanoException from the runtime
            // helper.
            return MessageNano.mergeFrom(new GetRevenueHistoryRankReq(), data);
        }

        public static GetRevenueHistoryRankReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
            return new GetRevenueHistoryRankReq().mergeFrom(input);
        }
    }

    public static final class RankItemWithUserInfo extends MessageNano {

        private static volatile RankItemWithUserInfo[] _emptyArray;
        public static RankItemWithUserInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RankItemWithUserInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int64 uid = 1;
        public long uid;

        // int32 rank = 2;
        public int rank;

        // int64 numeric = 3;
        public long numeric;

        // UserInfo userInfo = 4;
        public LpfUser.UserInfo userInfo;

        public RankItemWithUserInfo() {
            clear();
        }

        public RankItemWithUserInfo clear() {
            uid = 0L;
            rank = 0;
            numeric = 0L;
            // userInfo defaults to null rather than an empty message, so its absence is visible
            // and writeTo skips it.
            userInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uid != 0L) {
                output.writeInt64(1, this.uid);
            }
            if (this.rank != 0) {
                output.writeInt32(2, this.rank);
            }
            if (this.numeric != 0L) {
                output.writeInt64(3, this.numeric);
            }
            // The nested message is written behind a length prefix taken from its own size
            // computation, which in turn calls computeSerializedSize on it.
            if (this.userInfo != null) {
                output.writeMessage(4, this.userInfo);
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
            if (this.rank != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(2, this.rank);
            }
            if (this.numeric != 0L) {
                size += CodedOutputByteBufferNano
                    .computeInt64Size(3, this.numeric);
            }
            // Adds a tag byte, a varint of the nested size and the nested bytes: a 10-byte
            // userInfo adds 1 + 1 + 10 = 12.
            if (this.userInfo != null) {
                size += CodedOutputByteBufferNano
                    .computeMessageSize(4, this.userInfo);
            }
            return size;
        }

        @Override
        public RankItemWithUserInfo mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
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
                        this.uid = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.rank = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.numeric = input.readInt64();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited; an existing userInfo is reused, so a
                    // second occurrence of field 4 merges into the first instead of replacing it.
                    case 34: {
                        if (this.userInfo == null) {
                            this.userInfo = new LpfUser.UserInfo();
                        }
                        // readMessage limits reading to the length prefix, so the nested loop sees
                        // tag 0 at that limit and control returns here.
                        input.readMessage(this.userInfo);
                        break;
                    }
                }
            }
        }

        public static RankItemWithUserInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RankItemWithUserInfo(), data);
        }

        public static RankItemWithUserInfo parseFrom(
            CodedInputByteBufferNano input) throws IOException {
            // The new item starts from defaults, so userInfo stays null unless field 4 is present.
            return new RankItemWithUserInfo().mergeFrom(input);
        }
    }

    public static final class GetRevenueHistoryRankResp extends MessageNano {

        private static volatile GetRevenueHistoryRankResp[] _emptyArray;
        public static GetRevenueHistoryRankResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetRevenueHistoryRankResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int32 code = 1;
        public int code;

        // string message = 2;
        public String message;

        // repeated RankItemWithUserInfo rankItemWithUserInfos = 3;
        public RankItemWithUserInfo[] rankItemWithUserInfos;

        // int64 rankNumericTotalSum = 4;
        public long rankNumericTotalSum;

        public GetRevenueHistoryRankResp() {
            clear();
        }

        public GetRevenueHistoryRankResp clear() {
            code = 0;
            message = "";
            // Starts as the shared zero-length array rather than null, so callers can iterate
            // without a null check; with no slots it carries no elements between instances.
            rankItemWithUserInfos = RankItemWithUserInfo.emptyArray();
            rankNumericTotalSum = 0L;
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
            // Each non-null element becomes its own field-3 record; null entries are skipped here
            // and must be skipped identically in computeSerializedSize.
            if (this.rankItemWithUserInfos != null && this.rankItemWithUserInfos.length > 0) {
                for (int i = 0; i < this.rankItemWithUserInfos.length; i++) {
                    RankItemWithUserInfo element = this.rankItemWithUserInfos[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.rankNumericTotalSum != 0L) {
                output.writeInt64(4, this.rankNumericTotalSum);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(2, this.message);
            }
            // Two items of 12 and 20 bytes add 13 + 21 = 34, each element paying its own tag and
            // length byte.
            if (this.rankItemWithUserInfos != null && this.rankItemWithUserInfos.length > 0) {
                for (int i = 0; i < this.rankItemWithUserInfos.length; i++) {
                    RankItemWithUserInfo element = this.rankItemWithUserInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                    }
                }
            }
            // Written last as field 4, after all item records.
            if (this.rankNumericTotalSum != 0L) {
                size += CodedOutputByteBufferNano
                    .computeInt64Size(4, this.rankNumericTotalSum);
            }
            return size;
        }

        @Override
        public GetRevenueHistoryRankResp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                    case 26: {
                        // Counts how many consecutive field-3 records follow, then rewinds to the
                        // current position, so the array grows once per run of items rather than
                        // once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 26);
                        int i = this.rankItemWithUserInfos == null ? 0
                            : this.rankItemWithUserInfos.length;
                        // With 2 items already present and a run of 3, the new array has 5 slots
                        // and the first 2 are copied over.
                        RankItemWithUserInfo[] newArray = new RankItemWithUserInfo[i
                            + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.rankItemWithUserInfos, 0, newArray, 0,
                                i);
                        }
                        // For every element but the last, read the message and then consume the
                        // next tag, which the count above proved is another tag 26.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new RankItemWithUserInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new RankItemWithUserInfo();
                        // The tag after the final element is left for the outer loop's readTag to
                        // dispatch.
                        input.readMessage(newArray[i]);
                        // Assigning the grown array means repeated mergeFrom calls, or split runs
                        // of field 3, accumulate items instead of replacing them.
                        this.rankItemWithUserInfos = newArray;
                        break;
                    }
                    case 32: {
                        // Tag 32 is field 4 as a varint.
                        this.rankNumericTotalSum = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static GetRevenueHistoryRankResp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetRevenueHistoryRankResp(), data);
        }

        public static GetRevenueHistoryRankResp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
            // Reads the stream from its current position until tag 0 or its limit.
            return new GetRevenueHistoryRankResp().mergeFrom(input);
        }
    }
}
