// Stand-in for ObjectBox's Transaction (ObjectBox is not served here): writes of the stand-in
// store are applied at once, so a transaction carries no state.
package io.objectbox;

/**
 * ObjectBox's Transaction can commit, abort and close; this stub has none of these.
 */
public class Transaction {
}
