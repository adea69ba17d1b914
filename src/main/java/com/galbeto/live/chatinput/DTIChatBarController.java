/*
 * Callbacks the chat bar makes into its owner: each text change, and send requests whose true
 * result triggers the bar's cleanup.
 */
package com.galbeto.live.chatinput;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

public interface DTIChatBarController {

    void onTextChange(CharSequence s);

    //输入发送
    boolean sendMsg(Context context, String content, @Nullable TextView inputView, boolean[] sendFlags, String from);

}
