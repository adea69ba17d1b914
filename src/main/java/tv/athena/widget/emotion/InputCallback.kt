package tv.athena.widget.emotion

import android.widget.EditText

interface InputCallback {

    /**
     * Implemented by each page of EmotionsView; it drives paging, input and indicator colors
     * through this contract.
     */
    interface EmotionViewCallback {

        /**
         * Called with 0 when the user swipes forward onto this set.
         */
        fun setCurrentItem(item: Int)

        /**
         * Called when the user swipes back onto this set, so the last inner page shows.
         */
        fun toLastItem()

        /**
         * 点击表情时，作为编辑框输入内容
         *
         * @param editText
         */
        fun setEditText(editText: EditText)

        /**
         * Sets the fill color and the page color of the page indicator.
         */
        fun setIndicatorColor(fillColor: Int, pageColor: Int)
    }
}
