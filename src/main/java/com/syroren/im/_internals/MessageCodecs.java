/*
 * Turns a chat message into one JSON text of ten keys and back. Both directions pass through
 * BeanChatMessage, so the keys match the columns of a chat message row. register installs two
 * codecs over this one format. The BeanConversation codec stores the text itself. The BeanMessage
 * codec, under the type "message", pairs the message uuid with the text. The chat store module
 * loader's initModule calls register, so neither codec exists before that call.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.chat.Message;

import org.json.JSONObject;

/**
 * The stored form of a whole message, for the pending table and a chat's latest message: one JSON
 * text holding the columns of a chat message row, read back through that row.
 */
final class MessageCodecs {
    /**
     * Data type the pending-message codec reports in register below; decode is reached for pending
     * rows only through that codec.
     */
    static final String PENDING_TYPE = "message";

    private MessageCodecs() {
    }

    static String encode(Message message) throws Throwable {
        BeanChatMessage bean = BeanChatMessage.fromMessage(message);
        // Every column of the bean goes in under its BeanChatMessage field name. org.json's put
        // removes a key whose value is null, so such a column is left out of the text instead of
        // being stored as null.
        return new JSONObject()
                .put(BeanChatMessage.FIELD_ID, bean.id)
                .put(BeanChatMessage.FIELD_SENDER, bean.sender)
                .put(BeanChatMessage.FIELD_RECEIVER, bean.receiver)
                .put(BeanChatMessage.FIELD_TIMESTAMP, bean.timestamp)
                .put(BeanChatMessage.FIELD_STATE, bean.state)
                .put(BeanChatMessage.FIELD_APP_EXTRA, bean.appExtra)
                .put(BeanChatMessage.FIELD_KV_EXTRA, bean.kvExtra)
                .put(BeanChatMessage.FIELD_PUSH_CONTENT, bean.pushContent)
                .put(BeanChatMessage.FIELD_CONTENT_TYPE, bean.contentType)
                .put(BeanChatMessage.FIELD_CONTENT, bean.content)
                .toString();
    }

    static Message decode(String text) throws Throwable {
        // Throws JSONException if the text is not a JSON object.
        JSONObject json = new JSONObject(text);
        BeanChatMessage bean = new BeanChatMessage();
        // Each get throws JSONException when its key is missing or cannot be read as the asked
        // type, so decode needs all ten keys that encode writes.
        bean.id = json.getString(BeanChatMessage.FIELD_ID);
        bean.sender = json.getString(BeanChatMessage.FIELD_SENDER);
        bean.receiver = json.getString(BeanChatMessage.FIELD_RECEIVER);
        // timestamp and contentType are read back as numbers, matching the long and int put in by
        // encode.
        bean.timestamp = json.getLong(BeanChatMessage.FIELD_TIMESTAMP);
        bean.state = json.getString(BeanChatMessage.FIELD_STATE);
        bean.appExtra = json.getString(BeanChatMessage.FIELD_APP_EXTRA);
        bean.kvExtra = json.getString(BeanChatMessage.FIELD_KV_EXTRA);
        bean.pushContent = json.getString(BeanChatMessage.FIELD_PUSH_CONTENT);
        bean.contentType = json.getInt(BeanChatMessage.FIELD_CONTENT_TYPE);
        bean.content = json.getString(BeanChatMessage.FIELD_CONTENT);
        // Rebuilds the Message from the bean, the reverse of fromMessage in encode.
        return BeanChatMessage.toMessage(bean);
    }

    static void register() {
        // Conversation codec: the stored data is the JSON text with no wrapper.
        BeanConversation.codecs.register(new CodecManager.Codec<String, String, Message>() {
            @Override
            public String getDataType() {
                return BeanConversation.CODEC_TYPE_NAME;
            }

            @Override
            public Class<? extends Message> getModelClass() {
                return Message.class;
            }

            @Override
            public String encode(Message message) throws Throwable {
                return MessageCodecs.encode(message);
            }

            @Override
            public Message decode(String text) throws Throwable {
                return MessageCodecs.decode(text);
            }
        });
        // Pending-message codec: the stored data is a DBMessageData pair.
        BeanMessage.codecs.register(new CodecManager.Codec<String, BeanMessage.DBMessageData, Message>() {
            @Override
            public String getDataType() {
                return PENDING_TYPE;
            }

            @Override
            public Class<? extends Message> getModelClass() {
                return Message.class;
            }

            @Override
            public BeanMessage.DBMessageData encode(Message message) throws Throwable {
                // The message uuid is stored as a separate value beside the JSON text.
                return new BeanMessage.DBMessageData(message.getUuid(), MessageCodecs.encode(message));
            }

            @Override
            public Message decode(BeanMessage.DBMessageData data) throws Throwable {
                // Only the content text is read back; the uuid field of the pair is not consulted
                // here.
                return MessageCodecs.decode(data.content);
            }
        });
    }
}
