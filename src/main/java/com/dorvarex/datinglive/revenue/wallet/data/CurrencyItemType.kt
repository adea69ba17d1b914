/*
 * Enumerates the four kinds of row that CurrencyRecordData.type tags, one per list section.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
enum class CurrencyItemType {
    Title, // 列表分标题
    Currency, // 金币支出&收入
    Withdraw, // 提现流水
    Dowry // 嫁妆变动
}
