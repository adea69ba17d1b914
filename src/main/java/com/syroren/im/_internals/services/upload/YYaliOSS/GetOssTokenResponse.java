/*
 * Defines an immutable protobuf-lite message holding seven fields (log id, code, msg, ak, sk,
 * token, expiration) and a nested Builder, which is the only outside path for setting them because
 * the message's own setters are private. Decoding starts in the static parseFrom and
 * parseDelimitedFrom methods. They hand DEFAULT_INSTANCE to the protobuf runtime, which calls
 * dynamicMethod to create a mutable instance and fill it from the MERGE_FROM_STREAM tag loop.
 * Encoding runs through writeTo and getSerializedSize, which skip fields still at their zero or
 * empty default. The shared DEFAULT_INSTANCE and the lazily created PARSER are static and reused
 * by every call.
 */
package com.syroren.im._internals.services.upload.YYaliOSS;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message type whose fields use proto3-style defaults: 0 for numbers and "" for strings mean
 * unset, are never written and read back as the same default.
 */
public final class GetOssTokenResponse extends
    GeneratedMessageLite<GetOssTokenResponse, GetOssTokenResponse.Builder> implements
    GetOssTokenResponseOrBuilder {

  private GetOssTokenResponse() {
  }

  public static final int LOG_ID_FIELD_NUMBER = 1;
  /**
   * Field 1, encoded as an int64 varint under tag 8.
   */
  private long mLogId_;

  @Override
  public long getLogId() {
    return mLogId_;
  }

  /**
   * The private setters and clearers are reached only through the Builder, which calls copyOnWrite
   * first, so a message that has already been built is not changed by later builder calls.
   */
  private void setLogId(long logId) {

    mLogId_ = logId;
  }

  private void clearLogId() {

    mLogId_ = 0L;
  }

  public static final int CODE_FIELD_NUMBER = 2;
  private int mCode_;

  @Override
  public int getCode() {
    return mCode_;
  }

  private void setCode(int code) {

    mCode_ = code;
  }

  private void clearCode() {

    mCode_ = 0;
  }

  public static final int MSG_FIELD_NUMBER = 3;
  /**
   * Starts as "" and can never become null, because setMsg and setMsgBytes throw
   * NullPointerException on null and parsing stores only strings it has read.
   */
  private String mMsg_ = "";

  @Override
  public String getMsg() {
    return mMsg_;
  }

  @Override
  public ByteString getMsgBytes() {
    // Encodes a new UTF-8 ByteString on each call instead of caching one, so repeated calls repeat
    // the work.
    return ByteString.copyFromUtf8(mMsg_);
  }

  private void setMsg(String msg) {
    if (msg == null) {
      throw new NullPointerException();
    }

    mMsg_ = msg;
  }

  private void clearMsg() {

    // Resets to the default instance's value, which stays "" because DEFAULT_INSTANCE is made
    // immutable and never changed.
    mMsg_ = getDefaultInstance().getMsg();
  }

  private void setMsgBytes(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Rejects byte strings that are not valid UTF-8 before conversion, so the stored String
    // encodes back to the same bytes.
    checkByteStringIsUtf8(value);

    mMsg_ = value.toStringUtf8();
  }

  public static final int AK_FIELD_NUMBER = 4;
  /**
   * Field 4, written as a length-delimited string under tag 34 when it is non-empty.
   */
  private String mAk_ = "";

  @Override
  public String getAk() {
    return mAk_;
  }

  @Override
  public ByteString getAkBytes() {
    return ByteString.copyFromUtf8(mAk_);
  }

  private void setAk(String ak) {
    if (ak == null) {
      throw new NullPointerException();
    }

    mAk_ = ak;
  }

  private void clearAk() {

    mAk_ = getDefaultInstance().getAk();
  }

  private void setAkBytes(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);

    mAk_ = value.toStringUtf8();
  }

  public static final int SK_FIELD_NUMBER = 5;
  /**
   * Field 5, written as a length-delimited string under tag 42 when it is non-empty.
   */
  private String mSk_ = "";

  @Override
  public String getSk() {
    return mSk_;
  }

  @Override
  public ByteString getSkBytes() {
    return ByteString.copyFromUtf8(mSk_);
  }

  private void setSk(String sk) {
    if (sk == null) {
      throw new NullPointerException();
    }

    mSk_ = sk;
  }

  private void clearSk() {

    mSk_ = getDefaultInstance().getSk();
  }

  private void setSkBytes(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);

    mSk_ = value.toStringUtf8();
  }

  public static final int TOKEN_FIELD_NUMBER = 6;
  /**
   * Field 6, written as a length-delimited string under tag 50 when it is non-empty.
   */
  private String mToken_ = "";

  @Override
  public String getToken() {
    return mToken_;
  }

  @Override
  public ByteString getTokenBytes() {
    return ByteString.copyFromUtf8(mToken_);
  }

  private void setToken(String token) {
    if (token == null) {
      throw new NullPointerException();
    }

    mToken_ = token;
  }

  private void clearToken() {

    mToken_ = getDefaultInstance().getToken();
  }

  private void setTokenBytes(ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);

    mToken_ = value.toStringUtf8();
  }

  public static final int EXPIRATION_FIELD_NUMBER = 7;
  /**
   * Field 7, written as an int64 varint under tag 56 when it is non-zero.
   */
  private long mExpiration_;

  @Override
  public long getExpiration() {
    return mExpiration_;
  }

  private void setExpiration(long expiration) {

    mExpiration_ = expiration;
  }

  private void clearExpiration() {

    mExpiration_ = 0L;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Fields are written in ascending field-number order, and each one is written only when it
    // differs from its default, so a message with every field at its default encodes to zero
    // bytes.
    if (mLogId_ != 0L) {
      output.writeInt64(1, mLogId_);
    }
    if (mCode_ != 0) {
      output.writeInt32(2, mCode_);
    }
    // An empty msg is left out, and after a round trip it reads back as "" again.
    if (!mMsg_.isEmpty()) {
      output.writeString(3, getMsg());
    }
    if (!mAk_.isEmpty()) {
      output.writeString(4, getAk());
    }
    if (!mSk_.isEmpty()) {
      output.writeString(5, getSk());
    }
    if (!mToken_.isEmpty()) {
      output.writeString(6, getToken());
    }
    if (mExpiration_ != 0L) {
      output.writeInt64(7, mExpiration_);
    }
  }

  @Override
  public int getSerializedSize() {
    // A memoized value of -1 means the size has not been computed yet. Caching it relies on the
    // message not changing after it is built.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (mLogId_ != 0L) {
      // Each entry counts the tag byte plus the varint. For example, logId 1 costs 1 + 1 = 2
      // bytes, while a negative logId costs 1 + 10 = 11 bytes, because a negative int64 always
      // takes ten varint bytes.
      size += CodedOutputStream.computeInt64Size(1, mLogId_);
    }
    if (mCode_ != 0) {
      size += CodedOutputStream.computeInt32Size(2, mCode_);
    }
    if (!mMsg_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, getMsg());
    }
    if (!mAk_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(4, getAk());
    }
    if (!mSk_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(5, getSk());
    }
    if (!mToken_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(6, getToken());
    }
    if (mExpiration_ != 0L) {
      size += CodedOutputStream.computeInt64Size(7, mExpiration_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static GetOssTokenResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload passes DEFAULT_INSTANCE to the inherited runtime helper. That helper
    // builds a fresh instance through dynamicMethod and throws InvalidProtocolBufferException on
    // malformed input.
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static GetOssTokenResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GetOssTokenResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static GetOssTokenResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GetOssTokenResponse parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static GetOssTokenResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GetOssTokenResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    // The delimited form reads a varint length prefix first, so several messages can be read one
    // after another from the same stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static GetOssTokenResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GetOssTokenResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static GetOssTokenResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default instance. The builder copies it before the first change, so
    // the shared default itself is not changed.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(GetOssTokenResponse prototype) {
    // Merges the prototype through the VISIT case, so every field of the prototype that is
    // non-zero or non-empty is copied into the new builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        GetOssTokenResponse, Builder> implements
      GetOssTokenResponseOrBuilder {
    private Builder() {
      // Wraps DEFAULT_INSTANCE until the first setter or clearer call, at which point copyOnWrite
      // gives the builder its own copy.
      super(DEFAULT_INSTANCE);
    }


    @Override
    public long getLogId() {
      return instance.getLogId();
    }
    public Builder setLogId(long value) {
      // The copy must come before the change. Without it, the change would also alter a message
      // already returned by build() or the shared default.
      copyOnWrite();
      instance.setLogId(value);
      return this;
    }
    public Builder clearLogId() {
      copyOnWrite();
      instance.clearLogId();
      return this;
    }


    @Override
    public int getCode() {
      return instance.getCode();
    }
    public Builder setCode(int value) {
      copyOnWrite();
      instance.setCode(value);
      return this;
    }
    public Builder clearCode() {
      copyOnWrite();
      instance.clearCode();
      return this;
    }


    @Override
    public String getMsg() {
      return instance.getMsg();
    }
    @Override
    public ByteString getMsgBytes() {
      return instance.getMsgBytes();
    }
    public Builder setMsg(
        String value) {
      copyOnWrite();
      instance.setMsg(value);
      return this;
    }
    public Builder clearMsg() {
      copyOnWrite();
      instance.clearMsg();
      return this;
    }
    public Builder setMsgBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMsgBytes(value);
      return this;
    }


    @Override
    public String getAk() {
      return instance.getAk();
    }
    @Override
    public ByteString getAkBytes() {
      return instance.getAkBytes();
    }
    public Builder setAk(
        String value) {
      copyOnWrite();
      instance.setAk(value);
      return this;
    }
    public Builder clearAk() {
      copyOnWrite();
      instance.clearAk();
      return this;
    }
    public Builder setAkBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAkBytes(value);
      return this;
    }


    @Override
    public String getSk() {
      return instance.getSk();
    }
    @Override
    public ByteString getSkBytes() {
      return instance.getSkBytes();
    }
    public Builder setSk(
        String value) {
      copyOnWrite();
      instance.setSk(value);
      return this;
    }
    public Builder clearSk() {
      copyOnWrite();
      instance.clearSk();
      return this;
    }
    public Builder setSkBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSkBytes(value);
      return this;
    }


    @Override
    public String getToken() {
      return instance.getToken();
    }
    @Override
    public ByteString getTokenBytes() {
      return instance.getTokenBytes();
    }
    public Builder setToken(
        String value) {
      copyOnWrite();
      instance.setToken(value);
      return this;
    }
    public Builder clearToken() {
      copyOnWrite();
      instance.clearToken();
      return this;
    }
    public Builder setTokenBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTokenBytes(value);
      return this;
    }


    @Override
    public long getExpiration() {
      return instance.getExpiration();
    }
    public Builder setExpiration(long value) {
      copyOnWrite();
      instance.setExpiration(value);
      return this;
    }
    public Builder clearExpiration() {
      copyOnWrite();
      instance.clearExpiration();
      return this;
    }
  }
  /**
   * The protobuf-lite runtime calls this single entry point for instance creation, building,
   * merging, parsing and parser lookup, and each case is selected by the method argument.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new GetOssTokenResponse();
      }
      case IS_INITIALIZED: {
        // No field is required, so this case returns a non-null value whatever the fields hold.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Every field is a primitive or a String, so there is no nested or repeated state to
        // freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        GetOssTokenResponse other = (GetOssTokenResponse) arg1;
        // Each visitor call receives a presence flag for both sides (non-zero or non-empty) along
        // with both values, and the visitor chooses which value to keep.
        mLogId_ = visitor.visitLong(mLogId_ != 0L, mLogId_,
            other.mLogId_ != 0L, other.mLogId_);
        mCode_ = visitor.visitInt(mCode_ != 0, mCode_,
            other.mCode_ != 0, other.mCode_);
        mMsg_ = visitor.visitString(!mMsg_.isEmpty(), mMsg_,
            !other.mMsg_.isEmpty(), other.mMsg_);
        mAk_ = visitor.visitString(!mAk_.isEmpty(), mAk_,
            !other.mAk_.isEmpty(), other.mAk_);
        mSk_ = visitor.visitString(!mSk_.isEmpty(), mSk_,
            !other.mSk_.isEmpty(), other.mSk_);
        mToken_ = visitor.visitString(!mToken_.isEmpty(), mToken_,
            !other.mToken_.isEmpty(), other.mToken_);
        mExpiration_ = visitor.visitLong(mExpiration_ != 0L, mExpiration_,
            other.mExpiration_ != 0L, other.mExpiration_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {

        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is the field number shifted left by three, ORed with the wire type. For
            // example, 26 = 3<<3 | 2 means field 3 is length-delimited (msg), and 56 = 7<<3 | 0
            // means field 7 is a varint (expiration). Tag 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are skipped and not kept. skipField returns false on an end-group
                // tag, and that also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {

                // If a field appears more than once, the later value overwrites the earlier one.
                mLogId_ = input.readInt64();
                break;
              }
              case 16: {

                mCode_ = input.readInt32();
                break;
              }
              case 26: {
                // This call throws InvalidProtocolBufferException when the bytes are not valid
                // UTF-8, and the catch below reports that exception.
                String s = input.readStringRequireUtf8();

                mMsg_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                mAk_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                mSk_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                mToken_ = s;
                break;
              }
              case 56: {

                mExpiration_ = input.readInt64();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The checked exception is wrapped in a RuntimeException with the partly filled message
          // attached, so the fields read so far are still available from it.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Plain I/O failures are first converted to InvalidProtocolBufferException, so both
          // failure kinds reach the caller in the same wrapped form.
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A successful MERGE_FROM_STREAM has no return of its own and falls through to this case,
      // which the fallthrough suppression above permits.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking creates at most one parser, even when several threads ask for it
        // at the same time.
        if (PARSER == null) {
          synchronized (GetOssTokenResponse.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final GetOssTokenResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new GetOssTokenResponse();
    // Frozen once during class initialization, before any builder or parser can use it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static GetOssTokenResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Declared volatile so that a thread reading it outside the lock sees a fully constructed
   * parser.
   */
  private static volatile Parser<GetOssTokenResponse> PARSER;

  public static Parser<GetOssTokenResponse> parser() {
    // Returns the same parser that the GET_PARSER case creates lazily.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
