// Stand-in for the video player library's render frame buffer (the player library is not served):
// the type views hand out; the stand-in player renders nothing into it.
package com.yy.videoplayer.render;

public class YYRenderFrameBuffer {
}
