/*
 * Keeps one row per chat target in the conversation_indexes table and converts between those rows
 * and Chat objects. fromConversation flattens a Chat: the target becomes its id string, the latest
 * message is encoded to a string through the shared codecs, and the tags become JSON array text.
 * toConversation reverses each step and then builds the Chat through ChatUtils.newChat. The list
 * helpers apply these conversions one element at a time, keeping input order.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings({ "unused", "WeakerAccess" })
@DatabaseTable(tableName = "conversation_indexes")
public class BeanConversation implements Serializable {
    private static final String TAG = "BeanConversation";

    static final String CODEC_TYPE_NAME = "chat_latest_message";
    // Encoding and decoding of the latest message both go through this shared registry; decoding
    // always passes CODEC_TYPE_NAME as the type name.
    public static final CodecManager<String, String, Message> codecs = new CodecManager<>();

    static final String FieldName      = "name";
    static final String FieldExtra     = "extra";
    static final String FIELD_TIMESTAMP  = "timestamp";
    static final String FIELD_TAGS       = "tags";
    static final String FIELD_UNREAD_NUM = "unread_num";
    static final String FIELD_LATEST_MSG = "latest_msg";
    static final String FIELD_PRIORITY   = "priority";

    // name is the target's id string and the primary key, so each target has at most one row.
    @DatabaseField(columnName = FieldName,     id = true, unique = true)
    String name;
    @DatabaseField(columnName = FieldExtra)
    String extra;
    @DatabaseField(columnName = FIELD_UNREAD_NUM, dataType = DataType.LONG)
    long   unreadNum;
    // An empty string here means the conversation has no latest message.
    @DatabaseField(columnName = FIELD_LATEST_MSG, defaultValue = "", dataType = DataType.STRING)
    String latestMsg;
    @DatabaseField(columnName = FIELD_TIMESTAMP,  dataType = DataType.LONG)
    long   timestamp;
    @DatabaseField(columnName = FIELD_PRIORITY,   dataType = DataType.INTEGER)
    int    priority;
    // Stored as JSON array text and parsed back into a tag set by toConversation.
    @DatabaseField(columnName = FIELD_TAGS,       dataType = DataType.STRING)
    String tags;

    public BeanConversation() {}

    // Constructor that sets every column directly, without any conversion.
    public BeanConversation(@NonNull String name,
                            @Nullable String extra,
                            long unreadNum,
                            @NonNull String latestMsg,
                            long timestamp,
                            int priority,
                            @NonNull String tags)
    {
        this.name = name;
        this.extra = extra;
        this.unreadNum = unreadNum;
        this.latestMsg = latestMsg;
        this.timestamp = timestamp;
        this.priority = priority;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "BeanConversation{" +
                name + "}";
    }

    static BeanConversation fromConversation(@NonNull Chat chat) {
        BeanConversation bean = new BeanConversation();
        bean.name = IDFactory.makeString(chat.getTarget());
        bean.extra = chat.getExtra();
        bean.unreadNum = chat.getUnreadNum();

        // A null latest message is stored as the empty string, which toConversation reads back as
        // null.
        if (null != chat.getLatestMsg()) {
            bean.latestMsg = codecs.encode(chat.getLatestMsg());
        } else {
            bean.latestMsg = "";
        }

        bean.timestamp = chat.getTimestamp();
        bean.priority = chat.getPriority();
        // Tags are stored as JSON array text; for example, tags a and b become ["a","b"].
        bean.tags = new JSONArray(chat.getTags()).toString();

        return bean;
    }

    static Chat toConversation(@NonNull BeanConversation bean) {
        Identifiable target = IDFactory.makeId(bean.name);
        Message latestMsg = null;
        // A null or empty column leaves latestMsg null instead of calling the decoder.
        if (null != bean.latestMsg && bean.latestMsg.length() > 0) {
            latestMsg = codecs.decode(CODEC_TYPE_NAME, bean.latestMsg);
        }

        JSONArray tags;
        // A null column is treated as no tags; unparseable tags are logged and treated as no tags,
        // so one bad row does not fail the whole list.
        try {
            tags = null != bean.tags ? new JSONArray(bean.tags) : new JSONArray();
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("toConversation").info("toArray error", e.getMessage()));
            tags = new JSONArray();
        }
        // A LinkedHashSet keeps the array order and drops repeats, so ["a","b","a"] yields a, b.
        Set<String> tagSet = new LinkedHashSet<>(tags.length());
        for (int i = 0; i < tags.length(); i++) {
            try {
                // An element that getString can't read is logged and skipped, and the remaining
                // tags are kept.
                tagSet.add(tags.getString(i));
            } catch (JSONException e) {
                Log.e(TAG, Trace.once().method("toConversation").info("getString error", e.getMessage()));
            }
        }

        // Returns null when ChatUtils.newChat fails, because newChat logs the error and returns
        // null.
        return ChatUtils.newChat(target, bean.extra, bean.unreadNum, latestMsg, bean.timestamp, bean.priority, tagSet);
    }

    static List<BeanConversation> fromConversations(@NonNull List<Chat> chats) {
        List<BeanConversation> beans = new ArrayList<>();
        // Each Chat is converted with fromConversation, and the output keeps the input order.
        for (Chat chat : chats) {
            BeanConversation bean = fromConversation(chat);
            beans.add(bean);
        }
        return beans;
    }

    static List<Chat> toConversations(@NonNull List<BeanConversation> beans) {
        List<Chat> conversations = new ArrayList<>();
        for (BeanConversation chat : beans) {
            conversations.add(toConversation(chat));
        }
        return conversations;
    }

}
