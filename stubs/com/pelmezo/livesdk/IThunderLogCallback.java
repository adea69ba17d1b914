// Stand-in for the live media engine's log callback (the vendor media SDK is not served).
package com.pelmezo.livesdk;

public interface IThunderLogCallback {
    void onThunderLogWithLevel(int level, String tag, String msg);
}
