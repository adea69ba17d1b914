/*
 * Parses a two-item rank list with Gson and checks two things. First, findGuardRankItem returns
 * the item whose giftRankVo has isShouHu true: uid 8, with one gift entry of count 2. Second,
 * isLastPage is true for the two-item list and for null, and false for a list of 100 copies of one
 * item.
 */
package com.im.hide.single.viewmodel

import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.im.hide.single.model.guradian.ReceiveGiftRankItemVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Guard rank: the rank answer parses, the guard is found in it, and a short page is the last. */
@RunWith(RobolectricTestRunner::class)
class GiftRankViewModelTest {

    @Test
    fun guardIsFoundAndShortPageIsLast() {
        val json = """[{"userInfo":{"uid":7,"nickName":"A"},"giftRankVo":{"isShouHu":false}},
            {"userInfo":{"uid":8,"nickName":"B"},"giftRankVo":{"isShouHu":true,"giftRecvVoList":[{"propId":3,"count":2}]}}]"""
        val list: ArrayList<ReceiveGiftRankItemVo> =
            Gson().fromJson(json, object : TypeToken<ArrayList<ReceiveGiftRankItemVo>>() {}.type)
        val model = GiftRankViewModel(RuntimeEnvironment.getApplication())
        val guard = model.findGuardRankItem(list)!!
        assertEquals(8L, guard.userInfo!!.uid)
        assertEquals(2, guard.giftRankVo.giftRecvVoList!![0].count)
        assertTrue(model.isLastPage(list))
        assertTrue(model.isLastPage(null))
        // A list of 100 items does not count as the last page, so the page-size cutoff lies
        // somewhere above 2 and at most 100. The test doesn't fix the exact size.
        assertFalse(model.isLastPage(List(100) { list[0] }))
    }
}
