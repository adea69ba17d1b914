/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvarex.datinglive.personal;

public final class PersonalInfo {

}
