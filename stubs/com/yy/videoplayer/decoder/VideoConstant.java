// Stand-in for the video player library's constants (the player library is not served).
package com.yy.videoplayer.decoder;

public class VideoConstant {
    public enum ScaleMode { FillParent, AspectFit, ClipToBounds }

    public enum ViewType {
        NO_GL_VIDEO_VIEW, GL_VIDEO_VIEW, SURFACE_VIDEO_VIEW, NO_GL_VIDEO_VIEW_MULTIVIDEO,
        GL_VIDEO_VIEW_MULTIVIDEO, CUSTOM_GL_VIDEO_VIEW_LOW_MULTIVIDEO
    }
}
