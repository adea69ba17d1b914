package tv.athena.live.component.videoeffect.thunderbolt.face;

import android.content.Context;

import com.sensetime.stmobile.utils.Accelerometer;

/**
 * Which side of the device points down, from the accelerometer, for the face detector's frame
 * rotation.
 */
public class AccDirection extends Accelerometer {
    /**
     * Adds nothing to Accelerometer; the context goes straight to its constructor.
     */
    public AccDirection(Context context) {
        super(context);
    }
}
