/*
 * An accessor contract for the QrScanReq message and its builder. It has six text fields, each
 * readable as a String or as UTF-8 bytes, plus two message-typed fields that callers can check for
 * presence with has methods before reading.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface QrScanReqOrBuilder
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
  
  public abstract String getQrcodeId();
  
  public abstract ByteString getQrcodeIdBytes();
  
  public abstract String getSessiondata();
  
  public abstract ByteString getSessiondataBytes();
  
  public abstract String getUser();
  
  public abstract ByteString getUserBytes();
  
  public abstract boolean hasPranticode();
  
  public abstract boolean hasPrheader();
}
