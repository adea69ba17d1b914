/*
 * Converts message states to and from the strings they are stored under.
 */
package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

/** The names message states are stored under. A message stored while still in flight comes back Failed. */
public final class StateFactory {
    private StateFactory() {
    }

    public static String makeString(Message.State state) {
        if (state instanceof Archived) {
            return "archived";
        } else if (state instanceof Revoked) {
            return "revoked";
        } else if (state instanceof Init) {
            return "init";
        }
        // Any other state, including Delivering, Preparing, Failed and null, is stored as
        // "failed".
        return "failed";
    }

    public static Message.State makeState(String name) {
        if ("archived".equals(name)) {
            return new Archived();
        } else if ("revoked".equals(name)) {
            return new Revoked();
        } else if ("init".equals(name)) {
            return new Init();
        }
        // Any unknown or null name also ends here, so the result is never null, and the original
        // error is not restored.
        return new Failed(new com.syroren.im.Error(1008, "Interrupted before delivered"));
    }
}
