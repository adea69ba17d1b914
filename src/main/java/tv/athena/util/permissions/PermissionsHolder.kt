/*
 * Declares an empty singleton with no members or state.
 */
package tv.athena.util.permissions

object PermissionsHolder {

}
