package com.dorvarex.datinglive.operation.event

/**
 * Stops the running spring-festival broadcast.
 */
class SpringFestivalCastStopEvent
