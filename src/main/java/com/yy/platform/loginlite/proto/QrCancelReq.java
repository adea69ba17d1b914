/*
 * Defines a protobuf-lite request message with an optional ProtoHeader, an optional Pranticode and
 * four strings: context, user, qrcodeId and ext. Builders edit a private copy of the message
 * through copyOnWrite and then call the message's private setters. writeTo and getSerializedSize
 * both skip null messages and empty strings, so the two must keep the same field tests and field
 * order. The serialized size is cached after the first call. dynamicMethod is the single entry the
 * protobuf-lite runtime calls to create instances and builders, merge, parse a stream and fetch
 * the shared parser, all built on one static immutable default instance.
 */
package com.yy.platform.loginlite.proto;

/**
 * Protobuf type {@code com.yy.platform.loginlite.proto.QrCancelReq}
 */
public  final class QrCancelReq extends
    com.google.protobuf.GeneratedMessageLite<
        QrCancelReq, QrCancelReq.Builder> implements
    // @@protoc_insertion_point(message_implements:com.yy.platform.loginlite.proto.QrCancelReq)
    QrCancelReqOrBuilder {
  /**
   * Strings start as "" rather than null, so the isEmpty tests in writeTo, getSerializedSize and
   * VISIT never meet null; message fields stay null, which is what marks them unset.
   */
  private QrCancelReq() {
    context_ = "";
    user_ = "";
    qrcodeId_ = "";
    ext_ = "";
  }
  private ProtoHeader prheader_;
  /**
   * <pre>
   *包头
   * </pre>
   *
   * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
   */
  public boolean hasPrheader() {
    // Presence comes only from null-ness, so a header that was set but holds only default values
    // still counts as present and is still written as field 1.
    return prheader_ != null;
  }
  /**
   * <pre>
   *包头
   * </pre>
   *
   * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
   */
  public ProtoHeader getPrheader() {
    // Never returns null: an unset header yields the shared default instance, so reads can be
    // chained, and hasPrheader is the only way to tell unset from default.
    return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
  }
  /**
   * <pre>
   *包头
   * </pre>
   *
   * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
   */
  private void setPrheader(ProtoHeader value) {
    // Null is rejected instead of clearing the field, because null is the field's "unset" marker
    // and the getters would silently turn it into the default.
    if (value == null) {
      throw new NullPointerException();
    }
    prheader_ = value;
    
    }
  private Pranticode pranticode_;
  public boolean hasPranticode() {
    return pranticode_ != null;
  }
  /**
   * <code>optional .com.yy.platform.loginlite.proto.Pranticode pranticode = 2;</code>
   */
  public Pranticode getPranticode() {
    // Same rule as getPrheader: unset yields Pranticode's default instance, never null.
    return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
  }

  private String context_;
  /**
   * <code>optional string context = 3;</code>
   */
  public String getContext() {
    return context_;
  }
  /**
   * <code>optional string context = 3;</code>
   */
  public com.google.protobuf.ByteString
      getContextBytes() {
    // Encodes the string to UTF-8 into a new ByteString on every call; nothing is cached.
    return com.google.protobuf.ByteString.copyFromUtf8(context_);
  }

  private String user_;
  /**
   * <code>optional string user = 4;</code>
   */
  public String getUser() {
    return user_;
  }
  /**
   * <code>optional string user = 4;</code>
   */
  public com.google.protobuf.ByteString
      getUserBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(user_);
  }
  /**
   * <code>optional string user = 4;</code>
   */
  private void setUser(
      String value) {
    // Rejecting null keeps every string field non-null, which the isEmpty calls elsewhere depend
    // on.
    if (value == null) {
    throw new NullPointerException();
  }
  
    // Setting "" makes the field count as absent, so it is left out of writeTo and the size.
    user_ = value;
  }

  private String qrcodeId_;
  /**
   * <pre>
   *扫码二维码id
   * </pre>
   *
   * <code>optional string qrcodeId = 5;</code>
   */
  public String getQrcodeId() {
    return qrcodeId_;
  }
  /**
   * <pre>
   *扫码二维码id
   * </pre>
   *
   * <code>optional string qrcodeId = 5;</code>
   */
  public com.google.protobuf.ByteString
      getQrcodeIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(qrcodeId_);
  }
  /**
   * <pre>
   *扫码二维码id
   * </pre>
   *
   * <code>optional string qrcodeId = 5;</code>
   */
  private void setQrcodeId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    qrcodeId_ = value;
  }

  private String ext_;
  /**
   * <code>optional string ext = 6;</code>
   */
  public String getExt() {
    return ext_;
  }
  /**
   * <code>optional string ext = 6;</code>
   */
  public com.google.protobuf.ByteString
      getExtBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ext_);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in ascending field-number order, and each unset one is omitted; an empty
    // string and an unset string therefore give identical bytes.
    if (prheader_ != null) {
      output.writeMessage(1, getPrheader());
    }
    if (pranticode_ != null) {
      output.writeMessage(2, getPranticode());
    }
    if (!context_.isEmpty()) {
      output.writeString(3, getContext());
    }
    if (!user_.isEmpty()) {
      output.writeString(4, getUser());
    }
    if (!qrcodeId_.isEmpty()) {
      output.writeString(5, getQrcodeId());
    }
    if (!ext_.isEmpty()) {
      output.writeString(6, getExt());
    }
  }

  public int getSerializedSize() {
    // A cached value of -1 means "not computed yet"; the cache is never reset here, so it relies
    // on fields not changing after the first call, which copyOnWrite in the builder provides.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each branch mirrors the matching branch in writeTo; changing one without the other makes the
    // reported size disagree with the bytes actually written.
    if (prheader_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getPrheader());
    }
    if (pranticode_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getPranticode());
    }
    if (!context_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getContext());
    }
    if (!user_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getUser());
    }
    if (!qrcodeId_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getQrcodeId());
    }
    if (!ext_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getExt());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    // Starting from the default instance gives a builder with both messages null and all four
    // strings empty.
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code com.yy.platform.loginlite.proto.QrCancelReq}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        QrCancelReq, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.yy.platform.loginlite.proto.QrCancelReq)
      QrCancelReqOrBuilder {
    // Construct using com.yy.platform.loginlite.proto.QrCancelReq.newBuilder()
    private Builder() {
      // The builder wraps an instance taken from DEFAULT_INSTANCE; copyOnWrite replaces it with a
      // private copy before the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *包头
     * </pre>
     *
     * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    public boolean hasPrheader() {
      return instance.hasPrheader();
    }
    /**
     * <pre>
     *包头
     * </pre>
     *
     * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    public ProtoHeader getPrheader() {
      return instance.getPrheader();
    }

    /**
     * <pre>
     *包头
     * </pre>
     *
     * <code>optional .com.yy.platform.loginlite.proto.ProtoHeader prheader = 1;</code>
     */
    public Builder setPrheader(ProtoHeader value) {
      // copyOnWrite must come before the set, so a message already returned by build() is not
      // altered afterwards.
      copyOnWrite();
      instance.setPrheader(value);
      return this;
    }
    public boolean hasPranticode() {
      return instance.hasPranticode();
    }
    /**
     * <code>optional .com.yy.platform.loginlite.proto.Pranticode pranticode = 2;</code>
     */
    public Pranticode getPranticode() {
      return instance.getPranticode();
    }


    /**
     * <code>optional string context = 3;</code>
     */
    public String getContext() {
      return instance.getContext();
    }
    /**
     * <code>optional string context = 3;</code>
     */
    public com.google.protobuf.ByteString
        getContextBytes() {
      return instance.getContextBytes();
    }

    /**
     * <code>optional string user = 4;</code>
     */
    public String getUser() {
      return instance.getUser();
    }
    /**
     * <code>optional string user = 4;</code>
     */
    public com.google.protobuf.ByteString
        getUserBytes() {
      return instance.getUserBytes();
    }
    /**
     * <code>optional string user = 4;</code>
     */
    public Builder setUser(
        String value) {
      copyOnWrite();
      instance.setUser(value);
      return this;
    }


    /**
     * <pre>
     *扫码二维码id
     * </pre>
     *
     * <code>optional string qrcodeId = 5;</code>
     */
    public String getQrcodeId() {
      return instance.getQrcodeId();
    }
    /**
     * <pre>
     *扫码二维码id
     * </pre>
     *
     * <code>optional string qrcodeId = 5;</code>
     */
    public com.google.protobuf.ByteString
        getQrcodeIdBytes() {
      return instance.getQrcodeIdBytes();
    }
    /**
     * <pre>
     *扫码二维码id
     * </pre>
     *
     * <code>optional string qrcodeId = 5;</code>
     */
    public Builder setQrcodeId(
        String value) {
      copyOnWrite();
      instance.setQrcodeId(value);
      return this;
    }


    /**
     * <code>optional string ext = 6;</code>
     */
    public String getExt() {
      return instance.getExt();
    }
    /**
     * <code>optional string ext = 6;</code>
     */
    public com.google.protobuf.ByteString
        getExtBytes() {
      return instance.getExtBytes();
    }


    // @@protoc_insertion_point(builder_scope:com.yy.platform.loginlite.proto.QrCancelReq)
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // The runtime picks the operation through the MethodToInvoke value; any value with no case
    // here ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new QrCancelReq();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Each field is passed to the visitor with a flag saying whether it is set on each side
        // (non-null or non-empty), so a merge visitor can keep this side's value when the other
        // side's is unset.
        Visitor visitor = (Visitor) arg0;
        QrCancelReq other = (QrCancelReq) arg1;
        prheader_ = visitor.visitMessage(prheader_, other.prheader_);
        pranticode_ = visitor.visitMessage(pranticode_, other.pranticode_);
        context_ = visitor.visitString(!context_.isEmpty(), context_,
            !other.context_.isEmpty(), other.context_);
        user_ = visitor.visitString(!user_.isEmpty(), user_,
            !other.user_.isEmpty(), other.user_);
        qrcodeId_ = visitor.visitString(!qrcodeId_.isEmpty(), qrcodeId_,
            !other.qrcodeId_.isEmpty(), other.qrcodeId_);
        ext_ = visitor.visitString(!ext_.isEmpty(), ext_,
            !other.ext_.isEmpty(), other.ext_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                 .INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        // The loop ends on tag 0, which marks end of input, or when skipField returns false for an
        // end-group tag.
        while (!done) {
          try {
            int tag = input.readTag();
            // A tag is the field number shifted left by 3 with the wire type in the low bits; for
            // example, field 1 with length-delimited type 2 gives 1*8+2 = 10, and 18, 26, 34, 42
            // and 50 are fields 2 to 6.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Fields with unknown numbers are skipped and not kept, so they are lost if this
                // message is written out again.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // When the header already holds a value, a repeated field 1 is merged into it
                // instead of replacing it; two headers in one stream combine their set fields.
                ProtoHeader.Builder subBuilder = null;
                if (prheader_ != null) {
                  subBuilder = prheader_.toBuilder();
                }
                prheader_ = input.readMessage(ProtoHeader.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(prheader_);
                  prheader_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                Pranticode.Builder subBuilder = null;
                if (pranticode_ != null) {
                  subBuilder = pranticode_.toBuilder();
                }
                pranticode_ = input.readMessage(Pranticode.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(pranticode_);
                  pranticode_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                // readStringRequireUtf8 throws on invalid UTF-8; if field 3 appears more than
                // once, the last value wins.
                String s = input.readStringRequireUtf8();

                context_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                user_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                qrcodeId_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                ext_ = s;
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception before wrapping, because
            // dynamicMethod cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException is first turned into an InvalidProtocolBufferException so that
            // callers see one exception type carrying the unfinished message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // The parsed values already live in this instance; the return value is not the parsed
        // message.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class, with PARSER being volatile, means concurrent first
        // calls create only one parser.
        if (PARSER == null) {    synchronized (QrCancelReq.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:com.yy.platform.loginlite.proto.QrCancelReq)
  private static final QrCancelReq DEFAULT_INSTANCE;
  static {
    // makeImmutable runs once in class initialisation, before any builder, default getter or
    // parser can use the shared instance.
    DEFAULT_INSTANCE = new QrCancelReq();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<QrCancelReq> PARSER;
}
