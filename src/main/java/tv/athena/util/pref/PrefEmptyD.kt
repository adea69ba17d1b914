/*
 * Declares an empty class with no members or behaviour.
 */
package tv.athena.util.pref

class PrefEmptyD
