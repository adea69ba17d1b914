/*
 * Runs three shares in a row with one listener that records each outcome: a system share checked
 * through the intent it starts, a copy checked on the clipboard, and a WeChat friends share that
 * fails. AppContext is set and the share service's config applied before the first share.
 */
package tv.athena.share

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.IShareService
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareManager
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.util.AppContext

/** The system share sheet opens with a link; copy puts text on the clipboard; WeChat missing fails. */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    @Test
    fun systemSheetCopyAndMissingWeChat() {
        val activity = Robolectric.buildActivity(AeFragmentActivity::class.java).setup().get()
        AppContext.init(activity)
        AxisCenter.getService(IShareService::class.java)!!.config().apply()
        val got = mutableListOf<String>()
        val listener = object : IShareListener {
            override fun onShareSuccess(product: ShareProduct) { got.add("ok $product") }
            override fun onShareFail(product: ShareProduct, fail: ShareFailResult) { got.add("fail ${fail.getCode()}") }
        }
        ShareManager.share(activity, ShareProduct.SYSTEM, ShareMediaContent("Room", "", ShareLinkContent(Uri.parse("datinglive://room?sid=7"))), listener)
        // nextStartedActivity takes the first started intent, here the ACTION_SEND sheet; the
        // system share adds nothing to got, as the final list shows.
        val sheet = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sheet.action)
        assertEquals("datinglive://room?sid=7", sheet.getStringExtra(Intent.EXTRA_TEXT))

        ShareManager.share(activity, ShareProduct.COPY, ShareMediaContent("t", "", ShareTextContent("hello")), listener)
        assertEquals("hello", (activity.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        // With no WeChat app present, this share reaches onShareFail with the code asserted below.
        ShareManager.share(activity, ShareProduct.WECHAT_FRIENDS, ShareMediaContent("t", "", ShareTextContent("hi")), listener)
        // No wait precedes this check, so it relies on both callbacks having run before share
        // returned, in call order.
        assertEquals(listOf("ok COPY", "fail 300001"), got)
    }
}
