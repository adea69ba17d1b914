package com.syroren.im._internals.chatsvc;

import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.ChatRoom;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

/** The id types of the wire protocol ("user", "group", "chatroom", "app_<type>") and the ids they name. */
public final class IdentifiableHelper {
    private IdentifiableHelper() {
    }

    /**
     * Returns null for any other Identifiable, and for null, because instanceof is false for null.
     */
    public static String makeStringFrom(Identifiable id) {
        if (id instanceof User) {
            return "user";
        } else if (id instanceof Group) {
            return "group";
        } else if (id instanceof ChatRoom) {
            return "chatroom";
        } else if (id instanceof AppSession) {
            return "app_" + ((AppSession) id).getType();
        }
        return null;
    }

    /**
     * The reverse of makeStringFrom. For "app_<type>", everything after the four-character prefix
     * is the type, so "app_x" gives type "x". An unknown or null idType gives null.
     */
    public static Identifiable makeIdentifiable(String idType, long id) {
        if ("user".equals(idType)) {
            return new User(id);
        } else if ("group".equals(idType)) {
            return new Group(id);
        } else if ("chatroom".equals(idType)) {
            return new ChatRoom(id);
        } else if (idType != null && idType.startsWith("app_")) {
            return new AppSession(idType.substring(4), id);
        }
        return null;
    }

    /** A non-negative number for the id, from its stored string (a table name takes it). */
    public static int hash(Identifiable id) {
        String s = IDFactory.makeString(id);
        // Masking the sign bit keeps the result non-negative even for Integer.MIN_VALUE, where
        // Math.abs would stay negative. The toString is used when there is no stored string.
        return (s == null ? id.toString() : s).hashCode() & 0x7fffffff;
    }
}
