package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.sly.SlyMessage

/**
 * Posted when a user with no avatar chose, in NeedSetUserIconDialog, to go and set one.
 */
@ProguardKeepClass
class NeedSetUserIconToHomeEvent : SlyMessage
