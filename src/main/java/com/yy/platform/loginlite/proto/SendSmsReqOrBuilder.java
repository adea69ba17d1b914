/*
 * An accessor contract for the SendSmsReq message and its builder. Each of its six text fields can
 * be read as a String or as UTF-8 bytes, and the header field alone has a presence check.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface SendSmsReqOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDynCode();
  
  public abstract ByteString getDynCodeBytes();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract ProtoHeader getPrheader();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getSmsType();
  
  public abstract ByteString getSmsTypeBytes();
  
  public abstract String getUser();
  
  public abstract ByteString getUserBytes();
  
  public abstract boolean hasPrheader();
}
