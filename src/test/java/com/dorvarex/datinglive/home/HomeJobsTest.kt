/*
 * Exercises home screen jobs under Robolectric against BackendSession replies: the recommend list,
 * the saved filter, a listed dating room and the banner. start() prepares storage and preferences,
 * signs user 7 in with both the backend session and a proxy auth model, and scripts an empty
 * banner list. Each test adds its own replies before building HomeActivity. Checks compare
 * recorded request counts before and after an action, and fragments are found by walking every
 * fragment manager, nested ones included.
 */
package com.dorvarex.datinglive.home

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.home.tabhome.HomeListAdapter
import com.dorvarex.datinglive.home.tabhome.HomeListFilterFragment
import com.dorvarex.datinglive.home.tabhome.HomeListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.ChannelSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.auth.api.hide.IAuthModel
import java.lang.reflect.Proxy

/** Home's lists load from the backend, the filter is saved and reloads them, a listed room opens, the banner shows and opens its link. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first over each fragment and its child fragments, so fragments hosted inside other
     * fragments are found as well.
     */
    private fun all(activity: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    /**
     * Counts recorded requests by function name alone, whichever server they went to.
     */
    private fun requests(func: String) = ServiceBackend.requests.count { it.funcName == func }

    @Before
    fun start() {
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
        BackendSession.signIn(7L)
        // The sign-in SDK's account (its server can't be had): user 7 is logged in.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 7L; else -> null }
        } as IAuthModel)
        BackendSession.reply("dating_api", "banners", "[]")
    }

    @Test
    fun recommendListLoadsAndTheFilterIsSavedThenReloads() {
        BackendSession.reply("dating_api", "recommend", """[{"uid":11,"nickName":"Amy","age":24,"order":5}]""")
        BackendSession.reply("dating_user", "getUserFriendCondition", """{"province":"广东"}""")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val list = all(activity).filterIsInstance<HomeListFragment>().single()
        // One second of looper time lets the list get past its loading view before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(list.requireView().findViewById<RecyclerView>(R.id.recyclerView).isShown)
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        // The list adapter sits inside a header wrapper; the inner adapter's first item must be
        // the backend's single user.
        assertEquals("Amy", ((adapter as com.dorvarex.datinglive.framework.commonadapter.HeaderAdapterWrapper).innerAdapter as HomeListAdapter).getData()[0].nickName)

        // Counted before opening the filter, so any reload after confirming shows up as a rise.
        val reloads = requests("recommend")
        activity.findViewById<View>(R.id.home_tv_filter).performClick()
        idle()
        val filter = all(activity).filterIsInstance<HomeListFilterFragment>().single()
        filter.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // Confirming must save the condition exactly once and request the list again.
        assertTrue(requests("saveUserFriendCondition") == 1 && requests("recommend") > reloads)
    }

    @Test
    fun theFilterKeepsItsConditionWhenTheScreenIsRecreated() {
        // The province is shown with minAge 25 and maxAge 35 joined as 25-35.
        BackendSession.reply("dating_user", "getUserFriendCondition", """{"province":"Hubei","minAge":25,"maxAge":35}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        home.get().findViewById<View>(R.id.home_tv_filter).performClick()
        idle()
        // After recreation the filter fragment must come back still showing the loaded condition.
        home.recreate()
        idle()
        val filter = all(home.get()).filterIsInstance<HomeListFilterFragment>().single().requireView()
        assertEquals("Hubei 25-35", "${filter.findViewById<android.widget.TextView>(R.id.home_tv_location).text} ${filter.findViewById<android.widget.TextView>(R.id.home_tv_age).text}")
    }

    @Test
    fun theFilterStillReloadsTheListWhenHomeIsShownAgain() {
        BackendSession.reply("dating_api", "recommend", """[{"uid":11,"nickName":"Amy","age":24,"order":5}]""")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val tabs = activity.findViewById<android.widget.TabHost>(R.id.home_tabhost)
        // Switches to tab 2 and back first, so the reload is checked after home has been shown
        // again.
        tabs.currentTab = 2
        idle()
        tabs.currentTab = 0
        idle()
        val reloads = requests("recommend")
        activity.findViewById<View>(R.id.home_tv_filter).performClick()
        idle()
        all(activity).filterIsInstance<HomeListFilterFragment>().single().dismiss() // the filter closed unchanged
        idle()
        assertTrue(requests("recommend") > reloads)
    }

    @Test
    fun aDatingRoomOpensTheLiveRoom() {
        BackendSession.reply("dating_api", "indexRecommend",
            """{"total":1,"list":[{"sid":77,"uid":12,"roomType":0,"nickName":"Bo","owNickName":"Cy","owSex":1,"age":25}]}""")
        val app = RuntimeEnvironment.getApplication()
        // The live platform as the start sets it up.
        AxisCenter.getService(ILivePlatformService::class.java)!!.init(LivePlatformConfig().setCompAppId("test")
            .setChannelConfig(ChannelSDKConfig.Builder().setContext(app).setAppId(1).setOpenRegion("china").build())
            .setMediaConfig(MediaSDKConfig.Builder().setContext(app).setAppId("1").build()))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.home_view_video_list).performClick()
        // The started intent is run as its own WrapFragmentActivity, which hosts the room list.
        val page = Robolectric.buildActivity(WrapFragmentActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val rooms = page.findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the list's loading view shows for a moment
        assertTrue(rooms.isShown)
        // A manual measure and a layout to 480x2000 make the RecyclerView bind view holders, so
        // position 1 exists to be clicked.
        rooms.measure(0, 0); rooms.layout(0, 0, 480, 2000)
        val room = rooms.findViewHolderForAdapterPosition(1)
        assertNotNull(room)
        room!!.itemView.performClick()
        idle()
        // Opening the room must send entranceChannel for the signed-in user 7.
        assertTrue(ServiceBackend.requests.any { it.funcName == "entranceChannel" && it.uid == 7L })
    }

    @Test
    fun theBannerShowsAndOpensItsLink() {
        BackendSession.reply("dating_api", "banners", """[{"id":"b1","position":0,"link":"datinglive://banner/web?link=https://e.example/a",
            "picUrl":"","order":1,"startTime":0,"endTime":0,"conditionId":""}]""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.home_view_video_list).performClick()
        val page = Robolectric.buildActivity(WrapFragmentActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        // A banner from the backend hides the default cover.
        assertEquals(View.GONE, page.findViewById<View>(R.id.bannerDefaultCover).visibility)
        page.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        idle()
        page.findViewById<View>(R.id.bannerCover).performClick()
        // The web page receives the banner link's link query parameter, not the whole scheme link.
        assertEquals("https://e.example/a", shadowOf(page).nextStartedActivity.getStringExtra("yyweburl"))
    }
}
