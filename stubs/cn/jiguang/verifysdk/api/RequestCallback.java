// Stand-in for the JVerification one-key login SDK (carrier number verification), which no
// registry serves. There is no carrier gateway here: verification is never available, so the app
// falls back to SMS login.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
