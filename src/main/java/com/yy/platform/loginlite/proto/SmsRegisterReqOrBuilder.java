/*
 * An accessor contract for the SmsRegisterReq message and its builder. Seven text fields are
 * readable as a String or as UTF-8 bytes, and the header and Pranticode fields report presence
 * through has methods.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface SmsRegisterReqOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDynCode();
  
  public abstract ByteString getDynCodeBytes();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract Pranticode getPranticode();
  
  public abstract ProtoHeader getPrheader();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getSha1Pwd();
  
  public abstract ByteString getSha1PwdBytes();
  
  public abstract String getSmscode();
  
  public abstract ByteString getSmscodeBytes();
  
  public abstract String getUser();
  
  public abstract ByteString getUserBytes();
  
  /**
   * Presence exists only for the two message-typed fields; the string fields have none.
   */
  public abstract boolean hasPranticode();
  
  public abstract boolean hasPrheader();
}
