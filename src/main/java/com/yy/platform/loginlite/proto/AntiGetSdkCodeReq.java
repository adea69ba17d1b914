/*
 * A protobuf-lite message with three fields: a string as field 1, an unsigned 64-bit number as
 * field 2 and an unsigned 32-bit number as field 3. Each field has a presence bit. Callers fill
 * the message through Builder, which copies the instance before it forwards to the private
 * setters. The runtime drives parsing, merging, initialization checks and parser lookup through
 * dynamicMethod. getSerializedSize and writeTo emit, in field order, only the fields whose bit is
 * set, and then any unknown fields kept from parsing.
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

public final class AntiGetSdkCodeReq
  extends GeneratedMessageLite<AntiGetSdkCodeReq, AntiGetSdkCodeReq.Builder>
  implements AntiGetSdkCodeReqOrBuilder
{
  /**
   * Shared empty prototype. The static block freezes it, and it serves as the builder seed, the
   * parser template and the non-null "initialized" marker in dynamicMethod.
   */
  private static final AntiGetSdkCodeReq DEFAULT_INSTANCE = new AntiGetSdkCodeReq();
  // Presence bits: 1 = bizName, 2 = uid, 4 = ip
  private int bitField;
  private String bizName_ = "";
  private int ip_;
  /**
   * Cached initialization result: -1 means not yet computed, 0 means a field is missing, and 1
   * means all three fields are present.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Volatile, so the double-checked lazy creation in GET_PARSER makes a fully built parser visible
   * to other threads.
   */
  private static volatile Parser<AntiGetSdkCodeReq> PARSER;
  private long uid_;
  
  static
  {
    DEFAULT_INSTANCE.makeImmutable();
  }
  
  private AntiGetSdkCodeReq() {}
  
  /**
   * Starts from the empty prototype. The builder copies it before the first write, so
   * DEFAULT_INSTANCE stays empty.
   */
  public static Builder newBuilder()
  {
    return DEFAULT_INSTANCE.toBuilder();
  }
  
  /**
   * Stored as a Java int, so a wire value above 2147483647 reads back negative through getIp.
   */
  private void setIp(int value)
  {
    this.bitField |= 0x4;
    this.ip_ = value;
  }
  
  private void setUid(long value)
  {
    this.bitField |= 0x2;
    this.uid_ = value;
  }
  
  private void setBizName(String value)
  {
    // The null check comes before any state change, so a failed call leaves the presence bit and
    // the old value untouched.
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 0x1;
    this.bizName_ = value;
  }
  
  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg1, Object arg2)
  {
    switch (invoke)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new AntiGetSdkCodeReq();
    case IS_INITIALIZED: 
    {
      // Once a result is memoized, the field checks are skipped.
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
        return DEFAULT_INSTANCE;
      }
      if (isInitialized == 0) {
        return null;
      }
      // arg1 tells whether the result may be cached; when it is false, the checks run again on
      // every call.
      boolean shouldMemoize = (Boolean)arg1;
      // Every field counts as required. The first missing one makes the method return null, which
      // means not initialized.
      if (!hasBizName())
      {
        if (shouldMemoize) {
          this.memoizedIsInitialized = 0;
        }
        return null;
      }
      if (!hasUid())
      {
        if (shouldMemoize) {
          this.memoizedIsInitialized = 0;
        }
        return null;
      }
      if (!hasIp())
      {
        if (shouldMemoize) {
          this.memoizedIsInitialized = 0;
        }
        return null;
      }
      if (shouldMemoize) {
        this.memoizedIsInitialized = 1;
      }
      // Any non-null return means initialized; the prototype serves only as that marker.
      return DEFAULT_INSTANCE;
    }
    case MAKE_IMMUTABLE: 
      // There is nothing to freeze, because every field is a primitive or an immutable String.
      return null;
    case NEW_BUILDER: 
      return new Builder();
    case VISIT: 
    {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg1;
      AntiGetSdkCodeReq other = (AntiGetSdkCodeReq)arg2;
      this.bizName_ = visitor.visitString(hasBizName(), this.bizName_, other.hasBizName(), other.bizName_);
      this.uid_ = visitor.visitLong(hasUid(), this.uid_, other.hasUid(), other.uid_);
      this.ip_ = visitor.visitInt(hasIp(), this.ip_, other.hasIp(), other.ip_);
      // Only a merge adds the other message's presence bits; any other visitor leaves the bits as
      // they are.
      if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        this.bitField |= other.bitField;
      }
      return this;
    }
    case MERGE_FROM_STREAM: 
    {
      CodedInputStream input = (CodedInputStream)arg1;
      ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg2;
      boolean done = false;
      while (!done)
      {
        try
        {
          // readTag returns 0 at the end of input, and the loop then ends through done = true.
          int tag = input.readTag();
          if (tag != 0)
          {
            // A tag is the field number shifted left by 3, OR'd with the wire type. 10 is field 1
            // length-delimited (1*8+2), 16 is field 2 as a varint, and 24 is field 3 as a varint.
            if (tag == 10)
            {
              String value = input.readString();
              this.bitField |= 0x1;
              this.bizName_ = value;
              continue;
            }
            if (tag == 16)
            {
              this.bitField |= 0x2;
              // The raw 64 bits are kept, so values above Long.MAX_VALUE arrive as negative longs.
              this.uid_ = input.readUInt64();
              continue;
            }
            if (tag == 24)
            {
              this.bitField |= 0x4;
              this.ip_ = input.readUInt32();
              continue;
            }
            // Unrecognized fields go into unknownFields, and writeTo emits them again. A false
            // result stops parsing.
            if (parseUnknownField(tag, input)) {
              continue;
            }
          }
          done = true;
        }
        catch (InvalidProtocolBufferException e)
        {
          // The error is wrapped in an unchecked exception that carries the partly filled message,
          // because dynamicMethod declares no checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        }
        catch (IOException e)
        {
          throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Leaves the switch and reaches the final return of DEFAULT_INSTANCE, the same as
      // GET_DEFAULT_INSTANCE.
      break;
    }
    case GET_DEFAULT_INSTANCE: 
      break;
    case GET_PARSER: 
      // The lock is taken only while PARSER is null, and the second check stops two threads from
      // each creating a parser.
      if (PARSER == null) {
        synchronized (AntiGetSdkCodeReq.class)
        {
          if (PARSER == null) {
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<AntiGetSdkCodeReq>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    default: 
      throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public String getBizName()
  {
    return this.bizName_;
  }
  
  @Override
  public ByteString getBizNameBytes()
  {
    // Encodes the string to UTF-8 again on every call; the result is not cached.
    return ByteString.copyFromUtf8(this.bizName_);
  }
  
  @Override
  public int getIp()
  {
    return this.ip_;
  }
  
  @Override
  public int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    // A size computed by an earlier call is reused.
    if (i != -1) {
      return i;
    }
    int j = 0;
    // For example, bizName "ab", uid 1 and ip 0 give 4 (tag, length, two bytes) + 2 + 2 = 8 bytes
    // before unknown fields. ip is counted even at 0 because its bit is set.
    if ((this.bitField & 0x1) == 1) {
      j = 0 + CodedOutputStream.computeStringSize(1, getBizName());
    }
    i = j;
    if ((this.bitField & 0x2) == 2) {
      i = j + CodedOutputStream.computeUInt64Size(2, this.uid_);
    }
    j = i;
    if ((this.bitField & 0x4) == 4) {
      j = i + CodedOutputStream.computeUInt32Size(3, this.ip_);
    }
    this.memoizedSerializedSize = (j + this.unknownFields.getSerializedSize());
    return this.memoizedSerializedSize;
  }
  
  @Override
  public long getUid()
  {
    return this.uid_;
  }
  
  @Override
  public boolean hasBizName()
  {
    return (this.bitField & 0x1) == 1;
  }
  
  @Override
  public boolean hasIp()
  {
    return (this.bitField & 0x4) == 4;
  }
  
  @Override
  public boolean hasUid()
  {
    return (this.bitField & 0x2) == 2;
  }
  
  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // The order must match getSerializedSize so that the precomputed length fits the bytes
    // written.
    if ((this.bitField & 0x1) == 1) {
      output.writeString(1, getBizName());
    }
    if ((this.bitField & 0x2) == 2) {
      output.writeUInt64(2, this.uid_);
    }
    if ((this.bitField & 0x4) == 4) {
      output.writeUInt32(3, this.ip_);
    }
    this.unknownFields.writeTo(output);
  }
  
  /**
   * A mutable front for the message. Each setter calls copyOnWrite first, so a message already
   * returned by build() is not changed, and then stores the value together with its presence bit.
   */
  public static final class Builder
    extends GeneratedMessageLite.Builder<AntiGetSdkCodeReq, Builder>
    implements AntiGetSdkCodeReqOrBuilder
  {
    private Builder()
    {
      super(DEFAULT_INSTANCE);
    }
    
    public Builder setIp(int value)
    {
      copyOnWrite();
      this.instance.setIp(value);
      return this;
    }
    
    public Builder setUid(long value)
    {
      copyOnWrite();
      this.instance.setUid(value);
      return this;
    }
    
    public Builder setBizName(String value)
    {
      copyOnWrite();
      this.instance.setBizName(value);
      return this;
    }
    
    /**
     * These getters read the instance being built, so they reflect the setters called so far.
     */
    @Override
    public String getBizName()
    {
      return this.instance.getBizName();
    }
    
    @Override
    public ByteString getBizNameBytes()
    {
      return this.instance.getBizNameBytes();
    }
    
    @Override
    public int getIp()
    {
      return this.instance.getIp();
    }
    
    @Override
    public long getUid()
    {
      return this.instance.getUid();
    }
    
    @Override
    public boolean hasBizName()
    {
      return this.instance.hasBizName();
    }
    
    @Override
    public boolean hasIp()
    {
      return this.instance.hasIp();
    }
    
    @Override
    public boolean hasUid()
    {
      return this.instance.hasUid();
    }
  }
}
