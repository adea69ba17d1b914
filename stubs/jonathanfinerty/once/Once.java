// Stand-in for the Once library, which no registry here serves: remembers, in shared
// preferences, that a tagged action was done and when.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.TimeUnit;

public final class Once {
    private static SharedPreferences prefs;

    private Once() {
    }

    public static void initialise(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("once_done", Context.MODE_PRIVATE);
    }

    /** Whether the action was ever marked done. */
    public static boolean beenDone(String tag) {
        return prefs != null && prefs.contains(tag);
    }

    /** Whether the action was marked done within the last amount of time units. */
    public static boolean beenDone(TimeUnit unit, long amount, String tag) {
        if (prefs == null || !prefs.contains(tag)) return false;
        return System.currentTimeMillis() - prefs.getLong(tag, 0L) < unit.toMillis(amount);
    }

    public static void markDone(String tag) {
        if (prefs != null) prefs.edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
