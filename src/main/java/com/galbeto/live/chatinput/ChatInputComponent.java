/*
 * Connects the chat input dialog to the live room. The constructor builds a ChatInputDialog with
 * itself as its controller and takes the activity's LiveViewModel. showDialog opens the dialog
 * only for a logged-in user and prefills it. sendMsg, called back by the bar, pushes the text to
 * the public screen API. The prefill reads the "saveinput" preferences key that the bar writes
 * after each successful send.
 */
package com.galbeto.live.chatinput;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galbeto.live.LiveViewModel;
import com.galbeto.live.publicscreen.IPublicScreen;

import tv.athena.live.utils.AthliveLog;
import tv.athena.util.NetworkUtil;

public class ChatInputComponent implements DTIChatBarController {

    public Context context;
    private ChatInputDialog chatDialog;
    private LiveViewModel userViewModel;

    public ChatInputComponent(Context context) {
        this.context = context;
        chatDialog = new ChatInputDialog(context, this);
        // The cast requires the passed context to be a FragmentActivity, and ViewModelProviders.of
        // returns the one LiveViewModel kept for that activity.
        userViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveViewModel.class);
    }


    public void dismissDialog() {
        if (null != chatDialog && chatDialog.isShowing()) {
            chatDialog.dismiss();
        }
    }

    public void showDialog(String content) {
        // A uid of 0 means no user is logged in, so only a log line is written and the dialog
        // stays hidden.
        if (userViewModel.getLoginUserInfo().getUid() == 0L) {
            AthliveLog.logInfo("ChatInputComponent", " you should jump to LoginModel");
            return;
        }
        chatDialog.show();
        // Explicit content wins; otherwise the text last stored under "value" in "saveinput" is
        // restored, or "" if nothing was stored.
        if (!TextUtils.isEmpty(content)) {
            chatDialog.setInputText(content);
        } else {
            SharedPreferences preferences = context.getSharedPreferences("saveinput", Context.MODE_PRIVATE);
            String value = preferences.getString("value", "");
            chatDialog.setInputText(value);
        }
        chatDialog.setSoftKeyBoardListener(new DTChatBarComponent.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    @Override
    public void onTextChange(CharSequence s) {

    }


    @Override
    public boolean sendMsg(Context context, String content, @Nullable TextView v, boolean[] sendFlags, String from) {
        if (context == null) {
            AthliveLog.logInfo("ChatInputComponent", "sendMsg context is null");
            return false;
        }

        // A false result here or above makes the bar skip hiding, clearing and saving, so the
        // typed text stays in place.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return false;
        }

        //发送消息
        if (userViewModel != null && userViewModel.getApi(IPublicScreen.class) != null) {
            userViewModel.getApi(com.galbeto.live.publicscreen.IPublicScreen.class).sendText(userViewModel.getLoginUserInfo().getUid(), getSendName(), content);
        }

        // True is returned whether or not the view model and public screen API were present, and
        // the bar then clears its input.
        return true;

    }

    /**
     * Falls back to the uid as a string when the nickname is null or empty, e.g. uid 12345 sends
     * "12345".
     */
    private String getSendName() {
        String nickName = userViewModel.getLoginUserInfo().getNickName();
        AthliveLog.logInfo("ChatInputComponent", "sendMessage nickName = " + nickName);
        if (TextUtils.isEmpty(nickName)) {
            nickName = String.valueOf(userViewModel.getLoginUserInfo().getUid());
        }
        return nickName;
    }

    public void hideDialog() {
        //聊天框清除
        chatDialog.clearChatBar();
    }


}
