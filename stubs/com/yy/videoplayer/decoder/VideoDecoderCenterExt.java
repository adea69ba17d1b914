// Stand-in for the video player library's decoder center (the player library is not served): a
// stream linked to a view gets a hardware decoder that the view hands its surface to.
package com.yy.videoplayer.decoder;

import java.util.HashMap;
import java.util.Map;

public class VideoDecoderCenterExt {
    private static final Map<Long, HardDecodeWay> decoders = new HashMap<>();

    public static synchronized void Link(long streamId, Object view) {
        if (!decoders.containsKey(streamId)) {
            decoders.put(streamId, new HardDecodeWay(streamId));
        }
    }

    public static synchronized void Unlink(long streamId) {
        decoders.remove(streamId);
    }

    public static synchronized HardDecodeWay getDecoderStaff(long streamId) {
        return decoders.get(streamId);
    }
}
