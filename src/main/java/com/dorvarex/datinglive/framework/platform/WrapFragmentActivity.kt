/*
 * Opens an activity that shows a title bar and one fragment. `start` packs the title, the
 * fragment's class name and its arguments into the intent. `onCreate` reads them back, builds the
 * fragment through the fragment factory and adds it to the container.
 */
package com.dorvarex.datinglive.framework.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.framework.R

/**
 * Hosts one fragment, named by its class, under a title bar.
 */
class WrapFragmentActivity : BaseActivity() {

    companion object {
        private const val KEY_TITLE = "wrap_title"
        private const val KEY_FRAGMENT = "wrap_fragment"
        private const val KEY_ARGS = "wrap_args"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, title: String?, fragment: Class<out Fragment>, args: Bundle? = null) {
            context ?: return
            val intent = Intent(context, WrapFragmentActivity::class.java)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_FRAGMENT, fragment.name)
                .putExtra(KEY_ARGS, args)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithTitle(R.layout.fragment_container, intent.getStringExtra(KEY_TITLE))
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(KEY_FRAGMENT) ?: return)
            // Arguments may be null when start was called without a bundle.
            fragment.arguments = intent.getBundleExtra(KEY_ARGS)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
