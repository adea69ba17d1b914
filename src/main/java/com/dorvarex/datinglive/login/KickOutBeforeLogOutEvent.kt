/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package com.dorvarex.datinglive.login

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class KickOutBeforeLogOutEvent
