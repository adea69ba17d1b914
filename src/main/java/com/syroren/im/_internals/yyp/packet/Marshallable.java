package com.syroren.im._internals.yyp.packet;

/**
 * A packet body. A request writes its fields in order into a Pack, a reply or broadcast reads
 * them back in the same order from an Unpack; each packet overrides the direction it travels.
 */
public abstract class Marshallable {
    /**
     * Empty by default: a side that is not overridden writes or reads no bytes.
     */
    public void marshall(Pack pack) {
    }

    public void unmarshall(Unpack unpack) {
    }
}
