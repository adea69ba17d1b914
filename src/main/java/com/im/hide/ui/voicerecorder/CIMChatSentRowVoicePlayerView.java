/*
 * Sent-side voice row: inflates the sent layout into the base view, then calls setViewType, which
 * only attaches tap-to-play.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.im.hide.R;

public class CIMChatSentRowVoicePlayerView extends CIMChatRowVoicePlayerView {

    @SuppressLint("WrongConstant")
    public CIMChatSentRowVoicePlayerView(Context context, AttributeSet attr) {
        super(context,attr);
        setLayout(R.layout.im_chat_row_voice_sent_layout);
        setViewType(5);
    }
}
