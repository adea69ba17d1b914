/*
 * Pairs a list of ProductPayBackRose entries with an optional give-away description.
 */
package com.dorvarex.datinglive.reven

import java.util.ArrayList

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ProductPaybackRoseList(val list: ArrayList<ProductPayBackRose>, val giveAwayDesc: String? = "")
