/*
 * Defines a request and its answer as protobuf nano messages whose methods must stay in step.
 * clear sets each field to its default. writeTo writes only the fields that differ from their
 * default, and computeSerializedSize counts exactly those bytes. mergeFrom reads tags until the
 * input ends. The constructor clears, so parsing into a new instance gives defaults for absent
 * fields.
 */
package com.yy.igame.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf nano messages of the live platform's activity service: whether a room's activity window
 * is present.
 */
public interface LpfActivity {

    /** Asks whether the activity window (or its button, when button is set) shows for the room pid. */
    final class IfActivityWindowPresentReq extends MessageNano {
        public long pid;
        public boolean button;

        public IfActivityWindowPresentReq() {
            clear();
        }

        public IfActivityWindowPresentReq clear() {
            pid = 0L;
            button = false;
            // A cachedSize of -1 marks the size as not yet computed, so the next size query counts
            // it again.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields at their default (pid 0, button false) are left out of the bytes, and a
            // reader that finds neither gets those same defaults back.
            if (this.pid != 0L) {
                output.writeInt64(1, this.pid);
            }
            if (this.button) {
                output.writeBool(2, this.button);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // A field must be added here exactly when writeTo writes it, or the stated size no
            // longer matches the bytes.
            int size = super.computeSerializedSize();
            if (this.pid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.pid);
            }
            if (this.button) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.button);
            }
            return size;
        }

        @Override
        public IfActivityWindowPresentReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges rather than replaces: a field absent from the input keeps its current value,
            // so call clear first to parse afresh.
            while (true) {
                // A tag is the field number shifted left by three, or-ed with the wire type. So 8
                // is field 1 as a varint, 16 is field 2 as a varint, and 0 means the input has
                // ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.pid = input.readInt64();
                        break;
                    case 16:
                        this.button = input.readBool();
                        break;
                    default:
                        // Unknown tags are skipped, and a false return stops the merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** The answer: a result code and its message. */
    final class IfActivityWindowPresentResp extends MessageNano {
        public int code;
        public String message;

        public IfActivityWindowPresentResp() {
            clear();
        }

        public IfActivityWindowPresentResp clear() {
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
            // The empty string is this field's default, so, like a code of 0, it is not written.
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
        public IfActivityWindowPresentResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.code = input.readInt32();
                        break;
                    // 18 is field 2 (2 << 3 = 16) with wire type 2, length-delimited, which is how
                    // strings are sent.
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
    }
}
