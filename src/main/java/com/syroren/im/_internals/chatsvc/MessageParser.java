/*
 * Turns raw protobuf payloads from the chat service into Message objects, choosing a decoder by
 * the action code. parseContent is the only public entry point and dispatches to one private
 * parser per action. Each parser decodes the bytes into its request type and builds the content,
 * either through Content.makeContent or as a Notification. It then resolves sender and receiver
 * and fills in uuid, timestamp, state, push content and extras. Every method is static and no
 * state is kept between calls, so callers get null for unhandled actions, for content a checking
 * parser rejects, and for anything that throws.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.proto.Chat;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.proto.Notify;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.contents.Notification;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Revoked;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

import static com.syroren.im._internals.log.trace.Trace.once;

public class MessageParser {

    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG = "ChatService";

    /**
     * Returns null when the action matches none of the handled codes, when the chosen parser
     * returns null, or when decoding throws. The timestamp argument is stamped on the message by
     * most parsers, but the app-session revoke parser uses the timestamp carried in its payload
     * instead.
     */
    @Nullable
    public static Message parseContent(ByteString msgByte, long timestamp, Im.Action action) {
        Message curMag = null;
        // Catching Throwable rather than Exception means protobuf decode failures and runtime
        // errors inside any parser both end here as a logged null instead of propagating to the
        // caller.
        try {
            if (action == Im.Action.kP2PChat) {
                curMag = parseP2PMessage(msgByte, timestamp);
            } else if (action == Im.Action.kFanoutAppSessionChat) {
                curMag = parseFanoutMessage(msgByte, timestamp);
            } else if (action == Im.Action.kRevokeAppSessionChat) {
                curMag = parseRevokedMessage(msgByte, timestamp);
            } else if (action == Im.Action.kRevokeP2PChat) {
                curMag = parseRevokeP2PChat(msgByte, timestamp);
            } else if (action == Im.Action.kMultiCastAppSessionChat) {
                curMag = parseMultiCastMessage(msgByte, timestamp);
            } else if (action == Im.Action.kChatMessageModified) {
                curMag = parseMessageModified(msgByte, timestamp);
            } else if (action == Im.Action.kBatchP2PChat) {
                curMag = parseBatchP2PMessage(msgByte, timestamp);
            } else if (action == Im.Action.kMultiCastP2PChat) {
                curMag = parseMultiCastP2PMessage(msgByte, timestamp);
            } else if (action == Im.Action.kModifyAppSessionChat) {
                curMag = parseModifyAppSessionMessage(msgByte, timestamp);
            } else if (action == Im.Action.kBatchAppSessionChat) {
                curMag = parseBatchAppSessionMessage(msgByte, timestamp);
            } else if (action == Im.Action.kBroadCastAppSessionChat) {
                curMag = parseBroadCastAppSessionMessage(msgByte, timestamp);
            } else if (action == Im.Action.kBatchNotify) {
                curMag = parseBatchNotification(msgByte, timestamp);
            } else if (action == Im.Action.kGroupNotify) {
                curMag = parseGroupNotification(msgByte, timestamp);
            } else if (action == Im.Action.kInsertChatHistory) {
                curMag = parseInsertChatHistory(msgByte, timestamp);
            }
        } catch (Throwable e) {
            // Logs the action, the raw bytes and the exception message for diagnosis; curMag is
            // still null at this point, so the method returns null.
            Log.e(TAG, once()
                    .method("parse")
                    .info("action", action)
                    .info("msg", msgByte)
                    .info("exception", e.getMessage())
            );
        }
        return curMag;

    }

    /**
     * One-to-one chat message. Sender and receiver are always built as User from the uid fields,
     * so no identity can fail to resolve, and the only null return is for content that
     * Content.makeContent does not recognise.
     */
    @Nullable
    static private Message parseP2PMessage(ByteString msgByte, long timestamp) throws Throwable {

        // mergeFrom on a fresh builder followed by build() decodes the payload. Malformed bytes
        // throw here, and the Throwable reaches the catch in parseContent.
        Chat.P2PChatRequest msg = Chat.P2PChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseP2PMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        User receiver = new User(msg.getToUid());
        message.setContent(content);
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(receiver);
        // hasOsPushMsg is checked because a protobuf message getter returns a default instance
        // when the field is unset. Passing null instead makes parsePushContent return null, so the
        // message carries no push content.
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        // getExtension turns the empty string of an unset extension field into null, so callers
        // see null appExtra rather than "".
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * App-session fan-out message. Sender and receiver types come from the id-type strings through
     * IdentifiableHelper.makeIdentifiable. Only unrecognised content causes a null return.
     */
    @Nullable
    static private Message parseFanoutMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.FanoutMPChatRequest msg = Chat.FanoutMPChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseFanoutMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        // An unresolved sender or receiver is only logged here. The message is still returned with
        // that side null, unlike parseMultiCastMessage, which drops it.
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseFanoutMessage")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;

    }

    /**
     * Builds a revoked marker for an app-session message with no content set. Only an unresolved
     * receiver causes a null return, so a null sender passes through. The extra string is stored
     * as received, without the empty-to-null conversion done by getExtension.
     */
    @Nullable
    static private Message parseRevokedMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.RevokeMPChatRequest msg = Chat.RevokeMPChatRequest.newBuilder().mergeFrom(msgByte).build();
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        if (receiver == null) {
            Log.w(TAG, once().method("parseRevokedMessage")
                    .msg("Unrecognized receiver")
                    .info("receiver", msg.getToIdType()));
            return null;
        }

        Message message = new Message();
        message.setAppExtra(msg.getExtra());
        message.setSender(sender);
        message.setReceiver(receiver);
        // Uses the timestamp from the payload, not the timestamp argument.
        message.setTimestamp(msg.getTimestamp());
        message.setUuid(msg.getUuid());
        message.setState(new Revoked());
        return message;
    }

    /**
     * Revoke marker for a one-to-one message. No content is decoded and both parties are User
     * values from uids, so this method never returns null itself.
     */
    @Nullable
    static private Message parseRevokeP2PChat(ByteString msgByte, long timestamp) throws Throwable {
        Chat.RevokeP2PChatRequest msg = Chat.RevokeP2PChatRequest.newBuilder().mergeFrom(msgByte).build();
        Message message = new Message();
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(new User(msg.getToUid()));
        message.setTimestamp(timestamp);
        message.setUuid(msg.getUuid());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        message.setState(new Revoked());
        return message;
    }

    /**
     * Multicast app-session message. Both content and identities are checked, and a null is
     * returned when either is unrecognised.
     */
    @Nullable
    static private Message parseMultiCastMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.MultiCastMPChatRequest msg = Chat.MultiCastMPChatRequest.newBuilder().mergeFrom(msgByte).build();

        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseMultiCastMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        // Unlike the fan-out, batch and modify parsers, an unresolved sender or receiver here
        // drops the message entirely.
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseMultiCasMessage")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setTimestamp(timestamp);
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Edited message. Content must be recognised, while unresolved identities are only warned
     * about. Push content is set to null, and appExtra and kvExtra are never set.
     */
    @Nullable
    static private Message parseMessageModified(ByteString msgByte, long timestamp) throws Throwable {
        Im.ChatMessageModifiedRequest msg = Im.ChatMessageModifiedRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseMessageModified")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseMessageModified")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(null);
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        return message;

    }

    /**
     * Batch one-to-one message. The receiver is taken from HMR.getMe() rather than from the
     * payload, and the sender is always a User from the from-uid.
     */
    @Nullable
    static private Message parseBatchP2PMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.BatchP2PChatRequest msg = Chat.BatchP2PChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseBatchP2PMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(HMR.getMe());
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Same shape as parseBatchP2PMessage: receiver from HMR.getMe(), sender from the from-uid, and
     * null only for unrecognised content.
     */
    @Nullable
    static private Message parseMultiCastP2PMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.MultiCastP2PChatRequest msg = Chat.MultiCastP2PChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseMultiCastP2PMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(HMR.getMe());
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Modified app-session message. Unresolved identities are only warned about, push content is
     * forced to null, and extras are copied.
     */
    @Nullable
    static private Message parseModifyAppSessionMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.ModifyMPChatRequest msg = Chat.ModifyMPChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseModifyAppSessionChat")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseModifyAppSessionChat")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(null);
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Batch app-session message. Like the fan-out parser, including parsing push content when
     * present and keeping the message when an identity is unresolved.
     */
    @Nullable
    static private Message parseBatchAppSessionMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.BatchMPChatRequest msg = Chat.BatchMPChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseBatchAppSessionMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseBatchAppSessionMessage")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Broadcast app-session message. It logs the raw sender and receiver type and id at info level
     * on every call, before the null check. Push content is always null.
     */
    @Nullable
    static private Message parseBroadCastAppSessionMessage(ByteString msgByte, long timestamp) throws Throwable {
        Chat.BroadCastMPChatRequest msg = Chat.BroadCastMPChatRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseBroadCastAppSessionMessage")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Log.i(TAG, once().method("parseBroadCastAppSessionMessage").msg("sender").info("sender type",msg.getFromIdType()).info("id", msg.getFromId()));
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        Log.i(TAG, once().method("parseBroadCastAppSessionMessage").msg("receiver").info("receiver type",msg.getToIdType()).info("id", msg.getToId()));

        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseBroadCastAppSessionMessage")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(null);
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        message.setAppExtra(getExtension(msg.getExtension()));
        message.setKvExtra(msg.getExtensionsMap());
        return message;
    }

    /**
     * Group notification. The content is always a Notification wrapping the chat-content bytes,
     * with no Content.makeContent lookup, so no content check can return null. The receiver is the
     * Group named by the payload's group id.
     */
    @Nullable
    static private Message parseGroupNotification(ByteString msgByte, long timestamp) throws Throwable {
        Notify.GroupNotifyRequest msg = Notify.GroupNotifyRequest.newBuilder().mergeFrom(msgByte).build();
        Message message = new Message();
        message.setContent(new Notification(msg.getChatContent() == null ? null : msg.getChatContent().toByteArray()));
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(new Group(msg.getGroupId()));
        message.setPushContent(null);
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        return message;
    }

    /**
     * Batch notification addressed to the current user from HMR.getMe(). Push content is parsed
     * when present, and no extras are set.
     */
    @Nullable
    static private Message parseBatchNotification(ByteString msgByte, long timestamp) throws Throwable {
        Notify.BatchNotifyRequest msg = Notify.BatchNotifyRequest.newBuilder().mergeFrom(msgByte).build();
        Message message = new Message();
        message.setContent(new Notification(msg.getChatContent() == null ? null : msg.getChatContent().toByteArray()));
        message.setSender(new User(msg.getFromUid()));
        message.setReceiver(HMR.getMe());
        message.setPushContent(parsePushContent(msg.hasOsPushMsg() ? msg.getOsPushMsg() : null));
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        return message;
    }

    /**
     * Chat history inserted into a conversation. Content must be recognised, while unresolved
     * identities are only warned about. Push content is null, and appExtra and kvExtra are left
     * unset.
     */
    @Nullable
    static private Message parseInsertChatHistory(ByteString msgByte, long timestamp) throws Throwable {
        Chat.InsertChatHistoryRequest msg = Chat.InsertChatHistoryRequest.newBuilder().mergeFrom(msgByte).build();
        Content content = Content.makeContent(msg.getMsgType(), msg.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, once().method("parseInsertChatHistory")
                    .msg("Unrecognized content")
                    .info("msgType", msg.getMsgType())
                    .info("content", msg.getContent()));
            return null;
        }

        Message message = new Message();
        message.setContent(content);
        Identifiable sender = IdentifiableHelper.makeIdentifiable(msg.getFromIdType(), msg.getFromId());
        Identifiable receiver = IdentifiableHelper.makeIdentifiable(msg.getToIdType(), msg.getToId());
        if (sender == null || receiver == null) {
            Log.w(TAG, once().method("parseInsertChatHistory")
                    .msg("Unrecognized sender/receiver")
                    .info("sender", msg.getFromIdType())
                    .info("receiver", msg.getToIdType()));
        }
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setPushContent(null);
        message.setUuid(msg.getUuid());
        message.setTimestamp(timestamp);
        message.setState(new Archived());
        return message;
    }

    /**
     * Maps null input to null. Otherwise it copies title, content, payload bytes and icon into a
     * new PushContent.
     */
    @Nullable
    private static PushContent parsePushContent(@Nullable Im.OsPushMsg msg) {
        if (msg == null) return null;

        return new PushContent(msg.getTitle(),
                msg.getContent(),
                msg.getPayload().toByteArray(),
                msg.getIcon());
    }

    /**
     * Returns null for the empty string, which is what protobuf returns for an unset string field,
     * and returns any other value unchanged. For example, "{}" stays "{}".
     */
    private static String getExtension(String original) {
        return "".equals(original) ? null : original;
    }
}
