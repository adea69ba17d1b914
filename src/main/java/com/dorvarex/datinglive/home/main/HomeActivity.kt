/*
 * Hosts the home screen's five tabs in a HomeFragmentTabHost. It is reached through the
 * companion's start methods, which put the wanted tab under KEY_TAB. onCreate adds the tabs in a
 * fixed order, so each index lines up with the tab bar, then handleIntent selects the tab and
 * passes the intent to the push service. onNewIntent repeats this for an intent delivered to a
 * running instance. The companion also keeps a process-wide dating page index, which onNewIntent
 * sets and other code reads through getTabIndex.
 */
package com.dorvarex.datinglive.home.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.tabhome.HomeFragment
import com.dorvarex.datinglive.home.view.HomeFragmentTabHost
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.push.api.IPushService
import com.duowan.momentmodule.api.IMomentService
import com.im.api.IIMUI
import tv.athena.core.axis.AxisCenter

/**
 * The home screen: a tab bar over home, dating, moments, messages and my page.
 */
class HomeActivity : BaseActivity() {

    companion object {
        private const val KEY_TAB = "home_tab_index"
        private const val KEY_DATING_TAB = "HomeDatingFragment_tabIndex"

        /** The dating page to show on the next resume of HomeDatingFragment, -1 for none. */
        private var datingTabIndex = -1

        @JvmStatic
        fun getTabIndex(): Int = datingTabIndex

        @JvmStatic
        fun setTabIndex(index: Int) {
            datingTabIndex = index
        }

        @JvmStatic
        fun launch(context: Context, tabIndex: Int, args: Bundle?, clearTask: Boolean?) =
            startHome(context, tabIndex, args, clearTask)

        /**
         * KEY_TAB is put after args, so an args entry under the same key is overwritten. With
         * clearTask true the whole task is replaced by a new home screen. With false or null, an
         * existing home instance is brought to the top of its task and receives onNewIntent.
         */
        @JvmStatic
        fun startHome(context: Context, tabIndex: Int, args: Bundle?, clearTask: Boolean?) {
            val intent = Intent(context, HomeActivity::class.java)
            args?.let { intent.putExtras(it) }
            intent.putExtra(KEY_TAB, tabIndex)
            intent.flags = if (clearTask == true) {
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }

        /**
         * Works like startHome without clearing the task, but copies every extra of mIntent, such
         * as a push payload, so handleIntent can pass them on.
         */
        @JvmStatic
        fun startHomeWithIntent(context: Context, tabIndex: Int, mIntent: Intent?) {
            val intent = Intent(context, HomeActivity::class.java)
            mIntent?.extras?.let { intent.putExtras(it) }
            intent.putExtra(KEY_TAB, tabIndex)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Assigned first thing in onCreate after the layout is set; handleIntent and addTab both
     * depend on it.
     */
    private lateinit var tabHost: HomeFragmentTabHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_main)
        tabHost = findViewById(R.id.home_tabhost)
        tabHost.setup(this, supportFragmentManager, R.id.home_tab_content)
        // The dating tab takes its starting page from the launch intent's KEY_DATING_TAB extra, 0
        // when absent. Later intents go through setTabIndex instead of these arguments.
        val datingArgs = Bundle().apply { putInt(KEY_DATING_TAB, intent.getIntExtra(KEY_DATING_TAB, 0)) }
        // Tab order here defines the indices: home 0, dating 1, moment 2, message 3, mine 4. This
        // matches the order of HomeTabIndex.
        addTab("home", R.string.home_tab_home, HomeFragment::class.java, null)
        addTab("dating", R.string.home_tab_dating, HomeDatingFragment::class.java, datingArgs)
        // The moments tab stays below the app bar: it leaves the status bar as it is.
        addTab("moment", R.string.home_tab_moment, AxisCenter.getService(IMomentService::class.java)?.getMainFragmentCls(),
            Bundle().apply { putBoolean("set_status_bar", false) })
        addTab("message", R.string.home_tab_message, AxisCenter.getService(IIMUI::class.java)?.getMainFragmentCls(), null)
        // getPersonalFragmentClass returns a Kotlin class; .java converts it into the Class that
        // addTab takes.
        addTab("mine", R.string.home_tab_mine, AxisCenter.getService(IPersonalService::class.java)?.getPersonalFragmentClass()?.java, null)
        handleIntent(intent)
    }

    /** A tab whose module is not registered shows an empty page, so tab indices stay in order. */
    private fun addTab(tag: String, title: Int, cls: Class<*>?, args: Bundle?) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(title)), cls ?: Fragment::class.java, args)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent current, so later reads see the newest extras.
        setIntent(intent)
        // Only an intent that carries the extra updates the shared dating index.
        if (intent.hasExtra(KEY_DATING_TAB)) setTabIndex(intent.getIntExtra(KEY_DATING_TAB, 0))
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val tab = intent.getIntExtra(KEY_TAB, -1)
        // A missing KEY_TAB reads as -1 and keeps the current tab. For example, 3 selects the
        // message tab.
        if (tab >= 0) tabHost.currentTab = tab
        // Without a registered push service the tab still switches, but push and share extras are
        // ignored.
        val pushService = AxisCenter.getService(IPushService::class.java) ?: return
        pushService.handlePushMessage(this, intent)
        // A share link arrives as a string under key_share_scheme and is parsed into a Uri before
        // it is handled.
        intent.getStringExtra("key_share_scheme")?.let { pushService.handleShareMessage(this, Uri.parse(it)) }
    }
}
