// Stand-in for the live media engine's preview view (the vendor media SDK is not served): a
// layout holding the surface the engine would draw the camera preview on; nothing is drawn.
package com.pelmezo.livesdk.video;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class ThunderPreviewView extends FrameLayout {
    private final SurfaceView surfaceView;

    public ThunderPreviewView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
