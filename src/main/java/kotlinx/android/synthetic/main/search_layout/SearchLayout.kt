// Views of layout search_layout, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.search_layout

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.dorvarex.datinglive.commonbusiness.R

val View.search_editText: EditText get() = findViewById(R.id.search_editText)
/**
 * Both getters search the receiver view's tree on every read, using this module's R ids.
 */
val View.clearImgButton: ImageView get() = findViewById(R.id.clearImgButton)
