/*
 * An identity for a group, built from its numeric id.
 */
package com.syroren.im.model.id;

public final class Group extends Identifiable {
    public Group(long id) {
        super(id);
    }
}
