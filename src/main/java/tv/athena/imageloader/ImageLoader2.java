/*
 * Gives static entry points that pass a Context, Fragment or View to Glide.with and cast the
 * request manager that comes back to ImageRequests.
 */
package tv.athena.imageloader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * with context object
     */
    @NonNull
    public static ImageRequests with(@NonNull Context context) {
        // The cast throws ClassCastException unless Glide's configured manager factory builds
        // ImageRequests instances.
        return (ImageRequests) Glide.with(context);
    }

    /**
     * with fragment object
     */
    @NonNull
    public static ImageRequests with(@NonNull Fragment fragment) {
        return (ImageRequests) Glide.with(fragment);
    }

    /**
     * with view object
     */
    @NonNull
    public static ImageRequests with(@NonNull View view) {
        return (ImageRequests) Glide.with(view);
    }
}
