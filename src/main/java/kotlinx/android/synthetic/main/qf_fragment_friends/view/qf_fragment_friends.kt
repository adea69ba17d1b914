// Views of layout qf_fragment_friends, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.qf_fragment_friends.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.im.hide.R

/**
 * Each getter searches the receiver's view tree with findViewById on every read and keeps nothing,
 * so the receiver must be this layout's root or an ancestor holding these ids.
 */
val View.editText: EditText get() = findViewById(R.id.editText)
val View.clearImgButton: ImageView get() = findViewById(R.id.clearImgButton)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val View.stateLayout: DatingStateLayout get() = findViewById(R.id.stateLayout)
