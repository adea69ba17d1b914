/*
 * Carries a login failure message as an event payload.
 */
package com.dorvarex.datinglive.login.events

data class LoginErrorEvent(val error: String)
