/*
 * Binds each liked user to a row: avatar, nickname, formatted like time and an optional dating
 * badge. It then sizes the nickname against the badge and the time. convert sets the texts first
 * because adjustLayout measures the text already in the row's views. The avatar is registered as a
 * child click view, so avatar taps reach the activity's child-click listener rather than its row
 * listener.
 */
package com.im.hide.conversation.myfavor;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvarex.datinglive.framework.util.DisplayUtils;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.im.hide.R;
import com.im.hide.conversation.model.MyFavorUser;
import com.im.hide.single.util.TimeFormatter2;

/**
 * Rows are inflated from my_favor_list_item and held by the nested ViewHolder.
 */
public class MyFavorListAdapter extends BaseQuickAdapter<MyFavorUser, MyFavorListAdapter.ViewHolder> {

    public MyFavorListAdapter() {
        super(R.layout.my_favor_list_item);
    }

    /**
     * 调整布局
     */
    private void adjustLayout(ViewHolder helper, MyFavorUser favorUser, int moment) {
        if (helper == null || favorUser == null) {
            return;
        }

        // Without a badge, the nickname gets weight 1 so it fills the row's free width.
        if (moment == View.GONE) {
            LinearLayout.LayoutParams nicknameParams = (LinearLayout.LayoutParams) helper.nickname.getLayoutParams();
            nicknameParams.weight = 1f;
            helper.nickname.setLayoutParams(nicknameParams);

            String updateTimeText = helper.updateTime.getText().toString();
            Paint updateTimePaint = helper.updateTime.getPaint();
            Rect updateTimeBound = new Rect();
            updateTimePaint.getTextBounds(updateTimeText, 0, updateTimeText.length(), updateTimeBound);
            int updateTimeWidth = updateTimeBound.width();
            LinearLayout.LayoutParams updateTimeParams = (LinearLayout.LayoutParams) helper.updateTime.getLayoutParams();
            nicknameParams.width = updateTimeWidth + DisplayUtils.dp2px(mContext, 20);
            helper.updateTime.setLayoutParams(updateTimeParams);
        } else {
            String updateTimeText = helper.updateTime.getText().toString();
            Paint updateTimePaint = helper.updateTime.getPaint();
            Rect updateTimeBound = new Rect();
            updateTimePaint.getTextBounds(updateTimeText, 0, updateTimeText.length(), updateTimeBound);
            int updateTimeWidth = updateTimeBound.width();

            String nickText = helper.nickname.getText().toString();
            Paint nicknamePaint = helper.nickname.getPaint();
            Rect nicknameBound = new Rect();
            nicknamePaint.getTextBounds(nickText, 0, nickText.length(), nicknameBound);
            int nicknameWidth = nicknameBound.width();

            // Width left for the nickname is the screen width minus a fixed 168dp of other row
            // content, minus the time text width. For example, a 1080px screen where 168dp comes
            // to 504px, with 120px of time text, leaves 456px. A 300px nickname fits, so the badge
            // gets a 4dp gap. A wider nickname is capped at 456px and the badge sits flush.
            int screenWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 68 + 50 + 11 + 39) - updateTimeWidth;
            LinearLayout.LayoutParams momentParams = (LinearLayout.LayoutParams) helper.momentStateLayout.getLayoutParams();
            if (screenWidth > nicknameWidth) {
                momentParams.leftMargin = DisplayUtils.dp2px(mContext, 4);
            } else {
                momentParams.leftMargin = 0;
            }
            helper.momentStateLayout.setLayoutParams(momentParams);
            helper.nickname.setMaxWidth(screenWidth);
        }
    }

    @Override
    protected void convert(@NonNull ViewHolder helper, MyFavorUser favorUser) {
        if (favorUser != null) {
            GlideUtils.loadAsBitmap(helper.avatar, favorUser.avatar, R.drawable.default_img_avatar_bg);
            helper.nickname.setText(favorUser.nickName);
            helper.updateTime.setText(TimeFormatter2.Companion.formatTime(favorUser.favorTime));
            // privateDt is checked first, so a user with both flags shows the exclusive dating
            // badge; with neither flag the badge layout is gone and takes no space.
            if (favorUser.privateDt == 1) {
                helper.momentStateLayout.setVisibility(View.VISIBLE);
                helper.momentState.setText(R.string.im_message_list_exclusive_dating_text);
                helper.momentState.setBackground(mContext.getResources().getDrawable(R.drawable.exclusive_dating_bg));
                adjustLayout(helper, favorUser, View.VISIBLE);
            } else if (favorUser.videoDt == 1) {
                helper.momentStateLayout.setVisibility(View.VISIBLE);
                helper.momentState.setText(R.string.im_message_list_video_dating_text);
                helper.momentState.setBackground(mContext.getResources().getDrawable(R.drawable.video_dating_bg));
                adjustLayout(helper, favorUser, View.VISIBLE);
            } else {
                helper.momentStateLayout.setVisibility(View.GONE);
                adjustLayout(helper, favorUser, View.GONE);
            }
            helper.addOnClickListener(R.id.avatar);
        }
    }

    /**
     * Looks up each row view once so convert and adjustLayout reuse the references.
     */
    static class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView momentState;
        TextView updateTime;
        TextView newestMsg;
        View momentStateLayout;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            momentState = itemView.findViewById(R.id.the_moment_state);
            updateTime = itemView.findViewById(R.id.update_time);
            newestMsg = itemView.findViewById(R.id.newest_msg);
            momentStateLayout = itemView.findViewById(R.id.moment_state_layout);
        }
    }
}
