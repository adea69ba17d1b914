/*
 * Holds the reply to a mobile-binding request as an immutable protobuf-lite message with five
 * string fields and two integer fields, and converts it to and from the protobuf wire format.
 * writeTo and getSerializedSize walk the fields in the same order and skip the same default
 * values, so the computed size matches the bytes written. Construction, merging and parsing run
 * through dynamicMethod, which the protobuf runtime calls with a MethodToInvoke selector. The
 * frozen DEFAULT_INSTANCE seeds both the Builder and the lazily created parser.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code BindMobileRsp}
 */
public final class BindMobileRsp extends
        GeneratedMessageLite<BindMobileRsp, BindMobileRsp.Builder> implements
        BindMobileRspOrBuilder {
  /**
   * Strings start as empty rather than null because writeTo, getSerializedSize and the VISIT case
   * call isEmpty on them directly; the two int fields keep Java's default of zero.
   */
  private BindMobileRsp() {
    context_ = "";
    description_ = "";
    dynVer_ = "";
    sessionData_ = "";
    ext_ = "";
  }
  private String context_;
  /**
   * <code>optional string context = 1;</code>
   */
  @Override
  public String getContext() {
    return context_;
  }
  /**
   * <code>optional string context = 1;</code>
   */
  @Override
  public ByteString
      getContextBytes() {
    return ByteString.copyFromUtf8(context_);
  }

  /**
   * Keeps the raw enum number exactly as read from the wire, so a number that ClientRegisterErr
   * does not define is still stored and written back unchanged.
   */
  private int errcode_;
  /**
   * <code>optional ClientRegisterErr errcode = 2;</code>
   */
  @Override
  public int getErrcodeValue() {
    return errcode_;
  }
  /**
   * <code>optional ClientRegisterErr errcode = 2;</code>
   */
  @Override
  public ClientRegisterErr getErrcode() {
    // forNumber returns null for an undefined number, and that case is reported as UNRECOGNIZED
    // while getErrcodeValue still yields the raw number.
    ClientRegisterErr result = ClientRegisterErr.forNumber(errcode_);
    return result == null ? ClientRegisterErr.UNRECOGNIZED : result;
  }

  private String description_;
  /**
   * <code>optional string description = 3;</code>
   */
  @Override
  public String getDescription() {
    return description_;
  }
  /**
   * <code>optional string description = 3;</code>
   */
  @Override
  public ByteString
      getDescriptionBytes() {
    return ByteString.copyFromUtf8(description_);
  }

  private String dynVer_;
  /**
   * <code>optional string dyn_ver = 4;</code>
   */
  @Override
  public String getDynVer() {
    return dynVer_;
  }
  /**
   * <code>optional string dyn_ver = 4;</code>
   */
  @Override
  public ByteString
      getDynVerBytes() {
    return ByteString.copyFromUtf8(dynVer_);
  }

  private String sessionData_;
  /**
   * <pre>
   * session data
   * </pre>
   *
   * <code>optional string sessionData = 5;</code>
   */
  @Override
  public String getSessiondata() {
    return sessionData_;
  }
  /**
   * <pre>
   * session data
   * </pre>
   *
   * <code>optional string sessionData = 5;</code>
   */
  @Override
  public ByteString
      getSessiondataBytes() {
    return ByteString.copyFromUtf8(sessionData_);
  }

  /**
   * Java has no unsigned int, so uint32 values above 2147483647 are held as negative ints;
   * writeUInt32 and computeUInt32Size treat the bits as unsigned, so such values round-trip
   * unchanged.
   */
  private int serverTime_;
  /**
   * <pre>
   * 服务器时间
   * </pre>
   *
   * <code>optional uint32 serverTime = 8;</code>
   */
  @Override
  public int getServerTime() {
    return serverTime_;
  }

  private String ext_;
  /**
   * <pre>
   * 扩展字段
   * </pre>
   *
   * <code>optional string ext = 9;</code>
   */
  @Override
  public String getExt() {
    return ext_;
  }
  /**
   * <pre>
   * 扩展字段
   * </pre>
   *
   * <code>optional string ext = 9;</code>
   */
  @Override
  public ByteString
      getExtBytes() {
    return ByteString.copyFromUtf8(ext_);
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Writes a field only when it differs from its default (empty string, zero, or CSUCCESS's
    // number for errcode), so an all-default message yields no bytes; fields go out in ascending
    // field-number order.
    if (!context_.isEmpty()) {
      output.writeString(1, getContext());
    }
    if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
      output.writeEnum(2, errcode_);
    }
    if (!description_.isEmpty()) {
      output.writeString(3, getDescription());
    }
    if (!dynVer_.isEmpty()) {
      output.writeString(4, getDynVer());
    }
    if (!sessionData_.isEmpty()) {
      output.writeString(5, getSessiondata());
    }
    if (serverTime_ != 0) {
      output.writeUInt32(8, serverTime_);
    }
    if (!ext_.isEmpty()) {
      output.writeString(9, getExt());
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call and holds the cached total afterwards,
    // which stays correct only because fields no longer change once the message is built.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Every skip condition must mirror writeTo, or a caller that length-prefixes this message
    // would announce a size that disagrees with the bytes written; for example context "ab" adds
    // one tag byte, one length byte and two data bytes, so 4.
    size = 0;
    if (!context_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, getContext());
    }
    if (errcode_ != ClientRegisterErr.CSUCCESS.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, errcode_);
    }
    if (!description_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getDescription());
    }
    if (!dynVer_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getDynVer());
    }
    if (!sessionData_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getSessiondata());
    }
    if (serverTime_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(8, serverTime_);
    }
    if (!ext_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(9, getExt());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code BindMobileRsp}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        BindMobileRsp, Builder> implements
      BindMobileRspOrBuilder {
    // Construct using com.yy.platform.loginlite.proto.BindMobileRsp.newBuilder()
    private Builder() {
      // Holds its own instance seeded from DEFAULT_INSTANCE; this Builder offers only getters,
      // each forwarding to that instance, so no field is set through it.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional string context = 1;</code>
     */
    @Override
    public String getContext() {
      return instance.getContext();
    }
    /**
     * <code>optional string context = 1;</code>
     */
    @Override
    public ByteString
        getContextBytes() {
      return instance.getContextBytes();
    }

    /**
     * <code>optional ClientRegisterErr errcode = 2;</code>
     */
    @Override
    public int getErrcodeValue() {
      return instance.getErrcodeValue();
    }
    /**
     * <code>optional ClientRegisterErr errcode = 2;</code>
     */
    @Override
    public ClientRegisterErr getErrcode() {
      return instance.getErrcode();
    }

    /**
     * <code>optional string description = 3;</code>
     */
    @Override
    public String getDescription() {
      return instance.getDescription();
    }
    /**
     * <code>optional string description = 3;</code>
     */
    @Override
    public ByteString
        getDescriptionBytes() {
      return instance.getDescriptionBytes();
    }

    /**
     * <code>optional string dyn_ver = 4;</code>
     */
    @Override
    public String getDynVer() {
      return instance.getDynVer();
    }
    /**
     * <code>optional string dyn_ver = 4;</code>
     */
    @Override
    public ByteString
        getDynVerBytes() {
      return instance.getDynVerBytes();
    }

    /**
     * <pre>
     * session data
     * </pre>
     *
     * <code>optional string sessionData = 5;</code>
     */
    @Override
    public String getSessiondata() {
      return instance.getSessiondata();
    }
    /**
     * <pre>
     * session data
     * </pre>
     *
     * <code>optional string sessionData = 5;</code>
     */
    @Override
    public ByteString
        getSessiondataBytes() {
      return instance.getSessiondataBytes();
    }

    /**
     * <pre>
     * 服务器时间
     * </pre>
     *
     * <code>optional uint32 serverTime = 8;</code>
     */
    @Override
    public int getServerTime() {
      return instance.getServerTime();
    }

    /**
     * <pre>
     * 扩展字段
     * </pre>
     *
     * <code>optional string ext = 9;</code>
     */
    @Override
    public String getExt() {
      return instance.getExt();
    }
    /**
     * <pre>
     * 扩展字段
     * </pre>
     *
     * <code>optional string ext = 9;</code>
     */
    @Override
    public ByteString
        getExtBytes() {
      return instance.getExtBytes();
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The runtime routes creation, merging, parsing and parser lookup through this switch; any
    // selector not handled here ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new BindMobileRsp();
      }
      case IS_INITIALIZED: {
        // A non-null result tells the runtime the message is initialized; no field is checked.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        BindMobileRsp other = (BindMobileRsp) arg1;
        // Each field passes a presence flag (non-empty or non-zero) along with its value; under
        // the merge visitor a set value in other replaces this one's and an unset one does not, so
        // merging context "a" with "" keeps "a".
        context_ = visitor.visitString(
            !context_.isEmpty(), context_,
            !other.context_.isEmpty(), other.context_);
        errcode_ = visitor.visitInt(
            errcode_ != 0, errcode_,
            other.errcode_ != 0, other.errcode_);
        description_ = visitor.visitString(
            !description_.isEmpty(), description_,
            !other.description_.isEmpty(), other.description_);
        dynVer_ = visitor.visitString(
            !dynVer_.isEmpty(), dynVer_,
            !other.dynVer_.isEmpty(), other.dynVer_);
        sessionData_ = visitor.visitString(
            !sessionData_.isEmpty(), sessionData_,
            !other.sessionData_.isEmpty(), other.sessionData_);
        serverTime_ = visitor.visitInt(
            serverTime_ != 0, serverTime_,
            other.serverTime_ != 0, other.serverTime_);
        ext_ = visitor.visitString(
            !ext_.isEmpty(), ext_,
            !other.ext_.isEmpty(), other.ext_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        // Loops until readTag returns 0 at end of input or skipField reports an end-group tag; a
        // tag is fieldNumber*8+wireType, so 10 is field 1 length-delimited, 16 is field 2 varint,
        // 64 is field 8 varint and 74 is field 9 length-delimited.
        while (!done) {
          try {
            int tag = input.readTag();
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
                // readStringRequireUtf8 rejects invalid UTF-8 with an exception; if a field number
                // repeats in the input, the later value overwrites the earlier one.
                String s = input.readStringRequireUtf8();

                context_ = s;
                break;
              }
              case 16: {
                int rawValue = input.readEnum();

                errcode_ = rawValue;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                description_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                dynVer_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                sessionData_ = s;
                break;
              }
              case 64: {

                serverTime_ = input.readUInt32();
                break;
              }
              case 74: {
                String s = input.readStringRequireUtf8();

                ext_ = s;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse failures are rethrown unchecked so they can leave dynamicMethod, carrying the
            // partly filled message; other I/O errors are first wrapped as
            // InvalidProtocolBufferException with the same text.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no break, so after its loop ends control falls into this case and it
      // also returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so a thread that sees it non-null sees a
        // fully built parser, and at most one parser is stored.
        if (PARSER == null) {    synchronized (BindMobileRsp.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Built and frozen in the static block before newBuilder, the Builder constructor or GET_PARSER
   * can read it from outside the class.
   */
  private static final BindMobileRsp DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BindMobileRsp();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<BindMobileRsp> PARSER;
}
