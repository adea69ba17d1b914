/*
 * Turns pages of wallet records into flat row lists for display, inserting a Title row that
 * carries the record's timestamp before each run of records on the same calendar day. The three
 * builders share one algorithm and differ only in record class, time field and item type:
 * withdrawals use orderTime, while revenue and dowry records use optTime. Each call returns only
 * the new rows, which the caller appends after srcList. A call may also flip isLast on srcList's
 * final row when a day continues across pages.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import com.dorvarex.datinglive.revenue.wallet.http.DowryDetail
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawRecordRespBean
import com.yy.mobile.framework.revenuesdk.payapi.bean.RevenueRecord
import java.util.Calendar

object CurrencyRecordGrouper {
/**
 * Compares year and day-of-year in the default time zone, so times on the same date of different
 * years, or on either side of a local midnight, count as different days.
 */
private fun isSameDay(a: Long, b: Long): Boolean {
    val ca = Calendar.getInstance().apply { timeInMillis = a }
    val cb = Calendar.getInstance().apply { timeInMillis = b }
    return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
}

/**
 * Appends one page of withdraw records after srcList, adding a Title row whenever isSameDay reports two
 * adjacent orderTimes as not matching. Each record gets isFirst and isLast for its group. Pages
 * are expected in the order the groups run.
 */
fun buildWithdrawRecordList(srcList: List<CurrencyRecordData>, withdrawRecordList: List<WithdrawRecordRespBean>): ArrayList<CurrencyRecordData> {
    // Timestamp of the previous page's final record, or 0 when there is none or it is another item
    // type; 0 is the epoch, so the first new record opens a new day unless it falls on that local
    // date.
    val lastTime = if (srcList.isNotEmpty()) {
        val item = srcList.last()
        if (item.type == CurrencyItemType.Withdraw) {
            (item.data as WithdrawRecordRespBean).orderTime
        } else {
            0L
        }
    } else {
        0L
    }

    val list = ArrayList<CurrencyRecordData>()
    withdrawRecordList.forEachIndexed { index, data ->
        var isFirst = false
        // Example with srcList empty and records at D 10:00, D 09:00 and D-1 20:00: the rows
        // become Title(D), rec1 (first), rec2 (last), Title(D-1), rec3 (first and last).
        if (index == 0) {
            if (!isSameDay(lastTime, data.orderTime)) {
                isFirst = true
                // 增加标题
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.orderTime))
            } else {
                // The page continues the day that ended srcList, so that earlier row no longer
                // closes its group; the row object inside srcList is changed in place.
                if (srcList.isNotEmpty()) {
                    srcList.last().isLast = false
                }
            }
        } else {
            if (!isSameDay(withdrawRecordList[index - 1].orderTime, data.orderTime)) {
                isFirst = true
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.orderTime))
            }
        }

        // A record closes its group when the next record falls on another day; the page's final
        // record is always marked last, and a later page on the same day clears it again.
        val isLast = if (index != withdrawRecordList.size - 1) {
            !isSameDay(withdrawRecordList[index + 1].orderTime, data.orderTime)
        } else {
            true
        }
        list.add(
            CurrencyRecordData(
                CurrencyItemType.Withdraw,
                isFirst,
                isLast,
                data
            )
        )
    }
    return list
}

/**
 * Same grouping as buildWithdrawRecordList for RevenueRecord items, keyed by optTime and tagged
 * Currency; lastTime carries over only when srcList ends with a Currency row.
 */
fun buildCurrencyRecordList(srcList: List<CurrencyRecordData>, currencyRecordList: List<RevenueRecord>): ArrayList<CurrencyRecordData> {
    val lastTime = if (srcList.isNotEmpty()) {
        val item = srcList.last()
        if (item.type == CurrencyItemType.Currency) {
            (item.data as RevenueRecord).optTime
        } else {
            0L
        }
    } else {
        0L
    }

    val list = ArrayList<CurrencyRecordData>()
    currencyRecordList.forEachIndexed { index, data ->
        var isFirst = false
        if (index == 0) {
            if (!isSameDay(lastTime, data.optTime)) {
                isFirst = true
                // 增加标题
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.optTime))
            } else {
                if (srcList.isNotEmpty()) {
                    srcList.last().isLast = false
                }
            }
        } else {
            if (!isSameDay(currencyRecordList[index - 1].optTime, data.optTime)) {
                isFirst = true
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.optTime))
            }
        }

        val isLast = if (index != currencyRecordList.size - 1) {
            !isSameDay(currencyRecordList[index + 1].optTime, data.optTime)
        } else {
            true
        }
        list.add(
            CurrencyRecordData(
                CurrencyItemType.Currency,
                isFirst,
                isLast,
                data
            )
        )
    }
    return list
}

/**
 * Same grouping for DowryDetail items, keyed by optTime and tagged Dowry, with the same in-place
 * isLast update on srcList.
 */
fun buildDowryRecordList(srcList: List<CurrencyRecordData>, currencyRecordList: List<DowryDetail>): ArrayList<CurrencyRecordData> {
    val lastTime = if (srcList.isNotEmpty()) {
        val item = srcList.last()
        if (item.type == CurrencyItemType.Dowry) {
            (item.data as DowryDetail).optTime
        } else {
            0L
        }
    } else {
        0L
    }

    val list = ArrayList<CurrencyRecordData>()
    currencyRecordList.forEachIndexed { index, data ->
        var isFirst = false
        if (index == 0) {
            if (!isSameDay(lastTime, data.optTime)) {
                isFirst = true
                // 增加标题
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.optTime))
            } else {
                if (srcList.isNotEmpty()) {
                    srcList.last().isLast = false
                }
            }
        } else {
            if (!isSameDay(currencyRecordList[index - 1].optTime, data.optTime)) {
                isFirst = true
                list.add(CurrencyRecordData(CurrencyItemType.Title, data = data.optTime))
            }
        }

        val isLast = if (index != currencyRecordList.size - 1) {
            !isSameDay(currencyRecordList[index + 1].optTime, data.optTime)
        } else {
            true
        }
        list.add(
            CurrencyRecordData(
                CurrencyItemType.Dowry,
                isFirst,
                isLast,
                data
            )
        )
    }
    return list
}
}
