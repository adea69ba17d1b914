package com.im.hide.conversation.recentvisitor

import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.framework.arch.viewmodel.BaseViewModel
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult
import com.im.hide.conversation.ConversationRepository
import com.im.hide.conversation.model.RecentVisitorItem
import com.im.hide.conversation.protocol.ApiResponse

/** Loads the recent visitors a page at a time; each result is posted to [visitors]. */
class RecentVisitorViewModel : BaseViewModel() {

    val visitors = MutableLiveData<ViewModelResult<ApiResponse<List<RecentVisitorItem>>>>()

    fun loadVisitors(page: Int) {
        // Setting value rather than posting it means this callback has to run on the main thread,
        // or LiveData throws.
        subscribe(getService(ConversationRepository::class.java).getRecentVisitorList(page)) { visitors.value = it }
    }
}
