/*
 * Receive-side voice row: inflates the receive layout into the base view, then calls setViewType,
 * which only attaches tap-to-play and ignores the type argument.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.im.hide.R;

public class CIMChatReceiveRowVoicePlayerView extends CIMChatRowVoicePlayerView {

    @SuppressLint("WrongConstant")
    public CIMChatReceiveRowVoicePlayerView(Context context, AttributeSet attr) {
        super(context, attr);
        setLayout(R.layout.im_chat_row_voice_receive_layout);
        setViewType(4);
    }
}
