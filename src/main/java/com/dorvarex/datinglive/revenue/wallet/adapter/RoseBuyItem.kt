/*
 * Mutable row model for the rose purchase page: itemType picks which RoseBuyAdapter delegate binds
 * it, and only the fields that delegate reads need to be set, e.g. headText for a head row, or
 * roseBuyTip plus roseBuyPricingList for a rose pricing row.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import com.dorvarex.datinglive.commonbusiness.bean.SelectableItem
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage
import com.dorvarex.datinglive.revenue.wallet.data.RoseBuyData

/**
 *@Summary 玫瑰购买页面包含的List元素
 */
class RoseBuyItem {
    var itemType: String? = null
    var headText: String? = null
    var roseBuyPricingList: MutableList<SelectableItem<ProductPayBackRose>>? = null
    var roseBuyTip: String? = null
    var text: String? = null
    var medalBuyPricingList: List<SelectableItem<CouponMedalPackage>>? = null
    var privilegeList : List<RoseBuyData>? = null


    override fun toString(): String {
        return "RoseBuyItem(itemType=$itemType, headText=$headText, roseBuyPricingList=$roseBuyPricingList, text=$text, medalBuyPricingList=$medalBuyPricingList, privilegeList=$privilegeList)"
    }

}
