/*
 * Binds each dating record to a row: the other person's avatar, name, profile summary and dating
 * time, plus the matchmaker's avatar and a label chosen from the matchmaker type.
 */
package com.im.hide.conversation.datingrecord;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.im.api.model.DatingRecord;
import com.im.hide.R;
import com.im.hide.format.ProfileSummaryFormatter;
import com.im.hide.single.util.TimeFormatter2;

public class DatingRecordListAdapter extends BaseQuickAdapter<DatingRecord, BaseViewHolder> {

    public DatingRecordListAdapter() {
        super(R.layout.dating_record_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DatingRecord item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(@NonNull BaseViewHolder helper, DatingRecord record) {
        String userMoreInfo = ProfileSummaryFormatter.formatProfileSummary(
                record.age, record.height, record.province
        );
        helper.setText(R.id.blind_object_more_info_tv, userMoreInfo);
        helper.setText(R.id.blind_object_name_tv, record.nickName);
        helper.setText(R.id.blind_time_tv, TimeFormatter2.Companion.formatTime(record.datingTime));
        GlideUtils.loadAsBitmap((ImageView) helper.getView(R.id.matchmaker_icon_iv), record.matchmakerAvatar, R.drawable.default_avatar);
        GlideUtils.loadAsBitmap((ImageView) helper.getView(R.id.blind_object_icon_iv), record.avatar, R.drawable.default_avatar);
        // Type 2 and type 3 each get their own label, and any other type gets an empty one. The
        // text is set on every bind so a recycled row drops its previous label.
        String matchmakerFlag = "";
        if (record.matchmakerType == 2) {
            matchmakerFlag = "红娘";
        } else if (record.matchmakerType == 3) {
            matchmakerFlag = "月老";
        }
        helper.setText(R.id.matchmaker_flag_tv, matchmakerFlag);
        // Registers the matchmaker icon for child clicks, which the activity uses to open the
        // matchmaker's profile.
        helper.addOnClickListener(R.id.matchmaker_icon_iv);
    }

}
