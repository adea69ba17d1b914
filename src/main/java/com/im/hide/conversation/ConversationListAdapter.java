package com.im.hide.conversation;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvarex.datinglive.commonbusiness.bean.Privilege;
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo;
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView;
import com.im.hide.R;
import com.im.hide.conversation.model.ConversationItem;
import com.im.hide.widget.SendStatusView;
import com.im.hide.widget.UnreadNumView;

import kotlin.Unit;

/**
 * Binds one conversation row per item from conversation_list_item, showing either a send status or
 * an unread count, plus an optional avatar border effect.
 */
public class ConversationListAdapter extends BaseQuickAdapter<ConversationItem, BaseViewHolder> {

    private static final String TAG = "ConversationListAdapter";

    public ConversationListAdapter() {
        super(R.layout.conversation_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ConversationItem item) {
        bindConversationItem(baseViewHolder, item);
    }

    protected void bindConversationItem(@NonNull BaseViewHolder holder, ConversationItem item) {
        holder.setText(R.id.conversation_title_tv, item.title);
        BorderSquareImageView iconIv = holder.getView(R.id.conversation_icon_iv);
        Integer defaultIconRedId = getDefaultIconResId(item);
        if (iconIv.getMainImageView() != null) {
            // An explicit iconResId wins over a URL; -1 means no resource was given, so fall back
            // to the icon URL or the default avatar.
            if (item.iconResId != -1) {
                iconIv.getMainImageView().setImageResource(item.iconResId);
            } else if (TextUtils.isEmpty(item.icon)) {
                iconIv.getMainImageView().setImageResource(defaultIconRedId);
            } else {
                // The default icon doubles as the placeholder and error image, so a failed load
                // still shows a sex-based avatar.
                GlideUtils.loadBitmapWithCallbacks(iconIv.getMainImageView(), item.icon, ConversationListAdapter::onAvatarLoaded,
                        ConversationListAdapter::onAvatarLoadFailed, getDefaultIconResId(item));
            }
        }
        holder.setText(R.id.conversation_content_tv, item.content);
        holder.setText(R.id.conversation_time_tv, item.timeStr);

        // Send status and unread count share one slot: any non-zero status hides the unread badge,
        // and zero shows the count instead.
        if (item.sendStatus != 0) {
            holder.setGone(R.id.conversation_unread_num_view, false);
            holder.setGone(R.id.conversation_send_status_view, true);
            SendStatusView sendStatusView = holder.getView(R.id.conversation_send_status_view);
            sendStatusView.setStatus(item.sendStatus);
        } else {
            holder.setGone(R.id.conversation_unread_num_view, true);
            holder.setGone(R.id.conversation_send_status_view, false);
            UnreadNumView unreadNumView = holder.getView(R.id.conversation_unread_num_view);
            unreadNumView.setCount(item.unreadNum);
        }

        holder.addOnClickListener(R.id.conversation_icon_iv);
        if (null == iconIv.getBorder()) {
            return;
        }
        // Clear a border image left over from a recycled view bound to another position
        if (null != iconIv.getBorder().getTag()) {
            Object objTag = iconIv.getBorder().getTag();
            // The tag holds the adapter position this border was last bound for; a different
            // position means the image belongs to another row.
            if ((objTag instanceof Integer) && (((Integer) objTag).intValue() != holder.getAdapterPosition())) {
                iconIv.getBorder().setImageResource(android.R.color.transparent);
            }
        }
        iconIv.getBorder().setTag(holder.getAdapterPosition());
        ImageView borderIv = iconIv.getBorder();
        Object userInfo = item.extra;
        if (userInfo instanceof UserInfo) {
            Privilege privilege = ((UserInfo) userInfo).getPrivilege();
            // Returning here leaves the border's visibility as the previous binding set it.
            if (privilege == null) {
                return;
            }
            if (borderIv == null) {
                return;
            }
            // Hidden first so a row with no head effect never shows the previous one; it is shown
            // again only when a URL exists.
            borderIv.setVisibility(View.GONE);

            String headEffectUrl = PrivilegeUtils.getHeadEffectUrlIfAny(privilege);
            if (headEffectUrl != null) {
                borderIv.setVisibility(View.VISIBLE);
                GlideUtils.loadBitmapWithCallbacks(borderIv, headEffectUrl, ConversationListAdapter::onHeadEffectLoaded,
                        (e) -> onHeadEffectLoadFailed(borderIv, e), android.R.color.transparent);
            }
        } else {
            borderIv.setVisibility(View.GONE);
        }
    }

    /**
     * Load callbacks return Unit because the Glide helper takes Kotlin function types.
     */
    private static Unit onAvatarLoaded(Bitmap bitmap) {
        return Unit.INSTANCE;
    }

    private static Unit onAvatarLoadFailed(GlideException e) {
        DatingLogger.error(TAG, "loadAvatarFailed: e = " + e);
        return Unit.INSTANCE;
    }

    private static Unit onHeadEffectLoadFailed(ImageView imageView, GlideException e) {
        DatingLogger.error(TAG, "loadHeadEffectError: e = " + e);
        imageView.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    @DrawableRes
    @NonNull
    private Integer getDefaultIconResId(ConversationItem item) {
        if (item.extra instanceof UserInfo) {
            // Sex 1 gets the male default and any other value the female one; items without
            // UserInfo use the male default.
            return ((UserInfo) item.extra).getSex() == 1
                    ? R.drawable.default_male_icon : R.drawable.default_female_icon;
        } else {
            return R.drawable.default_male_icon;
        }
    }

    private static Unit onHeadEffectLoaded(Bitmap bitmap) {
        // Returns null rather than Unit.INSTANCE; the result is not read by this class.
        return null;
    }
}
