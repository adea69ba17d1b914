/*
 * Data-free SlyMessage; instances compare by identity because equals is not overridden.
 */
package com.dorvarex.datinglive.framework.event

import tv.athena.core.sly.SlyMessage

class EmptyEvent:SlyMessage
