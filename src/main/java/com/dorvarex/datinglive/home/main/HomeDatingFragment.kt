/*
 * Shows the dating home screen: a ViewPager with three list pages under a tab strip, plus a button
 * whose text and click action depend on the current user. onViewCreated first resolves the user id
 * and reads that user's info into the male and matchMaker flags. It then builds the tabs, which
 * read those flags, so that order must hold. The user id goes into the saved-state bundle and is
 * read back when UserIdUtil yields 0. Each page change reports an analytics event for the new
 * page, and onResume applies and then clears a one-shot tab index held by HomeActivity.
 */
package com.dorvarex.datinglive.home.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.widget.DatingTabTittleBean
import com.dorvarex.datinglive.framework.widget.TabFragmentStatePagerAdapter
import com.dorvarex.datinglive.framework.widget.myTabLayout.TabLayout
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.dating.DatingListDefaultFragment
import com.dorvarex.datinglive.home.dating.DatingListExclusiveFragment
import com.dorvarex.datinglive.home.dating.FriendTabFragment
import com.dorvarex.datinglive.home.dating.QualificationDialog
import com.dorvarex.datinglive.home.dating.VerifyMatherQualificationActivity
import com.dorvarex.datinglive.personal.IUserInfoService
import tv.athena.core.axis.AxisCenter

class HomeDatingFragment : BaseFragment() {
    /**
     * Set when the user's userType is 2 or 3; it picks the button label and whether a click opens
     * the qualification dialog or the apply screen.
     */
    private var matchMaker = false
    private var male = false
    private var qualificationDialog: QualificationDialog? = null
    /**
     * 0 means no user was resolved, and in that case nothing is saved to the bundle.
     */
    private var currentUserId: Long = 0
    companion object{
        private const val TAG = "HomeDatingFragment"
        private const val SAVE_USER_ID_KEY = "current_user_id_arg"
        /**
         * Argument key for the page shown first; if it is absent, page 0 is used.
         */
        const val PARAMS_TAB_INDEX = "HomeDatingFragment_tabIndex"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_dating_frament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupTabs, which reads male and matchMaker when it sets the button text.
        loadUserInfo(savedInstanceState)
        setupTabs()
        activity?.let{
            StatusBarUtils.setStatusBarTextBlack(it)
            // Adds top padding equal to the status bar height, pushing the content below the
            // status bar.
            view.setPadding(0, DisplayUtil.getStatusBarHeight(it), 0, 0)
        }
    }

    /**
     * If both UserIdUtil and the bundle give 0, it returns early and both flags stay false, so the
     * button shows the apply text in its female form. For example, UserIdUtil returns 0 and the
     * bundle holds 42, so uid becomes 42 and that user's info is looked up.
     */
    private fun loadUserInfo(savedInstanceState: Bundle?) {
         val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
         var uid = UserIdUtil.getUserId()
         if (uid == 0L) {
             // Bundle.getLong returns 0 when the key is missing, so a bundle saved without an id
             // still leaves uid at 0.
             uid = savedInstanceState?.getLong(SAVE_USER_ID_KEY) ?: 0L
         }
         if (uid == 0L) {
             return
         }

        DatingLogger.info(TAG, "The uid is : $uid")

         this.currentUserId = uid
         val userInfo = userInfoService?.getUserInfo(currentUserId)
         userInfo?.let {
             // Only sex 1 counts as male; any other value gives the female wording.
             male = it.sex == 1
             matchMaker = it.userType == 3||it.userType == 2
         }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        if (currentUserId != 0L) {
            outState.putLong(SAVE_USER_ID_KEY, currentUserId)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onViewCreated does not run again on show or hide, so the status bar text colour and
        // padding are set again each time the fragment becomes visible.
        if (!hidden){
            activity?.let{
                StatusBarUtils.setStatusBarTextBlack(it)
                view?.let { view ->
                    view.setPadding(0, DisplayUtil.getStatusBarHeight(it), 0, 0)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // -1 means no pending request; resetting it after use stops later resumes from forcing the
        // same page again.
        if (HomeActivity.getTabIndex() != -1){
            val viewPager = requireView().findViewById<ViewPager>(R.id.dating_viewpager)
            viewPager.currentItem = HomeActivity.getTabIndex()
            HomeActivity.setTabIndex(-1)
        }
    }

    private fun setupTabs() {
        val matchMakerTips = requireView().findViewById<TextView>(R.id.apply_match_maker)
        if (matchMaker) {
            matchMakerTips.text = getString(R.string.dating_start_live)
        } else {
            matchMakerTips.text = getString(R.string.home_dating_apply_matcher,
                    if (male) getString(R.string.home_dating_matcher_male) else getString(R.string.home_dating_matcher_female))
        }
        requireView().findViewById<TextView>(R.id.apply_match_maker).setOnClickListener {
            if (matchMaker) {
                showVerifyDialog()
            } else {
                //用户点击“申请成为媒婆或者红娘”按钮
                HiidoEventReporter.reportNoteAC()
                activity?.let {
                    VerifyMatherQualificationActivity.launch(it)
                }
            }
        }
        val tabLayout = requireView().findViewById<TabLayout>(R.id.dating_tab_layout)
        val viewPager = requireView().findViewById<ViewPager>(R.id.dating_viewpager)
        tabLayout.setupWithViewPager(viewPager)
        // TabSelectionListener hands selection changes back to the Tab objects through select and
        // unselect.
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // On every page change this reports the analytics event for the newly selected
                // page.
                releaseDisposables()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        val tabAdapter = TabFragmentStatePagerAdapter(childFragmentManager)
        // Titles and fragments are added in the same order, so page indices 0, 1 and 2 match the
        // cases in releaseDisposables and the PARAMS_TAB_INDEX argument.
        tabAdapter.addTab(DatingTabTittleBean("recommond_id", "相亲"))
        tabAdapter.addTab(DatingTabTittleBean("makefriend_id", "交友"))
        tabAdapter.addTab(DatingTabTittleBean("exclusive_id","专属"))
        tabAdapter.addFragment(DatingListDefaultFragment())
        tabAdapter.addFragment(FriendTabFragment())
        tabAdapter.addFragment(DatingListExclusiveFragment())

        viewPager.adapter = tabAdapter

        // getInt also returns 0 for a missing key; an argument of 2, for example, opens the third
        // page.
        val tabIndex = arguments?.getInt(PARAMS_TAB_INDEX) ?: 0
        viewPager.currentItem = tabIndex
    }

    /**
     * Reports nothing when isFragmentActive is false; page 0 sends reportNoteP, page 1 sends
     * reportNoteBv, and any other index sends reportNoteQ.
     */
    fun releaseDisposables() {
        if (isFragmentActive()) {
            val viewPager = requireView().findViewById<ViewPager>(R.id.dating_viewpager)
            when {
                viewPager.currentItem == 0 -> HiidoEventReporter.reportNoteP()
                viewPager.currentItem == 1 -> HiidoEventReporter.reportNoteBv()
                else -> HiidoEventReporter.reportNoteQ()

            }
        }
    }

    /**
     * The dialog is built once on first use and reused for later clicks.
     */
    private fun showVerifyDialog(){
        if(qualificationDialog==null){
            qualificationDialog = QualificationDialog.create(requireActivity())
        }
        qualificationDialog?.show()
    }


    override fun onBackPressed(): Boolean {
        return false
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.select()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.unselect()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
