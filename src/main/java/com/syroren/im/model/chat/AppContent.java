package com.syroren.im.model.chat;

/** Content of a type the app defines (CustomTypeStart and above), carried as its raw bytes. */
public final class AppContent extends Content {
    private final int type;
    private final byte[] data;

    /**
     * The array is kept as given, not copied, so later changes to it show through getData.
     */
    public AppContent(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
