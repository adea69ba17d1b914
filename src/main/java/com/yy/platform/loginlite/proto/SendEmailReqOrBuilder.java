/*
 * An accessor contract for the SendEmailReq message and its builder. It offers an int code length,
 * String and ByteString pairs for the text fields, and a header whose presence hasPrheader
 * reports.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface SendEmailReqOrBuilder
  extends MessageLiteOrBuilder
{
  /**
   * A plain int with no has method, so an unset value cannot be told apart by presence.
   */
  public abstract int getCodelen();
  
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
