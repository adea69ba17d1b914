/*
 * Maps chat Message objects to and from ORMLite rows, with one table per chat target. Ids, state,
 * push content, content and key-value extras are all flattened into strings. fromMessage builds a
 * row: it fills a missing timestamp with the current time and derives msg_id from that timestamp
 * and the uuid. toMessage and toMessages rebuild Message objects and parse kv_extra back from a
 * JSON object. chatMessageTableConfig names a target's table, so writing and reading that target's
 * rows must use the same config.
 */
package com.syroren.im._internals;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syroren.im._internals.chatsvc.IdentifiableHelper;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.statis.Util;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.states.StateFactory;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "CanBeFinal", "unused"})
public final class BeanChatMessage implements Serializable {
    private static final String TAG = "BeanChatMessage";

    // Column names used by the @DatabaseField annotations below; renaming one changes the column
    // ORMLite expects, so tables already created under the old name would no longer line up.
    static final String FIELD_ID = "id";
    static final String FIELD_SENDER = "sender";
    static final String FIELD_RECEIVER = "receiver";
    static final String FIELD_TIMESTAMP = "timestamp";
    static final String FIELD_STATE = "state";
    static final String FIELD_APP_EXTRA = "app_extra";
    static final String FIELD_KV_EXTRA = "kv_extra";
    static final String FIELD_PUSH_CONTENT = "push_content";
    static final String FIELD_CONTENT_TYPE = "content_type";
    static final String FIELD_CONTENT = "content";
    static final String FIELD_DELETED = "deleted";
    static final String FIELD_MSG_ID = "msg_id";

    // No-argument constructor that ORMLite uses when it reads rows; the fields are filled from the
    // columns afterwards.
    public BeanChatMessage() {}

    // Within this class only fromMessage calls this, so every row built here starts with deleted
    // set to false.
    private BeanChatMessage(@NonNull String id,
                            @NonNull String sender,
                            @NonNull String receiver,
                            long timestamp,
                            @NonNull String state,
                            @NonNull String appExtra,
                            @NonNull String kvExtra,
                            @NonNull String pushContent,
                            int contentType,
                            @NonNull String content,
                            @NonNull String msgId) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.timestamp = timestamp;
        this.state = state;
        this.appExtra = appExtra;
        this.kvExtra = kvExtra;
        this.pushContent = pushContent;
        this.contentType = contentType;
        this.content = content;
        this.deleted = false;
        this.msgId = msgId;
    }

    // Hashes the target with IdentifiableHelper.hash, so it returns the same table as the int
    // overload called with that hash.
    static DatabaseTableConfig<BeanChatMessage> chatMessageTableConfig(Identifiable target) {
        return chatMessageTableConfig(IdentifiableHelper.hash(target));
    }

    static DatabaseTableConfig<BeanChatMessage> chatMessageTableConfig(int targetHash) {
        DatabaseTableConfig<BeanChatMessage> config = new DatabaseTableConfig<>();
        // The table name depends only on the hash value; for example, hash 42 gives
        // chat_message_42.
        config.setTableName("chat_message_" + targetHash);
        config.setDataClass(BeanChatMessage.class);
        return config;
    }

    // Rebuilds each model field from its stored string through the matching factory. Content is
    // rebuilt from content_type and content together, so both columns must come from the same
    // fromMessage call.
    static Message toMessage(BeanChatMessage bean) {
        Message message = new Message();
        message.setUuid(bean.id);
        message.setTimestamp(bean.timestamp);
        message.setSender(IDFactory.makeId(bean.sender));
        message.setReceiver(IDFactory.makeId(bean.receiver));
        message.setState(StateFactory.makeState(bean.state));
        message.setPushContent(PushContent.makeContent(bean.pushContent));
        message.setContent(Content.makeContent(bean.contentType, bean.content));
        message.setAppExtra(bean.appExtra);

        // An empty kv_extra, which fromMessage writes when the map was null or empty, becomes an
        // empty map without any parsing.
        if (!TextUtils.isEmpty(bean.kvExtra)) {
            try {
                JSONObject extraJson = new JSONObject(bean.kvExtra);
                Map<String, String> extraMap = new HashMap<>(extraJson.length());
                Iterator<String> it = extraJson.keys();
                while (it.hasNext()) {
                    String name = it.next();
                    // Each value is read with getString, so the resulting map holds only strings.
                    String value = extraJson.getString(name);
                    extraMap.put(name, value);
                }
                message.setKvExtra(extraMap);
            } catch (JSONException e) {
                Log.e(TAG, Trace.once().method("toMessage").info("kvExtra", bean.kvExtra).info("parse error", e.getMessage()));
            }
        } else {
            message.setKvExtra(Collections.<String, String>emptyMap());
        }

        return message;
    }

    static List<Message> toMessages(List<BeanChatMessage> beans) {
        List<Message> batch = new ArrayList<>();
        // Converts in input order, and any null result is left out of the batch.
        for (BeanChatMessage bean : beans) {
            Message msg = toMessage(bean);
            if (null != msg) {
                batch.add(msg);
            }
        }
        return batch;
    }

    static BeanChatMessage fromMessage(Message message) {
        // A timestamp below 1 (zero or negative) is replaced by the current time. The same value
        // feeds getMsgId, so the stored timestamp and the first 14 digits of msg_id agree.
        long timestamp = message.getTimestamp() < 1 ? System.currentTimeMillis() : message.getTimestamp();
        String extra = "";
        // Key-value extras are stored as JSON object text only when the map is non-empty;
        // otherwise the column gets the empty string.
        if (null != message.getKvExtra() && message.getKvExtra().size() > 0) {
            extra = new JSONObject(message.getKvExtra()).toString();
        }
        return new BeanChatMessage(
                message.getUuid(),
                IDFactory.makeString(message.getSender()),
                IDFactory.makeString(message.getReceiver()),
                timestamp,
                StateFactory.makeString(message.getState()),
                null == message.getAppExtra() ? "" : message.getAppExtra(),
                extra,
                PushContent.makeString(message.getPushContent()),
                Content.getDataType(message.getContent()),
                Content.makeString(message.getContent()),
                getMsgId(timestamp, message.getUuid()));
    }

    // msg_id 由 14 位时间戳加上由 uuid 哈希得到的 6 位数字组成
    static String getMsgId(long timestamp, String messageUuid) {
        // Pads the timestamp to at least 14 digits and keeps the first 14. For example, 123456789
        // becomes 00000123456789, and a value with more than 14 digits loses its rightmost digits.
        String localTime = String.format(Locale.US, "%014d", timestamp).substring(0, 14);
        String msgId;
        // Without a uuid the suffix is six zeros, so two uuid-less messages with the same
        // timestamp get the same msg_id.
        if (TextUtils.isEmpty(messageUuid)) {
            msgId = localTime + "000000";
        } else {
            // The hash is reduced modulo 999999; a non-negative hash gives 0 to 999998, padded to
            // six digits (42 becomes 000042), for a 20-character msg_id.
            long uuidKey = Util.djbHash(messageUuid) % 999999;
            String uuidSub = String.format(Locale.US, "%06d", uuidKey).substring(0, 6);
            msgId = localTime + uuidSub;
        }
        return msgId;
    }

    // id holds the message uuid and is the primary key, so saving a message whose uuid already
    // exists addresses the existing row.
    @DatabaseField(id = true, columnName = FIELD_ID, dataType = DataType.STRING)
    String id;
    @DatabaseField(canBeNull = false, index = true, columnName = FIELD_SENDER, dataType = DataType.STRING)
    String sender;
    @DatabaseField(canBeNull = false, index = true, columnName = FIELD_RECEIVER, dataType = DataType.STRING)
    String receiver;
    // sender, receiver and timestamp are indexed columns and may not be null.
    @DatabaseField(canBeNull = false, index = true, columnName = FIELD_TIMESTAMP, dataType = DataType.LONG)
    long timestamp;
    @DatabaseField(canBeNull = false, columnName = FIELD_STATE, dataType = DataType.STRING)
    String state;
    // The extra and push-content columns default to the empty string and can't be null;
    // fromMessage substitutes "" for a null app extra.
    @DatabaseField(canBeNull = false, defaultValue = "", columnName = FIELD_APP_EXTRA, dataType = DataType.STRING)
    String appExtra;
    @DatabaseField(canBeNull = false, defaultValue = "", columnName = FIELD_KV_EXTRA, dataType = DataType.STRING)
    String kvExtra;
    @DatabaseField(canBeNull = false, defaultValue = "", columnName = FIELD_PUSH_CONTENT, dataType = DataType.STRING)
    String pushContent;
    @DatabaseField(canBeNull = false, columnName = FIELD_CONTENT_TYPE, dataType = DataType.INTEGER)
    int contentType;
    @DatabaseField(canBeNull = false, columnName = FIELD_CONTENT, dataType = DataType.STRING)
    String content;
    // Deleted is a flag column rather than a removal; every row created through fromMessage starts
    // as false.
    @DatabaseField(canBeNull = false, columnName = FIELD_DELETED, dataType = DataType.BOOLEAN)
    boolean deleted;

    // Indexed column holding the value computed by getMsgId from the same timestamp stored above.
    @DatabaseField(canBeNull = false, index = true, columnName = FIELD_MSG_ID, dataType = DataType.STRING)
    String msgId;

    @Override
    public String toString() {
        // Prints only the id, so message contents and extras stay out of log output.
        return "BeanChatMessage{" +
                "id='" + id + '\'' +
                '}';
    }
}
