/*
 * Declares an empty singleton object that carries no members, state or behavior.
 */
package com.dorvarex.datinglive.commonbusiness.bean

object BeanHolder
