/*
 * A FrameLayout input bar for a post editor: it binds to an external EditText to enforce a
 * 1000-character cap with a live counter, and toggles a bottom panel that shows either a voice
 * recorder or an emoji view. It also offers a dialog for picking album or camera. The three menu
 * buttons update menuState and pass a status code to mInputActionListener, and the default
 * listener built in initViews maps those codes to showVoicePanel, showEmotionPanel or hidePanels.
 * Text emptiness and finished recordings go outward through mInputActionResultListener. setEditor
 * wires the text field, and mFragment must be set before the album, camera or permission paths
 * run.
 */
package com.duowan.momentmodule.widget

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.duowan.momentmodule.R
import com.duowan.momentmodule.camera.CameraActivity
import com.duowan.momentmodule.momentpost.MomentPostFragment
import com.duowan.momentmodule.momentpost.helper.HandleSoftKeyBoard
import com.duowan.momentmodule.momentpost.helper.ImageSelectorLoader
import com.duowan.momentmodule.momentpost.helper.InputActionListener
import com.duowan.momentmodule.momentpost.helper.InputActionResultListener
import com.duowan.momentmodule.momentpost.helper.StatisticsListener
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import com.duowan.momentmodule.widget.dialog.TransparentBottomSheetDialog
import com.dralavo.imageselector.ResourceSelectorAPI
import com.dralavo.imageselector.filter.TotalFileLengthSelectableFilter

import tv.athena.klog.api.KLog
import tv.athena.util.toast.ToastUtil
import tv.athena.widget.emotion.EmotionsView

/**
 * 朋友圈发布页的输入菜单：本地资源（相册/相机）、语音录制与表情面板。
 *
 * 动作回调状态：
 *  - 1/2 打开/关闭本地资源，3/4 打开/关闭语音，5/6 打开/关闭表情
 *  - 0 表示当前没有面板激活
 */
@Suppress("unused")
class MomInputMenuLayout : FrameLayout, View.OnClickListener {

  // region 字段
  private var menuState: Int = 0
  /**
   * Stays null until setEditor is called, and the text watcher and emoji view work only after
   * that.
   */
  private var editText: EditText? = null
  private var textCountView: TextView? = null
  private var voiceRecorder: VoiceRecorderView? = null
  private var emotionsView: EmotionsView? = null
  private var extendMenuContainer: ConstraintLayout? = null
  /**
   * Created in initViews from the context cast to Activity, so setEditor and the panel methods can
   * use it right away.
   */
  var mHandleSoftKeyBoard: HandleSoftKeyBoard? = null
  /**
   * initViews installs a routing listener here; assigning another listener replaces the panel show
   * and hide behaviour driven by the menu buttons.
   */
  var mInputActionListener: InputActionListener? = null
  var mInputActionResultListener: InputActionResultListener? = null
  var mFragment: Fragment? = null
  // endregion

  companion object {
    /**
     * The counter strings hardcode "/1000", so changing this cap also means changing those format
     * strings.
     */
    private const val MAX_INPUT_LENGTH = 1000
  }

  /**
   * Every constructor runs initViews, which casts the context to Activity, so this view must be
   * created with an Activity context or a ClassCastException is thrown.
   */
  constructor(context: Context?) : super(context) {
    initViews()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(
    context,
    attrs
  ) {
    initViews()
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initViews()
  }

  /**
   * Call this once the editor exists; the keyboard helper and emoji view both receive the same
   * field so they act on it.
   */
  fun setEditor(editText: EditText) {
    this.editText = editText
    mHandleSoftKeyBoard?.setInputView(editText)
    emotionsView?.setEditText(editText)
    // Tapping the field closes any open panel so the keyboard and a panel do not both take the
    // bottom area.
    this.editText?.setOnClickListener { hidePanels() }
    this.editText?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val length = s?.length!!
        // Pasting 1005 characters, for example, truncates the text to the first 1000. setText
        // fires onTextChanged again with length 1000, which takes the else branch and shows
        // 1000/1000.
        if (length > MAX_INPUT_LENGTH) {
          this@MomInputMenuLayout.editText?.setText(s.subSequence(0, MAX_INPUT_LENGTH).toString())
          // Truncation resets the cursor, so it is moved to the end of the kept text.
          this@MomInputMenuLayout.editText?.let { editText ->
            editText.setSelection(editText.length())
          }
          findViewById<TextView>(R.id.input_nun_tv).text =
            String.format("%d/1000", MAX_INPUT_LENGTH)
          ToastUtil.showTextRes(R.string.mom_post_input_max)
        } else {
          findViewById<TextView>(R.id.input_nun_tv).text =
            String.format("%d/1000", s.length)
        }
      }

      // Reports action 0 on every edit, with firstType when text is present and secondType when
      // the field is empty; the listener decides what the two types mean.
      override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isNotEmpty()) {
          mInputActionResultListener?.onInputActionResult(
            0, null, InputActionResultListener.firstType()
          )
        } else {
          mInputActionResultListener?.onInputActionResult(
            0, null, InputActionResultListener.secondType()
          )
        }
      }
    })
  }

  /**
   * Replaces the root view that initViews gave the keyboard helper.
   */
  fun setRootView(v: View) {
    mHandleSoftKeyBoard?.setRootView(v)
  }

  /**
   * The layout must be inflated into this view before any findViewById call below can find the
   * buttons and panels.
   */
  private fun initViews() {
    LayoutInflater.from(context)
      .inflate(R.layout.moment_post_input_menu_layout, this)
    findViewById<ImageView>(R.id.local_res_btn).setOnClickListener(this)
    findViewById<ImageView>(R.id.voice_record_btn).setOnClickListener(this)
    findViewById<ImageView>(R.id.emoji_select_btn).setOnClickListener(this)
    voiceRecorder = findViewById(R.id.voice_recorder)
    emotionsView = findViewById(R.id.extend_menu_emotion_view)
    extendMenuContainer = findViewById(R.id.extend_menu_container)
    textCountView = findViewById(R.id.input_nun_tv)
    // 面板默认隐藏
    extendMenuContainer?.visibility = View.GONE
    findViewById<TextView>(R.id.input_nun_tv)
      ?.text = String.format("%d/1000", 0)
    mHandleSoftKeyBoard = HandleSoftKeyBoard(context as Activity)
    mHandleSoftKeyBoard?.setRootView(rootView)
    mHandleSoftKeyBoard?.setSoftKeyBoardListener { }
    // Statuses 1 and 2 hide panels because local resources use a dialog and not the bottom panel.
    // Statuses 4 and 6 close the voice and emoji panels, and 0 means none is open.
    mInputActionListener = object : InputActionListener {
      override fun onActionCallback(v: View?, status: Int) {
        when (status) {
          0, 1, 2, 4, 6 -> hidePanels()
          3 -> showVoicePanel()
          5 -> showEmotionPanel()
          else -> {}
        }
      }
    }
    // The mask appears when recording starts and blocks touches. Error or delete removes it, while
    // stopRecord only restores the icon and the callback below clears the mask.
    voiceRecorder?.setOnVoiceRecordListener(object : VoiceRecorderView.OnVoiceRecordListener {
      override fun starRecord() {
        findViewById<View>(R.id.moment_post_input_mask).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.voice_record_btn).setImageResource(R.drawable.icon_mompost_voice_sel)
      }

      override fun stopRecord() {
        findViewById<ImageView>(R.id.voice_record_btn).setImageResource(R.drawable.icon_mompost_voice)
      }

      override fun errorRecord(errMsg: String) {
        findViewById<View>(R.id.moment_post_input_mask).visibility = View.GONE
      }

      override fun deleteRecord() {
        findViewById<View>(R.id.moment_post_input_mask).visibility = View.GONE
      }

      override fun progressRecord(duration: Long) {}
    })
    // Runs when a recording file is ready. It reports action 2 with a one-item path list, resets
    // the state, removes the mask and greys out the local resource button. With no result
    // listener, nothing changes and the mask stays visible.
    voiceRecorder?.callback = { voiceFilePath: String, _: Int ->
      KLog.info("MomInputMenuLayout", "voiceFilePath:$voiceFilePath")
      if (mInputActionResultListener != null) {
        val voiceList = arrayListOf(voiceFilePath)
        mInputActionResultListener?.onInputActionResult(
          2, voiceList, InputActionResultListener.firstType())
        menuState = 0
        findViewById<View>(R.id.moment_post_input_mask).visibility = View.GONE
        setLocalResEnabled(false)
      }
    }
    // Returning true from the touch listener consumes every touch, so views under the mask ignore
    // input while it is visible.
    findViewById<View>(R.id.moment_post_input_mask).isEnabled = true
    // 蒙层消费所有触摸事件
    findViewById<View>(R.id.moment_post_input_mask).setOnTouchListener { _, _ -> true }
    // The local resource icon starts without grey tint, matching its enabled state.
    findViewById<ImageView>(R.id.local_res_btn)?.drawable?.clearColorFilter()
  }

  /**
   * Matches by view identity against the three inflated buttons.
   */
  override fun onClick(v: View?) {
    when (v) {
      findViewById<ImageView>(R.id.local_res_btn) -> onLocalResClick(v)
      findViewById<ImageView>(R.id.voice_record_btn) -> onVoiceRecordClick(v)
      findViewById<ImageView>(R.id.emoji_select_btn) -> onEmojiClick(v)
      else -> {}
    }
  }

  // region 点击事件
  fun onLocalResClick(view: View?) {
    // During a recording, only a toast is shown and the state is left unchanged.
    if (isNotRecording()) {
      // Toggles between open and closed. With the emoji panel open (state 5), a tap sets state 1,
      // sends status 1 to hide the panel, and opens the dialog.
      if (menuState != 1) {
        menuState = 1
        mInputActionListener?.onActionCallback(view, 1)
        showLocalResDialog()
      } else if (menuState == 1) {
        menuState = 0
        mInputActionListener?.onActionCallback(view, 2)
      }
    } else {
      Toast.makeText(context, "Recording", Toast.LENGTH_SHORT).show()
    }
    // The statistics event fires on every tap, including taps made while recording.
    CompositeStatisticsSvc.getInstance().onEvent("40017", "0002", null)
  }

  fun onVoiceRecordClick(view: View?) {
    val f = mFragment
    // Without audio permission it requests it and returns before touching menuState, so the tap is
    // not counted as opening the panel.
    if (f is MomentPostFragment && !f.hasAudioPermission()) {
      f.requestAudioPermission()
      return
    }
    // Status 3 opens the voice panel; a second tap sends 4, which closes it.
    if (menuState != 3) {
      menuState = 3
      mInputActionListener?.onActionCallback(view, 3)
    } else if (menuState == 3) {
      menuState = 0
      mInputActionListener?.onActionCallback(view, 4)
    }
    CompositeStatisticsSvc.getInstance().onEvent("40023", "0002", null)
  }

  /**
   * Works like the voice toggle, with status 5 to open and 6 to close.
   */
  fun onEmojiClick(view: View?) {
    if (menuState != 5) {
      menuState = 5
      mInputActionListener?.onActionCallback(view, 5)
    } else if (menuState == 5) {
      menuState = 0
      mInputActionListener?.onActionCallback(view, 6)
    }
  }
  // endregion

  private fun showEmotionPanel() {
    // 先收起键盘再显示面板
    mHandleSoftKeyBoard?.hideSoftKeyBoard()
    // The 50 ms delay gives the keyboard time to start hiding before the panel appears.
    handler.postDelayed({
      extendMenuContainer?.visibility = View.VISIBLE
      voiceRecorder?.visibility = View.GONE
      emotionsView?.visibility = View.VISIBLE
    }, 50)
  }

  private fun showVoicePanel() {
    // 先收起键盘再显示面板
    mHandleSoftKeyBoard?.hideSoftKeyBoard()
    // The voice recorder is shown and the emoji view is hidden, so only one panel is visible in
    // the shared container.
    handler.postDelayed({
      extendMenuContainer?.visibility = View.VISIBLE
      voiceRecorder?.visibility = View.VISIBLE
      emotionsView?.visibility = View.GONE
    }, 50)
  }

  /**
   * 输入功能面板收起，蒙层自动隐藏，除非正在录制。
   */
  fun hidePanels() {
    // menuState resets at once while the views hide 50 ms later. During a recording, the panels,
    // mask and state all stay as they are.
    if (isNotRecording()) {
      findViewById<View>(R.id.moment_post_input_mask).visibility = View.GONE
      menuState = 0
      handler.postDelayed({
        extendMenuContainer?.visibility = View.GONE
        emotionsView?.visibility = View.GONE
        voiceRecorder?.visibility = View.GONE
      }, 50)
    } else {
      Toast.makeText(context, "Recording", Toast.LENGTH_SHORT).show()
    }
  }

  private fun isNotRecording(): Boolean = !isRecording()

  private fun isRecording(): Boolean = voiceRecorder!!.isRecording()

  private fun showLocalResDialog() {
    // Whichever button dismisses the dialog, its dismiss listener resets menuState to 0. Cancel
    // only dismisses.
    val dialog = TransparentBottomSheetDialog(context)
    dialog.setContentView(R.layout.moment_post_select_local_res_dialog)
    val albumTv = dialog.findViewById<TextView>(R.id.btn_album_tv)
    val cameraTv = dialog.findViewById<TextView>(R.id.btn_camera_tv)
    val cancelTv = dialog.findViewById<TextView>(R.id.btn_cancel_tv)
    val clicker = OnClickListener { v ->
      when (v.id) {
        R.id.btn_album_tv -> {
          openImageSelector()
          CompositeStatisticsSvc.getInstance().onEvent("40018", "0002", null)
        }
        R.id.btn_camera_tv -> {
          openCamera()
          CompositeStatisticsSvc.getInstance().onEvent("40019", "0002", null)
        }
      }
      dialog.dismiss()
    }
    dialog.setOnDismissListener { menuState = 0 }
    albumTv?.setOnClickListener(clicker)
    cameraTv?.setOnClickListener(clicker)
    cancelTv?.setOnClickListener(clicker)
    dialog.show()
  }

  /**
   * 当前是否有面板（本地资源、语音或表情）处于激活状态。
   */
  fun isInputPanelActive(): Boolean = menuState in listOf(3, 5, 1)

  private fun openImageSelector() {
    // Allows up to 6 items with a combined size cap of 50 * 1024 * 1024 = 52,428,800 bytes.
    // Request code 1010 keeps this result apart from the camera's 1011.
    ResourceSelectorAPI
      .builderFor(mFragment)
      .loaderClass(ImageSelectorLoader::class.java)
      .selectType(3)
      .multiSelect(true)
      .maxCount(6)
      .selectedList(null)
      .requestCode(1010)
      .filters(TotalFileLengthSelectableFilter(50 * 1024 * 1024))
      .statisticsListener(StatisticsListener())
      .launch()
  }

  fun openCamera() {
    // Launched through mFragment, so that fragment receives the result for request code 1011.
    CameraActivity.launch(mFragment, 1011)
  }

  /**
   * The enabled flag and the grey tint change together, so a disabled button also looks disabled.
   */
  fun setAudioMenuEnabled(enabled: Boolean) {
    findViewById<ImageView>(R.id.voice_record_btn).isEnabled = enabled
    applyIconTint(findViewById(R.id.voice_record_btn), enabled.not())
  }

  fun setLocalResEnabled(enabled: Boolean) {
    findViewById<ImageView>(R.id.local_res_btn).isEnabled = enabled
    applyIconTint(findViewById(R.id.local_res_btn), enabled.not())
  }

  /**
   * SRC_IN with opaque 0xFFCCCCCC paints the icon's visible pixels light grey while keeping its
   * shape.
   */
  private fun applyIconTint(view: ImageView?, greyed: Boolean) {
    if (greyed) {
      view?.drawable?.setColorFilter(0xFFCCCCCC.toInt(), PorterDuff.Mode.SRC_IN)
    } else {
      view?.drawable?.clearColorFilter()
    }
  }

  /**
   * Uses the same path as a button tap, including the permission check, with the recorder passed
   * as the source view.
   */
  fun triggerVoiceRecord() {
    onVoiceRecordClick(voiceRecorder)
  }
}
