package com.dorvarex.datinglive.operation.event

/**
 * Removes the spring-festival broadcast view from the screen.
 */
class SpringFestivalViewDismissEvent
