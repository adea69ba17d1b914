/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.dorvarex.datinglive.shortcutbadger;

public final class ShortcutBadger {
}
