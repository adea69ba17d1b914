/*
 * A message state with no data; StateFactory has no name for it, so it is stored as "failed".
 */
package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

public final class Delivering implements Message.State {
    @Override
    public String toString() {
        return "Delivering";
    }
}
