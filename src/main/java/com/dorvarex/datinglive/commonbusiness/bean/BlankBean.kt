/*
 * Declares a memberless class whose instances hold no state and compare by identity.
 */
package com.dorvarex.datinglive.commonbusiness.bean

class BlankBean
