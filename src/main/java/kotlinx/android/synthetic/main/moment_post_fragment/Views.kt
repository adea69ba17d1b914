/*
 * Gives a Fragment typed access to the views of the moment_post_fragment layout. Each read calls
 * requireView() and then findViewById, without caching, so it fails with IllegalStateException
 * when the view is absent.
 */
package kotlinx.android.synthetic.main.moment_post_fragment

import androidx.fragment.app.Fragment
import com.duowan.momentmodule.R

// The views of layout moment_post_fragment, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.mompost_btn_post: android.widget.TextView get() = requireView().findViewById(R.id.mompost_btn_post)
/**
 * The four input widgets are project classes, so each id in the layout must carry exactly that
 * class or a subclass for the cast to hold.
 */
val Fragment.input_menu_layout: com.duowan.momentmodule.widget.MomInputMenuLayout get() = requireView().findViewById(R.id.input_menu_layout)
val Fragment.input_img_layout: com.duowan.momentmodule.widget.MomInputImgLayout get() = requireView().findViewById(R.id.input_img_layout)
val Fragment.input_video_layout: com.duowan.momentmodule.widget.MomInputVideoLayout get() = requireView().findViewById(R.id.input_video_layout)
val Fragment.input_audio_layout: com.duowan.momentmodule.widget.MomInputAudioLayout get() = requireView().findViewById(R.id.input_audio_layout)
val Fragment.input_topic_layout: com.duowan.momentmodule.widget.MomSelectTopicLayout get() = requireView().findViewById(R.id.input_topic_layout)
/**
 * Returns the same EditText on every read while the view exists, so its text always reflects the
 * current input.
 */
val Fragment.input_txt_et: android.widget.EditText get() = requireView().findViewById(R.id.input_txt_et)
val Fragment.input_media_layout: android.widget.FrameLayout get() = requireView().findViewById(R.id.input_media_layout)
/**
 * findViewById checks the view it is called on before its children, so this resolves even if the
 * id sits on the fragment's root view itself.
 */
val Fragment.moment_post_fragment: android.widget.LinearLayout get() = requireView().findViewById(R.id.moment_post_fragment)
