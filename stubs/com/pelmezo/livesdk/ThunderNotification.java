// Stand-in for the live media engine's notification types (the vendor media SDK is not served).
package com.pelmezo.livesdk;

public class ThunderNotification {
    /** Bitrates of the current room session, in bits per second. */
    public static class RoomStats {
        public int txBitrate;
        public int rxBitrate;
        public int txAudioBitrate;
        public int rxAudioBitrate;
        public int txVideoBitrate;
        public int rxVideoBitrate;
    }
}
