// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
