/*
 * Opens each personal screen by the route the app uses: IPersonalService from AxisCenter,
 * WrapFragmentActivity.start, or a fragment added to a bare host. Backend replies are queued in
 * BackendSession first. Each test then clicks through the screen and checks what the views show or
 * which activity is started next. Robolectric only records a started activity, so started() takes
 * that recorded intent and builds the activity by hand. The main looper is idled after each step
 * so posted replies and UI work run. Several tests measure and lay out RecyclerViews themselves,
 * because rows only exist after layout.
 */
package com.dorvarex.datinglive.personal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.view.View
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoViewVo
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.adapter.AdapterItem
import com.dorvarex.datinglive.personal.adapter.ProfileListAdapter
import com.dorvarex.datinglive.personal.ui.UserProfileFragment
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.bean.GiftRecvVos
import com.dorvarex.datinglive.personal.ui.GiftRecvFragment
import com.im.hide.single.ui.activity.GuardRankActivity
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.certify.CertifyActivity
import com.yy.certify.js.JavaScriptInterface
import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.personal.ui.BrowsePhotoActivity
import com.dorvarex.datinglive.personal.ui.MatchMakerLevelActivity
import com.dorvarex.datinglive.personal.ui.PersonalEditActivity
import com.dorvarex.datinglive.personal.ui.ProfileActivity
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.DoubleWheelLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.athena.core.axis.AxisCenter

/** The personal pages, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest {

    /**
     * Runs the tasks queued on the main looper that are due now, such as posted backend replies
     * and view updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reading nextStartedActivity removes that intent from the application's record, so call this
     * once per start, right after the step that started the activity.
     */
    private fun <A : Activity> started(cls: Class<A>): A {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    @Test
    fun myPageShowsMyInfoFromTheBackend() {
        BackendSession.signIn(7L)
        // These three setup steps run before the page is built; the certification test below
        // repeats them in the same order.
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        AxisCenter.getService(IMomentService::class.java)!!.init(RuntimeEnvironment.getApplication(), 1L)
        BackendSession.reply("dating_user", "getMyUserInfo", """{"userInfo":{"uid":7,"nickName":"Ann","sex":1},"images":[{"url":"a.jpg","status":1}]}""")
        @Suppress("UNCHECKED_CAST")
        val page = AxisCenter.getService(IPersonalService::class.java)!!.getPersonalFragmentClass().java as Class<out Fragment>
        WrapFragmentActivity.start(RuntimeEnvironment.getApplication(), null, page)
        val activity = started(WrapFragmentActivity::class.java)
        // Ann is the nickName in the getMyUserInfo reply.
        assertEquals("Ann", activity.findViewById<TextView>(R.id.home_personal_nickname_tv).text.toString())
        // My photo is listed; tapping it offers to view it, which opens the photo browser.
        val photos = activity.findViewById<RecyclerView>(R.id.home_personal_add_photos_rv)
        // measure(0, 0) passes unspecified specs, and the explicit 480x300 layout then gives the
        // list room to create and bind its first row (the one image in the reply).
        photos.measure(0, 0); photos.layout(0, 0, 480, 300)
        photos.getChildAt(0).performClick()
        // The first option of the bottom dialog is the one that views the photo.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1).performClick()
        // The photo browser is started from the activity itself, so its start is recorded on that
        // activity's shadow and not on the application's.
        assertEquals(BrowsePhotoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun basicInfoHeightIsPickedFromTheList() {
        BackendSession.signIn(7L)
        // The form starts with a height of 170.
        BackendSession.reply("dating_user", "getUserInfo4Save", """{"uid":7,"nickName":"Ann","height":170}""")
        val activity = Robolectric.buildActivity(PersonalEditActivity::class.java).setup().get()
        idle()
        val height = activity.findViewById<EditPreference>(R.id.height_pf)
        height.performClick()
        // The first child of the picker body is the list of heights. Clicking position 37 gives
        // 177 cm, as the summary check below confirms.
        val wheel = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.picker_fl_body).getChildAt(0) as android.widget.ListView
        wheel.performItemClick(null, 37, 37L)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.picker_tv_confirm).performClick()
        assertEquals("177 cm", height.summary)
        // Once a field changes, the finish button becomes visible.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<TextView>(R.id.finish_tv).visibility)
    }

    @Test
    fun locationIsAskedForAgainOnALaterTap() {
        BackendSession.signIn(7L)
        BackendSession.reply("dating_user", "getUserInfo4Save", """{"uid":7,"nickName":"Ann"}""")
        // The location permission is granted up front, so the tap goes to the lookup without a
        // permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // With GPS off and no last fix, each lookup ends at once in a hint to turn GPS on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager::class.java)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false)
        val activity = Robolectric.buildActivity(PersonalEditActivity::class.java).setup().get()
        idle()
        // Tapped twice. The second tap has to produce its own toast, so a lookup that stays stuck
        // after the first tap fails the test.
        repeat(2) {
            ShadowToast.reset()
            activity.findViewById<EditPreference>(R.id.carrier_location).performClick()
            // The hint may be posted from another thread. The loop sleeps 50 ms and idles between
            // checks for up to five seconds, then requires exactly one toast for this tap.
            val deadline = System.currentTimeMillis() + 5000
            while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) { Thread.sleep(50); idle() }
            assertEquals(1, ShadowToast.shownToastCount())
        }
    }

    @Test
    fun certificationPageResultShowsOnMyPage() {
        BackendSession.signIn(7L)
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        AxisCenter.getService(IMomentService::class.java)!!.init(RuntimeEnvironment.getApplication(), 1L)
        BackendSession.reply("dating_user", "getMyUserInfo", """{"userInfo":{"uid":7,"nickName":"Ann","sex":1},"images":[]}""")
        BackendSession.reply("dating_user", "isBindMobile", """{"isBindMobile":true}""")
        // The status replies are bare JSON strings. The page opens with this one, and the reply
        // set later is the one the page should read after the certification page closes.
        BackendSession.reply("dating_user", "queryAndSyncIDCertInfoStatus", "\"S0I\"")
        @Suppress("UNCHECKED_CAST")
        val page = AxisCenter.getService(IPersonalService::class.java)!!.getPersonalFragmentClass().java as Class<out Fragment>
        WrapFragmentActivity.start(RuntimeEnvironment.getApplication(), null, page)
        val mine = started(WrapFragmentActivity::class.java)
        // Tapping the certify entry starts CertifyActivity, which started() builds once the looper
        // has idled.
        mine.findViewById<TextView>(R.id.home_personal_certify_tv).performClick()
        idle()
        val certify = started(CertifyActivity::class.java)
        val web = shadowOf(certify.findViewById<WebView>(R.id.certify_web_view))
        // The web view's last loaded URL shows which page the certification screen opened.
        assertEquals(CertifyActivity.CERTIFY_URL, web.lastLoadedUrl)
        BackendSession.reply("dating_user", "queryAndSyncIDCertInfoStatus", "\"S0S\"") // what the server holds once the page is done
        (web.getJavascriptInterface("AndroidJSInterfaceV2") as JavaScriptInterface).invoke("ui", "popViewController", """{"code":0}""", null)
        idle()
        assertTrue(certify.isFinishing)
        // The status view has to show the string resource the page uses for the second reply, read
        // through getString so the check does not depend on the text itself.
        assertEquals(mine.getString(R.string.home_personal_certify_status_tv_text_examie_ing), mine.findViewById<TextView>(R.id.home_personal_certify_status_tv).text.toString())
    }

    @Test
    fun profileHeaderShowsTheUserFetchedForIt() {
        BackendSession.signIn(7L)
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":9,"nickName":"Bob","height":170}""")
        // The service starts ProfileActivity for uid 9 from the application context, and the
        // getUserSimpleInfo reply fills its title and header.
        AxisCenter.getService(IPersonalService::class.java)!!.goProfileActivity(RuntimeEnvironment.getApplication(), 9L)
        val activity = started(ProfileActivity::class.java)
        assertEquals("Bob", activity.title.toString())
        // A height of 170 shows as "170cm" with no space, unlike the edit page's "177 cm".
        assertEquals("170cm", activity.findViewById<TextView>(R.id.personal_tv_height).text.toString())
    }

    @Test
    fun makeFriendsConditionsArePickedAndSaved() {
        BackendSession.signIn(7L)
        // edit_type 2 opens the form that loads getUserFriendCondition, not the basic-info form.
        BackendSession.reply("dating_user", "getUserFriendCondition", """{"minAge":20,"maxAge":30}""")
        BackendSession.reply("dating_user", "saveUserFriendCondition", "true")
        val activity = Robolectric.buildActivity(PersonalEditActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PersonalEditActivity::class.java).putExtra("edit_type", 2)).setup().get()
        idle()
        val age = activity.findViewById<EditPreference>(R.id.age_pf)
        // The summary is "min - max" built from the reply's minAge and maxAge.
        assertEquals("20 - 30", age.summary)
        age.performClick()
        val picker = ShadowDialog.getLatestDialog()
        val wheels = picker.findViewById<android.view.ViewGroup>(R.id.picker_fl_body).getChildAt(0) as DoubleWheelLayout<*>
        // Position 15 on the first wheel gives a minimum of 23, and position 5 on the second gives
        // a maximum of 33, as the summary check below confirms.
        wheels.firstWheelView.performItemClick(null, 15, 15)
        wheels.secondWheelView.performItemClick(null, 5, 5)
        picker.findViewById<TextView>(R.id.picker_tv_confirm).performClick()
        assertEquals("23 - 33", age.summary)
        // Finish saves the conditions, which the saveUserFriendCondition reply of true accepts,
        // and the activity then closes.
        activity.findViewById<TextView>(R.id.finish_tv).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun photosAreBrowsedFromTheChosenOne() {
        val photos = arrayListOf(ImageInfo().apply { url = "a.jpg" }, ImageInfo().apply { url = "b.jpg" })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens the browser at index 1 of the two photos, for a result with request code 9.
        AxisCenter.getService(IPersonalService::class.java)!!.goBrowsePhotoActivity(caller, 1, photos, 9)
        val intent = shadowOf(caller).nextStartedActivityForResult
        assertEquals(9, intent.requestCode)
        val browse = Robolectric.buildActivity(BrowsePhotoActivity::class.java, intent.intent).setup().get()
        // The pager opens on the chosen photo, index 1, rather than the first.
        assertEquals(1, browse.findViewById<ViewPager>(android.R.id.list).currentItem)
        // The result intent is already set after setup and holds the whole list under photo_list.
        assertEquals(2, shadowOf(browse).resultIntent.getParcelableArrayListExtra<ImageInfo>("photo_list")!!.size)
    }

    @Test
    fun matchMakerLevelsOpenAtMyLevel() {
        BackendSession.signIn(7L)
        BackendSession.reply("dating_user", "querySupportAnchorLevels",
            """{"currentLevelId":"2","levels":[{"id":"1","name":"Bronze","toAnchorGiftDivide":10},{"id":"2","name":"Silver","toAnchorGiftDivide":20}]}""")
        val activity = Robolectric.buildActivity(MatchMakerLevelActivity::class.java).setup().get()
        idle()
        assertEquals(1, activity.findViewById<ViewPager>(android.R.id.list).currentItem)
        assertEquals("20%", activity.findViewById<TextView>(R.id.tv_match_maker_gift_proportion).text.toString())
    }

    @Test
    fun giftsReceivedShowAndTheirRankLoads() {
        BackendSession.signIn(7L)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gifts = arrayListOf(GiftRecvVos().apply { propId = 1; count = 3 })
        // The fragment for uid 9 gets the one received gift directly, so its list has one row
        // without any backend call.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GiftRecvFragment.newInstance(9L, gifts, false)).commitNow()
        assertEquals(1, host.findViewById<RecyclerView>(R.id.personal_recyclerView).adapter!!.itemCount)
        // This reply is registered only after the fragment shows and before the click that loads
        // the rank.
        BackendSession.reply("dating_user", "getReceiveGiftRank", """[{"userInfo":{"uid":3,"nickName":"Cat"},"giftRankVo":{"isShouHu":true}}]""")
        host.findViewById<TextView>(R.id.personal_next).performClick()
        val rank = started(GuardRankActivity::class.java)
        // The single entry in the rank reply becomes one row in GuardRankActivity's list.
        assertEquals(1, rank.findViewById<RecyclerView>(com.im.hide.R.id.qs_guard_rank_list).adapter!!.itemCount)
    }

    @Test
    fun profileHeaderShowsTheGiftsOfTheProfileRebound() {
        BackendSession.signIn(7L)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = UserInfoViewVo().apply { uid = 9; userInfo = UserInfo().apply { uid = 9; nickName = "Bob" } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content,
            UserProfileFragment.newInstance(first.userInfo, first, 9L, 0L, 0L, RoomType.OPEN, RoleType.Audience)).commitNow()
        // The fragment's root view is the RecyclerView itself, added as the first child of the
        // content frame.
        val list = host.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Measures exactly 1080x1920, lays out and idles, so rows are created and bound. It is a
        // local function so the same steps can run again after the data changes.
        fun laidOut() = list.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }.also { idle() }
        laidOut()
        // The remote profile arrives with the gifts received and the header row is bound again.
        val remote = UserInfoViewVo().apply { uid = 9; userInfo = first.userInfo; giftRecvVos = listOf(GiftRecvVos().apply { propId = 1; count = 3 }) }
        (list.adapter as ProfileListAdapter).setData(listOf(AdapterItem().apply { type = AdapterItem.ItemType.TYPE_0_GIFT; userInfo = remote.userInfo; viewVo = remote }))
        // The inner gift list of the rebound header must show the one gift.
        assertEquals(1, laidOut().findViewById<RecyclerView>(R.id.personal_recyclerView).adapter!!.itemCount)
    }
}
