package com.yy.videoplayer.videoview;

/** What a view reports about the stream it shows. */
public class YspVideoViewInfo {
}
