/*
 * Runtime-retained type-use annotation that marks the Int returned by resolveSoundId as a sound
 * slot.
 */
package com.dorvarex.datinglive.revenue.media

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class SoundType
