/*
 * Defines a protobuf-lite response message holding context, an Errcode enum stored as a raw int,
 * description, a uint32 serverTime and ext. Only getters are exposed; values get in by parsing or
 * merging through dynamicMethod, starting from the shared immutable default instance. writeTo and
 * getSerializedSize skip empty strings, a zero serverTime and an errcode equal to SUCCESS's
 * number, and must keep the same tests. The size is cached after the first computation.
 */
package com.yy.platform.loginlite.proto;

/**
 * Protobuf type {@code com.yy.platform.loginlite.proto.QrCancelRsp}
 */
public  final class QrCancelRsp extends
    com.google.protobuf.GeneratedMessageLite<
        QrCancelRsp, QrCancelRsp.Builder> implements
    // @@protoc_insertion_point(message_implements:com.yy.platform.loginlite.proto.QrCancelRsp)
    QrCancelRspOrBuilder {
  /**
   * Strings start as "" so the isEmpty tests never see null, while errcode_ and serverTime_ start
   * at the int default 0.
   */
  private QrCancelRsp() {
    context_ = "";
    description_ = "";
    ext_ = "";
  }
  private String context_;
  /**
   * <code>optional string context = 1;</code>
   */
  public String getContext() {
    return context_;
  }
  /**
   * <code>optional string context = 1;</code>
   */
  public com.google.protobuf.ByteString
      getContextBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(context_);
  }

  /**
   * The enum is kept as its raw number, so a code this build does not know still round-trips
   * through parsing and writing unchanged.
   */
  private int errcode_;
  /**
   * <pre>
   * 错误码
   * </pre>
   *
   * <code>optional .com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
   */
  public int getErrcodeValue() {
    return errcode_;
  }
  /**
   * <pre>
   * 错误码
   * </pre>
   *
   * <code>optional .com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
   */
  public Errcode getErrcode() {
    // forNumber returns null for an unknown number, which is reported as UNRECOGNIZED;
    // getErrcodeValue still gives the exact number.
    Errcode result = Errcode.forNumber(errcode_);
    return result == null ? Errcode.UNRECOGNIZED : result;
  }

  private String description_;
  /**
   * <pre>
   *错误详细描述
   * </pre>
   *
   * <code>optional string description = 3;</code>
   */
  public String getDescription() {
    return description_;
  }
  /**
   * <pre>
   *错误详细描述
   * </pre>
   *
   * <code>optional string description = 3;</code>
   */
  public com.google.protobuf.ByteString
      getDescriptionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(description_);
  }

  /**
   * uint32 is held in a signed int, so values above 2147483647 read back negative; for example
   * 3000000000 appears as -1294967296, and writeUInt32 still writes it as the original unsigned
   * value.
   */
  private int serverTime_;
  /**
   * <pre>
   *服务器时间
   * </pre>
   *
   * <code>optional uint32 serverTime = 4;</code>
   */
  public int getServerTime() {
    return serverTime_;
  }

  private String ext_;
  /**
   * <code>optional string ext = 5;</code>
   */
  public String getExt() {
    return ext_;
  }
  /**
   * <code>optional string ext = 5;</code>
   */
  public com.google.protobuf.ByteString
      getExtBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ext_);
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields go out in ascending number order, and any field holding its default value is omitted.
    if (!context_.isEmpty()) {
      output.writeString(1, getContext());
    }
    // The test compares with SUCCESS's number rather than the literal 0 used in VISIT; both must
    // name the same default for writing and merging to agree.
    if (errcode_ != Errcode.SUCCESS.getNumber()) {
      output.writeEnum(2, errcode_);
    }
    if (!description_.isEmpty()) {
      output.writeString(3, getDescription());
    }
    if (serverTime_ != 0) {
      output.writeUInt32(4, serverTime_);
    }
    if (!ext_.isEmpty()) {
      output.writeString(5, getExt());
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A value of -1 means not yet computed; after that the cached size is returned without
    // re-checking the fields.
    if (size != -1) return size;

    size = 0;
    if (!context_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getContext());
    }
    // These branches mirror writeTo one by one; a mismatch would make the stated size differ from
    // the bytes written.
    if (errcode_ != Errcode.SUCCESS.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(2, errcode_);
    }
    if (!description_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getDescription());
    }
    if (serverTime_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(4, serverTime_);
    }
    if (!ext_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getExt());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    // Starting from the default instance gives a builder with every field at its default.
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code com.yy.platform.loginlite.proto.QrCancelRsp}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        QrCancelRsp, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.yy.platform.loginlite.proto.QrCancelRsp)
      QrCancelRspOrBuilder {
    // Construct using com.yy.platform.loginlite.proto.QrCancelRsp.newBuilder()
    private Builder() {
      // The builder wraps the default instance and offers only getters, each reading the wrapped
      // instance.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional string context = 1;</code>
     */
    public String getContext() {
      return instance.getContext();
    }
    /**
     * <code>optional string context = 1;</code>
     */
    public com.google.protobuf.ByteString
        getContextBytes() {
      return instance.getContextBytes();
    }

    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>optional .com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
     */
    public int getErrcodeValue() {
      return instance.getErrcodeValue();
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>optional .com.yy.platform.loginlite.proto.Errcode errcode = 2;</code>
     */
    public Errcode getErrcode() {
      return instance.getErrcode();
    }


    /**
     * <pre>
     *错误详细描述
     * </pre>
     *
     * <code>optional string description = 3;</code>
     */
    public String getDescription() {
      return instance.getDescription();
    }
    /**
     * <pre>
     *错误详细描述
     * </pre>
     *
     * <code>optional string description = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDescriptionBytes() {
      return instance.getDescriptionBytes();
    }

    /**
     * <pre>
     *服务器时间
     * </pre>
     *
     * <code>optional uint32 serverTime = 4;</code>
     */
    public int getServerTime() {
      return instance.getServerTime();
    }

    /**
     * <code>optional string ext = 5;</code>
     */
    public String getExt() {
      return instance.getExt();
    }
    /**
     * <code>optional string ext = 5;</code>
     */
    public com.google.protobuf.ByteString
        getExtBytes() {
      return instance.getExtBytes();
    }


    // @@protoc_insertion_point(builder_scope:com.yy.platform.loginlite.proto.QrCancelRsp)
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      // Unhandled method values fall out of the switch to UnsupportedOperationException.
      case NEW_MUTABLE_INSTANCE: {
        return new QrCancelRsp();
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
        // The int fields are flagged as set when non-zero and the strings when non-empty, so a
        // merge keeps this side's value wherever the other side holds a default.
        Visitor visitor = (Visitor) arg0;
        QrCancelRsp other = (QrCancelRsp) arg1;
        context_ = visitor.visitString(!context_.isEmpty(), context_,
            !other.context_.isEmpty(), other.context_);
        errcode_ = visitor.visitInt(errcode_ != 0, errcode_,
            other.errcode_ != 0, other.errcode_);
        description_ = visitor.visitString(!description_.isEmpty(), description_,
            !other.description_.isEmpty(), other.description_);
        serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
            other.serverTime_ != 0, other.serverTime_);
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
        while (!done) {
          try {
            int tag = input.readTag();
            // Tags here are 10 (field 1, length-delimited), 16 (field 2, varint: 2*8+0), 26, 32
            // (field 4, varint: 4*8+0) and 42; unknown tags are skipped and their data is dropped.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.readStringRequireUtf8();

                context_ = s;
                break;
              }
              case 16: {
                // readEnum stores the number as read, with no check against Errcode, so unknown
                // codes are kept.
                int rawValue = input.readEnum();

                errcode_ = rawValue;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                description_ = s;
                break;
              }
              case 32: {

                // readUInt32 returns the 32 bits as a Java int, so large values turn negative as
                // described at the field.
                serverTime_ = input.readUInt32();
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                ext_ = s;
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Checked parse errors are wrapped in RuntimeException with the partly parsed message
            // attached, since dynamicMethod cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // The parsed data lives in this instance; the returned value is not the result.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class, with the volatile PARSER field, means concurrent
        // first calls build a single parser.
        if (PARSER == null) {    synchronized (QrCancelRsp.class) {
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


  // @@protoc_insertion_point(class_scope:com.yy.platform.loginlite.proto.QrCancelRsp)
  private static final QrCancelRsp DEFAULT_INSTANCE;
  static {
    // The default instance is frozen during class initialisation, before builders, default getters
    // or the parser can use it.
    DEFAULT_INSTANCE = new QrCancelRsp();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<QrCancelRsp> PARSER;
}
