package com.dorvarex.datinglive.revenue.event

/**
 * Posted on RxBus after a recharge, so listeners refresh the revenue info they show.
 */
class EventPublishRevenueInfo
