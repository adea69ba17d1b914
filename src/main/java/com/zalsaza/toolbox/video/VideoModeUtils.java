package com.zalsaza.toolbox.video;

/**
 * Places a source picture inside a frame: AspectFit shows all of it (bars on the sides), AspectFill
 * covers the frame (edges cut), ScacleToFill stretches it to the frame.
 */
public class VideoModeUtils {
    public enum VideoMode {AspectFit, AspectFill, ScacleToFill}

    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public static Viewport calculateViewport(int frameWidth, int frameHeight, int sourceWidth, int sourceHeight, VideoMode mode) {
        Viewport viewport = new Viewport();
        viewport.width = frameWidth;
        viewport.height = frameHeight;
        // If any size is zero or negative, the viewport is the whole frame, as with ScacleToFill.
        if (mode != VideoMode.ScacleToFill && sourceWidth > 0 && sourceHeight > 0 && frameWidth > 0 && frameHeight > 0) {
            // Example: frame 1280x720, source 640x640. Fit gives scale min(2, 1.125) = 1.125, so
            // 720x720. Fill gives max = 2, so 1280x1280.
            float scale = (mode == VideoMode.AspectFit)
                    ? Math.min((float) frameWidth / sourceWidth, (float) frameHeight / sourceHeight)
                    : Math.max((float) frameWidth / sourceWidth, (float) frameHeight / sourceHeight);
            viewport.width = Math.round(sourceWidth * scale);
            viewport.height = Math.round(sourceHeight * scale);
        }
        // Centres the picture. For fill, the offset goes negative: the 1280x1280 example gives y =
        // -280, cutting equal edges top and bottom.
        viewport.x = (frameWidth - viewport.width) / 2;
        viewport.y = (frameHeight - viewport.height) / 2;
        return viewport;
    }
}
