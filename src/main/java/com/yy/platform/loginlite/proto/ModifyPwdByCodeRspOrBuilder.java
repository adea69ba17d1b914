/*
 * Read-only view of a password-change-by-code reply, shared by the message and its builder: each
 * text field has a String getter and a ByteString getter for its UTF-8 bytes, and the error code
 * is offered both as a ClientRegisterErr constant and as its raw number.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface ModifyPwdByCodeRspOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContext();
  
  public abstract ByteString getContextBytes();
  
  public abstract String getDescription();
  
  public abstract ByteString getDescriptionBytes();
  
  public abstract String getDynVer();
  
  public abstract ByteString getDynVerBytes();
  
  public abstract ClientRegisterErr getErrcode();
  
  /**
   * Gives the numeric wire value of the error code, which is still available when it matches no
   * ClientRegisterErr constant.
   */
  public abstract int getErrcodeValue();
  
  public abstract String getExt();
  
  public abstract ByteString getExtBytes();
  
  public abstract int getServerTime();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
}
