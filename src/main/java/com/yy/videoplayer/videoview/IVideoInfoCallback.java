package com.yy.videoplayer.videoview;

/** Hears the video information of the stream a view shows. */
public interface IVideoInfoCallback {
}
