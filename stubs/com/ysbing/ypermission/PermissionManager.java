// Stand-in for the YPermission library, which no registry here serves: asks for runtime
// permissions through a headless fragment and tells the listener which ones were refused.
package com.ysbing.ypermission;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission with ContextCompat and calls onPermissionGranted at once when none is
 * missing. For a FragmentActivity, a RequestFragment asks for the missing permissions in onStart,
 * reports any refusals, then removes itself. Any other context gets every missing permission
 * reported as denied without asking.
 */
public final class PermissionManager {

    private PermissionManager() {
    }

    /** A permission the user did not grant. */
    public static class NoPermission {
        public final String permission;

        public NoPermission(String permission) {
            this.permission = permission;
        }
    }

    public abstract static class PermissionListener {
        public abstract void onPermissionGranted();

        public void onPermissionDenied(@NonNull List<NoPermission> noPermissionsList) {
        }
    }

    public static void requestPermission(Fragment fragment, String[] permissions, PermissionListener listener) {
        requestPermission(fragment.requireActivity(), permissions, listener);
    }

    public static void requestPermission(Context context, String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment f = new RequestFragment();
            f.permissions = missing.toArray(new String[0]);
            f.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "ypermission").commitAllowingStateLoss();
        } else {
            List<NoPermission> denied = new ArrayList<>();
            for (String p : missing) denied.add(new NoPermission(p));
            listener.onPermissionDenied(denied);
        }
    }

    /** Asks for the permissions once it is attached, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            List<NoPermission> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) denied.add(new NoPermission(perms[i]));
            }
            permissions = null;
            if (listener != null) {
                if (denied.isEmpty()) listener.onPermissionGranted(); else listener.onPermissionDenied(denied);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
