/*
 * Unary predicate that inverts another predicate's result.
 */
package com.zalsaza.toolbox.common;

/**
 * Negation of the wrapped predicate.
 */
final class FP$1 extends FP.UnaryPredicate {
    /**
     * Must be assigned before test runs, because test calls it directly.
     */
    FP.UnaryPredicate predicate;

    FP$1() {
    }

    @Override
    public boolean test(Object o) {
        return !this.predicate.test(o);
    }
}
