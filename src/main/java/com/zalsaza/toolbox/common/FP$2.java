package com.zalsaza.toolbox.common;

/**
 * Matches values equal to the target.
 */
final class FP$2 extends FP.UnaryPredicate {
    Object target;

    FP$2() {
    }

    @Override
    public boolean test(Object o) {
        // Throws NullPointerException when o is null. A null target simply never matches.
        return (o.equals(this.target));
    }
}
