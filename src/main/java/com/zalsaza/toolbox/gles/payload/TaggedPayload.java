/*
 * Pairs an untyped payload object with an integer type tag and a count, all publicly mutable
 * fields.
 */
package com.zalsaza.toolbox.gles.payload;

public class TaggedPayload {

    public Object payload = null;
    public int type = 0;
    public int count = 0;

    public TaggedPayload(int type, int count, Object payload) {
        this.type = type;
        this.count = count;
        this.payload = payload;
    }
}
