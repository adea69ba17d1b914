/*
 * Declares an empty class with no members or behaviour.
 */
package com.dorvarex.datinglive.personal

class PersonalConstants
