/*
 * Declares four small message types and converts each between public fields and the protobuf wire
 * format through the nano runtime's MessageNano base. Construction calls clear(), which puts every
 * field at its proto3 default and marks the cached size stale. writeTo and computeSerializedSize
 * emit only fields that differ from those defaults, in ascending field number, and must agree on
 * which fields count. Parsing runs mergeFrom in a tag loop that assigns known fields, skips
 * unknown ones and stops at tag 0, and the static parseFrom helpers wrap a fresh instance around
 * that loop.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LpfNotice {

    public static final class CastMessage extends MessageNano {

        /**
         * Shared zero-length array returned by emptyArray(); volatile so a thread that reads it as
         * non-null also sees the finished array.
         */
        private static volatile CastMessage[] _emptyArray;
        /**
         * Builds the array lazily with double-checked locking on the runtime's common lock, so
         * concurrent first calls create one instance between them and later calls return it
         * without locking.
         */
        public static CastMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CastMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        // string content = 1;
        public String content;

        public CastMessage() {
            // Starting from clear() guarantees content is non-null, which writeTo and
            // computeSerializedSize rely on when they call equals.
            clear();
        }

        public CastMessage clear() {
            content = "";
            // -1 marks the size cached by the base class as stale, so the next size query
            // recomputes it through computeSerializedSize instead of reusing a value from before
            // the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Proto3 omits defaults, so an empty string writes no bytes and a reader sees the same
            // state as an untouched message; a null content would throw NullPointerException here.
            if (!this.content.equals("")) {
                output.writeString(1, this.content);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test exactly the same conditions as writeTo, because this count becomes the
            // length prefix when the message is nested; any mismatch would misalign the
            // surrounding stream.
            int size = super.computeSerializedSize();
            if (!this.content.equals("")) {
                // For content "hi" this adds 4: one tag byte, one length byte and two UTF-8 bytes.
                size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.content);
            }
            return size;
        }

        @Override
        public CastMessage mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
            // Fields may arrive in any order, and a repeated occurrence of the same scalar field
            // overwrites the earlier value, so the last one wins.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input or of a nested length limit, which
                    // ends this message.
                    case 0:
                        return this;
                    default: {
                        // Unrecognised fields are skipped and their bytes dropped, since this
                        // class keeps no unknown-field store; a false result, given for an
                        // end-group tag, also ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
                    case 10: {
                        this.content = input.readString();
                        break;
                    }
                }
            }
        }

        public static CastMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            // The runtime helper parses the whole array and reports malformed bytes as
            // InvalidProtocolBufferNanoException rather than a general IOException.
            return MessageNano.mergeFrom(new CastMessage(), data);
        }

        public static CastMessage parseFrom(CodedInputByteBufferNano input)
            throws IOException {
            // Reads from the stream's current position until tag 0, so the stream should end, or
            // be limited, where this message ends.
            return new CastMessage().mergeFrom(input);
        }
    }

    public static final class FeedLogReportReq extends MessageNano {

        private static volatile FeedLogReportReq[] _emptyArray;
        public static FeedLogReportReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeedLogReportReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field numbers follow declaration order: id is field 1 as int64, type field 2 as int32,
         * and the three strings are fields 3 to 5.
         */
        public long id;
        public int type;
        public String reportMessage;
        public String contacts;
        public String logUrl;

        public FeedLogReportReq() {
            // Calling clear() first leaves all three strings non-null, as the equals checks in
            // writeTo require.
            clear();
        }

        public FeedLogReportReq clear() {
            id = 0L;
            type = 0;
            reportMessage = "";
            contacts = "";
            logUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero numbers and empty strings leave no bytes, so a request left entirely at
            // defaults serializes to an empty array.
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.type != 0) {
                // writeInt32 sign-extends negative values to ten-byte varints, so a negative type
                // costs far more than a small positive one.
                output.writeInt32(2, this.type);
            }
            if (!this.reportMessage.equals("")) {
                output.writeString(3, this.reportMessage);
            }
            if (!this.contacts.equals("")) {
                output.writeString(4, this.contacts);
            }
            if (!this.logUrl.equals("")) {
                output.writeString(5, this.logUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field; both must change together when a field is added.
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                // An id of 300 needs a two-byte varint, plus one tag byte, so this adds 3.
                size += CodedOutputByteBufferNano
                    .computeInt64Size(1, this.id);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(2, this.type);
            }
            if (!this.reportMessage.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(3, this.reportMessage);
            }
            if (!this.contacts.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(4, this.contacts);
            }
            if (!this.logUrl.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(5, this.logUrl);
            }
            return size;
        }

        @Override
        public FeedLogReportReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
            // Each pass reads one tag and dispatches on it; the loop exits only through a return.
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
                    // Tags 8 and 16 are fields 1 and 2 with wire type 0 (varint); 26, 34 and 42
                    // are fields 3 to 5 with wire type 2.
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.reportMessage = input.readString();
                        break;
                    }
                    case 34: {
                        this.contacts = input.readString();
                        break;
                    }
                    case 42: {
                        this.logUrl = input.readString();
                        break;
                    }
                }
            }
        }

        public static FeedLogReportReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedLogReportReq(), data);
        }

        public static FeedLogReportReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
            return new FeedLogReportReq().mergeFrom(input);
        }
    }

    public static final class FeedLogReportResp extends MessageNano {

        private static volatile FeedLogReportResp[] _emptyArray;
        public static FeedLogReportResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeedLogReportResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * code is field 1 as int32 and message field 2 as string.
         */
        public int code;
        public String message;

        public FeedLogReportResp() {
            clear();
        }

        public FeedLogReportResp clear() {
            code = 0;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A zero code is not written, so a receiver cannot tell an explicit 0 from an absent
            // field.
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
                size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.code);
            }
            // A message of "ok" adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(2, this.message);
            }
            return size;
        }

        @Override
        public FeedLogReportResp mergeFrom(CodedInputByteBufferNano input)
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
                    // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited: (2 <<
                    // 3) | 2.
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                }
            }
        }

        public static FeedLogReportResp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedLogReportResp(), data);
        }

        public static FeedLogReportResp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
            return new FeedLogReportResp().mergeFrom(input);
        }
    }

    public static final class FeedLogUnicastInfo extends MessageNano {

        private static volatile FeedLogUnicastInfo[] _emptyArray;
        public static FeedLogUnicastInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeedLogUnicastInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 3 share numbers and types with the request type, but field 4 here is an
         * int32 stype, not a string.
         */
        public long id;
        public int type;
        public String reportMessage;
        public int stype;

        public FeedLogUnicastInfo() {
            clear();
        }

        public FeedLogUnicastInfo clear() {
            id = 0L;
            type = 0;
            reportMessage = "";
            stype = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (!this.reportMessage.equals("")) {
                output.writeString(3, this.reportMessage);
            }
            // stype is written last because it has the highest field number, keeping the output in
            // ascending field order.
            if (this.stype != 0) {
                output.writeInt32(4, this.stype);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += CodedOutputByteBufferNano
                    .computeInt64Size(1, this.id);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(2, this.type);
            }
            if (!this.reportMessage.equals("")) {
                size += CodedOutputByteBufferNano
                    .computeStringSize(3, this.reportMessage);
            }
            // Kept in the same position as in writeTo so the two methods stay easy to compare.
            if (this.stype != 0) {
                size += CodedOutputByteBufferNano
                    .computeInt32Size(4, this.stype);
            }
            return size;
        }

        @Override
        public FeedLogUnicastInfo mergeFrom(CodedInputByteBufferNano input)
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
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.reportMessage = input.readString();
                        break;
                    }
                    // Tag 32 is field 4 with wire type 0; a string sent as field 4 would arrive as
                    // tag 34 and be skipped as unknown.
                    case 32: {
                        this.stype = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static FeedLogUnicastInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedLogUnicastInfo(), data);
        }

        public static FeedLogUnicastInfo parseFrom(CodedInputByteBufferNano input)
            throws IOException {
            // The returned instance keeps defaults for any field the input did not contain.
            return new FeedLogUnicastInfo().mergeFrom(input);
        }
    }
}
