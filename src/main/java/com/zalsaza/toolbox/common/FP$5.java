/*
 * Binary predicate testing null-aware equality through FP.isEqual, so two nulls match.
 */
package com.zalsaza.toolbox.common;

final class FP$5 extends FP.BinaryPredicate {
    FP$5() {
    }

    @Override
    public boolean test(Object o, Object z) {
        return FP.isEqual(o, z);
    }
}
