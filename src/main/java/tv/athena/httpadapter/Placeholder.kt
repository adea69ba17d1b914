/*
 * Declares an empty class with no members or behavior.
 */
package tv.athena.httpadapter

class Placeholder
