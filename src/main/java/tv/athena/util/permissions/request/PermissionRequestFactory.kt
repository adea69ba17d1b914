/*
 * Declares a singleton object that has no members, state or behaviour.
 */
package tv.athena.util.permissions.request

object PermissionRequestFactory
