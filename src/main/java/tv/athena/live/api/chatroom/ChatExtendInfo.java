package tv.athena.live.api.chatroom;

import java.util.HashMap;

/**
 * A chat message with its sender, its type and the extra values that came with it.
 */
public class ChatExtendInfo extends BaseChatInfo {
    public Object dataObject;
    /**
     * Created empty, so it is never null unless a caller sets it so.
     */
    public HashMap<String, String> mInfoMap = new HashMap<>();
    public long mTopSid;
    public int mType;
    public long uid;
    public String message;
    public String mSenderNickName;

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public long getUid() {
        return uid;
    }

    /**
     * May be null, since mSenderNickName has no default, unlike the base class's empty string.
     */
    @Override
    public String getNickName() {
        return mSenderNickName;
    }
}
