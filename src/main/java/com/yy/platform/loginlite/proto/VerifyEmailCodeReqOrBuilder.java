/*
 * An accessor contract for the VerifyEmailCodeReq message and its builder. Its six text fields
 * each come as a String and as UTF-8 bytes, and the header is the only field with a presence
 * check.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface VerifyEmailCodeReqOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getCode();
  
  public abstract ByteString getCodeBytes();
  
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDynCode();
  
  public abstract ByteString getDynCodeBytes();
  
  public abstract String getEmail();
  
  public abstract ByteString getEmailBytes();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract ProtoHeader getPrheader();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract boolean hasPrheader();
}
