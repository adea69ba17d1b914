/*
 * Functional helpers. The predicate bases adapt a primitive boolean test to the generic UnaryFunc
 * and BinaryFunc apply methods by boxing the result, so a predicate can be passed where a function
 * is expected. isEqual adds null-aware equality.
 */
package com.zalsaza.toolbox.common;

public class FP {
    public static class Placeholder {
    }

    public static abstract class UnaryPredicate<A> implements UnaryFunc {
        public abstract boolean test(A a);

        @Override
        public Object apply(Object o) {
            // The argument is cast to A without a check, and the boolean is boxed through
            // testBoxed.
            return testBoxed((A) o);
        }

        public Boolean testBoxed(A a) {
            return test(a);
        }
    }

    public static abstract class BinaryPredicate<A> implements BinaryFunc {
        public abstract boolean test(A a, A z);

        @Override
        public Object apply(Object o, Object o2) {
            return testBoxed((A) o, (A) o2);
        }

        public Boolean testBoxed(A a, A z) {
            return test(a, z);
        }
    }

    public static class Triple<A, B, C> {
    }

    public interface UnaryFunc<R, A> {
        R apply(A a);
    }

    public interface BinaryFunc<R, A, B> {
        R apply(A a, B b);
    }

    /**
     * Two nulls are equal, and a null first argument with a non-null second is not; otherwise
     * o1.equals(o2) decides.
     */
    public static boolean isEqual(Object o1, Object o2) {
        if (o1 == null && o2 == null)
            return true;
        return o1 != null && o1.equals(o2);
    }
}
