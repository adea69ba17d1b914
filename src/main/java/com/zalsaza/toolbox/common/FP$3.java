package com.zalsaza.toolbox.common;

/**
 * Binary predicate with its first argument bound to a value.
 */
final class FP$3 extends FP.UnaryPredicate {
    FP.BinaryPredicate predicate;
    Object value;

    FP$3() {
    }

    @Override
    public boolean test(Object o) {
        // The bound value always goes first and the tested object second, which matters for
        // predicates that are not symmetric.
        return this.predicate.test(this.value, o);
    }
}
