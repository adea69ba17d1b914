/*
 * Shows a bottom-anchored dialog where the user rates a host, given as a UserInfo in the arguments
 * bundle, as satisfied or not. show creates the fragment with that bundle, and onViewCreated sizes
 * the window and calls bindUserInfo, which builds the three-column reason grid, wires the clicks
 * and the ViewModel observers, then fills in the title and avatar. Tapping satisfied commits at
 * once; choosing not satisfied reveals the reason group, and submit sends the single selected
 * reason id plus free text. A true commit result hides this dialog and opens a success sheet whose
 * close or cancel dismisses the fragment and notifies the hosting activity.
 */
package com.galbeto.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galbeto.live.bean.ProblemBean
import com.galbeto.live.viewmodel.AssessMatchViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.onCommentHostFinishListener

import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.widget.image.CircleImageView

/**
 * 主播评价弹窗
 */
class AssessMatchMakerFragment : BaseDialogFragment() {

    /**
     * Created in bindUserInfo before setupClickListeners runs, so the item click listener there
     * finds it non-null.
     */
    private var adapter: ProblemAdapter? = null
    private var userInfo: UserInfo? = null
    private var viewModel: AssessMatchViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全屏样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.assess_fragment, container, false)
    }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 配置对话框位置和宽度
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let { window ->
            // 1. 背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // 2. 宽度铺满，高度自适应
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 全屏宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM // 与底部对齐
            window.attributes = params
            // 3. 设置 dimAmount
            window.setDimAmount(0.6f)
        }
        bindUserInfo()
    }

    private fun bindUserInfo() {
        // When show was given a null user, newInstance leaves the bundle empty, this reads null,
        // and the dialog closes with a toast before any view setup.
        userInfo = arguments?.getParcelable(KEY_HOST_USER_INFO)
        if (userInfo == null) {
            ToastHelper.showText("无法获取主播信息")
            dismiss()
            return
        }
        // RecyclerView 设置
        adapter = ProblemAdapter(context!!, R.layout.item_problem_list, ArrayList())
        // The adapter starts empty; rows arrive only when the problems LiveData emits after
        // queryEvaluationReasons.
        requireView().findViewById<RecyclerView>(R.id.rv_reason).run {
            // Inside run a bare adapter would resolve to the RecyclerView's own property, so the
            // qualified this is needed to read the fragment field.
            adapter = this@AssessMatchMakerFragment.adapter
            // The span count of 3 must match the position % 3 check in SpaceItemDecoration, or the
            // left offsets land on the wrong columns.
            layoutManager = GridLayoutManager(context, 3)
            // 设置 ItemDecoration 来添加间距
            addItemDecoration(SpaceItemDecoration())
        }

        // Listeners go in after the adapter exists, and observeViewModel assigns viewModel, which
        // both commit paths call through with a null-safe access.
        setupClickListeners()
        observeViewModel()

        requireView().findViewById<TextView>(R.id.tv_assess_title).text = getString(R.string.live_assess_dialog_title_male, userInfo?.nickName)
        // A sex of 1 picks the male placeholder; any other value, including a null user field,
        // picks the female one.
        val placeHolder = if (userInfo?.sex == 1) R.drawable.default_male_icon else R.drawable.default_female_icon
        // If the image service lookup returns null the avatar is simply not loaded; a null avatar
        // URL becomes an empty string so the placeholder is what shows.
        AxisCenter.getService(IImageloaderService::class.java)?.with(requireView().findViewById<CircleImageView>(R.id.mm_avatar))
                ?.asDrawable()
                ?.load(userInfo?.avatar ?: "")
                ?.toCircle()
                ?.placeholder(placeHolder)
                ?.into(requireView().findViewById<CircleImageView>(R.id.mm_avatar))

    }

    private fun observeViewModel() {
        // Scoped to this fragment, so the same ViewModel instance is returned across configuration
        // changes.
        val vm = ViewModelProviders.of(this).get(AssessMatchViewModel::class.java)
        vm.getProblems().observe(this, Observer {
            adapter?.setData(it)
        })

        vm.getCommitResult().observe(this, Observer {
            // Comparing with true treats both false and null as a failed commit.
            if (it == true) {
                showSuccessDialog()
            } else {
                ToastHelper.showText("评价失败")
            }
        })

        this.viewModel = vm
        // Requested only after both observers are registered.
        this.viewModel?.queryEvaluationReasons()

    }


    private fun setupClickListeners() {
        // 其他原因编辑
        requireView().findViewById<TextView>(R.id.edit_reason).setOnClickListener {
            showInputDialog(getString(R.string.live_assess_dialog_other_reason)) { input ->
                requireView().findViewById<TextView>(R.id.edit_reason).text = input
            }
        }

        // 不满意按钮
        requireView().findViewById<TextView>(R.id.tv_not_satisfied).setOnClickListener {
            // Only reveals the reason group; nothing is sent until the submit button.
            requireView().findViewById<TextView>(R.id.tv_not_satisfied).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_satisfied).isSelected = false
            requireView().findViewById<Group>(R.id.not_satisfied_group).visibility = View.VISIBLE
        }

        // 满意按钮
        requireView().findViewById<TextView>(R.id.tv_satisfied).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_not_satisfied).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_satisfied).isSelected = true
            requireView().findViewById<Group>(R.id.not_satisfied_group).visibility = View.GONE
            // Commits with no reason arguments, using type 1 and a uid that falls back to 0 when
            // missing.
            viewModel?.commitEvaluation((userInfo?.uid ?: 0), getMatchMakerType())
        }

        // 问题标签点击，单选
        adapter?.let {ka ->
            ka.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // The list is copied but holds the same bean objects, so the flags below
                    // change the adapter's items in place.
                    val newList = mutableListOf<ProblemBean>()
                    newList.addAll(ka.datas)
                    for ( i in  newList){
                        // Single selection: clicking position 1 of three tags sets the flags
                        // false, true, false, clearing any earlier choice.
                        i.isSelected = newList.indexOf(i) ==  position

                    }

                    // Rebinding every row is what removes the highlight from the previously
                    // selected tag.
                    ka.setData(newList)
                    ka.notifyDataSetChanged()
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
        }


        // 提交按钮
        requireView().findViewById<TextView>(R.id.bt_submit).setOnClickListener {
            // Takes the first selected tag's id, or -1 when the user submits without picking any
            // tag.
            val selected = adapter?.datas?.firstOrNull { it.isSelected }?.id ?: -1
            // Sends type 0 together with the chosen reason id and whatever text the input dialog
            // put into edit_reason.
            viewModel?.commitEvaluation((userInfo?.uid ?: 0), getSelfType(), selected, requireView().findViewById<TextView>(R.id.edit_reason).text.toString())
        }
    }

    private fun showInputDialog(title: String, callback: (String) -> Unit) {
        activity?.let {
            CommonBusinessDialogUtil.showTextInputDialog(it, title, callback)
        }
    }


    private fun showSuccessDialog() {

        // Hides rather than dismisses, so the fragment stays added until the success sheet closes
        // it.
        dialog?.hide();
        context?.let{
            DialogCommentUtils.createBottomDialog(it, R.layout.assess_success).run {
                findViewById<TextView>(R.id.bt_complete).setOnClickListener {
                    // This bare dismiss binds to the sheet that run received, while the qualified
                    // call below closes the fragment, guarded in case it is already gone.
                    dismiss()
                    if (isAdded && !isDetached) this@AssessMatchMakerFragment.dismiss()
                    notifyCommentFinished()
                }
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Backing out of the sheet follows the same path as the complete button, so the
                // activity is notified either way.
                setOnCancelListener {
                    if (isAdded && !isDetached) this@AssessMatchMakerFragment.dismiss()
                    notifyCommentFinished()
                }
            }
        }

    }



    /**
     * Runs when this dialog itself is cancelled by back or an outside touch, which
     * setCanceledOnTouchOutside allows.
     */
    override fun onCancel(dialog: DialogInterface) {
        notifyCommentFinished()
        super.onCancel(dialog)
    }

    private fun notifyCommentFinished() {
        getCommentListener()?.onCommentFinished()
    }

    private fun getCommentListener(): onCommentHostFinishListener? {
        // The safe cast yields null for an activity that does not implement the listener, and the
        // notification is then skipped.
        return activity as? onCommentHostFinishListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // 在 ItemDecoration 内进行位置的计算
    inner class SpaceItemDecoration() : RecyclerView.ItemDecoration() {

        /**
         * Every cell gets a 10dp top gap; left gaps skip column 0, so positions 0, 3 and 6 get
         * none while position 4 gets 10dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            // 上间距
            outRect.top = dpToPx(10f)

            // 左间距，每行第一列无左边距
            if (position % 3 != 0) {
                outRect.left = dpToPx(10f)
            }
        }
    }


    class ProblemAdapter(
        context: Context,
        layoutResId: Int,
        datas: MutableList<ProblemBean>
    ) : CommonAdapter<ProblemBean>(context, layoutResId, datas) {
        /**
         * Reads datas[position] rather than the item argument; both refer to the same row here.
         */
        override fun convert(holder: CommonViewHolder?, item: ProblemBean?, position: Int) {
            holder?.setText(R.id.tv_problem, datas[position].content)
            holder?.getView<View>(R.id.problem_layout)?.isSelected = datas[position].isSelected
        }
    }

    companion object {
        private const val KEY_HOST_USER_INFO = "host_user_info_arg"
        private const val selfType = 0
        private const val matchMakerType = 1

        /**
         * These two values are passed as the second argument of commitEvaluation: 1 for the
         * satisfied shortcut, 0 for a submitted reason.
         */
        fun getMatchMakerType(): Int = matchMakerType
        fun getSelfType(): Int = selfType

        fun show(fragmentManager: FragmentManager, userInfo: UserInfo?) {
            newInstance(userInfo).show(fragmentManager, "AssessMatchMakerFragment")
        }

        /**
         * A null user leaves the bundle without the key, which bindUserInfo then detects.
         */
        private fun newInstance(userInfo: UserInfo?): AssessMatchMakerFragment {
            return AssessMatchMakerFragment().apply {
                arguments = Bundle().apply {
                    userInfo?.let {
                        putParcelable(KEY_HOST_USER_INFO, it)
                    }
                }
            }
        }
    }
}
