/*
 * SlyMessage carrying an Int tabIndex; as a plain class, instances compare by identity.
 */
package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.core.sly.SlyMessage

class TabIndexEvent(
    @TabIndex val tabIndex: Int
) : SlyMessage
