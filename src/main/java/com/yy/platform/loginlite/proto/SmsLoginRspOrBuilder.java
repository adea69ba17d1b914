/*
 * An accessor contract for the SmsLoginRsp message and its builder. It covers text fields in
 * String and ByteString pairs, int new-user and server-time values, an error code as an enum or a
 * number, and user data with a presence check.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface SmsLoginRspOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDescription();
  
  public abstract ByteString getDescriptionBytes();
  
  public abstract String getDynVer();
  
  public abstract ByteString getDynVerBytes();
  
  public abstract Errcode getErrcode();
  
  /**
   * Gives the raw number behind getErrcode.
   */
  public abstract int getErrcodeValue();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract int getIsnewuser();
  
  public abstract int getServerTime();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getUrl();
  
  public abstract ByteString getUrlBytes();
  
  public abstract ProtoUserData getUserData();
  
  public abstract boolean hasUserData();
}
