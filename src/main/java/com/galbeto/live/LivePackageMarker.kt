package com.galbeto.live

/**
 * 空类，无成员
 */
class LivePackageMarker
