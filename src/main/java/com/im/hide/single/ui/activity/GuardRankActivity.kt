package com.im.hide.single.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.im.hide.R
import com.im.hide.single.SingleNavigator
import com.im.hide.single.ui.adapter.GiftGivingAdapter
import com.im.hide.single.viewmodel.GiftRankViewModel

/**
 * The guard (gift giver) rank of one user: who gave the most, first.
 */
class GuardRankActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qs_activity_guard_rank)
        val adapter = GiftGivingAdapter(this).apply {
            rankFromOne = true
            itemClickListener = { SingleNavigator.openProfile(this@GuardRankActivity, it.uid, null) }
        }
        findViewById<RecyclerView>(R.id.qs_guard_rank_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val model = ViewModelProviders.of(this).get(GiftRankViewModel::class.java)
        model.rankLiveData.observe(this, Observer { adapter.setData(it) })
        // Set before refresh is called; a missing uid extra gives 0.
        model.roomId = intent.getLongExtra(KEY_UID, 0L)
        model.refresh()
    }

    companion object {
        const val KEY_UID = "uid"
        const val KEY_ONLY_RECEIVER = "onlyReceiver"

        @JvmStatic
        fun open(context: Context, uid: Long, onlyReceiver: Boolean) {
            val intent = Intent(context, GuardRankActivity::class.java)
                .putExtra(KEY_UID, uid).putExtra(KEY_ONLY_RECEIVER, onlyReceiver)
            // A context that is not an Activity needs a new task, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
