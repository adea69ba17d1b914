// Stand-in for the Getui push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
}
