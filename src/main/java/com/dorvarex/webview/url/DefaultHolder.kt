/*
 * Declares an empty singleton object with no members or state.
 */
package com.dorvarex.webview.url

object DefaultHolder {

}
