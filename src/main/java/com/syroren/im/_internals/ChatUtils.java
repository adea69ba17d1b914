/*
 * Builds Chat objects by looking up Chat's declared seven-argument constructor through reflection
 * and making it accessible before calling it.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;

import java.lang.reflect.Constructor;
import java.util.Set;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class ChatUtils {
    private static final String TAG = "ChatUtils";


    static Chat newChat(@NonNull Identifiable target,
                        String extra,
                        Long unreadNum,
                        Message latest,
                        long timestamp,
                        int priority,
                        @NonNull Set<String> tags)
    {
        try {
            // The parameter types must match the declaration exactly: a boxed Long for unreadNum,
            // and primitive long and int for timestamp and priority. A changed signature makes
            // this lookup fail at run time.
            Constructor<Chat> ctor = Chat.class.getDeclaredConstructor(Identifiable.class, String.class, Long.class, Message.class, long.class, int.class, Set.class);
            ctor.setAccessible(true);
            return ctor.newInstance(target, extra, unreadNum, latest, timestamp, priority, tags);
        } catch (Exception e) {
            Log.e(TAG, Trace.once().method("newChat").info("target", IDFactory.makeString(target)).info("error", e.getMessage()));
            return null;
        }
    }

}
