/*
 * Null-tolerant equality predicate delegating to FP.isEqual, so two nulls match.
 */
package com.zalsaza.toolbox.common;

final class FP$7 extends FP.BinaryPredicate {
    FP$7() {
    }

    @Override
    public boolean test(Object o, Object z) {
        return FP.isEqual(o, z);
    }
}
