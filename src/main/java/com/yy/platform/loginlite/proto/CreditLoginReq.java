/*
 * Carries a credit-based login request as an immutable protobuf-lite message with six string
 * fields and two nested messages, ProtoHeader and Pranticode, and converts it to and from the
 * protobuf wire format. A caller fills it through Builder, whose setters copy the builder's
 * instance before changing it; only the header, user and credit have setters. writeTo and
 * getSerializedSize must skip the same defaults in the same order. dynamicMethod, driven by the
 * protobuf runtime, performs merging and parsing, where a repeated nested field is merged into the
 * earlier value instead of replacing it.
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
 * Protobuf type {@code CreditLoginReq}
 */
public final class CreditLoginReq extends
        GeneratedMessageLite<CreditLoginReq, CreditLoginReq.Builder> implements
        CreditLoginReqOrBuilder {
  /**
   * Strings start empty rather than null since writeTo, getSerializedSize and VISIT call isEmpty
   * on them; the two message fields stay null, which is how absence is recorded.
   */
  private CreditLoginReq() {
    context_ = "";
    sessiondata_ = "";
    dynCode_ = "";
    user_ = "";
    credit_ = "";
    ext_ = "";
  }
  /**
   * null means the header was never set; presence is tracked by this reference alone, with no
   * separate flag.
   */
  private ProtoHeader prheader_;
  /**
   * <code>optional ProtoHeader prheader = 1;</code>
   */
  @Override
  public boolean hasPrheader() {
    return prheader_ != null;
  }
  /**
   * <code>optional ProtoHeader prheader = 1;</code>
   */
  @Override
  public ProtoHeader getPrheader() {
    // An absent header reads as ProtoHeader.getDefaultInstance(), so only hasPrheader tells an
    // absent header from an empty one.
    return prheader_ == null ? ProtoHeader.getDefaultInstance() : prheader_;
  }
  /**
   * <code>optional ProtoHeader prheader = 1;</code>
   */
  private void setPrheader(ProtoHeader value) {
    // Rejects null with NullPointerException; since null means absent, accepting it would quietly
    // drop the header from the encoded output.
    if (value == null) {
      throw new NullPointerException();
    }
    prheader_ = value;
  }

  private String context_;
  /**
   * <code>optional string context = 2;</code>
   */
  @Override
  public String getContext() {
    return context_;
  }
  /**
   * <code>optional string context = 2;</code>
   */
  @Override
  public ByteString
      getContextBytes() {
    return ByteString.copyFromUtf8(context_);
  }

  private String sessiondata_;
  /**
   * <code>optional string sessiondata = 3;</code>
   */
  @Override
  public String getSessiondata() {
    return sessiondata_;
  }
  /**
   * <code>optional string sessiondata = 3;</code>
   */
  @Override
  public ByteString
      getSessiondataBytes() {
    return ByteString.copyFromUtf8(sessiondata_);
  }

  private String dynCode_;
  /**
   * <code>optional string dyn_code = 4;</code>
   */
  @Override
  public String getDynCode() {
    return dynCode_;
  }
  /**
   * <code>optional string dyn_code = 4;</code>
   */
  @Override
  public ByteString
      getDynCodeBytes() {
    return ByteString.copyFromUtf8(dynCode_);
  }

  private String user_;
  /**
   * <pre>
   * 用户账号
   * </pre>
   *
   * <code>optional string user = 5;</code>
   */
  @Override
  public String getUser() {
    return user_;
  }
  /**
   * <pre>
   * 用户账号
   * </pre>
   *
   * <code>optional string user = 5;</code>
   */
  @Override
  public ByteString
      getUserBytes() {
    return ByteString.copyFromUtf8(user_);
  }
  /**
   * <pre>
   * 用户账号
   * </pre>
   *
   * <code>optional string user = 5;</code>
   */
  private void setUser(String value) {
    // Rejects null here because writeTo and getSerializedSize call isEmpty on user_ and would
    // otherwise fail later.
    if (value == null) {
      throw new NullPointerException();
    }
    user_ = value;
  }

  private String credit_;
  /**
   * <code>optional string credit = 6;</code>
   */
  @Override
  public String getCredit() {
    return credit_;
  }
  /**
   * <code>optional string credit = 6;</code>
   */
  @Override
  public ByteString
      getCreditBytes() {
    return ByteString.copyFromUtf8(credit_);
  }
  /**
   * <code>optional string credit = 6;</code>
   */
  private void setCredit(String value) {
    // Same null rule as setUser, for the same isEmpty calls on credit_.
    if (value == null) {
      throw new NullPointerException();
    }
    credit_ = value;
  }

  private Pranticode pranticode_;
  /**
   * <code>optional Pranticode pranticode = 7;</code>
   */
  @Override
  public boolean hasPranticode() {
    return pranticode_ != null;
  }
  /**
   * <code>optional Pranticode pranticode = 7;</code>
   */
  @Override
  public Pranticode getPranticode() {
    // An unset value reads as Pranticode's default instance; hasPranticode separates that from a
    // present but empty one.
    return pranticode_ == null ? Pranticode.getDefaultInstance() : pranticode_;
  }

  private String ext_;
  /**
   * <pre>
   * 扩展字段
   * </pre>
   *
   * <code>optional string ext = 8;</code>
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
   * <code>optional string ext = 8;</code>
   */
  @Override
  public ByteString
      getExtBytes() {
    return ByteString.copyFromUtf8(ext_);
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Fields are emitted in number order, each only when set; nested messages go out as tag,
    // length and their own encoding, so a present header whose own encoding is empty still costs
    // two bytes.
    if (prheader_ != null) {
      output.writeMessage(1, getPrheader());
    }
    if (!context_.isEmpty()) {
      output.writeString(2, getContext());
    }
    if (!sessiondata_.isEmpty()) {
      output.writeString(3, getSessiondata());
    }
    if (!dynCode_.isEmpty()) {
      output.writeString(4, getDynCode());
    }
    if (!user_.isEmpty()) {
      output.writeString(5, getUser());
    }
    if (!credit_.isEmpty()) {
      output.writeString(6, getCredit());
    }
    if (pranticode_ != null) {
      output.writeMessage(7, getPranticode());
    }
    if (!ext_.isEmpty()) {
      output.writeString(8, getExt());
    }
  }

  @Override
  public int getSerializedSize() {
    // Returns the cached total when it is not -1; the cache stays correct only because the message
    // does not change after it is built.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // computeMessageSize asks the nested message for its own size and adds the tag and length
    // prefix; these checks must match writeTo one for one or length prefixes would disagree with
    // the bytes written.
    if (prheader_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getPrheader());
    }
    if (!context_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getContext());
    }
    if (!sessiondata_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getSessiondata());
    }
    if (!dynCode_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getDynCode());
    }
    if (!user_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getUser());
    }
    if (!credit_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, getCredit());
    }
    if (pranticode_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getPranticode());
    }
    if (!ext_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(8, getExt());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code CreditLoginReq}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        CreditLoginReq, Builder> implements
      CreditLoginReqOrBuilder {
    // Construct using com.yy.platform.loginlite.proto.CreditLoginReq.newBuilder()
    private Builder() {
      // Starts from DEFAULT_INSTANCE; copyOnWrite in each setter gives the builder a private copy
      // before the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    @Override
    public boolean hasPrheader() {
      return instance.hasPrheader();
    }
    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    @Override
    public ProtoHeader getPrheader() {
      return instance.getPrheader();
    }
    /**
     * <code>optional ProtoHeader prheader = 1;</code>
     */
    public Builder setPrheader(ProtoHeader value) {
      // copyOnWrite must run before the instance setter so that a message already handed out by
      // build is not changed; the private setter then applies the null check.
      copyOnWrite();
      instance.setPrheader(value);
      return this;
    }

    /**
     * <code>optional string context = 2;</code>
     */
    @Override
    public String getContext() {
      return instance.getContext();
    }
    /**
     * <code>optional string context = 2;</code>
     */
    @Override
    public ByteString
        getContextBytes() {
      return instance.getContextBytes();
    }

    /**
     * <code>optional string sessiondata = 3;</code>
     */
    @Override
    public String getSessiondata() {
      return instance.getSessiondata();
    }
    /**
     * <code>optional string sessiondata = 3;</code>
     */
    @Override
    public ByteString
        getSessiondataBytes() {
      return instance.getSessiondataBytes();
    }

    /**
     * <code>optional string dyn_code = 4;</code>
     */
    @Override
    public String getDynCode() {
      return instance.getDynCode();
    }
    /**
     * <code>optional string dyn_code = 4;</code>
     */
    @Override
    public ByteString
        getDynCodeBytes() {
      return instance.getDynCodeBytes();
    }

    /**
     * <pre>
     * 用户账号
     * </pre>
     *
     * <code>optional string user = 5;</code>
     */
    @Override
    public String getUser() {
      return instance.getUser();
    }
    /**
     * <pre>
     * 用户账号
     * </pre>
     *
     * <code>optional string user = 5;</code>
     */
    @Override
    public ByteString
        getUserBytes() {
      return instance.getUserBytes();
    }
    /**
     * <pre>
     * 用户账号
     * </pre>
     *
     * <code>optional string user = 5;</code>
     */
    public Builder setUser(
        String value) {
      // Same copy-then-set order as setPrheader; a null value throws from the instance setter.
      copyOnWrite();
      instance.setUser(value);
      return this;
    }

    /**
     * <code>optional string credit = 6;</code>
     */
    @Override
    public String getCredit() {
      return instance.getCredit();
    }
    /**
     * <code>optional string credit = 6;</code>
     */
    @Override
    public ByteString
        getCreditBytes() {
      return instance.getCreditBytes();
    }
    /**
     * <code>optional string credit = 6;</code>
     */
    public Builder setCredit(
        String value) {
      copyOnWrite();
      instance.setCredit(value);
      return this;
    }

    /**
     * <code>optional Pranticode pranticode = 7;</code>
     */
    @Override
    public boolean hasPranticode() {
      return instance.hasPranticode();
    }
    /**
     * <code>optional Pranticode pranticode = 7;</code>
     */
    @Override
    public Pranticode getPranticode() {
      return instance.getPranticode();
    }

    /**
     * <pre>
     * 扩展字段
     * </pre>
     *
     * <code>optional string ext = 8;</code>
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
     * <code>optional string ext = 8;</code>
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
    // The runtime dispatches creation, merging, parsing and parser lookup here; an unhandled
    // selector throws UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CreditLoginReq();
      }
      case IS_INITIALIZED: {
        // Any non-null result reports the message as initialized; neither nested message is
        // checked.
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
        CreditLoginReq other = (CreditLoginReq) arg1;
        // Message fields pass no presence flags because null already marks absence, and the
        // visitor decides how the two sub-messages combine; string fields pass non-empty flags, so
        // under the merge visitor user "bob" merged with "" stays "bob".
        prheader_ = visitor.visitMessage(prheader_, other.prheader_);
        context_ = visitor.visitString(
            !context_.isEmpty(), context_,
            !other.context_.isEmpty(), other.context_);
        sessiondata_ = visitor.visitString(
            !sessiondata_.isEmpty(), sessiondata_,
            !other.sessiondata_.isEmpty(), other.sessiondata_);
        dynCode_ = visitor.visitString(
            !dynCode_.isEmpty(), dynCode_,
            !other.dynCode_.isEmpty(), other.dynCode_);
        user_ = visitor.visitString(
            !user_.isEmpty(), user_,
            !other.user_.isEmpty(), other.user_);
        credit_ = visitor.visitString(
            !credit_.isEmpty(), credit_,
            !other.credit_.isEmpty(), other.credit_);
        pranticode_ = visitor.visitMessage(pranticode_, other.pranticode_);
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
        // Reads tags until 0 signals end of input or skipField reports an end-group tag; each tag
        // is fieldNumber*8+wireType, so 10 and 58 are the length-delimited nested fields 1 and 7,
        // while 18 through 50 and 66 are the length-delimited strings 2 to 6 and 8.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are read past and discarded, so they are absent if this message
                // is encoded again.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // If a header was already read, the newly parsed one is merged into a builder of
                // the old one and rebuilt with buildPartial, so field 1 seen twice combines both
                // occurrences instead of keeping only the last, unlike the string cases.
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
                String s = input.readStringRequireUtf8();

                context_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                sessiondata_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                dynCode_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();

                user_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                credit_ = s;
                break;
              }
              case 58: {
                // Same merge rule as the header case, applied to Pranticode in field 7.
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
              case 66: {
                String s = input.readStringRequireUtf8();

                ext_ = s;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Failures leave as unchecked exceptions holding the partly parsed message; plain I/O
            // errors are first wrapped in InvalidProtocolBufferException with the same message
            // text.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // Reached both by its own selector and by falling through from MERGE_FROM_STREAM, which has
      // no break after its loop.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class with a volatile field means at most one parser is
        // stored and any thread that sees it sees it fully constructed.
        if (PARSER == null) {    synchronized (CreditLoginReq.class) {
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
   * Frozen in the static block; newBuilder, the Builder constructor and GET_PARSER all start from
   * this one shared instance.
   */
  private static final CreditLoginReq DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CreditLoginReq();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<CreditLoginReq> PARSER;
}
