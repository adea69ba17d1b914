/*
 * Plain data record for one media stream: its target view, scale mode, owner, seat and line
 * positions, size and subscribe time. Seat, line, width and height start at -1. Two streams count
 * as equal when appId and streamName match, whatever their other fields.
 */
package com.pelmezo.livesdk;

public class ThunderStream {
    public Object toView;

    public int scaleMode;
    public boolean bVideo;

    public long appId;
    public String streamName;

    public int seatId = -1;
    public int lineSeq = -1;

    public long speakerUid;
    public int width = -1;
    public int height = -1;

    public long startSubscribeTime = 0;

    public String strUid = "";

    public boolean isEqualToStream(ThunderStream stream) {
        return appId == stream.appId && streamName.equals(stream.streamName);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ThunderStream))
            return false;

        ThunderStream other = (ThunderStream)obj;
        return appId == other.appId && streamName.equals(other.streamName);
    }
}
