/*
 * Defines audit channel and audit type codes plus two protocol buffer nano messages: a request
 * carrying an item to audit or report, and a response carrying a result code, a message, a
 * violation flag and a data string. Each message resets its fields to defaults in clear, which its
 * constructor calls. writeTo and computeSerializedSize emit only fields that differ from their
 * defaults, under the same field numbers, so the computed size matches the written bytes.
 * mergeFrom reads tags until input ends, assigning known fields and skipping unknown ones, and the
 * static parseFrom methods run it on a fresh instance.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LpfAudit {

    /**
     * Values accepted for the auditChannel field; mergeFrom keeps only 0 through 9, so a new
     * channel constant here also needs a case there.
     */
    int DO_NOT_USE_THIS_CHANNEL = 0;
    int LIVE = 1;
    int LIVE_REPORT = 2;
    int TEXT_AI = 3;
    int TEXT = 4;
    int TEXT_ALL = 5;
    int AUDIT_AUDIO = 6;
    int AUDIT_VIDEO = 7;
    int AUDIO_LIVE_REPORT = 8;
    int IM_REPORT = 9;

    /**
     * Values accepted for auditType; mergeFrom keeps only 0 through 3 and drops any other number
     * read from the wire.
     */
    int DO_NOT_USE_THIS_TYPE = 0;
    int AUDIO_REPORT = 1;
    int PHOTO = 2;
    int AUDIO_AND_LIVE_REPORT = 3;

    /**
     * Request message whose fields map to wire field numbers 1 through 13 in declaration order,
     * from appId as 1 to audioDecode as 13.
     */
    final class AuditReportReq extends MessageNano {
        private static volatile AuditReportReq[] _emptyArray;
        /**
         * Returns one shared zero-length array, created on first call under the library's
         * lazy-init lock; the volatile field and the second null check stop concurrent first
         * callers from seeing a half-published value or creating two arrays.
         */
        public static AuditReportReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AuditReportReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String appId;
        public int auditChannel;
        public int auditType;
        public String serial;
        public String content;
        public long uid;
        public long sid;
        public long ssid;
        /** ip地址，非二进制形式 */
        public String ip;
        public long reportUid;
        public int reportType;
        public String ext;
        public boolean audioDecode;

        public AuditReportReq() {
            // Starts from defaults, so every string field is non-null before any write.
            clear();
        }

        public AuditReportReq clear() {
            appId = "";
            auditChannel = 0;
            auditType = 0;
            serial = "";
            content = "";
            uid = 0L;
            sid = 0L;
            ssid = 0L;
            ip = "";
            reportUid = 0L;
            reportType = 0;
            ext = "";
            audioDecode = false;
            // A size of -1 marks the serialized size as not yet computed, so a size cached before
            // the reset is not reused.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes only fields holding non-default values, so an all-default request encodes to zero
         * bytes; string fields must be non-null, because each is compared with equals before it is
         * written.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.appId.equals("")) {
                output.writeString(1, this.appId);
            }
            if (this.auditChannel != 0) {
                output.writeInt32(2, this.auditChannel);
            }
            if (this.auditType != 0) {
                output.writeInt32(3, this.auditType);
            }
            if (!this.serial.equals("")) {
                output.writeString(4, this.serial);
            }
            if (!this.content.equals("")) {
                output.writeString(5, this.content);
            }
            if (this.uid != 0L) {
                // uid, sid, ssid and reportUid are written as plain int64 varints, so a negative
                // value takes ten bytes rather than being zigzag encoded.
                output.writeInt64(6, this.uid);
            }
            if (this.sid != 0L) {
                output.writeInt64(7, this.sid);
            }
            if (this.ssid != 0L) {
                output.writeInt64(8, this.ssid);
            }
            if (!this.ip.equals("")) {
                output.writeString(9, this.ip);
            }
            if (this.reportUid != 0L) {
                output.writeInt64(10, this.reportUid);
            }
            if (this.reportType != 0) {
                output.writeInt32(11, this.reportType);
            }
            if (!this.ext.equals("")) {
                output.writeString(12, this.ext);
            }
            if (this.audioDecode) {
                output.writeBool(13, this.audioDecode);
            }
            // Appends whatever the base class writes after the known fields.
            super.writeTo(output);
        }

        /**
         * Must test the same conditions as writeTo, field for field; for example auditChannel 3
         * adds one tag byte (16) and one value byte, 2 bytes in all, and uid 300 adds one tag byte
         * plus a two-byte varint, 3 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.appId);
            }
            if (this.auditChannel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.auditChannel);
            }
            if (this.auditType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.auditType);
            }
            if (!this.serial.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.serial);
            }
            if (!this.content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.content);
            }
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(6, this.uid);
            }
            if (this.sid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, this.sid);
            }
            if (this.ssid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.ssid);
            }
            if (!this.ip.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.ip);
            }
            if (this.reportUid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(10, this.reportUid);
            }
            if (this.reportType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.reportType);
            }
            if (!this.ext.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.ext);
            }
            if (this.audioDecode) {
                size += CodedOutputByteBufferNano.computeBoolSize(13, this.audioDecode);
            }
            return size;
        }

        /**
         * Merges into the current state rather than resetting it: fields absent from the input
         * keep their values, and a field seen twice ends with the last value read.
         */
        @Override
        public AuditReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is the field number shifted left three bits, ORed with the wire type,
                // so 10 is field 1 length-delimited and 16 is field 2 varint; readTag gives 0 at
                // end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // A string read here replaces any previous value; an empty string on the
                        // wire leaves the same state as an absent field.
                        this.appId = input.readString();
                        break;
                    }
                    case 16: {
                        // Unknown enum values are ignored
                        int value = input.readInt32();
                        // An out-of-range channel is read and discarded, leaving auditChannel at
                        // whatever it held before rather than resetting it to 0.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                this.auditChannel = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 24: {
                        // Unknown enum values are ignored
                        int value = input.readInt32();
                        // The same filtering applies to auditType: only 0 to 3 are stored.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.auditType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 34: {
                        this.serial = input.readString();
                        break;
                    }
                    case 42: {
                        this.content = input.readString();
                        break;
                    }
                    case 48: {
                        this.uid = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.sid = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.ssid = input.readInt64();
                        break;
                    }
                    case 74: {
                        this.ip = input.readString();
                        break;
                    }
                    case 80: {
                        this.reportUid = input.readInt64();
                        break;
                    }
                    case 88: {
                        // reportType is stored as read, with no range check, unlike the two enum
                        // fields above.
                        this.reportType = input.readInt32();
                        break;
                    }
                    case 98: {
                        this.ext = input.readString();
                        break;
                    }
                    case 104: {
                        // Tag 104 is field 13 (13 times 8) with varint wire type.
                        this.audioDecode = input.readBool();
                        break;
                    }
                    default: {
                        // Unrecognized tags have their payload skipped; a false result, from an
                        // end-group tag, stops parsing and returns the message as read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new request; the library reports malformed input as
         * InvalidProtocolBufferNanoException.
         */
        public static AuditReportReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AuditReportReq(), data);
        }

        /**
         * Reads until the stream ends or an end-group tag appears, so when the message sits inside
         * other data the stream should be limited to this message's bytes.
         */
        public static AuditReportReq parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new AuditReportReq().mergeFrom(input);
        }
    }

    /**
     * Response message with field numbers 1 to 4 for code, message, illegal and data.
     */
    final class AuditReportResp extends MessageNano {
        private static volatile AuditReportResp[] _emptyArray;
        /**
         * Shared zero-length array, lazily created the same way as the request's.
         */
        public static AuditReportResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AuditReportResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;
        public String message;
        /** 是否违规;false 合规，true 违规 */
        public boolean illegal;
        public String data;

        public AuditReportResp() {
            clear();
        }

        public AuditReportResp clear() {
            code = 0;
            message = "";
            illegal = false;
            data = "";
            // Clears the cached size so the next size query recomputes it.
            cachedSize = -1;
            return this;
        }

        /**
         * Same default-skipping rule as the request: code 0, empty strings and illegal false are
         * not written, so a compliant response with no message or data encodes as zero bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // A true flag encodes as tag byte 24 followed by value byte 1.
            if (this.illegal) {
                output.writeBool(3, this.illegal);
            }
            if (!this.data.equals("")) {
                output.writeString(4, this.data);
            }
            super.writeTo(output);
        }

        /**
         * Kept in step with writeTo; a code of -1 is sign-extended to a ten-byte varint, making 11
         * bytes with its tag.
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
            if (this.illegal) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.illegal);
            }
            if (!this.data.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.data);
            }
            return size;
        }

        @Override
        public AuditReportResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Tags 8, 18, 24 and 34 are fields 1 to 4, with varint, length-delimited, varint
                // and length-delimited wire types.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // code takes any int32 value, with no filtering.
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.illegal = input.readBool();
                        break;
                    }
                    case 34: {
                        this.data = input.readString();
                        break;
                    }
                    default: {
                        // Unknown fields are skipped, and an end-group tag ends parsing early.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new response from a complete byte array.
         */
        public static AuditReportResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AuditReportResp(), data);
        }

        public static AuditReportResp parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new AuditReportResp().mergeFrom(input);
        }
    }
}
