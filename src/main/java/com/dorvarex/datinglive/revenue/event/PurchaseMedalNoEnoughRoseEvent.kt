package com.dorvarex.datinglive.revenue.event

/**
 * Posted on RxBus when a medal purchase lacks roses; the recharge screen scrolls to its packages.
 */
class PurchaseMedalNoEnoughRoseEvent
