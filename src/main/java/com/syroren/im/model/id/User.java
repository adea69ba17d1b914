package com.syroren.im.model.id;

/**
 * Equal only to a User with the same uid.
 */
public final class User extends Identifiable {
    public User(long id) {
        super(id);
    }

    /** Uid 0 is a visitor who did not sign in. */
    public boolean isAnonymous() {
        return getId() == 0;
    }
}
