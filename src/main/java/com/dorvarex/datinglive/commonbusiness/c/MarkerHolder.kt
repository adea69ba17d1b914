/*
 * Groups fifteen empty nested singleton objects under one holder; none of them carries state or
 * behavior.
 */
package com.dorvarex.datinglive.commonbusiness.c

object MarkerHolder {

    object Alpha

    object Beta

    object Gamma

    object Delta

    object Epsilon

    object Zeta

    object Eta

    object Theta

    object Iota

    object Kappa

    object Lambda

    object Mu

    object Nu

    object Xi

    object Omicron

}
