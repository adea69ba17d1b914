/*
 * An edit text contract that sets an emoticon limit and its overflow listener together and reads
 * each back separately.
 */
package com.galbeto.live.chatinput;

public interface DTIEmoticonEditText {
    int getEmotionMaxNumber();

    OnEmotionOverflowListener getOnEmotionOverflowListener();

    void setEmotionMaxNumber(int maxNumber, OnEmotionOverflowListener listener);

    public interface OnEmotionOverflowListener {
        void onOverflow(String msg);
    }
}
