/*
 * Empty singleton object that declares no constants or other members.
 */
package com.dorvarex.datinglive.reven

object WalletConstants
