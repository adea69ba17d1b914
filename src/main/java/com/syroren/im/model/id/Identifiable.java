package com.syroren.im.model.id;

/** Something messages are sent to or come from: a user, group, chat room or app session. */
public abstract class Identifiable {
    private final long id;

    protected Identifiable(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Works with nulls: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean equals(Identifiable a, Identifiable b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        // Both class and id must match, so a User and a Group with id 5 differ.
        return o != null && o.getClass() == getClass() && ((Identifiable) o).id == id;
    }

    @Override
    public int hashCode() {
        // The class hash is mixed in to match equals. The id's high and low 32 bits are folded
        // together as Long.hashCode does.
        return getClass().hashCode() * 31 + (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + id + "}";
    }
}
