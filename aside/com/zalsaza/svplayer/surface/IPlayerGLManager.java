/*
 * Declares the GL manager contract: hand out and take back input surfaces, set a video filter, and
 * render images or frames into layers.
 */
package com.zalsaza.svplayer.surface;

import com.zalsaza.mediaprocess.VideoFilter;
import com.zalsaza.svplayer.FrameInfo;

public interface IPlayerGLManager {

    PlayerGLManager.SurfaceWrapper getInputSurface();

    void returnSurface(int videoId);

    void setVideoFilter(VideoFilter filter);

    void processImages(String imagePath,int renderLayer);

    void renderFrame(FrameInfo frameInfo, int renderLayer);

}
