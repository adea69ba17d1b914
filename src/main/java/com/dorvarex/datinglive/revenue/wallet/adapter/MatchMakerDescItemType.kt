/*
 * Runtime-retained type annotation tagging Int item types; it restricts no values.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class MatchMakerDescItemType
