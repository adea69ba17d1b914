/*
 * Sly message carrying the posted moment's element data, which may be null.
 */
package com.duowan.momentmodule.common.event

import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.core.sly.SlyMessage

class EBMomentPostSuccess(val dynamicShowInfo: SpfAsyncdynamic.Element2?) : SlyMessage
