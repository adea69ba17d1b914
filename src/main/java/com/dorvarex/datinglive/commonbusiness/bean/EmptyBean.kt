/*
 * Declares another memberless class with no fields, so equality falls back to identity.
 */
package com.dorvarex.datinglive.commonbusiness.bean

class EmptyBean
