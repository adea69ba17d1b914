/*
 * Runtime-retained type annotation that marks Int tags; it restricts no values, so any Int
 * compiles.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class AchievementItemType
