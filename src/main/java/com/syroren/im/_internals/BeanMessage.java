/*
 * Stores a message as an opaque key, a codec type name and a content string, so different message
 * kinds share one row layout. The registered codecs turn a Message into DBMessageData (key plus
 * content) and report its type name. Reading a row passes the stored type name and a DBMessageData
 * back to the codecs to rebuild the Message. conversationConfig gives one table per target and
 * pendingConfig one fixed table, both with this row class.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息表与待发送消息表的行结构
 */
public final class BeanMessage implements Serializable {
    static final String FieldKey = "key";
    static final String FieldType = "type";
    static final String FieldContent = "content";
    static final String FieldDelFlag = "deleted";
    static final String FieldTimestamp = "ts";

    /**
     * Registry that produces each row's key, content and type name; toMessage chooses the decoder
     * by the stored type column.
     */
    public static final CodecManager<String, DBMessageData, Message> codecs = new CodecManager<>();

    /**
     * Value passed to and from the codecs: key becomes the primary-key column and content the
     * content column.
     */
    public static class DBMessageData {
        public final String key;
        public final String content;

        public DBMessageData(String key, String content) {
            this.key = key;
            this.content = content;
        }

        @Override
        public String toString() {
            return "DBMessageData{" +
                    key +
                    ", " + content + '}';
        }
    }

    /**
     * No-argument constructor ORMLite needs to create instances when reading rows.
     */
    public BeanMessage() {}

    /**
     * A null ts leaves ts at its default of 0, and deleted always starts as false.
     */
    private BeanMessage(String key, String type, String content, Long ts) {
        this.content = content;
        this.key = key;
        this.type = type;
        this.deleted = false;
        if(ts!=null){
            this.ts= ts;
        }
    }

    /**
     * Primary key taken from the codec, so a message whose codec key matches an existing row
     * addresses that row.
     */
    @DatabaseField(columnName = FieldKey, dataType = DataType.STRING, id = true)
    String key;

    @DatabaseField(columnName = FieldType, canBeNull = false, dataType = DataType.STRING)
    String type;

    @DatabaseField(columnName = FieldContent, canBeNull = false, dataType = DataType.STRING)
    String content;

    @DatabaseField(columnName = FieldDelFlag, canBeNull = false, dataType = DataType.BOOLEAN)
    boolean deleted;

    @DatabaseField(columnName = FieldTimestamp, canBeNull = false, dataType = DataType.LONG)
    long ts;

    @Override
    public String toString() {
        return "BeanMessage{" +
                key +
                ", " + type +
                ", " + content +
                '}';
    }

    static DatabaseTableConfig<BeanMessage> conversationConfig(Identifiable target) {
        DatabaseTableConfig<BeanMessage> config = new DatabaseTableConfig<>();
        // The table name is conversation_ followed by the target's id string; an id string x gives
        // conversation_x.
        config.setTableName("conversation_" + IDFactory.makeString(target));
        config.setDataClass(BeanMessage.class);
        return config;
    }

    static DatabaseTableConfig<BeanMessage> pendingConfig() {
        DatabaseTableConfig<BeanMessage> config = new DatabaseTableConfig<>();
        config.setTableName("pending_chat_messages");
        config.setDataClass(BeanMessage.class);
        return config;
    }

    static Message toMessage(BeanMessage bean) {
        // The stored type picks the decoder, and the key and content are rebuilt into the same
        // DBMessageData shape that encode produced.
        return codecs.decode(bean.type, new DBMessageData(bean.key, bean.content));
    }

    static List<Message> toMessages(List<BeanMessage> beans) {
        List<Message> batch = new ArrayList<>();
        // A null decode result is skipped, so the output list can be shorter than the input.
        for (BeanMessage bean : beans) {
            Message msg = toMessage(bean);
            if (null != msg) {
                batch.add(msg);
            }
        }
        return batch;
    }

    static List<BeanMessage> fromMessages(List<Message> messages) {
        List<BeanMessage> batch = new ArrayList<>();
        for (Message message : messages) {
            // Each row takes the current time when it is built, so rows in one batch can carry
            // slightly different ts values.
            batch.add(fromMessage(message, System.currentTimeMillis()));
        }
        return batch;
    }

    static BeanMessage fromMessage(Message message, Long ts) {
        // Encodes first, then asks the codecs for the type name separately; that type is what
        // toMessage later uses to pick the decoder.
        DBMessageData data = codecs.encode(message);
        return new BeanMessage(data.key, codecs.getDataType(message), data.content,ts);
    }
}
