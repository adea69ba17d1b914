/*
 * Lets the user pick hobby and character tags, then saves them through EditViewModel. On view
 * creation the label views are made unclickable, and the fragment asks the view model for all
 * tags. When the tags arrive, bindTags splits them between the two label views and the user's
 * saved tags are requested. Those saved tags are merged into selectedTags and marked in the views,
 * then the select listeners are attached and the views replace the loading indicator. Each
 * selection change updates selectedTags and one per-type list, which the finish button checks
 * before saving; a true save result closes the activity.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.donkingliang.labels.LabelsView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.model.TagInfo
import com.dorvarex.datinglive.personal.model.UserInfoTag
import com.dorvarex.datinglive.personal.viewmodel.EditViewModel

class MyLabelsFragment : BaseFragment() {
    // 爱好tag
    private val hobbyTags = arrayListOf<TagInfo>()

    // 性格tag
    private val characterTags = arrayListOf<TagInfo>()

    // 所有选中的tag
    private val selectedTags = arrayListOf<UserInfoTag>()

    // 兴趣爱好选中tag
    private val selectedHobbyTags = arrayListOf<UserInfoTag>()

    // 性格选中tag
    private val selectedCharacterTags = arrayListOf<UserInfoTag>()
    /**
     * Set at the end of observeViewModel and read only by the finish button's click listener,
     * which bindListeners attaches later.
     */
    private lateinit var viewModel: EditViewModel
    /**
     * Looked up on first use, in bindListeners or a select callback, so the fragment's view must
     * exist by then.
     */
    private val labelFinishBt by lazy {
        requireView().findViewById<TextView>(R.id.finish_tv)
    }

    companion object {
        fun create() =  MyLabelsFragment()
    }

    /**
     * Handles back by closing the host activity; only when no activity is attached does it fall
     * back to the base behaviour.
     */
    override fun onBackPressed(): Boolean {
        activity?.apply {
            finish()
            return true
        }

        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_my_labels_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
    }

    /**
     * The label views start unclickable so nothing can be selected before the saved tags are
     * restored; bindListeners makes them clickable.
     */
    private fun initViews() {
        requireView().apply {
            findViewById<ImageView>(R.id.labels_back).setOnClickListener {
                activity?.finish()
            }

            findViewById<LabelsView>(R.id.hobby_labels).apply {
                isClickable = false
            }

            findViewById<LabelsView>(R.id.character_labels).apply {
                isClickable = false
            }

            findViewById<LabelsView>(R.id.hobby_labels).apply {
                selectType = LabelsView.SelectType.MULTI
            }

            findViewById<LabelsView>(R.id.character_labels).apply {
                selectType = LabelsView.SelectType.MULTI
            }
        }
    }

    private fun bindListeners() {
        requireView().apply {
            findViewById<LabelsView>(R.id.hobby_labels).apply {
                isClickable = true
                setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener {
                    override fun onLabelSelectChange(
                        label: TextView?,
                        data: Any?,
                        isSelect: Boolean,
                        position: Int
                    ) {
                        DatingLogger.info("LabelsFragment", "$data, $isSelect")
                        // 保存选中的tag ID
                        if (data is TagInfo) {
                            updateSelectedTag(data, isSelect)
                        }

                        // The finish button is shown only while at least one tag of either type is
                        // selected.
                        if (selectedTags.size == 0) {
                            labelFinishBt.visibility = View.GONE
                        } else {
                            labelFinishBt.visibility = View.VISIBLE
                        }
                    }
                })
            }

            findViewById<LabelsView>(R.id.character_labels).apply {
                selectType = LabelsView.SelectType.MULTI
                isClickable = true
                setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener {
                    override fun onLabelSelectChange(
                        label: TextView?,
                        data: Any?,
                        isSelect: Boolean,
                        position: Int
                    ) {
                        DatingLogger.info("LabelsFragment", "$data, $isSelect")
                        // 保存选中的tag ID
                        if (data is TagInfo) {
                            updateSelectedTag(data, isSelect)
                        }

                        if (selectedTags.size == 0) {
                            labelFinishBt.visibility = View.GONE
                        } else {
                            labelFinishBt.visibility = View.VISIBLE
                        }
                    }
                })
            }
            labelFinishBt.setOnClickListener {
                // Saving needs at least one hobby tag and one character tag. The hobby check comes
                // first, so with both empty only the hobby tip is shown.
                if (selectedHobbyTags.size == 0) {
                    ToastHelper.showResText(R.string.home_edit_lebel_forget_select_hobby_tip)
                } else if (selectedCharacterTags.size == 0) {
                    ToastHelper.showResText(R.string.home_edit_lebel_forget_select_character_tip)
                } else {
                    // Sends the combined list, which includes the tags restored from the user's
                    // saved set.
                    viewModel.saveUserTags(selectedTags)
                }
            }
        }
    }

    /**
     * Builds a fresh UserInfoTag from the label's type and id. A type of 1 files it as a hobby and
     * any other type as a character. Because the object passed to remove is always new, removal
     * finds the stored entry through UserInfoTag's equality.
     */
    private fun updateSelectedTag(tag: TagInfo, isSelect: Boolean) {
        val selectedTag = UserInfoTag().apply {
            tagType = tag.tagType
            tagId = tag.id
        }
        if (isSelect) {
            selectedTags.add(selectedTag)
            if (selectedTag.tagType != 1) {
                selectedCharacterTags.add(selectedTag)
            } else {
                selectedHobbyTags.add(selectedTag)
            }
        } else {
            selectedTags.remove(selectedTag)
            if (selectedTag.tagType != 1) {
                selectedCharacterTags.remove(selectedTag)
            } else {
                selectedHobbyTags.remove(selectedTag)
            }
        }

        DatingLogger.info("LabelsFragment", "The labels is : $selectedTags")
    }

    private fun observeViewModel() {
        ViewModelProviders.of(this).get(EditViewModel::class.java).apply {
            this.tagList.observe(this@MyLabelsFragment, TagListObserver(this, this@MyLabelsFragment))
            // Fires after loadUserTags, which TagListObserver calls only once the full tag lists
            // are bound, so restoreSelections can map ids to positions.
            this.userTagList.observe(this@MyLabelsFragment, Observer {
                it?.apply {
                    selectedTags.addAll(this)
                    // 保存已选择的标签
                    restoreSelections()
                    bindListeners()

                    requireView().findViewById<LabelsView>(R.id.hobby_labels).visibility = View.VISIBLE
                    requireView().findViewById<LabelsView>(R.id.character_labels).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.labels_page_loading).visibility = View.GONE
                }
            })

            this.tagSaveResult.observe(this@MyLabelsFragment, Observer {
                // A null result is ignored, and false leaves the page open.
                it ?: return@Observer

                if (it) {
                    activity?.finish()
                }
            })

            // Starts the chain: tagList arrives first, then loadUserTags runs, then userTagList
            // arrives.
            loadTags()
            viewModel = this
        }
    }

    /**
     * Type 1 goes to hobbies and type 2 to characters; a tag of any other type is shown in neither
     * view.
     */
    private fun bindTags(tags: List<TagInfo>) {
        tags.forEach {
            if (it.tagType == 1) {
                hobbyTags.add(it)
            } else if (it.tagType == 2) {
                characterTags.add(it)
            }
        }
        requireView().findViewById<LabelsView>(R.id.hobby_labels)
            .setLabels(hobbyTags, HobbyLabelTextProvider)
        requireView().findViewById<LabelsView>(R.id.character_labels)
            .setLabels(characterTags, CharacterLabelTextProvider)
    }

    /**
     * Maps each saved tag id to its position in hobbyTags or characterTags and selects those
     * positions, and a hobby match skips the character search. For example, saved ids [5, 9] with
     * hobby ids [3, 5] and character ids [9] give hobby positions [1] and character positions [0].
     * A saved id found in neither list stays in selectedTags but joins neither per-type list.
     */
    private fun restoreSelections() {
        val hobbyTagOfPosition = arrayListOf<Int>()
        val characterTagOfPosition = arrayListOf<Int>()
        // 爱好tag匹配后不再查找性格tag
        outer@ for (t in selectedTags) {
            for (it in hobbyTags) {
                if (t.tagId == it.id) {
                    selectedHobbyTags.add(t)
                    hobbyTagOfPosition.add(hobbyTags.indexOf(it))
                    continue@outer
                }
            }
            for (it in characterTags) {
                if (t.tagId == it.id) {
                    selectedCharacterTags.add(t)
                    characterTagOfPosition.add(characterTags.indexOf(it))
                }
            }
        }
        requireView().findViewById<LabelsView>(R.id.hobby_labels).setSelects(hobbyTagOfPosition)
        requireView().findViewById<LabelsView>(R.id.character_labels).setSelects(characterTagOfPosition)
    }

    /**
     * Passes tagList to the fragment: it binds the tags, then requests the user's saved tags so
     * they are restored against filled lists; a null list does nothing.
     */
    private class TagListObserver(
        private val editViewModel: EditViewModel,
        private val fragment: MyLabelsFragment
    ) : Observer<List<TagInfo>> {
        override fun onChanged(value: List<TagInfo>?) {
            value?.apply {
                fragment.bindTags(this)
                editViewModel.loadUserTags()
            }
        }
    }

    /**
     * Shows each tag's name, or empty text when the tag or its name is null.
     */
    private object HobbyLabelTextProvider : LabelsView.LabelTextProvider<TagInfo> {
        override fun getLabelText(label: TextView?, position: Int, data: TagInfo?): CharSequence {
            return getLabelName(label, position, data)
        }

        private fun getLabelName(label: TextView?, position: Int, data: TagInfo?): CharSequence {
            return data?.name ?: ""
        }
    }

    /**
     * Uses the same text rule as HobbyLabelTextProvider, for the character view.
     */
    private object CharacterLabelTextProvider : LabelsView.LabelTextProvider<TagInfo> {
        override fun getLabelText(label: TextView?, position: Int, data: TagInfo?): CharSequence {
            return getLabelName(label, position, data)
        }

        private fun getLabelName(label: TextView?, position: Int, data: TagInfo?): CharSequence {
            return data?.name ?: ""
        }
    }
}
