package com.im.hide.group.event

import tv.athena.annotation.ProguardKeepClass

/**
 * Plain class with no fields or equals, so every instance is distinct.
 */
@ProguardKeepClass
class SyncGroupInfoEvent
