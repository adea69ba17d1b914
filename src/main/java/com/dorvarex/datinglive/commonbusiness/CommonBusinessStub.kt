/*
 * Declares an empty class with no members or behavior of its own.
 */
package com.dorvarex.datinglive.commonbusiness

class CommonBusinessStub
