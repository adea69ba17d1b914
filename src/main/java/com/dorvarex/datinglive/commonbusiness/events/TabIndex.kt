package com.dorvarex.datinglive.commonbusiness.events

/** Marks an Int that holds the index of a home tab. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class TabIndex
