/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.dorvarex.datinglive.setting;

public final class SettingConstants {



}
