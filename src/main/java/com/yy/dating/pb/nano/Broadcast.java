/*
 * Defines protobuf-nano message classes that share field handling through two bases. Typed writes,
 * sizes and reads fields 1 to 3, and each subclass adds its own fields by overriding writeTo,
 * computeSerializedSize and readField and then deferring to the base. Text does the same for a
 * single string field 1, which each subclass exposes under its own accessor name. parseFrom merges
 * bytes into a fresh instance through MessageNano.mergeFrom, which runs the mergeFrom loops here.
 * Unknown tags are skipped.
 */
package com.yy.dating.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The broadcast and unicast bodies that the service channel carries to the app (proto3 style:
 * fields holding their defaults are not written). Typed bodies carry type (1), subType (2) and a
 * JSON data string (3).
 */
public interface Broadcast {

  abstract class Typed extends MessageNano {
    public int type;
    public int subType;
    public String data = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A field is written only when it differs from its default, and computeSerializedSize must
      // test the same conditions, or the stated size would not match the bytes written.
      if (type != 0) output.writeInt32(1, type);
      if (subType != 0) output.writeInt32(2, subType);
      if (!data.equals("")) output.writeString(3, data);
      // Subclasses call this after writing their own fields, so on the wire their higher-numbered
      // fields come before fields 1 to 3.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      if (subType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, subType);
      if (!data.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, data);
      return size;
    }

    /** Reads one field of tag; false when the message ends. */
    boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
      // A tag is (field number << 3) | wire type: 8 is field 1 varint, 16 is field 2 varint, 26 is
      // field 3 length-delimited; 0 is what readTag returns at end of input.
      switch (tag) {
        case 0: return false;
        case 8: type = input.readInt32(); return true;
        case 16: subType = input.readInt32(); return true;
        case 26: data = input.readString(); return true;
        // Unknown tags are skipped; reading goes on while parseUnknownField returns true.
        default: return WireFormatNano.parseUnknownField(input, tag);
      }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // readField is overridden, so this one loop reads the fields of whichever subclass is
      // parsed; a field seen twice keeps the last value.
      while (readField(input, input.readTag())) { }
      return this;
    }
  }

  /** A room or global broadcast: sid (4) and subSid (5) name its kind, content (6) a JSON text. */
  final class BroadcastMessage extends Typed {
    public long sid;
    public long subSid;
    public String content = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (sid != 0) output.writeInt64(4, sid);
      if (subSid != 0) output.writeInt64(5, subSid);
      if (!content.equals("")) output.writeString(6, content);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (sid != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, sid);
      if (subSid != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, subSid);
      if (!content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, content);
      return size;
    }

    @Override
    boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
      switch (tag) {
        // For example sid is (4 << 3) | 0 = 32 and content is (6 << 3) | 2 = 50; any other tag
        // falls through to Typed, so fields 1 to 3 are read here too.
        case 32: sid = input.readInt64(); return true;
        case 40: subSid = input.readInt64(); return true;
        case 50: content = input.readString(); return true;
        default: return super.readField(input, tag);
      }
    }

    public static BroadcastMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BroadcastMessage(), data);
    }
  }

  /**
   * Adds no fields of its own: its body is only type, subType and data.
   */
  final class ResultJson extends Typed {
    public static ResultJson parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ResultJson(), data);
    }
  }

  final class Notice extends Typed {
    public static Notice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Notice(), data);
    }
  }

  /** A pushed notification; pushType (4) says how it is shown. */
  final class PushMessage extends Typed {
    public int pushType;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (pushType != 0) output.writeInt32(4, pushType);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (pushType != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, pushType);
      return size;
    }

    @Override
    boolean readField(CodedInputByteBufferNano input, int tag) throws IOException {
      // PushMessage uses number 4 for its own int32, so here tag 32 means pushType; it is
      // unrelated to BroadcastMessage's sid.
      if (tag == 32) {
        pushType = input.readInt32();
        return true;
      }
      return super.readField(input, tag);
    }

    public static PushMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PushMessage(), data);
    }
  }

  /** A body of one string field (1). */
  abstract class Text extends MessageNano {
    /**
     * Package-private; outside this package it is reached only through the subclasses' accessors.
     */
    String text = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!text.equals("")) output.writeString(1, text);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!text.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, text);
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Text loops inline rather than through readField: tag 10 is field 1 length-delimited ((1 <<
      // 3) | 2), and a false from parseUnknownField ends the read early.
      for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
        if (tag == 10) text = input.readString();
        else if (!WireFormatNano.parseUnknownField(input, tag)) break;
      }
      return this;
    }
  }

  /** The kick-out notice: msgContent is a JSON text. */
  final class BrocastRsp extends Text {
    public String getMsgContent() { return text; }

    public void setMsgContent(String value) { text = value; }

    public static BrocastRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BrocastRsp(), data);
    }
  }

  /** The reviewed avatar's URL. */
  final class AvatarCheckResult extends Text {
    public String getAvatarUrl() { return text; }

    public void setAvatarUrl(String value) { text = value; }

    public static AvatarCheckResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AvatarCheckResult(), data);
    }
  }
}
