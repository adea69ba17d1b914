package com.dorvarex.datinglive.operation.event

/**
 * Description: An empty placeholder event.
 */
class PlaceholderEventOne
