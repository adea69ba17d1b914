package com.syroren.im.model.chat.contents;

import com.syroren.im.model.chat.Content;

/** A notification the IM service sent to a user or a group; its body is the app's own bytes. */
public final class Notification extends Content {
    private final byte[] data;

    public Notification(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the byte count, not the body. A null body counts as 0 bytes.
        return "Notification{" + (data == null ? 0 : data.length) + " bytes}";
    }
}
