package com.yy.videoplayer.videoview;

/** A view that a stream's hardware decoder renders into directly, once the view holds it. */
public interface YLightweightVideoViewExt {
    void HoldDecoderStaff();
}
