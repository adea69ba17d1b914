/*
 * Declares an empty class that holds no fields, methods or state.
 */
package tv.athena.util.kotlin

class EmptyHolder
