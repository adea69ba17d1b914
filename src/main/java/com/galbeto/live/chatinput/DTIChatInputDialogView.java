package com.galbeto.live.chatinput;

import android.view.View;

/**
 * 此接口用于dialog对应的视图view的权限角色
 */
public interface DTIChatInputDialogView {
    //具备主动隐藏dialog的能力
    void hideDialog();
    //获取dialog视图对应的decorview，可获取屏幕高度
     View getDecorView();

}
