/*
 * Binary predicate that compares via the second argument's equals, passing the first.
 */
package com.zalsaza.toolbox.common;

final class FP$4 extends FP.BinaryPredicate {
    FP$4() {
    }

    @Override
    public boolean test(Object o, Object z) {
        return z.equals(o);
    }
}
