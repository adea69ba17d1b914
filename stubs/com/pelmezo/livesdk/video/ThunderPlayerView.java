// Stand-in for the live media engine's video view (the vendor media SDK is not served): a plain
// layout the engine would render into; the stand-in engine renders nothing.
package com.pelmezo.livesdk.video;

import android.content.Context;
import android.widget.FrameLayout;

public class ThunderPlayerView extends FrameLayout {
    public ThunderPlayerView(Context context) {
        super(context);
    }
}
