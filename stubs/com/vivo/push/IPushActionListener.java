// Stand-in for the vivo push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
