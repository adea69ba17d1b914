/*
 * A message state with no data; StateFactory stores it under "archived".
 */
package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

public final class Archived implements Message.State {
    @Override
    public String toString() {
        return "Archived";
    }
}
