/*
 * Binds each friend application to a list row, and updates a single row in place once its
 * application is accepted. convert delegates to bindRecord, which fills the avatar, name, profile
 * summary, apply time and accept button. markApplied changes one record's status and rebinds only
 * that row.
 */
package com.im.hide.conversation.addfriend;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.im.hide.R;
import com.im.hide.conversation.model.AddFriendRecord;
import com.im.hide.format.ProfileSummaryFormatter;
import com.im.hide.single.util.TimeFormatter2;

public class AddFriendListAdapter extends BaseQuickAdapter<AddFriendRecord, BaseViewHolder> {

    public AddFriendListAdapter() {
        super(R.layout.add_friend_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddFriendRecord item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(@NonNull BaseViewHolder helper, AddFriendRecord record) {
        String nickname = "";
        String userMoreInfo = "";
        String iconUrl = "";
        // Without user info the row shows blank text and passes an empty icon URL together with
        // the default avatar.
        if (record.userInfo != null) {
            nickname = TextUtils.isEmpty(record.userInfo.nickName) ? "" : record.userInfo.nickName;
            userMoreInfo = ProfileSummaryFormatter.formatProfileSummary(
                    record.userInfo.age, record.userInfo.height, record.userInfo.province
            );
            iconUrl = TextUtils.isEmpty(record.userInfo.avatar) ? "" : record.userInfo.avatar;
        }
        GlideUtils.loadAsBitmap((ImageView) helper.getView(R.id.icon_iv), iconUrl, R.drawable.default_avatar);
        helper.setText(R.id.nickname_tv, nickname);
        helper.setText(R.id.user_more_info_tv, userMoreInfo);
        helper.setText(R.id.apply_time_tv, TimeFormatter2.Companion.formatTime(record.applyTime));
        // Status 0 shows an enabled agree button, and any other value shows the agreed label
        // disabled. A disabled view receives no clicks, so an accepted row cannot send another
        // accept. Both branches set text and enabled state because row views are recycled.
        if (record.status == 0) {
            helper.setText(R.id.apply_status_tv, "同意");
            helper.setEnabled(R.id.apply_status_tv, true);
        } else {
            helper.setText(R.id.apply_status_tv, "已同意");
            helper.setEnabled(R.id.apply_status_tv, false);
        }
        // Routes taps on the status view to the activity's item-child click listener.
        helper.addOnClickListener(R.id.apply_status_tv);
    }

    public void markApplied(long uid) {
        // Walks the data in order and stops at the first record whose user uid matches. If nothing
        // matches, nothing changes.
        int index = 0;
        for (AddFriendRecord record : getData()) {
            if (record.userInfo != null && record.userInfo.uid == uid) {
                record.status = 1;
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }
}
