/*
 * Defines two protobuf nano messages that encode and decode themselves. ConfigItem holds an int
 * code and two strings in fields 1 to 3; ConfigMap holds a String-to-String map in field 1 and a
 * label in field 2. clear() sets the defaults, writeTo and computeSerializedSize both skip
 * default-valued fields, and mergeFrom reads tags until the input ends.
 */
package com.dorvarex.datinglive.common.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public interface CommonPbConfig {
  final class ConfigItem extends
      MessageNano {

    public int code;
    public String message;
    public String detail;

    public ConfigItem() {
      clear();
    }

    /** The reply's payload (field 2), which callers read as data. */
    public String getData() {
      return message;
    }

    /** The reply's text (field 3), which callers read as msg. */
    public String getMsg() {
      return detail;
    }

    public ConfigItem clear() {
      code = 0;
      message = "";
      detail = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Fields at their default (0 or "") are left off the wire; a reader that finds them missing
      // gets the same values clear() sets.
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!message.equals("")) {
        output.writeString(2, message);
      }
      if (!detail.equals("")) {
        output.writeString(3, detail);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // These checks mirror writeTo; if the two drift apart, the computed size will not match the
      // bytes written.
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, message);
      }
      if (!detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, detail);
      }
      return size;
    }

    @Override
    public ConfigItem mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        // Each tag is the field number shifted left three bits, ORed with the wire type: 8 =
        // (1<<3)|0 for the varint code, and 18 = (2<<3)|2 and 26 = (3<<3)|2 for the
        // length-delimited strings. Tag 0 means the input is exhausted.
        switch (tag) {
          case 0:
            return this;
          // Although listed before the cases, default runs only for tags that no case matches; it
          // skips the unknown field and stops parsing when the skip reports false.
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
            detail = input.readString();
            break;
          }
        }
      }
    }

  }
  final class ConfigMap extends
      MessageNano {

    /**
     * Null means no map was set or parsed, and the field is then left off the wire.
     */
    public Map<String, String> entries;
    public String label;

    public ConfigMap() {
      clear();
    }

    public ConfigMap clear() {
      entries = null;
      label = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.entries != null) {
        InternalNano.serializeMapField(output, this.entries,
                1, 9, 9);
      }
      if (!label.equals("")) {
        output.writeString(2, label);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.entries != null) {
        size += InternalNano.computeMapFieldSize(this.entries,
                1, 9, 9);
      }
      if (!label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, label);
      }
      return size;
    }

    @Override
    public ConfigMap mergeFrom(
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
          case 10: {
            // Each tag-10 record is one map entry whose key and value use the inner tags 10 and 18
            // (fields 1 and 2, length-delimited), with both types given as 9 to match the String
            // map.
            this.entries = InternalNano.mergeMapEntry(input,
            this.entries, MapFactories.getMapFactory(), 9,
             9, null,
             10, 18);
            break;
          }
          case 18: {
            label = input.readString();
            break;
          }
        }
      }
    }

  }
}
