/*
 * Renders one row of a live room's public chat list as styled text in a RecyclerView item,
 * choosing a layout from the "type" entry in the message's info map. bind resets the recycled
 * views and hands off to bindInfo, which sets the avatar, role icon and background, then calls one
 * of the span builders. Each builder colours parts of the text, places images at marker characters
 * and shows the result in messageView. Gift icons, medals and the chat bubble load asynchronously.
 * Gift and medal callbacks compare messageView's tag with the message they were started for, so a
 * recycled row does not show stale content. Scaled gift drawables are kept in a static cache
 * shared by every holder.
 */
package com.galbeto.live.publicscreen.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.live.publicscreen.bean.MedalUrl;
import com.galbeto.live.publicscreen.message.ChatMessageFactory;
import com.galbeto.live.publicscreen.ui.widget.CenteredImageSpan;
import com.galbeto.live.utils.LiveRoomExtendUtil;
import com.dorvarex.datinglive.chatroom.R;
import com.dorvarex.datinglive.commonbusiness.bean.Medal;
import com.dorvarex.datinglive.commonbusiness.bean.Privilege;
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo;
import com.dorvarex.datinglive.commonbusiness.bean.UserPrivilege;
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.rxbus.RxBus;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.dorvarex.datinglive.framework.util.ScreenUtils;
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView;
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr;
import com.dorvarex.datinglive.liveroom.LiveRoomPlaceholder;
import com.dorvarex.datinglive.liveroom.RoleType;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import tv.athena.core.axis.AxisCenter;
import tv.athena.imageloader.api.IImageCallBack;
import tv.athena.imageloader.api.IImageloaderService;
import tv.athena.live.api.chatroom.BaseChatInfo;
import tv.athena.live.api.chatroom.ChatExtendInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatNoticeInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatSystemInfo;
import tv.athena.live.utils.AthliveLog;
import tv.athena.util.common.SizeUtils;

/**
 * Holds the views of one chat row and rebuilds their content on every bind. Instances come from
 * create, and the adapter passed in is only stored.
 */
public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public BorderSquareImageView avatarView;
    public ImageView roleIconView;
    public TextView iconText;
    public TextView messageView;
    /**
     * Default gift icon, scaled in the constructor to the gift width dimension. It is the fallback
     * image when a gift icon fails to load, and its size sets the bounds of every loaded gift
     * drawable.
     */
    private Drawable giftDrawable;
    private RecyclerView.Adapter adapter;
    /**
     * Message kinds, compared with the "type" entry of the info map after it is parsed as a
     * number. The fields are static but not final, so an assignment elsewhere would change the
     * dispatch for every holder.
     */
    public static int TYPE_ENTER = 1;
    public static int TYPE_GIFT = 2;
    public static int TYPE_NICK = 3;
    public static int TYPE_INVITE = 4;
    public static int TYPE_PLAY_EVENT = 5;
    public static int TYPE_CROWN_ANGEL = 6;
    public static int TYPE_CROWN_GRAB = 7;
    public static int TYPE_GUARD_APPEAR = 8;
    public static int TYPE_GUARD_NOTICE = 9;

    public Context context;

    public View contentContainer;
    public ImageView gradeView;

    /**
     * Written only when the "majia" entry is non-empty, and left untouched by resetViews. It
     * therefore keeps the value from the previous message bound to this holder.
     */
    private int roleType = RoleType.Audience.ordinal();

    /**
     * Looks up the row's views, prepares the scaled default gift icon and computes maxLineWidth,
     * the width at which medal placeholders wrap.
     */
    public ChatMessageViewHolder(View itemView, Context context, RecyclerView.Adapter adapter, Long uid) {

        super(itemView);
        this.avatarView = (BorderSquareImageView) itemView.findViewById(R.id.pub_atavar);
        this.roleIconView = (ImageView) itemView.findViewById(R.id.pub_title);
        this.iconText = (TextView) itemView.findViewById(R.id.pub_icon);
        this.messageView = (TextView) itemView.findViewById(R.id.pub_message);
        this.contentContainer = itemView.findViewById(R.id.pub_content_container);
        this.gradeView = (ImageView) itemView.findViewById(R.id.pub_maker_grade);


        this.context = context;
        int giftWidth = (int) this.context.getResources().getDimension(R.dimen.live_chatroom_gift_width);
        Drawable drawable = context.getDrawable(R.drawable.pubs_def_gift_icon);
        Drawable scaleDrawable = scaleDrawable(drawable, giftWidth, giftWidth);
        giftDrawable = scaleDrawable;
        int giftSizeInt = giftDrawable.getMinimumWidth();
        // Bounds must be set before the drawable can be drawn inside an image span.
        giftDrawable.setBounds(0, 0, giftSizeInt, giftDrawable.getMinimumHeight());

        this.adapter = adapter;
        this.userId = uid;


        int screenWidth = ScreenUtils.getScreenWidth(context);
        int itemWidth = screenWidth;
        int margin = ScreenUtils.dp2px(context, 34f);
        // Allowed width for a name line before medals wrap. On a 1080 px screen where 1 dp is 3
        // px: (1080 - 30) * 0.65 = 682.5, minus 117 gives 565.5, floored to 565.
        maxLineWidth = (int) Math.floor((itemWidth - SizeUtils.dp2px(10f)) * 0.65 - SizeUtils.dp2px(39f));

        DatingLogger.debug("ExampleViewHolder", "screen: " + screenWidth + ", item: , margin: " + margin + ", density: " + ScreenUtils.getDensity(context));


    }


    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches item
     * views itself.
     */
    public static ChatMessageViewHolder create(ViewGroup parent, RecyclerView.Adapter adapter, Long userId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videochat_chatroom_item_example, parent, false);

        return new ChatMessageViewHolder(itemView, parent.getContext(), adapter, userId);
    }


    /**
     * The itemView tag always holds the latest bound item, even when it is null. A non-null chat
     * must be a ChatExtendInfo or the cast throws. When its message is empty, only the reset runs.
     */
    public void bind(BaseChatInfo chat, int position) {

        itemView.setTag(chat);
        if (chat != null) {
            resetViews();
            ChatExtendInfo msg = (ChatExtendInfo) chat;
            if (!TextUtils.isEmpty(msg.message)) {

                bindInfo(msg, position);
            }
        }
    }

    /**
     * Clears state left by the previous message on this recycled holder. Setting the tag to null
     * makes pending gift and medal callbacks fail their identity check and drop their results.
     */
    private void resetViews() {
        iconText.setVisibility(View.GONE);
        roleIconView.setVisibility(View.GONE);
        gradeView.setVisibility(View.GONE);
        avatarView.setBackgroundResource(R.drawable.pubscreen_f3f3f3);
        avatarView.getMainImageView().setImageDrawable(null);
        messageView.setMovementMethod(null);
        messageView.setTag(null);
    }

    private void showMessage(SpannableString text) {
        if (text == null) {
            return;
        }

        messageView.setText(text);


    }

    /**
     * Shows a system notice as plain text in the nick colour, with no avatar. The info must be a
     * ChatSystemInfo, and its title must be non-null.
     */
    public void bindNotice(BaseChatInfo info) {
        itemView.setTag(info);
        if (info != null) {
            resetViews();
            avatarView.setVisibility(View.GONE);
            ChatSystemInfo notice = (ChatSystemInfo) info;
            AthliveLog.logInfo("public_screen", "ExampleViewHolder onBind system notice: " + notice.title);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildNickSpan(notice.title);
        }
    }

    /**
     * Shows a room-entry notice. The avatar and border come from the notice's extra data, and only
     * the content text is displayed. The info must be a ChatNoticeInfo.
     */
    public void bindEnter(BaseChatInfo info) {
        itemView.setTag(info);
        if (info != null) {
            resetViews();
            ChatNoticeInfo notice = (ChatNoticeInfo) info;
            AthliveLog.logInfo("public_screen", "ExampleViewHolder onBind enterUid: " + notice.streamerId + ",nickname: " + notice.content + ",extend:" + notice.extra);

            LiveRoomExtendUtil util = LiveRoomExtendUtil.INSTANCE;
            String avatar = util.getAvatarFromExtend(notice.extra);
            if (!TextUtils.isEmpty(avatar)) {
                loadAvatarForUser(avatar, notice);
            }

            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildPlainNickSpan(notice.content);
        }
    }

    /**
     * Colours the whole string in the nick colour and displays it. nick must be non-null because
     * its length is read.
     */
    public SpannableString buildNickSpan(String nick) {
        SpannableString text = new SpannableString(nick);

        int nickColor = context.getResources().getColor(R.color.chatroom_nick);
        text.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }


    /**
     * Builds an ordinary chat line. The level text and grade icon are set first because
     * measureNameWidth reads their visibility to size the first-line indent. Medals load
     * afterwards and replace the text when they arrive.
     */
    public void bindChatMessage(ChatExtendInfo msg, String nick, final String content, Privilege privilege, String hostLev) {


        if (!TextUtils.isEmpty(hostLev)) {
            iconText.setText(hostLev);
            iconText.setVisibility(View.VISIBLE);
        }

        loadGradeIcon(privilege);


        //measure spanTitle width
        int lineWidth = measureNameWidth();

        int normalColor = context.getResources().getColor(R.color.chatroom_nick);


        // Without a privilege name colour, the name uses the level colour when level text is
        // shown, otherwise the normal nick colour. Message text defaults to white.
        int hostLevColor = normalColor;
        if (iconText.getVisibility() == View.VISIBLE) {
            hostLevColor = context.getResources().getColor(R.color.chatroom_nick_lv);
        }


        JSONObject chatColorInfo = PrivilegeUtils.getChatBubbleTextColorIfAny(privilege);

        String chatNameColorStr = PrivilegeUtils.getNameColor(chatColorInfo);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // privilege colour strings must be valid colour values.
        int nameColor = !TextUtils.isEmpty(chatNameColorStr) ? Color.parseColor(chatNameColorStr) : hostLevColor;


        String chatMessageColorStr = PrivilegeUtils.getTextColor(chatColorInfo);
        int messageColor = !TextUtils.isEmpty(chatMessageColorStr) ? Color.parseColor(chatMessageColorStr) : Color.WHITE;

        SpannableString text = buildPrefixSpan(nick, content, lineWidth, nameColor, messageColor);


        showMessage(text);


        // Marks which message this text belongs to. The medal callback shows its result only if
        // the tag is still this same object.
        messageView.setTag(msg);


        ArrayList<MedalUrl> urls = getMedalUrls(privilege);
        if (!urls.isEmpty()) {

            // The callback receives a map from medal URL to drawable. It returns null, as the
            // loader's function type expects a value.
            ChatMessageFactory.INSTANCE.loadMedalDrawables(context, urls, (dd) -> {

                // Keeps only the medals whose drawable loaded, in their original order, so the
                // placeholders and image spans below count the same items.
                ArrayList<MedalUrl> medalUrlList = new ArrayList<>();

                for (int idx = 0; idx < urls.size(); idx++) {
                    MedalUrl url = urls.get(idx);
                    Drawable d = dd.get(url);
                    if (d != null) {
                        medalUrlList.add(url);
                    }
                }


                // Both strings are built from the same medal list with the same wrapping rule, so
                // every '*' index found in medalMark also points at a '*' in medalText. The shared
                // prefix is a leading space and the marks.
                SpannableString medalText = buildMedalText(nick, content, medalUrlList, lineWidth, nameColor, messageColor);
                String medalMark = buildMedalPlaceholders(medalUrlList, lineWidth);
                int from = 0;
                for (int idx = 0; idx < medalUrlList.size(); idx++) {
                    MedalUrl url = medalUrlList.get(idx);
                    Drawable d = dd.get(url);
                    if (d != null) {

                        d.setBounds(0, 0, url.getWidth(), url.getHeight());
                        CenteredImageSpan span = new CenteredImageSpan(d);
                        // Each search starts after the previous mark, so the n-th loaded medal
                        // lands on the n-th '*', skipping any inserted line breaks.
                        int iconIndex = medalMark.indexOf("*", from);
                        int end = iconIndex + 1;
                        medalText.setSpan(span, iconIndex, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                        from = end;
                    }
                }


                if (messageView != null && messageView.getTag() == msg) {
                    showMessage(medalText);
                }

                return null;
            });


        }


    }


    /**
     * Builds the text shown before medals arrive. The leading-margin span indents the first line
     * by lineWidth px, the space measured by measureNameWidth. For "Ann" and "hi", the text is
     * "Ann hi": the name colour covers 0 to 3, the message colour covers 4 to 6, and the space
     * keeps the view's default colour.
     */
    private SpannableString buildPrefixSpan(String nick, String content, int lineWidth, int nickColor, int messageColor) {

        String medalString = "";
        String allString = medalString + nick + " " + content;

        LeadingMarginSpan span = new LeadingMarginSpan.Standard(Math.round(lineWidth), 0);
        SpannableString text = new SpannableString(allString);
        text.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(messageColor), (nick + " ").length(), allString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Set once in the constructor and compared against running medal widths when placing line
     * breaks.
     */
    private int maxLineWidth = -1;

    /**
     * Produces the marker layout for the medals: a leading space, then one '*' per medal. A line
     * break goes before a medal that would push the running width past maxLineWidth, and the count
     * restarts at that medal's width. With lineWidth 400, max 565 and medals 204 and 36 px wide:
     * 604 wraps and the count resets to 204, then 240 fits, giving " \n**".
     */
    private String buildMedalPlaceholders(ArrayList<MedalUrl> medalUrlList, int lineWidth) {

        String medalString = " ";


        int innerlineWidth = lineWidth;
        for (int i = 0; i < medalUrlList.size(); i++) {
            innerlineWidth += medalUrlList.get(i).getWidth();
            if (innerlineWidth > maxLineWidth) {
                medalString += "\n*";
                innerlineWidth = medalUrlList.get(i).getWidth();
            } else {
                medalString += "*";
            }
        }


        return medalString;

    }


    /**
     * Same marker layout as buildMedalPlaceholders, followed by a space when there is at least one
     * medal, then the name and content. With two marks and nick "Ann", the prefix " ** " is 4
     * characters, so the name colour covers 0 to 7 and the message colour covers the rest,
     * including the space before the content.
     */
    private SpannableString buildMedalText(String nick, String content, ArrayList<MedalUrl> medalUrlList, int lineWidth, int nickColor, int messageColor) {

        String medalString = " ";


        int innerlineWidth = lineWidth;
        for (int i = 0; i < medalUrlList.size(); i++) {
            innerlineWidth += medalUrlList.get(i).getWidth();
            if (innerlineWidth > maxLineWidth) {
                medalString += "\n*";
                innerlineWidth = medalUrlList.get(i).getWidth();
            } else {
                medalString += "*";
            }
        }

        if (medalUrlList.size() > 0) {
            medalString += " ";
        }

        String allString = medalString + nick + " " + content;

        int nickColorIndex = medalString.length() + nick.length();

        LeadingMarginSpan span = new LeadingMarginSpan.Standard(Math.round(lineWidth), 0);
        SpannableString text = new SpannableString(allString);
        text.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(nickColor), 0, nickColorIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(messageColor), nickColorIndex, allString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Shared by every holder and keyed by gift image URL. It holds drawables already scaled to the
     * gift width, and the shown code only ever adds entries to it.
     */
    private static HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Shows a gift line. A cached drawable is used right away unless it is a BitmapDrawable with a
     * missing or recycled bitmap. Otherwise the icon is fetched, scaled, cached and shown only if
     * the row still belongs to msg.
     */
    public void bindGift(ChatExtendInfo msg, String sender, String receiverName, String giftImgUrl, String giftName, String giftCnt, String combo, String propsId, String usedChannel, int position) {
        Drawable d = drawableCache.get(giftImgUrl);
        if (d != null) {
            if (!(d instanceof BitmapDrawable) || (((BitmapDrawable) d).getBitmap() != null && !((BitmapDrawable) d).getBitmap().isRecycled())) {

                int w = giftDrawable.getMinimumWidth();
                int h = giftDrawable.getMinimumHeight();
                // Cached drawables take the default icon's size, so every gift image is drawn at
                // the same size.
                d.setBounds(0, 0, w, h);

                SpannableString text = buildGiftSpan(sender, receiverName, giftCnt, combo, d, giftName);
                return;
            }
        }


        messageView.setTag(msg);

        GlideUtils.INSTANCE.loadDrawable(context, giftImgUrl, new IImageCallBack() {
            @Override
            public void onLoadSucceeded(Object o) {
                applyDrawable((Drawable) o);
            }

            // Scales the loaded drawable to the gift width and caches it before the tag check. A
            // row that was recycled meanwhile still benefits the next time the same URL appears.
            public void applyDrawable(Drawable original) {

                int giftSize = (int) context.getResources().getDimension(R.dimen.live_chatroom_gift_width);
                Drawable d = scaleDrawable(original, giftSize, giftSize);
                drawableCache.put(giftImgUrl, d);

                if (messageView != null && messageView.getTag() == msg) {
                    int w = giftDrawable.getMinimumWidth();
                    int h = giftDrawable.getMinimumHeight();
                    d.setBounds(0, 0, w, h);

                    SpannableString text = buildGiftSpan(sender, receiverName, giftCnt, combo, d, giftName);
                }
            }

            @Override
            public void onLoadFailed() {

                if (messageView != null && messageView.getTag() == msg) {
                    // 低概率事件，对于礼物图片获取不到的情况，还比较特殊， 选择降级处理
                    // 用一个默认图片
                    SpannableString text = buildGiftSpan(sender, receiverName, giftCnt, combo, giftDrawable, giftName);
                }
            }
        });


    }

    /**
     * Builds the gift line in the gift colour, ending with a '#' that an image span replaces with
     * the gift icon. giftCnt must parse as an int, or a NumberFormatException is thrown, and the
     * count is shown only when it is above 1. For "Ann", "Bo", "3", "Rose" the text is "AnnBo 3
     * Rose#" and the icon covers index 12. lastIndexOf keeps a '#' inside a name from being
     * picked.
     */
    public SpannableString buildGiftSpan(String sender, String receiverName, String giftCnt, String combo, Drawable d, String giftName) {

        int lineWidth = measureNameWidth();

        int cnt = Integer.parseInt(giftCnt);
        String content = sender + "" + receiverName + " " + (cnt > 1 ? giftCnt + " " : "") + giftName + "#";

        int codeIndex = content.lastIndexOf("#");
        SpannableString text = new SpannableString(content);
        int giftColor = context.getResources().getColor(R.color.chatroom_gift);
        text.setSpan(new ForegroundColorSpan(giftColor), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        CenteredImageSpan iconSpancode = new CenteredImageSpan(d);
        text.setSpan(iconSpancode, codeIndex, codeIndex + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        showMessage(text);
        return text;
    }

    /**
     * Concatenating with "" turns a null name into the text "null" instead of throwing.
     */
    public SpannableString buildPlainNickSpan(String nickName) {
        String nick = nickName + "";

        SpannableString text = new SpannableString(nick);

        int nickColor = context.getResources().getColor(R.color.chatroom_nick);
        text.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }

    /**
     * Shows the text bold in the invite entrance colour. nick must be non-null.
     */
    private SpannableString buildBoldSpan(String nick) {
        SpannableString text = new SpannableString(nick);

        int nickColor = context.getResources().getColor(R.color.im_invite_live_entrance_text_color);
        text.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }

    /**
     * Sender in the nick colour, everything after it in #FFCA00. For the "start" event, the last 7
     * characters become a tap target that posts a LiveRoomPlaceholder on RxBus, and the final
     * character is drawn as an arrow icon. playEventType must be non-null, and the text must have
     * at least 7 characters for the span start to be valid.
     */
    private SpannableString buildEnterSpan(String sender, String content, String playEventType) {
        String plainText = sender + " " + content;


        SpannableString text = new SpannableString(plainText);

        int normalColor = context.getResources().getColor(R.color.chatroom_nick);
        int yellowColor = Color.parseColor("#FFCA00");

        text.setSpan(new ForegroundColorSpan(normalColor), 0, sender.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(yellowColor), sender.length(), plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (playEventType.equals("start")) {

            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    DatingLogger.debug("DatingLiveChatViewHolder", "onPlayEventType start tips onClick");
                    RxBus.getDefault().post(new LiveRoomPlaceholder());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.linkColor = Color.parseColor("#FFCA00");
                    super.updateDrawState(ds);
                }
            }, plainText.length() - 7, plainText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            Drawable selectDrawable = this.context.getDrawable(R.drawable.yellow_right_arrow);
            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
            CenteredImageSpan selectSpan = new CenteredImageSpan(selectDrawable);
            text.setSpan(selectSpan, plainText.length() - 1, plainText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is needed for ClickableSpan to receive taps. The transparent
            // highlight hides the pressed-state background. resetViews removes the movement method
            // on the next bind.
            messageView.setHighlightColor(Color.TRANSPARENT);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        showMessage(text);
        return text;
    }


    /**
     * Whole text in white, with the part from the first space up to the last space in #FFCA00. For
     * "A met B here", the spaces are at 1 and 7, so characters 1 to 7 are highlighted. With a
     * single space, start equals end and no visible highlight appears.
     */
    private SpannableString buildHighlightSpan(String nick) {
        SpannableString text = new SpannableString(nick);

        int yellowStartIndex = nick.indexOf(" ");
        int yellowEndIndex = nick.lastIndexOf(" ");
        int yellowColor = Color.parseColor("#FFCA00");
        int normalColor = context.getResources().getColor(R.color.commonresource_white);

        text.setSpan(new ForegroundColorSpan(normalColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (yellowStartIndex >= 0 && yellowEndIndex >= 0 && yellowEndIndex >= yellowStartIndex) {
            text.setSpan(new ForegroundColorSpan(yellowColor), yellowStartIndex, yellowEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        showMessage(text);

        return text;
    }

    /**
     * 公屏区抢皇冠消息
     * @param grabVipName 抢皇冠人的昵称
     */
    private SpannableString buildCrownGrabSpan(String grabVipName) {
        // The fixed offsets assume the formatted string puts the name at index 5 with two
        // characters after it before the crown text. For "Lee", the highlight covers 5 to 10. The
        // final character is replaced by the crown icon.
        String plainText = String.format(context.getString(R.string.grab_crown_end_with_crown), grabVipName);

        SpannableString text = new SpannableString(plainText);

        int start = 5;
        int end = grabVipName.length() + 7;

        int normalColor = context.getResources().getColor(R.color.commonresource_white);
        int vipNameColor = Color.parseColor("#FFCA00");
        int crownColor = Color.parseColor("#FFCA00");

        text.setSpan(new ForegroundColorSpan(normalColor), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(vipNameColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(crownColor), end, plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        Drawable crownIcon = context.getDrawable(R.drawable.crown_icon_in_public_screen);
        crownIcon.setBounds(0, 0, crownIcon.getMinimumWidth(), crownIcon.getMinimumHeight());
        CenteredImageSpan crownSpan = new CenteredImageSpan(crownIcon);
        text.setSpan(crownSpan, plainText.length() - 1, plainText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }

    /**
     * 公屏区加入守护消息
     * @param beAddedGuardName 被加入守护的人
     * @param addGuardName     加入守护的人
     */
    private SpannableString buildCrownAngelSpan(String beAddedGuardName, String addGuardName) {
        // The format arguments are the adder first, then the added person. The adder is
        // highlighted from 5 to 5 + its length, and everything from 4 characters after that is
        // highlighted too. For "Max", that is 5 to 8 and then from 12 to the end.
        String plainText = String.format(context.getString(R.string.grab_crown_end_with_angel), addGuardName, beAddedGuardName);

        SpannableString text = new SpannableString(plainText);

        int start = 5;
        int end = start + addGuardName.length();

        int normalColor = context.getResources().getColor(R.color.commonresource_white);
        int vipNameColor = Color.parseColor("#FFCA00");

        text.setSpan(new ForegroundColorSpan(normalColor), 0, plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(vipNameColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(vipNameColor), end + 4, plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }

    /**
     * 公屏区加入守护消息
     * @param beAddedGuardName 被加入守护的人
     * @param addGuardName     加入守护的人
     */
    private SpannableString buildGuardSpan(String beAddedGuardName, String addGuardName) {
        // Same layout as buildCrownAngelSpan, except the second highlight covers only the added
        // person's name. Its end is clamped with Math.min so the span never runs past the text.
        String plainText = String.format(context.getString(R.string.live_room_appear_guard), addGuardName, beAddedGuardName);

        SpannableString text = new SpannableString(plainText);

        int start = 5;
        int end = start + addGuardName.length();
        int startEndV = end + 4;
        int endLast = Math.min(startEndV + beAddedGuardName.length(), plainText.length());

        int normalColor = context.getResources().getColor(R.color.commonresource_white);
        int vipNameColor = Color.parseColor("#FFCA00");

        text.setSpan(new ForegroundColorSpan(normalColor), 0, plainText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(vipNameColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(vipNameColor), startEndV, endLast, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        showMessage(text);

        return text;
    }

    /**
     * Dispatches on the "type" entry. Types 4, 6, 7, 8 and 9 are full-width notices without an
     * avatar and return early. Every other message sets the role icon and avatar first, then the
     * bubble, then its content. A "type" that is not numeric makes Long.valueOf throw
     * NumberFormatException.
     */
    public void bindInfo(ChatExtendInfo msg, int position) {
        TextView view = messageView;
        if (msg == null || msg.mInfoMap == null) {
            return;
        }


        String t = msg.mInfoMap.get("type");
        String message = msg.mInfoMap.get("message");
        DatingLogger.debug("DatingLiveChatViewHolder", "onBindInfo type = " + t + ",message = " + message);

        // Long.valueOf returns a Long, which is unboxed and compared numerically with the int
        // constant.
        if (t != null && Long.valueOf(t) == TYPE_INVITE) {
            avatarView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildBoldSpan(message);
            return;
        } else if (t != null && Long.valueOf(t) == TYPE_CROWN_ANGEL) {
            avatarView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildHighlightSpan(message);
            return;
        } else if (t != null && Long.valueOf(t) == TYPE_CROWN_GRAB) {
            avatarView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildCrownGrabSpan(msg.mInfoMap.get("beGuardName"));
            return;
        } else if (t != null && Long.valueOf(t) == TYPE_GUARD_APPEAR) {
            avatarView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildCrownAngelSpan(msg.mInfoMap.get("beGuardName"), msg.mInfoMap.get("guarderName"));
            return;
        } else if (t != null && Long.valueOf(t) == ChatMessageViewHolder.TYPE_GUARD_NOTICE) {
            avatarView.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
            buildGuardSpan(msg.mInfoMap.get("beGuardName"), msg.mInfoMap.get("guarderName"));
            return;
        }

        String uid = msg.mInfoMap.get("uid");
        // The parsed uid is used only in the debug log below.
        long jetUid = uid != null ? Long.valueOf(uid) : 0;
        String nick = msg.mInfoMap.get("nick");

        String hostLev = msg.mInfoMap.get("");

        String sender = nick;
        String receiverName = msg.mInfoMap.get("receiverName");
        String giftImgUrl = msg.mInfoMap.get("giftUrl");
        String giftCnt = msg.mInfoMap.get("count");
        String combo = msg.mInfoMap.get("comb");

        String headUrl = msg.mInfoMap.get("headUrl");
        String majia = msg.mInfoMap.get("majia");

        String privilegeStr = msg.mInfoMap.get("senderPrivilege");
        Privilege privilege = parsePrivilege(privilegeStr);

        // The "majia" value is compared with RoleType ordinals. Owner and Manager get an icon, and
        // any other value hides it. When the value is empty, the icon keeps the GONE state set by
        // resetViews.
        if (!TextUtils.isEmpty(majia)) {
            roleType = Integer.valueOf(majia);
            boolean isYuelao = false;
            String kingStr = msg.mInfoMap.get("");
            if (!TextUtils.isEmpty(kingStr) && kingStr.equals(String.valueOf(1))) {
                isYuelao = true;
            }

            if (roleType == RoleType.Owner.ordinal()) {
                if (isYuelao) {
                    roleIconView.setImageResource(R.drawable.icon_yuelao);
                } else {
                    roleIconView.setImageResource(R.drawable.pubower);
                }
                roleIconView.setVisibility(View.VISIBLE);
            } else if (roleType == RoleType.Manager.ordinal()) {
                roleIconView.setVisibility(View.VISIBLE);
                roleIconView.setImageResource(R.drawable.pubmanager);
            } else {
                roleIconView.setVisibility(View.GONE);
            }
        }

        // The avatar stays as reset unless a head URL is present.
        if (headUrl != null) {
            loadAvatar(headUrl, privilege);
        }

        DatingLogger.debug("DatingLiveChatViewHolder", "onBindInfo uid = " + jetUid + ",nick = " + nick + ",headUrl = " + headUrl + "" + hostLev + ",majia = " + majia + ",privilegeJson = " + privilegeStr);

        // Without a type, only the avatar and role icon are updated.
        if (t == null) {
            return;
        }

        // Applies the bubble before the content, so a message type without a bubble resets to the
        // default background.
        applyBubbleBackground(Long.valueOf(t), privilege);


        // Type 1 and any unlisted type both take the ordinary chat-message path.
        if (Long.valueOf(t) == TYPE_ENTER) {
            bindChatMessage(msg, nick, message, privilege, hostLev);
        } else if (Long.valueOf(t) == TYPE_GIFT) {

            String propsId = msg.mInfoMap.get("propsId");
            String usedChannel = msg.mInfoMap.get("usedChannel");
            String giftName = msg.mInfoMap.get("giftName");
            bindGift(msg, sender, receiverName, giftImgUrl, giftName, giftCnt, combo, propsId, usedChannel, position);
        } else if (Long.valueOf(t) == TYPE_NICK) {
            buildPlainNickSpan(sender);
        } else if (Long.valueOf(t) == TYPE_PLAY_EVENT) {
            String playEventType = msg.mInfoMap.get("playEventType");
            buildEnterSpan(sender, message, playEventType);
        } else {
            bindChatMessage(msg, nick, message, privilege, hostLev);
        }


    }

    /**
     * Width in px reserved at the start of the first line. It is the measured level text plus 10
     * dp of spacing, plus the grade icon's layout width. For "Lv5" measuring 45 px with 10 dp = 30
     * px and a 60 px icon, the result is 135. When nothing is shown, a fixed dimension is used.
     * The grade icon must have a fixed pixel width in its layout params for the sum to be
     * meaningful.
     */
    private int measureNameWidth() {

        int lineWidth = 0;

        if (iconText.getVisibility() == View.VISIBLE) {
            String hostLevString = iconText.getText().toString();
            lineWidth += iconText.getPaint().measureText(hostLevString) + SizeUtils.dp2px(10f);
        }

        if (gradeView.getVisibility() == View.VISIBLE) {
            lineWidth += gradeView.getLayoutParams().width;
        }

        if (lineWidth <= 0) {

            lineWidth = (int) context.getResources().getDimension(R.dimen.live_chatroom_notlv_width);

        }


        return lineWidth;
    }

    /**
     * Rasterises the drawable at its intrinsic size, then scales the bitmap with a matrix to the
     * target size. A 96 x 96 icon scaled to 60 uses a factor of 0.625. The intrinsic width and
     * height must be positive, because Bitmap.createBitmap rejects zero or negative sizes.
     */
    private Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = drawableToBitmap(drawable);

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // scale
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return new BitmapDrawable(null, newBitmap);
    }


    /**
     * Uses ARGB_8888 when the drawable is not opaque, so transparency is kept, and RGB_565
     * otherwise. Setting bounds here changes the bounds of the drawable passed in.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int heigth = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, heigth,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, heigth);

        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns null for a null or empty string. Malformed JSON makes Gson throw, and the exception
     * is not caught.
     */
    private Privilege parsePrivilege(String privilegeStr) {
        Privilege privilegeBean = null;
        if (!TextUtils.isEmpty(privilegeStr)) {
            Gson gson = new Gson();
            privilegeBean = gson.fromJson(privilegeStr, Privilege.class);
        }
        return privilegeBean;
    }

    @SuppressLint("CheckResult")
    private void loadAvatar(String avatarUrl, Privilege privilege) {

        avatarView.setVisibility(View.VISIBLE);

        AxisCenter.Companion.getService(IImageloaderService.class)
                .with(context)
                .asDrawable()
                .load(avatarUrl)
                .placeholder(R.drawable.default_female_icon).into(avatarView.getMainImageView());

        if (privilege != null) {
            loadBorder(privilege);
        } else {
            avatarView.getBorder().setVisibility(View.GONE);
        }
    }

    /**
     * 加载某个进入聊天消息头像
     */
    @SuppressLint("CheckResult")
    private void loadAvatarForUser(String avatarUrl, ChatNoticeInfo msg) {

        avatarView.setVisibility(View.VISIBLE);

        AxisCenter.Companion.getService(IImageloaderService.class)
                .with(context)
                .asDrawable()
                .load(avatarUrl)
                .placeholder(R.drawable.default_female_icon).into(avatarView.getMainImageView());


        LiveRoomExtendUtil extendUtil = LiveRoomExtendUtil.INSTANCE;
        String extend = msg.extra;
        Privilege privilege = extendUtil.getPrivilegeFromExtend(extend);

        loadBorder(privilege);


    }

    /**
     * Shows the head-effect image in the border view when the privilege has one. Otherwise the
     * border view is hidden. Both branches skip the view when the avatar has no border view.
     */
    private void loadBorder(Privilege privilege) {


        String headUrl = PrivilegeUtils.getHeadEffectUrlIfAny(privilege);

        if (headUrl != null && avatarView.getBorder() != null) {
            avatarView.getBorder().setVisibility(View.VISIBLE);

            AxisCenter.Companion.getService(IImageloaderService.class)
                    .with(context)
                    .asDrawable()
                    .load(headUrl).into(avatarView.getBorder());
        } else {

            if (avatarView.getBorder() != null) {
                avatarView.getBorder().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only type 1 messages with a bubble URL get a downloaded background. All others get the
     * default item background immediately.
     */
    private void applyBubbleBackground(long msgType, Privilege privilege) {
        String chatBubbleUrl = PrivilegeUtils.getChatBubbleIfAny(privilege);
        DatingLogger.debug("DatingLiveChatViewHolder", "setPrivilegeBg chatBubble = " + chatBubbleUrl);
        if (msgType == TYPE_ENTER && !TextUtils.isEmpty(chatBubbleUrl)) {

            GlideUtils.INSTANCE.downloadFile(context, chatBubbleUrl, new IImageCallBack() {
                @Override
                public void onLoadSucceeded(Object o) {
                    applyFile((File) o);
                }

                @Override
                public void onLoadFailed() {
                }

                public void applyFile(File file) {
                    if (file != null && file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // The downloaded file is decoded and its nine-patch chunk is used to
                        // stretch the bitmap. An empty Rect gives the background no padding.
                        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
                        contentContainer.setBackground(drawable);
                    }
                }
            });

        } else {
            contentContainer.setBackgroundResource(R.drawable.pubscreen_item_bg);
        }
    }

    /**
     * Set from the constructor argument.
     */
    private long userId = 0;

    /**
     * Builds the list of images shown before the name. The user title comes first at 68 x 12 dp,
     * then each medal with a non-empty URL at 12 x 12 dp. Medals are filtered by the current
     * host's uid, which is 0 when no host info is available.
     */
    private ArrayList<MedalUrl> getMedalUrls(Privilege privilege) {

        ArrayList<MedalUrl> medalUrlList = new ArrayList<>();

        String userTitle = PrivilegeUtils.getUserTitleIfAny(privilege);
        ILiveRoomInfoMgr liveRoomInfoMgr = AxisCenter.Companion.getService(ILiveRoomInfoMgr.class);
        long uid = 0;
        if (liveRoomInfoMgr != null) {
            UserInfo hostInfo = liveRoomInfoMgr.getCurrentHostUserInfo();
            uid = hostInfo != null ? hostInfo.getUid() : 0L;
        }
        List<Medal> medalsList = PrivilegeUtils.getMedalsListIfAnyFilterBySenderUid(privilege, uid);

        DatingLogger.debug("DatingLiveChatViewHolder", "getShowPrivilegeUrl userTitle = " + userTitle);


        if (!TextUtils.isEmpty(userTitle)) {
            medalUrlList.add(new MedalUrl(userTitle, SizeUtils.dp2px(68f), SizeUtils.dp2px(12f)));
        }

        if (!(medalsList == null || medalsList.isEmpty())) {
            for (Medal medal : medalsList) {
                if (!TextUtils.isEmpty(medal.getUrl())) {
                    DatingLogger.debug("DatingLiveChatViewHolder", "getShowPrivilegeUrl medal.getUrl() = " + medal.getUrl());
                    medalUrlList.add(new MedalUrl(medal.getUrl(), SizeUtils.dp2px(12f), SizeUtils.dp2px(12f)));
                }
            }
        }


        return medalUrlList;
    }

    /**
     * Makes the grade icon visible only when a non-empty URL is found. Otherwise it stays hidden
     * from resetViews, and measureNameWidth leaves out its width.
     */
    private void loadGradeIcon(Privilege privilege) {
        UserPrivilege makerGradePrivilege = PrivilegeUtils.getMakerGradeMedalIfAny(privilege);
        if (makerGradePrivilege != null) {
            String makerGradeUrl = PrivilegeUtils.getMakerGradeWholeUrl(makerGradePrivilege);
            if (!TextUtils.isEmpty(makerGradeUrl)) {
                gradeView.setVisibility(View.VISIBLE);
                AxisCenter.Companion.getService(IImageloaderService.class)
                        .with(context)
                        .asDrawable()
                        .load(makerGradeUrl)

                        .into(gradeView);
            }

        }
    }
}
