/*
 * A read-only view of the RegisterByCodeReq message shared with its builder. Text fields come in
 * String and ByteString pairs, and the two message-typed fields, anticode and prheader, have has
 * methods.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface RegisterByCodeReqOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract Pranticode getAnticode();
  
  public abstract String getCode();
  
  public abstract ByteString getCodeBytes();
  
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDynCode();
  
  public abstract ByteString getDynCodeBytes();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract ProtoHeader getPrheader();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getSha1Pwd();
  
  public abstract ByteString getSha1PwdBytes();
  
  public abstract String getUser();
  
  public abstract ByteString getUserBytes();
  
  /**
   * Presence is available only for these message-typed fields, not for the string fields.
   */
  public abstract boolean hasAnticode();
  
  public abstract boolean hasPrheader();
}
