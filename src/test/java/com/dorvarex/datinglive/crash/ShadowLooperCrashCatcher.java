package com.dorvarex.datinglive.crash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs the main looper from the test thread, so LooperCrashCatcher's nested
 * Looper.loop() would hold that thread for ever; under the host, a message that throws reaches the
 * test instead.
 */
@Implements(LooperCrashCatcher.class)
public class ShadowLooperCrashCatcher {
    @Implementation
    protected static void startLooperLoop() {
    }
}
