package com.syroren.im.model.id;

/** A session with an app service (id is the app id), told apart by its type. */
public final class AppSession extends Identifiable {
    private final String type;

    public AppSession(String type, long appId) {
        super(appId);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already matched the class, so the cast cannot fail.
        return super.equals(o) && String.valueOf(type).equals(((AppSession) o).type);
    }

    @Override
    public int hashCode() {
        // A null type hashes like the string "null".
        return super.hashCode() * 31 + String.valueOf(type).hashCode();
    }
}
