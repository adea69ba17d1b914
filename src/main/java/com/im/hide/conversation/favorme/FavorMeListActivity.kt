/*
 * Shows the users who favour me in a list: the nested view model asks ConversationRepository for a
 * page and posts the list, or null, to LiveData, and the activity's observer feeds it to the
 * adapter and switches the state layout between loading, error, empty and content.
 */
package com.im.hide.conversation.favorme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.arch.viewmodel.BaseViewModel
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.im.hide.R
import com.im.hide.conversation.ConversationRepository
import com.im.hide.conversation.model.FavorMeUser
import com.im.hide.single.util.TimeFormatter2

/**
 * The list of users who favour me (first page), as the repository gives it.
 */
class FavorMeListActivity : BaseActivity() {

    private val adapter = object : BaseQuickAdapter<FavorMeUser, BaseViewHolder>(R.layout.my_favor_list_item) {
        // Binds one row: avatar as a bitmap with a placeholder, nickname, and the favour time
        // formatted by TimeFormatter2.
        override fun convert(helper: BaseViewHolder, item: FavorMeUser) {
            GlideUtils.loadAsBitmap(helper.getView<ImageView>(R.id.avatar), item.avatar, R.drawable.default_img_avatar_bg)
            helper.setText(R.id.nickname, item.nickName)
            helper.setText(R.id.update_time, TimeFormatter2.formatTime(item.favorTime))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithTitleRes(R.layout.my_favor_list_activity, R.string.im_entry_favor_me)
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val state = findViewById<DatingStateLayout>(R.id.xrefreshview)
        // Stays in the loading view until the first result reaches the observer.
        state.showLoadingView(1000L, false)
        val viewModel = ViewModelProviders.of(this).get(FavorMeViewModel::class.java)
        viewModel.users.observe(this, Observer {
            adapter.setNewData(it)
            // Null means the request failed and shows the error view, an empty list the empty
            // view, anything else the content; setNewData runs first in each case.
            if (it == null) state.showErrorView(false) else if (it.isEmpty()) state.showMemberEmptyView(false) else state.showContentView()
        })
        // Only page 1 is requested here; nothing loads further pages.
        viewModel.load(1)
    }

    /** Loads a page of the users who favour me; a failed request gives null. */
    class FavorMeViewModel : BaseViewModel() {
        val users = MutableLiveData<List<FavorMeUser>?>()

        fun load(page: Int) {
            // The value posted is the reply's data, or null when the result carries no reply,
            // which the observer shows as an error.
            subscribe(getService(ConversationRepository::class.java).getFavorMeUserList(page)) { users.value = it.value?.data }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FavorMeListActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
