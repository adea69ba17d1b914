/*
 * Row kinds for a rose purchase list: a title, a privilege or goods.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
enum class RoseBuyItemType {
    Title,
    Privilege,
    Goods
}
