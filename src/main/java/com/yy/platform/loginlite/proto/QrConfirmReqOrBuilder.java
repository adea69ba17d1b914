/*
 * A read-only accessor contract shared by the QrConfirmReq message and its builder. Each String
 * field has a ByteString twin that gives its UTF-8 bytes, and the two message-typed fields get has
 * methods.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface QrConfirmReqOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDynCode();
  
  public abstract ByteString getDynCodeBytes();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract String getOtp();
  
  public abstract ByteString getOtpBytes();
  
  public abstract Pranticode getPranticode();
  
  public abstract ProtoHeader getPrheader();
  
  public abstract String getQrcodeId();
  
  public abstract ByteString getQrcodeIdBytes();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getUser();
  
  public abstract ByteString getUserBytes();
  
  /**
   * Only the header and Pranticode fields offer a presence check; the string fields have none, so
   * an unset string cannot be told apart by presence.
   */
  public abstract boolean hasPranticode();
  
  public abstract boolean hasPrheader();
}
