/*
 * Sly message carrying the id of a moment whose deletion succeeded.
 */
package com.duowan.momentmodule.common.event

import tv.athena.core.sly.SlyMessage

class EBMomentDeleteSuccess(val momentId:Long) : SlyMessage
