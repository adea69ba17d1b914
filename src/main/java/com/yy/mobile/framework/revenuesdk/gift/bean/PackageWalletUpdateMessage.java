package com.yy.mobile.framework.revenuesdk.gift.bean;

/** The server's notice that the count of a prop in the user's package changed. */
public class PackageWalletUpdateMessage {
    public long uid;
    public int propsId;
    public int count;
    public String expand;
}
