/*
 * Binds one welcome notice row in the chat list: an avatar with an optional privilege border, a
 * role badge, and a text block with the sender's nickname in the nickname colour followed by the
 * message in white. bind hands the item to buildWelcomeText, which reads the sender's fields from
 * the info map, sets the badge and avatar, and then calls buildNoticeText. That method breaks
 * lines itself through wrapText, using a width the constructor computes once from the screen. It
 * indents only the first line, so the margin matches the narrower first-line width.
 */
package com.galbeto.live.publicscreen.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvarex.datinglive.chatroom.R;
import com.dorvarex.datinglive.commonbusiness.bean.Privilege;
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.util.ScreenUtils;
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView;
import com.dorvarex.datinglive.liveroom.RoleType;
import com.google.gson.Gson;

import tv.athena.imageloader.api.IImageloaderService;
import tv.athena.live.api.chatroom.BaseChatInfo;
import tv.athena.live.api.chatroom.ChatExtendInfo;

public class WelcomeNoticeViewHolder extends RecyclerView.ViewHolder {

    public BorderSquareImageView avatarView;
    public TextView messageView;
    public Context context;
    public ImageView titleIcon;
    public TextView applyConnectView;

    /**
     * RoleType ordinal, rewritten only when an item carries a majia value.
     */
    private int roleType = RoleType.Audience.ordinal();

    public static int maxLines = 5;
    /**
     * Pixel width given to wrapText, fixed per holder by the constructor.
     */
    private int textWidth;

    public WelcomeNoticeViewHolder(View view, Context context, RecyclerView.Adapter adapter) {
        super(view);
        avatarView = (BorderSquareImageView) view.findViewById(R.id.pub_atavar);
        titleIcon = (ImageView) view.findViewById(R.id.pub_title);
        messageView = (TextView) view.findViewById(R.id.pub_message);
        applyConnectView = (TextView) view.findViewById(R.id.pub_apply_connect);
        this.context = context;

        // 计算适合换行的最大宽度--默认最大占65%屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context);
        double maxRrate = 0.65;
        int left = tv.athena.util.common.SizeUtils.dp2px(10);
        int iconWidth = tv.athena.util.common.SizeUtils.dp2px(29 + 10);
        // Example: a 1080 px screen at density 3 gives left 30 and iconWidth 117, so (1080 - 30) *
        // 0.65 - 117 = 565.5, floored to 565.
        textWidth = (int) Math.floor((screenWidth - left) * maxRrate - iconWidth);
        DatingLogger.debug("ExampleViewHolder", "screen: " + screenWidth + ", item: " + ", margin: " + ", density: " + ScreenUtils.getDensity(context));
    }

    public static WelcomeNoticeViewHolder create(Context context, RecyclerView.Adapter adapter) {
        View v = View.inflate(context, R.layout.videochat_chatroom_item_welcome, null);
        return new WelcomeNoticeViewHolder(v, context, adapter);
    }


    /**
     * Clears the last item's image so a recycled holder shows a blank avatar unless loadAvatar
     * later finds a head URL.
     */
    private void resetAvatar() {
        avatarView.setBackgroundResource(R.drawable.pubscreen_f3f3f3);
        avatarView.getMainImageView().setImageDrawable(null);
    }

    public void bind(BaseChatInfo info, int pos) {
        itemView.setTag(info);
        // A null info only updates the tag, and the views keep the previous item's content.
        if (null != info) {
            //重置刷新前状态
            resetAvatar();
            titleIcon.setVisibility(View.VISIBLE);
            ChatExtendInfo chatInfo = (ChatExtendInfo) info;

            tv.athena.live.utils.AthliveLog.logInfo("public_screen", "ExampleViewHolder onBindWelcomeNotice uid: " + chatInfo.uid + ",mSenderNickName: " + chatInfo.mSenderNickName + ",message:" + chatInfo.message+",mInfoMap:"+chatInfo.mInfoMap);

            itemView.setTag(info);
            // With an empty message the text view keeps its old content. When buildWelcomeText
            // returns null, the method also returns before applyConnectView is made visible.
            if (!TextUtils.isEmpty(chatInfo.message)) {
                SpannableString string = buildWelcomeText(chatInfo,pos);
                if (string == null) {
                    return;
                }
                messageView.setText(string);
            }
            applyConnectView.setVisibility(View.VISIBLE);
        }
    }

    public SpannableString buildNoticeText(String senderNickname, String message, String nobleName) {
        // The dimension from getTextSize is the first-line indent in pixels, and wrapText shortens
        // the first line by the same amount.
        float leading = getTextSize();
        int colorPink = context.getResources().getColor(R.color.chatroom_nick);

        String text = senderNickname + " " + message;
        String wrapText = wrapText(messageView, text, textWidth, Math.round(leading));
        // textLen becomes 0 when the nickname survived wrapping intact and stays 1 when a line
        // break landed inside it, so the spans shift by that extra character.
        int textLen = 1;
        if (wrapText.contains(senderNickname)) {
            textLen = 0;
        }
        // wrapText breaks lines with newline characters, so each line is its own paragraph, and a
        // margin span on the first character indents only the first line.
        LeadingMarginSpan.Standard lms = new LeadingMarginSpan.Standard(Math.round(leading), 0);
        SpannableString span = new SpannableString(wrapText);
            span.setSpan(lms, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Example: nickname Ann and message hi give Ann hi, so pink covers 0 to 3 and white
            // starts at 4. If the break fell inside the name (An, newline, n hi), pink covers 0 to
            // 4 and white starts at 5.
            span.setSpan(new ForegroundColorSpan(colorPink), 0, senderNickname.length() + textLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.WHITE), senderNickname.length() + " @".length() + textLen - 1, wrapText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public SpannableString buildWelcomeText(ChatExtendInfo chatInfo, int pos) {
        if (chatInfo == null || chatInfo.mInfoMap == null) {
            return null;
        }
        String type = chatInfo.mInfoMap.get("type");
        String content = chatInfo.mInfoMap.get("message");
        DatingLogger.debug("DatingLiveChatViewHolder", "onBindInfo type = " + type + ",message = " + content);
        String uidStr = chatInfo.mInfoMap.get("uid");
        // A missing uid becomes 0, while a non-numeric one throws NumberFormatException.
        long uid = Long.valueOf(uidStr == null ? "0" : uidStr);
        String nick = chatInfo.mInfoMap.get("nick");
        String levelStr = chatInfo.mInfoMap.get("lv");
        String headurl = chatInfo.mInfoMap.get("headUrl");
        String majia = chatInfo.mInfoMap.get("majia");
        String privilege = chatInfo.mInfoMap.get("senderPrivilege");

        // With no majia value the badge keeps the visibility that bind gave it.
        if (!TextUtils.isEmpty(majia)) {
            roleType = Integer.valueOf(majia);
            String sex = chatInfo.mInfoMap.get("sex");
            // Male only when sex is exactly the string 1, which picks between the two owner badge
            // images.
            boolean isMale = !TextUtils.isEmpty(sex) && sex.equals(String.valueOf(1)) ? true : false;
            if (roleType == RoleType.Owner.ordinal()) {
                if (isMale) {
                    titleIcon.setImageResource(R.drawable.icon_yuelao);
                } else {
                    titleIcon.setImageResource(R.drawable.pubower);
                }
                titleIcon.setVisibility(View.VISIBLE);
            } else if (roleType == RoleType.Manager.ordinal()) {
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageResource(R.drawable.pubmanager);
            } else {
                titleIcon.setVisibility(View.GONE);

            }
        }
        if (TextUtils.isEmpty(levelStr)) {
            levelStr = "";
        }
        // The avatar, and with it the privilege border, only loads when headUrl is present.
        if (headurl != null) {
            loadAvatar(headurl, privilege);
        }
        DatingLogger.debug("DatingLiveChatViewHolder", "onBindInfo uid = " + uid
                + ",nick = " + nick
                + ",headUrl = " + headurl
                + ",lv = " + levelStr
                + ",majia = " + majia);


        // A missing type returns null after the badge and avatar are already set, so bind leaves
        // the message text unchanged.
        if (type == null) {
            return null;
        }
        SpannableString span = buildNoticeText(nick, content, levelStr);

        return span;
    }

    private float getTextSize() {
        return context.getResources().getDimension(R.dimen.live_chatroom_notlv_width);
    }

    /**
     * Keeps each paragraph that fits whole; otherwise adds characters one at a time, summing
     * separately measured widths, and inserts a break before the first character that would pass
     * the limit. The limit is areaWidth minus upPadding until the first inserted break, then
     * areaWidth for the rest of the text.
     */
    private String wrapText(TextView textView, String text, float areaWidth, float upPadding) {
        float width = 0;
        Paint paint = textView.getPaint();
        // split drops trailing empty pieces, so several trailing line breaks end up as the single
        // one kept below.
        String[] strings = text.replaceAll("\r", "").split("\n"); // 文字中可能包含系统换行符，先替换
        StringBuilder wrapStringBuilder = new StringBuilder();
        int i = 0, len = strings.length;
        // 首行扣除缩进，折行后使用完整宽度
        float fullWidth = areaWidth;
        areaWidth -= upPadding;
        while (i < len) {
            String string = strings[i];
            if (paint.measureText(string) <= areaWidth) { // 无需折行
                wrapStringBuilder.append(string);
            } else {
                width = 0;
                char[] chars = string.toCharArray();
                int j = 0;
                int charLen = string.length();
                while (j != charLen) {
                    char charToMeasure = chars[j];
                    width += paint.measureText(String.valueOf(charToMeasure));
                    if (width <= areaWidth) {
                        wrapStringBuilder.append(charToMeasure);
                        j++;
                    } else {
                        // Example: areaWidth 100, upPadding 20 and twelve 10 px characters. Eight
                        // fit the 80 px first line, and the ninth triggers a break and is measured
                        // again against 100 px. The result is eight characters, a newline, then
                        // four.
                        wrapStringBuilder.append("\n");
                        width = 0;
                        areaWidth = fullWidth;
                    }
                }
            }
            wrapStringBuilder.append("\n");
            i++;
        }
        // Every paragraph got a trailing newline, and the last is removed unless the input itself
        // ended with one, so an empty input returns empty.
        if (!text.endsWith("\n")) { // 原文本末尾没有换行，移除多加的换行
            wrapStringBuilder.deleteCharAt(wrapStringBuilder.length() - 1);
        }
        return wrapStringBuilder.toString();
    }

    /**
     * The default female icon is the placeholder while the head image loads.
     */
    private void loadAvatar(String headUrl, String privilegesStr) {
        avatarView.setVisibility(View.VISIBLE);
        tv.athena.core.axis.AxisCenter.Companion
                .getService(IImageloaderService.class)
                .with(context)
                .asDrawable()
                .load(headUrl)
                .placeholder(R.drawable.default_female_icon)
                .into(avatarView.getMainImageView());
        if (!TextUtils.isEmpty(privilegesStr)) {
            Gson gson = new Gson();
            Privilege privilege = gson.fromJson(privilegesStr, Privilege.class);
            loadPrivilegeBorder(privilege);
        } else {
            avatarView.getBorder().setVisibility(View.GONE);
        }
    }

    private void loadPrivilegeBorder(Privilege privilege) {
        //获取头像边框地址
        String url = PrivilegeUtils.getHeadEffectUrlIfAny(privilege);
        // The border shows only when PrivilegeUtils yields a URL and the border view exists.
        // Otherwise it is hidden, so a recycled holder drops the previous item's border.
        if (url != null && avatarView.getBorder() != null) {
            avatarView.getBorder().setVisibility(View.VISIBLE);
            tv.athena.core.axis.AxisCenter.Companion
                    .getService(IImageloaderService.class)
                    .with(context)
                    .asDrawable()
                    .load(url)
                    .into(avatarView.getBorder());
        } else {
            if (avatarView.getBorder() != null) {
                avatarView.getBorder().setVisibility(View.GONE);
            }
        }
    }

}
