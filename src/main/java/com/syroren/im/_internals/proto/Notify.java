/*
 * Declares four protobuf lite message types for notification traffic. BatchNotifyRequest addresses
 * a list of user ids, GroupNotifyRequest addresses a single group id, and BatchNotifyResponse and
 * GroupNotifyResponse carry a log id, code, msg and timestamp back. Each message keeps its values
 * in private fields that only its nested Builder changes. A builder starts from the class's
 * immutable DEFAULT_INSTANCE and calls copyOnWrite before every change. Output runs through
 * getSerializedSize, which caches its total, and writeTo; both skip any field holding zero, an
 * empty value or no sub-message. Input enters through the static parse methods and ends in the
 * MERGE_FROM_STREAM branch of dynamicMethod, which dispatches on each wire tag.
 */
package com.syroren.im._internals.proto;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Holds no state of its own; it only groups the nested message types and their read interfaces.
 */
public final class Notify {
    /**
     * Private, so the holder itself can never be instantiated.
     */
    private Notify() { }

    /**
     * Registers nothing, because none of these messages declare extensions, so the registry passed
     * in is left unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by BatchNotifyRequest and its Builder, so code that only inspects
     * fields can take either one without caring whether the values can still change.
     */
    public interface BatchNotifyRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        long getLogId();

        /**
         * 业务账号作为app id
         *
         * <code>int64 app_id = 2;</code>
         */
        long getAppId();

        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        long getFromUid();

        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        java.util.List<Long> getToUidsList();

        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        int getToUidsCount();

        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        long getToUids(int index);

        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        com.google.protobuf.ByteString getChatContent();

        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        boolean hasOsPushMsg();

        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        Im.OsPushMsg getOsPushMsg();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        java.util.List<String>
        getTargetUserTagsList();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        int getTargetUserTagsCount();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        String getTargetUserTags(int index);

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        com.google.protobuf.ByteString
        getTargetUserTagsBytes(int index);

        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        String getUuid();

        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        com.google.protobuf.ByteString
        getUuidBytes();
    }

    /**
     * Batch notification message with eight fields. to_Uids and target_user_tags are repeated, and
     * os_push_msg is a sub-message whose presence is tracked by a null reference. All setters are
     * private and are reached only through Builder, which works on its own mutable copy, so a
     * message obtained from build or parse is not changed afterwards.
     */
    public  static final class BatchNotifyRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    BatchNotifyRequest, BatchNotifyRequest.Builder> implements
            BatchNotifyRequestOrBuilder {
        /**
         * Starts every field at its proto3 default. to_Uids and target_user_tags get the shared
         * empty lists, so nothing is allocated until a value is added; the long fields rely on
         * Java's zero initialization.
         */
        private BatchNotifyRequest() {
            toUids_ = emptyLongList();
            chatContent_ = com.google.protobuf.ByteString.EMPTY;
            targetUserTags_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
            uuid_ = "";
        }
        private int bitField0_;
        /**
         * Field numbers used to form wire tags. A tag is the field number shifted left three bits
         * and ORed with the wire type, so field 1 as a varint becomes 1 << 3 | 0 = 8, the case
         * value the parser matches.
         */
        public static final int LOG_ID_FIELD_NUMBER = 1;
        /**
         * Zero means absent: writeTo and getSerializedSize skip it, so a log id explicitly set to
         * 0 cannot be told apart from one never set.
         */
        private long logId_;
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        @Override
        public long getLogId() {
            return logId_;
        }
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        private void setLogId(long value) {

            // No validation: any long is accepted, including negatives, which are later encoded as
            // ten byte varints.
            logId_ = value;
        }
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        private void clearLogId() {

            // Resetting to 0L drops the field from the next serialization, exactly as if it had
            // never been set.
            logId_ = 0L;
        }

        public static final int APP_ID_FIELD_NUMBER = 2;
        /**
         * Follows the same zero-means-absent rule as log_id; it is written with tag 16 when
         * non-zero.
         */
        private long appId_;
        /**
         * 业务账号作为app id
         *
         * <code>int64 app_id = 2;</code>
         */
        @Override
        public long getAppId() {
            return appId_;
        }
        /**
         * 业务账号作为app id
         *
         * <code>int64 app_id = 2;</code>
         */
        private void setAppId(long value) {

            appId_ = value;
        }
        /**
         * 业务账号作为app id
         *
         * <code>int64 app_id = 2;</code>
         */
        private void clearAppId() {

            appId_ = 0L;
        }

        public static final int FROM_UID_FIELD_NUMBER = 3;
        /**
         * Sender id, written with tag 24 when non-zero and read back in the parser's case 24.
         */
        private long fromUid_;
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        @Override
        public long getFromUid() {
            return fromUid_;
        }
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        private void setFromUid(long value) {

            fromUid_ = value;
        }
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        private void clearFromUid() {

            fromUid_ = 0L;
        }

        public static final int TO_UIDS_FIELD_NUMBER = 4;
        /**
         * Recipient ids held as a primitive long list to avoid boxing. The list may be the shared
         * empty instance or a frozen one, which is why every mutation goes through
         * ensureToUidsIsMutable first.
         */
        private com.google.protobuf.Internal.LongList toUids_;
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        @Override
        public java.util.List<Long>
        getToUidsList() {
            // Returns the internal list itself, not a copy; on a message that has been made
            // immutable the list is frozen, so callers cannot change the message through it.
            return toUids_;
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        @Override
        public int getToUidsCount() {
            // Zero when the list was never filled or has been cleared.
            return toUids_.size();
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        @Override
        public long getToUids(int index) {
            // Reads without boxing. An index outside 0 to count minus one throws from the list
            // rather than returning a default.
            return toUids_.getLong(index);
        }
        /**
         * Swaps in a mutable copy only when the current list cannot be modified, such as the
         * shared empty list or one frozen by MAKE_IMMUTABLE. An already mutable list is changed in
         * place, so a run of adds copies at most once.
         */
        private void ensureToUidsIsMutable() {
            if (!toUids_.isModifiable()) {
                toUids_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(toUids_);
            }
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        private void setToUids(
                int index, long value) {
            // Replaces an existing element only; the index must already lie inside the list, so
            // this can never grow it.
            ensureToUidsIsMutable();
            toUids_.setLong(index, value);
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        private void addToUids(long value) {
            // Appends in call order. Duplicates are kept, and each copy is later written as its
            // own tag 32 entry.
            ensureToUidsIsMutable();
            toUids_.addLong(value);
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        private void addAllToUids(
                Iterable<? extends Long> values) {
            // Makes the list mutable, then copies every element of values into it; the iterable
            // itself is only read.
            ensureToUidsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, toUids_);
        }
        /**
         * 通知账号列表作为toUid
         *
         * <code>repeated int64 to_Uids = 4;</code>
         */
        private void clearToUids() {
            // Replaces the list with the shared empty one instead of clearing in place, so a list
            // object that may still be referenced elsewhere is left untouched.
            toUids_ = emptyLongList();
        }

        public static final int CHATCONTENT_FIELD_NUMBER = 5;
        /**
         * Raw notification payload, kept as bytes with no encoding check. An empty value is
         * skipped on output.
         */
        private com.google.protobuf.ByteString chatContent_;
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString getChatContent() {
            // Returns the stored ByteString directly; ByteString is immutable, so no defensive
            // copy is needed.
            return chatContent_;
        }
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        private void setChatContent(com.google.protobuf.ByteString value) {
            // Null is rejected here; clearChatContent is the way to reset the payload.
            if (value == null) {
                throw new NullPointerException();
            }

            chatContent_ = value;
        }
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        private void clearChatContent() {

            // Restores the default instance's value, which its constructor set to
            // ByteString.EMPTY.
            chatContent_ = getDefaultInstance().getChatContent();
        }

        public static final int OS_PUSH_MSG_FIELD_NUMBER = 6;
        /**
         * The only singular field here with real presence. Null means unset, which hasOsPushMsg
         * reports and writeTo uses to decide whether field 6 is sent at all, even when the
         * sub-message itself has no fields set.
         */
        private Im.OsPushMsg osPushMsg_;
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        @Override
        public boolean hasOsPushMsg() {
            // Presence is the null test alone, so a set value equal to the sub-message's default
            // still counts as present.
            return osPushMsg_ != null;
        }
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        @Override
        public Im.OsPushMsg getOsPushMsg() {
            // Never returns null: an unset field reads as Im.OsPushMsg's default instance, so
            // hasOsPushMsg is what tells unset apart from set-but-empty.
            return osPushMsg_ == null ? Im.OsPushMsg.getDefaultInstance() : osPushMsg_;
        }
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        private void setOsPushMsg(Im.OsPushMsg value) {
            // Null is refused; clearOsPushMsg is the way to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            osPushMsg_ = value;

        }
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        private void setOsPushMsg(
                Im.OsPushMsg.Builder builderForValue) {
            // Builds builderForValue right now and stores the result, so later changes to that
            // builder are not seen by this message.
            osPushMsg_ = builderForValue.build();

        }
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        private void mergeOsPushMsg(Im.OsPushMsg value) {
            // Merges only when a real value is already present. An existing non-default
            // sub-message is copied into a builder, the incoming fields are merged over it, and
            // the partial build is kept. If the field is unset or holds the shared default
            // instance, the incoming value simply replaces it. For example, a stored sub-message
            // with one field set, merged with one that sets a different field, ends with both
            // fields set.
            if (osPushMsg_ != null &&
                    osPushMsg_ != Im.OsPushMsg.getDefaultInstance()) {
                osPushMsg_ =
                        Im.OsPushMsg.newBuilder(osPushMsg_).mergeFrom(value).buildPartial();
            } else {
                // Replacement path for a null or default current value; the incoming message is
                // stored as given.
                osPushMsg_ = value;
            }

        }
        /**
         * <pre>
         *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
         * </pre>
         *
         * <code>OsPushMsg os_push_msg = 6;</code>
         */
        private void clearOsPushMsg() {  osPushMsg_ = null;

        }

        public static final int TARGET_USER_TAGS_FIELD_NUMBER = 7;
        /**
         * Tag strings kept as Java strings. UTF-8 validity is enforced by the byte-based adder and
         * by the parser.
         */
        private com.google.protobuf.Internal.ProtobufList<String> targetUserTags_;
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        @Override
        public java.util.List<String>
        getTargetUserTagsList() {
            // Like getToUidsList, returns the internal list, which is frozen once the message is
            // made immutable.
            return targetUserTags_;
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        @Override
        public int getTargetUserTagsCount() {
            // Number of tag strings; the same string may appear more than once.
            return targetUserTags_.size();
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        @Override
        public String getTargetUserTags(int index) {
            // The index must be in range, otherwise the list throws.
            return targetUserTags_.get(index);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getTargetUserTagsBytes(int index) {
            // Encodes the string to UTF-8 on every call and produces a new ByteString each time,
            // so callers in a loop pay for the encoding repeatedly.
            return com.google.protobuf.ByteString.copyFromUtf8(
                    targetUserTags_.get(index));
        }
        /**
         * Same copy-once rule as ensureToUidsIsMutable, applied to the string list.
         */
        private void ensureTargetUserTagsIsMutable() {
            if (!targetUserTags_.isModifiable()) {
                targetUserTags_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(targetUserTags_);
            }
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        private void setTargetUserTags(
                int index, String value) {
            // The null check runs before the copy, so a rejected call leaves the list untouched.
            if (value == null) {
                throw new NullPointerException();
            }
            // Only an existing index can be replaced; the list is not grown.
            ensureTargetUserTagsIsMutable();
            targetUserTags_.set(index, value);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        private void addTargetUserTags(
                String value) {
            // Null is refused so that every stored element can be written by writeString later.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTargetUserTagsIsMutable();
            targetUserTags_.add(value);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        private void addAllTargetUserTags(
                Iterable<String> values) {
            // Runs the mutability check first, then appends each string from values in iteration
            // order.
            ensureTargetUserTagsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, targetUserTags_);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        private void clearTargetUserTags() {
            // Swaps in the shared empty list and leaves the previous list object as it was.
            targetUserTags_ = emptyProtobufList();
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 7;</code>
         */
        private void addTargetUserTagsBytes(
                com.google.protobuf.ByteString value) {
            // Checks null first, then UTF-8 validity, then copies, so invalid input never reaches
            // the list.
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on byte sequences that are not valid UTF-8, matching what the parser demands
            // through readStringRequireUtf8.
            checkByteStringIsUtf8(value);
            ensureTargetUserTagsIsMutable();
            // Stored decoded, so getTargetUserTags later returns the same text without decoding
            // again.
            targetUserTags_.add(value.toStringUtf8());
        }

        public static final int UUID_FIELD_NUMBER = 8;
        /**
         * The empty string is the default and is omitted from output, so an empty uuid and an
         * unset one look the same on the wire.
         */
        private String uuid_;
        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        @Override
        public String getUuid() {
            return uuid_;
        }
        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getUuidBytes() {
            // Encodes the stored string to UTF-8 on each call; only the string form is kept.
            return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
        }
        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        private void setUuid(
                String value) {
            // Null is refused; clearUuid resets to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }

            uuid_ = value;
        }
        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        private void clearUuid() {

            // Reads the default from the shared default instance, whose constructor set it to the
            // empty string.
            uuid_ = getDefaultInstance().getUuid();
        }
        /**
         * uuid
         *
         * <code>string uuid = 8;</code>
         */
        private void setUuidBytes(
                com.google.protobuf.ByteString value) {
            // The null check precedes the UTF-8 check, so both failures are raised before uuid_
            // changes.
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 throws here, so whatever is stored can always be written and read back
            // with readStringRequireUtf8.
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();

        }

        /**
         * Writes fields in ascending field number, each only when non-default. The bytes written
         * must add up to getSerializedSize, so any field added to one method has to be added to
         * the other with the same condition.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches the total size before any bytes are emitted; the returned value
            // is not used here.
            getSerializedSize();
            // Every scalar field is guarded by a zero test, so the default value 0 produces no
            // bytes at all.
            if (logId_ != 0L) {
                output.writeInt64(1, logId_);
            }
            if (appId_ != 0L) {
                output.writeInt64(2, appId_);
            }
            if (fromUid_ != 0L) {
                output.writeInt64(3, fromUid_);
            }
            // Recipient ids are written unpacked: each element gets its own tag 32 followed by its
            // varint, which is why the size count adds one tag byte per element.
            for (int i = 0; i < toUids_.size(); i++) {
                output.writeInt64(4, toUids_.getLong(i));
            }
            // An empty payload is skipped entirely; a non-empty one is written as tag 42, a length
            // varint and the bytes.
            if (!chatContent_.isEmpty()) {
                output.writeBytes(5, chatContent_);
            }
            // Written whenever a sub-message is set, even an empty one, as tag 50, its length and
            // its encoded fields.
            if (osPushMsg_ != null) {
                output.writeMessage(6, getOsPushMsg());
            }
            // Each tag string is its own tag 58 entry, and list order is kept on the wire.
            for (int i = 0; i < targetUserTags_.size(); i++) {
                output.writeString(7, targetUserTags_.get(i));
            }
            // Written as tag 66 only when non-empty.
            if (!uuid_.isEmpty()) {
                output.writeString(8, getUuid());
            }
        }

        /**
         * Sums the encoded size of every non-default field, tag bytes included, and caches the
         * total so later calls return at once.
         */
        @Override
        public int getSerializedSize() {
            // A cached value of -1 means not yet computed; any other value is returned directly.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (logId_ != 0L) {
                // Tag plus varint: a log id of 5 costs 1 + 1 = 2 bytes, while any negative long
                // costs 1 + 10 = 11.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, logId_);
            }
            if (appId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, appId_);
            }
            if (fromUid_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(3, fromUid_);
            }
            {
                // First sums element varints without tags. For example, ids 1 and 300 give 1 + 2 =
                // 3 data bytes, since 300 needs nine bits and so two varint bytes.
                int dataSize = 0;
                for (int i = 0; i < toUids_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeInt64SizeNoTag(toUids_.getLong(i));
                }
                size += dataSize;
                // Adds one tag byte per element, because tag 32 fits in a single byte; ids 1 and
                // 300 total 3 + 2 = 5 bytes.
                size += 1 * getToUidsList().size();
            }
            if (!chatContent_.isEmpty()) {
                // Tag, length varint and data: a 3 byte payload costs 1 + 1 + 3 = 5.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, chatContent_);
            }
            if (osPushMsg_ != null) {
                // Counts the nested message's own size plus its tag and length prefix.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, getOsPushMsg());
            }
            {
                // Sums each string's UTF-8 length plus its length varint; tags "a" and "bc" give 2
                // + 3 = 5.
                int dataSize = 0;
                for (int i = 0; i < targetUserTags_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(targetUserTags_.get(i));
                }
                size += dataSize;
                // Adds one tag byte per string, so "a" and "bc" total 5 + 2 = 7 bytes.
                size += 1 * getTargetUserTagsList().size();
            }
            if (!uuid_.isEmpty()) {
                // Tag, length and UTF-8 bytes: a 36 character ASCII uuid costs 1 + 1 + 36 = 38.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getUuid());
            }
            // Cached on the instance, so the call at the start of writeTo and any later calls
            // reuse the same total.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one complete message from the bytes; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static BatchNotifyRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        /**
         * Same parse, with a registry passed through; these messages declare no extensions.
         */
        public static BatchNotifyRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte array variant; the whole array must hold exactly one message.
         */
        public static BatchNotifyRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BatchNotifyRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message, so nothing else may follow it on that
         * stream.
         */
        public static BatchNotifyRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, which lets several
         * messages share one stream.
         */
        public static BatchNotifyRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from a CodedInputStream the caller already holds, so the caller controls its
         * limits and position.
         */
        public static BatchNotifyRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder over the default instance; nothing is copied until the first setter runs.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from defaults and merges prototype in, so the builder begins with prototype's
         * values.
         */
        public static Builder newBuilder(BatchNotifyRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front for BatchNotifyRequest. Reads delegate to the wrapped instance; each write
         * calls copyOnWrite, then the message's private setter, and returns this for chaining.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        BatchNotifyRequest, Builder> implements
                BatchNotifyRequestOrBuilder {
            /**
             * Wraps DEFAULT_INSTANCE, which is shared and immutable, so the first write must copy
             * it.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            @Override
            public long getLogId() {
                // Reads straight from the wrapped instance, so it shows every setter called so
                // far.
                return instance.getLogId();
            }
            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder setLogId(long value) {
                // Must come before the setter: it gives the builder its own mutable instance, so
                // the shared default and any message already built from this builder never see the
                // change.
                copyOnWrite();
                instance.setLogId(value);
                return this;
            }
            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder clearLogId() {
                copyOnWrite();
                instance.clearLogId();
                return this;
            }

            /**
             * 业务账号作为app id
             *
             * <code>int64 app_id = 2;</code>
             */
            @Override
            public long getAppId() {
                return instance.getAppId();
            }
            /**
             * 业务账号作为app id
             *
             * <code>int64 app_id = 2;</code>
             */
            public Builder setAppId(long value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * 业务账号作为app id
             *
             * <code>int64 app_id = 2;</code>
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            @Override
            public long getFromUid() {
                return instance.getFromUid();
            }
            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            public Builder setFromUid(long value) {
                copyOnWrite();
                instance.setFromUid(value);
                return this;
            }
            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            public Builder clearFromUid() {
                copyOnWrite();
                instance.clearFromUid();
                return this;
            }

            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            @Override
            public java.util.List<Long>
            getToUidsList() {
                // Wrapped read-only so the id list cannot be edited without going through
                // copyOnWrite.
                return java.util.Collections.unmodifiableList(
                        instance.getToUidsList());
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            @Override
            public int getToUidsCount() {
                return instance.getToUidsCount();
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            @Override
            public long getToUids(int index) {
                return instance.getToUids(index);
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            public Builder setToUids(
                    int index, long value) {
                // The index must already exist in the list; an index past the end throws.
                copyOnWrite();
                instance.setToUids(index, value);
                return this;
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            public Builder addToUids(long value) {
                copyOnWrite();
                instance.addToUids(value);
                return this;
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            public Builder addAllToUids(
                    Iterable<? extends Long> values) {
                // Accepts any iterable of Long; the values are unboxed as they are copied in.
                copyOnWrite();
                instance.addAllToUids(values);
                return this;
            }
            /**
             * 通知账号列表作为toUid
             *
             * <code>repeated int64 to_Uids = 4;</code>
             */
            public Builder clearToUids() {
                copyOnWrite();
                instance.clearToUids();
                return this;
            }

            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            @Override
            public com.google.protobuf.ByteString getChatContent() {
                return instance.getChatContent();
            }
            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            public Builder setChatContent(com.google.protobuf.ByteString value) {
                // A null value throws inside the message setter after copyOnWrite has run, so the
                // field itself stays unchanged.
                copyOnWrite();
                instance.setChatContent(value);
                return this;
            }
            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            public Builder clearChatContent() {
                copyOnWrite();
                instance.clearChatContent();
                return this;
            }

            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            @Override
            public boolean hasOsPushMsg() {
                return instance.hasOsPushMsg();
            }
            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            @Override
            public Im.OsPushMsg getOsPushMsg() {
                return instance.getOsPushMsg();
            }
            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                // Stores value as given; mergeOsPushMsg combines it with an existing sub-message
                // instead.
                copyOnWrite();
                instance.setOsPushMsg(value);
                return this;
            }
            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            public Builder setOsPushMsg(
                    Im.OsPushMsg.Builder builderForValue) {
                copyOnWrite();
                // Builds builderForValue immediately, so later edits to that builder do not reach
                // this request.
                instance.setOsPushMsg(builderForValue);
                return this;
            }
            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            public Builder mergeOsPushMsg(Im.OsPushMsg value) {
                copyOnWrite();
                // Uses the message's merge rule: field-by-field combination when a non-default
                // sub-message is already set, plain replacement otherwise.
                instance.mergeOsPushMsg(value);
                return this;
            }
            /**
             * <pre>
             *消息通离线推送消息，non null时生效，忽略其他pushMessage相关字段
             * </pre>
             *
             * <code>OsPushMsg os_push_msg = 6;</code>
             */
            public Builder clearOsPushMsg() {  copyOnWrite();
                instance.clearOsPushMsg();
                return this;
            }

            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            @Override
            public java.util.List<String>
            getTargetUserTagsList() {
                // Read-only wrapper over the tag list, as for the id list.
                return java.util.Collections.unmodifiableList(
                        instance.getTargetUserTagsList());
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            @Override
            public int getTargetUserTagsCount() {
                return instance.getTargetUserTagsCount();
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            @Override
            public String getTargetUserTags(int index) {
                return instance.getTargetUserTags(index);
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getTargetUserTagsBytes(int index) {
                // Encodes the chosen tag to UTF-8 on each call.
                return instance.getTargetUserTagsBytes(index);
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            public Builder setTargetUserTags(
                    int index, String value) {
                copyOnWrite();
                // Null throws from the message setter; an index past the end throws from the list.
                instance.setTargetUserTags(index, value);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            public Builder addTargetUserTags(
                    String value) {
                copyOnWrite();
                instance.addTargetUserTags(value);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            public Builder addAllTargetUserTags(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllTargetUserTags(values);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            public Builder clearTargetUserTags() {
                copyOnWrite();
                instance.clearTargetUserTags();
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 7;</code>
             */
            public Builder addTargetUserTagsBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The bytes are validated as UTF-8 and decoded before being appended.
                instance.addTargetUserTagsBytes(value);
                return this;
            }

            /**
             * uuid
             *
             * <code>string uuid = 8;</code>
             */
            @Override
            public String getUuid() {
                return instance.getUuid();
            }
            /**
             * uuid
             *
             * <code>string uuid = 8;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getUuidBytes() {
                return instance.getUuidBytes();
            }
            /**
             * uuid
             *
             * <code>string uuid = 8;</code>
             */
            public Builder setUuid(
                    String value) {
                copyOnWrite();
                // Null throws; an empty string is accepted and means the uuid is left out of the
                // output.
                instance.setUuid(value);
                return this;
            }
            /**
             * uuid
             *
             * <code>string uuid = 8;</code>
             */
            public Builder clearUuid() {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }
            /**
             * uuid
             *
             * <code>string uuid = 8;</code>
             */
            public Builder setUuidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Fails on null or invalid UTF-8 and leaves the uuid unchanged.
                instance.setUuidBytes(value);
                return this;
            }
        }
        /**
         * Single entry point the protobuf lite runtime calls for creation, freezing, merging,
         * parsing and parser lookup. Every case returns or throws directly except
         * MERGE_FROM_STREAM, which breaks out to the final return.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Fresh instance with all defaults, used as the target of parsing and copying.
                case NEW_MUTABLE_INSTANCE: {
                    return new BatchNotifyRequest();
                }
                // No field is required, so the check always gives the same non-null answer, which
                // means initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both repeated fields; scalar and string fields are replaced rather
                    // than mutated, so they need nothing. Later writes to a frozen list throw,
                    // which is why the ensure methods copy it first.
                    toUids_.makeImmutable();
                    targetUserTags_.makeImmutable();
                    return null;
                }
                // New builder whose instance stays the default until its first write.
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Visits each field pair of this message and other. With the merge visitor,
                // non-default values from other overwrite this one, lists are combined and
                // sub-messages merged.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BatchNotifyRequest other = (BatchNotifyRequest) arg1;
                    // The flags treat non-zero as set, so other's log id replaces this one only
                    // when it is non-zero.
                    logId_ = visitor.visitLong(logId_ != 0L, logId_,
                            other.logId_ != 0L, other.logId_);
                    appId_ = visitor.visitLong(appId_ != 0L, appId_,
                            other.appId_ != 0L, other.appId_);
                    fromUid_ = visitor.visitLong(fromUid_ != 0L, fromUid_,
                            other.fromUid_ != 0L, other.fromUid_);
                    // Repeated ids from other are combined with this list by the visitor; in a
                    // merge, other's ids follow this message's ids.
                    toUids_= visitor.visitLongList(toUids_, other.toUids_);
                    chatContent_ = visitor.visitByteString(chatContent_ != com.google.protobuf.ByteString.EMPTY,
                            chatContent_,
                            other.chatContent_ != com.google.protobuf.ByteString.EMPTY,
                            other.chatContent_);
                    // Sub-message pair handled by the visitor, which in a merge combines the two
                    // when both are present.
                    osPushMsg_ = visitor.visitMessage(osPushMsg_, other.osPushMsg_);
                    targetUserTags_= visitor.visitList(targetUserTags_, other.targetUserTags_);
                    uuid_ = visitor.visitString(!uuid_.isEmpty(), uuid_,
                            !other.uuid_.isEmpty(), other.uuid_);
                    // Only a merge also unions the bit field; other visitors leave it as it is.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag and value pairs until the input ends or an end-group tag appears. A
                // later occurrence of a scalar field overwrites the earlier one, repeated fields
                // accumulate, and a sub-message seen twice is merged.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // Set by the end-of-input tag or by a skipField that meets an end-group
                    // marker.
                    boolean done = false;
                    try {
                        while (!done) {
                            // Returns 0 at end of input; otherwise the field number shifted left
                            // three bits and ORed with the wire type.
                            int tag = input.readTag();
                            switch (tag) {
                                // Clean end of the message body.
                                case 0:
                                    done = true;
                                    break;
                                // Unknown fields are skipped and dropped, so they are not written
                                // again when this message is serialized. Java matches case labels
                                // by value, so this branch being listed first does not hide the
                                // cases below it.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint; a repeated occurrence overwrites
                                // the previous value.
                                case 8: {

                                    logId_ = input.readInt64();
                                    break;
                                }
                                // Tag 16 is field 2 (2 << 3 | 0).
                                case 16: {

                                    appId_ = input.readInt64();
                                    break;
                                }
                                case 24: {

                                    fromUid_ = input.readInt64();
                                    break;
                                }
                                // Tag 32 is field 4 sent unpacked, one id per tag; the list is
                                // copied to a mutable one the first time.
                                case 32: {
                                    if (!toUids_.isModifiable()) {
                                        toUids_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(toUids_);
                                    }
                                    toUids_.addLong(input.readInt64());
                                    break;
                                }
                                // Tag 34 is field 4 with wire type 2, the packed form: a length
                                // followed by back-to-back varints. Both forms are accepted, so
                                // either kind of encoder can be read.
                                case 34: {
                                    int length = input.readRawVarint32();
                                    // Restricts reads to the declared length, so the loop below
                                    // stops exactly at the end of the packed block.
                                    int limit = input.pushLimit(length);
                                    // Copies the list only when there is at least one id to add,
                                    // so an empty packed block leaves the shared empty list in
                                    // place.
                                    if (!toUids_.isModifiable() &&
                                            input.getBytesUntilLimit() > 0) {
                                        toUids_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(toUids_);
                                    }
                                    // Each varint read shrinks the remaining count; a packed
                                    // length of 3 holding ids 1 and 300 yields two adds.
                                    while (input.getBytesUntilLimit() > 0) {
                                        toUids_.addLong(input.readInt64());
                                    }
                                    // Restores the outer limit saved by pushLimit, so parsing
                                    // continues with the next field.
                                    input.popLimit(limit);
                                    break;
                                }
                                // Tag 42 is field 5, length-delimited bytes stored without any
                                // content check.
                                case 42: {

                                    chatContent_ = input.readBytes();
                                    break;
                                }
                                // Tag 50 is field 6. If a sub-message is already present, its
                                // builder is captured so the newly read one merges into it instead
                                // of replacing it.
                                case 50: {
                                    Im.OsPushMsg.Builder subBuilder = null;
                                    if (osPushMsg_ != null) {
                                        subBuilder = osPushMsg_.toBuilder();
                                    }
                                    // Reads the length-prefixed sub-message with Im.OsPushMsg's
                                    // own parser.
                                    osPushMsg_ = input.readMessage(Im.OsPushMsg.parser(), extensionRegistry);
                                    // Second or later occurrence: the old values are merged with
                                    // the newly read ones, new non-default values winning.
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(osPushMsg_);
                                        osPushMsg_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Tag 58 is field 7. Each occurrence adds one string, and bytes
                                // that are not UTF-8 fail the whole parse.
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    if (!targetUserTags_.isModifiable()) {
                                        targetUserTags_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(targetUserTags_);
                                    }
                                    targetUserTags_.add(s);
                                    break;
                                }
                                // Tag 66 is field 8; a later occurrence replaces the uuid.
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    uuid_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly filled message to the exception and rethrows it
                        // unchecked, because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure becomes an InvalidProtocolBufferException with the
                        // same partial message attached.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Leaves the switch, so control reaches the final return.
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser lazily, at most once per class.
                case GET_PARSER: {
                    // Double-checked locking on the class object; because PARSER is volatile,
                    // threads that skip the lock still see a fully built parser.
                    if (PARSER == null) {    synchronized (BatchNotifyRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<BatchNotifyRequest>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                // Any operation not handled above is reported as unsupported.
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached only after MERGE_FROM_STREAM breaks out of the switch; every other case has
            // already returned or thrown.
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared all-default instance: the parse prototype, the builders' starting point and the
         * source of defaults for clearChatContent and clearUuid.
         */
        private static final BatchNotifyRequest DEFAULT_INSTANCE;

        static {
            // Created and frozen during class initialization, before any builder or parser can use
            // it.
            DEFAULT_INSTANCE = new BatchNotifyRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Every call returns the same shared instance.
         */
        public static BatchNotifyRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Set lazily in GET_PARSER; volatile for the double-checked lock there.
         */
        private static volatile com.google.protobuf.Parser<BatchNotifyRequest> PARSER;

        /**
         * Obtains the parser through the default instance, which ends up in the GET_PARSER case.
         */
        public static com.google.protobuf.Parser<BatchNotifyRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view shared by BatchNotifyResponse and its Builder; all four fields are scalars or a
     * string.
     */
    public interface BatchNotifyResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        long getLogId();

        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        int getCode();

        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        String getMsg();

        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        com.google.protobuf.ByteString
        getMsgBytes();

        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        long getTimestamp();
    }

    /**
     * Reply to a batch notification with four fields and no repeated or nested ones, so freezing
     * needs no work and merging has no bit field.
     */
    public  static final class BatchNotifyResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    BatchNotifyResponse, BatchNotifyResponse.Builder> implements
            BatchNotifyResponseOrBuilder {
        /**
         * Only the string needs an explicit default; the numeric fields start at zero.
         */
        private BatchNotifyResponse() {
            msg_ = "";
        }
        public static final int LOG_ID_FIELD_NUMBER = 1;
        /**
         * Left out of the output when 0.
         */
        private long logId_;
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        @Override
        public long getLogId() {
            return logId_;
        }
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        private void setLogId(long value) {

            logId_ = value;
        }
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        private void clearLogId() {

            logId_ = 0L;
        }

        public static final int CODE_FIELD_NUMBER = 2;
        /**
         * Signed 32-bit value. 0 is the default and is not sent, so a zero code and an absent one
         * look the same.
         */
        private int code_;
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        @Override
        public int getCode() {
            return code_;
        }
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        private void setCode(int value) {

            code_ = value;
        }
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        private void clearCode() {

            code_ = 0;
        }

        public static final int MSG_FIELD_NUMBER = 3;
        /**
         * Message text; the empty string is the default and is omitted on output.
         */
        private String msg_;
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMsgBytes() {
            // UTF-8 encoded afresh on every call.
            return com.google.protobuf.ByteString.copyFromUtf8(msg_);
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void setMsg(
                String value) {
            // Null throws; clearMsg restores the empty default.
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void clearMsg() {

            // Resets to the default instance's empty string.
            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void setMsgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before msg_ is touched.
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();

        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        /**
         * Plain long with no unit enforced by this code; 0 is omitted on output.
         */
        private long timestamp_;
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        @Override
        public long getTimestamp() {
            return timestamp_;
        }
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        /**
         * Writes the non-default fields in field order. Unlike BatchNotifyRequest.writeTo, it does
         * not call getSerializedSize first.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (logId_ != 0L) {
                output.writeInt64(1, logId_);
            }
            // int32 is written sign-extended, so a negative code such as -1 takes 10 bytes plus
            // its tag.
            if (code_ != 0) {
                output.writeInt32(2, code_);
            }
            // Only non-empty text is written, as tag 26.
            if (!msg_.isEmpty()) {
                output.writeString(3, getMsg());
            }
            if (timestamp_ != 0L) {
                output.writeInt64(4, timestamp_);
            }
        }

        /**
         * Cached total of the non-default fields. Example: logId 5, code 0, msg "ok" and timestamp
         * 0 give 2 + 0 + 4 + 0 = 6 bytes, the 4 being tag, length and two characters.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (logId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, logId_);
            }
            if (code_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, code_);
            }
            if (!msg_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getMsg());
            }
            if (timestamp_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(4, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses bytes into a response; malformed data throws InvalidProtocolBufferException.
         */
        public static BatchNotifyResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BatchNotifyResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BatchNotifyResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BatchNotifyResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BatchNotifyResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read, for streams that carry several responses one after another.
         */
        public static BatchNotifyResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static BatchNotifyResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BatchNotifyResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder over the shared default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(BatchNotifyResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for the response, with the same copy-on-write delegation as
         * BatchNotifyRequest.Builder.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        BatchNotifyResponse, Builder> implements
                BatchNotifyResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            @Override
            public long getLogId() {
                return instance.getLogId();
            }
            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder setLogId(long value) {
                // Copies first, so responses already built from this builder keep their log id.
                copyOnWrite();
                instance.setLogId(value);
                return this;
            }
            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder clearLogId() {
                copyOnWrite();
                instance.clearLogId();
                return this;
            }

            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            @Override
            public int getCode() {
                return instance.getCode();
            }
            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            public Builder setCode(int value) {
                // Any int is accepted, including negatives.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder setMsg(
                    String value) {
                // Null throws from the message setter.
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder setMsgBytes(
                    com.google.protobuf.ByteString value) {
                // Fails on null or non-UTF-8 bytes and leaves msg unchanged.
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            @Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }
            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
        }
        /**
         * Same dispatch as the request types, but with no lists to freeze or build up.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BatchNotifyResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing mutable to freeze: every field is a primitive or an immutable String.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // A merge takes each of other's fields that is non-zero or non-empty and keeps
                // this message's values for the rest.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BatchNotifyResponse other = (BatchNotifyResponse) arg1;
                    logId_ = visitor.visitLong(logId_ != 0L, logId_,
                            other.logId_ != 0L, other.logId_);
                    // For code, other's value replaces this one only when non-zero; merging in a 0
                    // keeps the existing code.
                    code_ = visitor.visitInt(code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    // Empty because this type has no bit field to combine.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Same tag loop as the request types, over four fields.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    logId_ = input.readInt64();
                                    break;
                                }
                                case 16: {

                                    // Tag 16 is field 2 read as int32; a 10 byte negative encoding
                                    // reads back as the same negative number.
                                    code_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3 (3 << 3 | 2), length-delimited UTF-8; invalid
                                // bytes fail the parse.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                // Tag 32 is field 4 as a varint; here field 4 is a single
                                // timestamp, not a list.
                                case 32: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown with the partial response attached, so the failure carries
                        // whatever was read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy, once-only parser creation under the class lock.
                    if (PARSER == null) {    synchronized (BatchNotifyResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<BatchNotifyResponse>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Frozen shared default that clearMsg and newBuilder rely on.
         */
        private static final BatchNotifyResponse DEFAULT_INSTANCE;

        static {
            // Created before any parse or builder can run.
            DEFAULT_INSTANCE = new BatchNotifyResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BatchNotifyResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<BatchNotifyResponse> PARSER;

        public static com.google.protobuf.Parser<BatchNotifyResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view shared by GroupNotifyRequest and its Builder. Compared with the batch form, the
     * recipient list is replaced by a single group id and there is no push sub-message.
     */
    public interface GroupNotifyRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        long getLogId();

        /**
         * 群组来自于消息的appId
         *
         * <code>int64 app_id = 2;</code>
         */
        long getAppId();

        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        long getFromUid();

        /**
         * 通知群组id
         *
         * <code>int64 group_id = 4;</code>
         */
        long getGroupId();

        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        com.google.protobuf.ByteString getChatContent();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        java.util.List<String>
        getTargetUserTagsList();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        int getTargetUserTagsCount();

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        String getTargetUserTags(int index);

        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        com.google.protobuf.ByteString
        getTargetUserTagsBytes(int index);

        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        String getUuid();

        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        com.google.protobuf.ByteString
        getUuidBytes();
    }

    /**
     * Group notification message with seven fields, of which only target_user_tags is repeated.
     * After field 3 its field numbers differ from BatchNotifyRequest's: tag 32 means one group id
     * here but a list entry there, so bytes of one type must not be parsed as the other.
     */
    public  static final class GroupNotifyRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    GroupNotifyRequest, GroupNotifyRequest.Builder> implements
            GroupNotifyRequestOrBuilder {
        /**
         * Sets explicit defaults only for the bytes, list and string fields.
         */
        private GroupNotifyRequest() {
            chatContent_ = com.google.protobuf.ByteString.EMPTY;
            targetUserTags_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
            uuid_ = "";
        }
        private int bitField0_;
        public static final int LOG_ID_FIELD_NUMBER = 1;
        private long logId_;
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        @Override
        public long getLogId() {
            return logId_;
        }
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        private void setLogId(long value) {

            logId_ = value;
        }
        /**
         * 日志id 默认为协议序列号
         *
         * <code>int64 log_id = 1;</code>
         */
        private void clearLogId() {

            logId_ = 0L;
        }

        public static final int APP_ID_FIELD_NUMBER = 2;
        private long appId_;
        /**
         * 群组来自于消息的appId
         *
         * <code>int64 app_id = 2;</code>
         */
        @Override
        public long getAppId() {
            return appId_;
        }
        /**
         * 群组来自于消息的appId
         *
         * <code>int64 app_id = 2;</code>
         */
        private void setAppId(long value) {

            appId_ = value;
        }
        /**
         * 群组来自于消息的appId
         *
         * <code>int64 app_id = 2;</code>
         */
        private void clearAppId() {

            appId_ = 0L;
        }

        public static final int FROM_UID_FIELD_NUMBER = 3;
        private long fromUid_;
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        @Override
        public long getFromUid() {
            return fromUid_;
        }
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        private void setFromUid(long value) {

            fromUid_ = value;
        }
        /**
         * 消息发送账号作为fromUid
         *
         * <code>int64 from_uid = 3;</code>
         */
        private void clearFromUid() {

            fromUid_ = 0L;
        }

        public static final int GROUP_ID_FIELD_NUMBER = 4;
        /**
         * Single target group; 0 means unset and is not written.
         */
        private long groupId_;
        /**
         * 通知群组id
         *
         * <code>int64 group_id = 4;</code>
         */
        @Override
        public long getGroupId() {
            return groupId_;
        }
        /**
         * 通知群组id
         *
         * <code>int64 group_id = 4;</code>
         */
        private void setGroupId(long value) {

            groupId_ = value;
        }
        /**
         * 通知群组id
         *
         * <code>int64 group_id = 4;</code>
         */
        private void clearGroupId() {

            groupId_ = 0L;
        }

        public static final int CHATCONTENT_FIELD_NUMBER = 5;
        /**
         * Payload bytes, written with tag 42 when non-empty, as in the batch request.
         */
        private com.google.protobuf.ByteString chatContent_;
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString getChatContent() {
            return chatContent_;
        }
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        private void setChatContent(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            chatContent_ = value;
        }
        /**
         * 通知内容
         *
         * <code>bytes chatContent = 5;</code>
         */
        private void clearChatContent() {

            chatContent_ = getDefaultInstance().getChatContent();
        }

        public static final int TARGET_USER_TAGS_FIELD_NUMBER = 6;
        /**
         * Tag strings sit at field 6 here, whereas the batch request uses field 7.
         */
        private com.google.protobuf.Internal.ProtobufList<String> targetUserTags_;
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        @Override
        public java.util.List<String>
        getTargetUserTagsList() {
            // Returns the internal list, frozen once the message is made immutable.
            return targetUserTags_;
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        @Override
        public int getTargetUserTagsCount() {
            return targetUserTags_.size();
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        @Override
        public String getTargetUserTags(int index) {
            return targetUserTags_.get(index);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getTargetUserTagsBytes(int index) {
            return com.google.protobuf.ByteString.copyFromUtf8(
                    targetUserTags_.get(index));
        }
        /**
         * Copies a shared or frozen list before the first change, at most once.
         */
        private void ensureTargetUserTagsIsMutable() {
            if (!targetUserTags_.isModifiable()) {
                targetUserTags_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(targetUserTags_);
            }
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        private void setTargetUserTags(
                int index, String value) {
            // Null is rejected before the list is copied.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTargetUserTagsIsMutable();
            targetUserTags_.set(index, value);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        private void addTargetUserTags(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTargetUserTagsIsMutable();
            targetUserTags_.add(value);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        private void addAllTargetUserTags(
                Iterable<String> values) {
            ensureTargetUserTagsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, targetUserTags_);
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        private void clearTargetUserTags() {
            // Installs the shared empty list rather than clearing the old one in place.
            targetUserTags_ = emptyProtobufList();
        }
        /**
         * 目标用户的tag
         *
         * <code>repeated string target_user_tags = 6;</code>
         */
        private void addTargetUserTagsBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before storing, matching the parser's readStringRequireUtf8.
            checkByteStringIsUtf8(value);
            ensureTargetUserTagsIsMutable();
            targetUserTags_.add(value.toStringUtf8());
        }

        public static final int UUID_FIELD_NUMBER = 7;
        /**
         * uuid at field 7, one lower than in the batch request; empty means omitted.
         */
        private String uuid_;
        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        @Override
        public String getUuid() {
            return uuid_;
        }
        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getUuidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
        }
        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        private void setUuid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            uuid_ = value;
        }
        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        private void clearUuid() {

            uuid_ = getDefaultInstance().getUuid();
        }
        /**
         * uuid
         *
         * <code>string uuid = 7;</code>
         */
        private void setUuidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();

        }

        /**
         * Writes fields 1 to 7 in order, each only when non-default; there is no nested message
         * here.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (logId_ != 0L) {
                output.writeInt64(1, logId_);
            }
            if (appId_ != 0L) {
                output.writeInt64(2, appId_);
            }
            if (fromUid_ != 0L) {
                output.writeInt64(3, fromUid_);
            }
            // Group id as a tag 32 varint, only when non-zero.
            if (groupId_ != 0L) {
                output.writeInt64(4, groupId_);
            }
            if (!chatContent_.isEmpty()) {
                output.writeBytes(5, chatContent_);
            }
            // One tag 50 entry per tag string, in list order.
            for (int i = 0; i < targetUserTags_.size(); i++) {
                output.writeString(6, targetUserTags_.get(i));
            }
            if (!uuid_.isEmpty()) {
                output.writeString(7, getUuid());
            }
        }

        /**
         * Cached sum of the non-default fields, computed once.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (logId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, logId_);
            }
            if (appId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, appId_);
            }
            if (fromUid_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(3, fromUid_);
            }
            if (groupId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(4, groupId_);
            }
            if (!chatContent_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, chatContent_);
            }
            {
                // UTF-8 data plus length prefixes: tags "a" and "bc" give 2 + 3 = 5 bytes.
                int dataSize = 0;
                for (int i = 0; i < targetUserTags_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(targetUserTags_.get(i));
                }
                size += dataSize;
                // Plus one tag byte each, since tag 50 fits in a single byte: 5 + 2 = 7.
                size += 1 * getTargetUserTagsList().size();
            }
            if (!uuid_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getUuid());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a group request from bytes, failing with InvalidProtocolBufferException on
         * malformed input.
         */
        public static GroupNotifyRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GroupNotifyRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GroupNotifyRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GroupNotifyRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GroupNotifyRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read for streams that hold several requests.
         */
        public static GroupNotifyRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GroupNotifyRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder over the shared default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(GroupNotifyRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder with the same delegation and copy-on-write pattern as the other builders.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GroupNotifyRequest, Builder> implements
                GroupNotifyRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            @Override
            public long getLogId() {
                return instance.getLogId();
            }
            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder setLogId(long value) {
                // Copies before writing, so requests already built keep their values.
                copyOnWrite();
                instance.setLogId(value);
                return this;
            }
            /**
             * 日志id 默认为协议序列号
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder clearLogId() {
                copyOnWrite();
                instance.clearLogId();
                return this;
            }

            /**
             * 群组来自于消息的appId
             *
             * <code>int64 app_id = 2;</code>
             */
            @Override
            public long getAppId() {
                return instance.getAppId();
            }
            /**
             * 群组来自于消息的appId
             *
             * <code>int64 app_id = 2;</code>
             */
            public Builder setAppId(long value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * 群组来自于消息的appId
             *
             * <code>int64 app_id = 2;</code>
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            @Override
            public long getFromUid() {
                return instance.getFromUid();
            }
            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            public Builder setFromUid(long value) {
                copyOnWrite();
                instance.setFromUid(value);
                return this;
            }
            /**
             * 消息发送账号作为fromUid
             *
             * <code>int64 from_uid = 3;</code>
             */
            public Builder clearFromUid() {
                copyOnWrite();
                instance.clearFromUid();
                return this;
            }

            /**
             * 通知群组id
             *
             * <code>int64 group_id = 4;</code>
             */
            @Override
            public long getGroupId() {
                return instance.getGroupId();
            }
            /**
             * 通知群组id
             *
             * <code>int64 group_id = 4;</code>
             */
            public Builder setGroupId(long value) {
                // Any long is accepted; 0 behaves as unset.
                copyOnWrite();
                instance.setGroupId(value);
                return this;
            }
            /**
             * 通知群组id
             *
             * <code>int64 group_id = 4;</code>
             */
            public Builder clearGroupId() {
                copyOnWrite();
                instance.clearGroupId();
                return this;
            }

            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            @Override
            public com.google.protobuf.ByteString getChatContent() {
                return instance.getChatContent();
            }
            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            public Builder setChatContent(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatContent(value);
                return this;
            }
            /**
             * 通知内容
             *
             * <code>bytes chatContent = 5;</code>
             */
            public Builder clearChatContent() {
                copyOnWrite();
                instance.clearChatContent();
                return this;
            }

            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            @Override
            public java.util.List<String>
            getTargetUserTagsList() {
                // Read-only view of the tag list.
                return java.util.Collections.unmodifiableList(
                        instance.getTargetUserTagsList());
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            @Override
            public int getTargetUserTagsCount() {
                return instance.getTargetUserTagsCount();
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            @Override
            public String getTargetUserTags(int index) {
                return instance.getTargetUserTags(index);
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getTargetUserTagsBytes(int index) {
                return instance.getTargetUserTagsBytes(index);
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            public Builder setTargetUserTags(
                    int index, String value) {
                // The index must already exist, and null values throw.
                copyOnWrite();
                instance.setTargetUserTags(index, value);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            public Builder addTargetUserTags(
                    String value) {
                copyOnWrite();
                instance.addTargetUserTags(value);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            public Builder addAllTargetUserTags(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllTargetUserTags(values);
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            public Builder clearTargetUserTags() {
                copyOnWrite();
                instance.clearTargetUserTags();
                return this;
            }
            /**
             * 目标用户的tag
             *
             * <code>repeated string target_user_tags = 6;</code>
             */
            public Builder addTargetUserTagsBytes(
                    com.google.protobuf.ByteString value) {
                // Null or invalid UTF-8 bytes throw, and nothing is appended then.
                copyOnWrite();
                instance.addTargetUserTagsBytes(value);
                return this;
            }

            /**
             * uuid
             *
             * <code>string uuid = 7;</code>
             */
            @Override
            public String getUuid() {
                return instance.getUuid();
            }
            /**
             * uuid
             *
             * <code>string uuid = 7;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getUuidBytes() {
                return instance.getUuidBytes();
            }
            /**
             * uuid
             *
             * <code>string uuid = 7;</code>
             */
            public Builder setUuid(
                    String value) {
                copyOnWrite();
                instance.setUuid(value);
                return this;
            }
            /**
             * uuid
             *
             * <code>string uuid = 7;</code>
             */
            public Builder clearUuid() {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }
            /**
             * uuid
             *
             * <code>string uuid = 7;</code>
             */
            public Builder setUuidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUuidBytes(value);
                return this;
            }
        }
        /**
         * Dispatch for the group request; only the tag list needs freezing.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupNotifyRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the only repeated field.
                case MAKE_IMMUTABLE: {
                    targetUserTags_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges field by field; for the group id, other's value wins only when non-zero.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupNotifyRequest other = (GroupNotifyRequest) arg1;
                    logId_ = visitor.visitLong(logId_ != 0L, logId_,
                            other.logId_ != 0L, other.logId_);
                    appId_ = visitor.visitLong(appId_ != 0L, appId_,
                            other.appId_ != 0L, other.appId_);
                    fromUid_ = visitor.visitLong(fromUid_ != 0L, fromUid_,
                            other.fromUid_ != 0L, other.fromUid_);
                    groupId_ = visitor.visitLong(groupId_ != 0L, groupId_,
                            other.groupId_ != 0L, other.groupId_);
                    chatContent_ = visitor.visitByteString(chatContent_ != com.google.protobuf.ByteString.EMPTY,
                            chatContent_,
                            other.chatContent_ != com.google.protobuf.ByteString.EMPTY,
                            other.chatContent_);
                    // Tag lists from both messages are combined by the visitor.
                    targetUserTags_= visitor.visitList(targetUserTags_, other.targetUserTags_);
                    uuid_ = visitor.visitString(!uuid_.isEmpty(), uuid_,
                            !other.uuid_.isEmpty(), other.uuid_);
                    // A merge also unions the bit field.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads fields until the input ends; unknown tags are skipped and dropped.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    logId_ = input.readInt64();
                                    break;
                                }
                                case 16: {

                                    appId_ = input.readInt64();
                                    break;
                                }
                                case 24: {

                                    fromUid_ = input.readInt64();
                                    break;
                                }
                                // Tag 32 is field 4, a single group id; a repeat overwrites it.
                                case 32: {

                                    groupId_ = input.readInt64();
                                    break;
                                }
                                // Tag 42 is field 5, stored as raw bytes.
                                case 42: {

                                    chatContent_ = input.readBytes();
                                    break;
                                }
                                // Tag 50 is field 6 (6 << 3 | 2), one tag string per occurrence;
                                // non-UTF-8 fails the parse.
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    if (!targetUserTags_.isModifiable()) {
                                        targetUserTags_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(targetUserTags_);
                                    }
                                    targetUserTags_.add(s);
                                    break;
                                }
                                // Tag 58 is field 7, the uuid; the last occurrence wins.
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    uuid_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked with the partial request attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Parser created once, guarded by the class lock and the volatile field.
                    if (PARSER == null) {    synchronized (GroupNotifyRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<GroupNotifyRequest>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared frozen default: the basis for builders, parsing and the clear methods.
         */
        private static final GroupNotifyRequest DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GroupNotifyRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupNotifyRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GroupNotifyRequest> PARSER;

        public static com.google.protobuf.Parser<GroupNotifyRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view for GroupNotifyResponse and its Builder, with the same four fields and numbers as
     * BatchNotifyResponse.
     */
    public interface GroupNotifyResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        long getLogId();

        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        int getCode();

        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        String getMsg();

        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        com.google.protobuf.ByteString
        getMsgBytes();

        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        long getTimestamp();
    }

    /**
     * Reply to a group notification. Its fields and wire layout match BatchNotifyResponse, so the
     * bytes of either one parse as the other.
     */
    public  static final class GroupNotifyResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    GroupNotifyResponse, GroupNotifyResponse.Builder> implements
            GroupNotifyResponseOrBuilder {
        /**
         * Only msg needs an explicit empty default.
         */
        private GroupNotifyResponse() {
            msg_ = "";
        }
        public static final int LOG_ID_FIELD_NUMBER = 1;
        private long logId_;
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        @Override
        public long getLogId() {
            return logId_;
        }
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        private void setLogId(long value) {

            logId_ = value;
        }
        /**
         * 日志id
         *
         * <code>int64 log_id = 1;</code>
         */
        private void clearLogId() {

            logId_ = 0L;
        }

        public static final int CODE_FIELD_NUMBER = 2;
        /**
         * Signed code; 0 is the default and is not sent.
         */
        private int code_;
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        @Override
        public int getCode() {
            return code_;
        }
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        private void setCode(int value) {

            code_ = value;
        }
        /**
         * 错误码
         *
         * <code>int32 code = 2;</code>
         */
        private void clearCode() {

            code_ = 0;
        }

        public static final int MSG_FIELD_NUMBER = 3;
        /**
         * Text field; the empty string is omitted on output.
         */
        private String msg_;
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMsgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(msg_);
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * 错误信息
         *
         * <code>string msg = 3;</code>
         */
        private void setMsgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();

        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private long timestamp_;
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        @Override
        public long getTimestamp() {
            return timestamp_;
        }
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        private void setTimestamp(long value) {

            timestamp_ = value;
        }
        /**
         * 时间戳
         *
         * <code>int64 timestamp = 4;</code>
         */
        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        /**
         * Writes the non-default fields in order with tags 8, 16, 26 and 32.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (logId_ != 0L) {
                output.writeInt64(1, logId_);
            }
            // Negative codes are sign-extended to 10 bytes on the wire.
            if (code_ != 0) {
                output.writeInt32(2, code_);
            }
            if (!msg_.isEmpty()) {
                output.writeString(3, getMsg());
            }
            if (timestamp_ != 0L) {
                output.writeInt64(4, timestamp_);
            }
        }

        /**
         * Cached size. Example: a code of -1 with every other field at its default costs 1 + 10 =
         * 11 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (logId_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, logId_);
            }
            if (code_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, code_);
            }
            if (!msg_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getMsg());
            }
            if (timestamp_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(4, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a group response from bytes.
         */
        public static GroupNotifyResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GroupNotifyResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GroupNotifyResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static GroupNotifyResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static GroupNotifyResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a length prefix, then one response of that length.
         */
        public static GroupNotifyResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static GroupNotifyResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static GroupNotifyResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder over the shared default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(GroupNotifyResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder following the same copy-on-write delegation as the other three.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GroupNotifyResponse, Builder> implements
                GroupNotifyResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            @Override
            public long getLogId() {
                return instance.getLogId();
            }
            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder setLogId(long value) {
                copyOnWrite();
                instance.setLogId(value);
                return this;
            }
            /**
             * 日志id
             *
             * <code>int64 log_id = 1;</code>
             */
            public Builder clearLogId() {
                copyOnWrite();
                instance.clearLogId();
                return this;
            }

            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            @Override
            public int getCode() {
                return instance.getCode();
            }
            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            public Builder setCode(int value) {
                // Copies first, then stores; any int is accepted.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            /**
             * 错误码
             *
             * <code>int32 code = 2;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder setMsg(
                    String value) {
                // Null throws; an empty string leaves the text out of the output.
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * 错误信息
             *
             * <code>string msg = 3;</code>
             */
            public Builder setMsgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            @Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }
            /**
             * 时间戳
             *
             * <code>int64 timestamp = 4;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
        }
        /**
         * Dispatch with no lists to freeze and no bit field to merge.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GroupNotifyResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // A merge keeps this message's values wherever other's are zero or empty.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GroupNotifyResponse other = (GroupNotifyResponse) arg1;
                    logId_ = visitor.visitLong(logId_ != 0L, logId_,
                            other.logId_ != 0L, other.logId_);
                    code_ = visitor.visitInt(code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    // Empty block, because this type has no bit field.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Tag loop for the four response fields; anything else is skipped.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    logId_ = input.readInt64();
                                    break;
                                }
                                case 16: {

                                    code_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3, and the text must be valid UTF-8.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                case 32: {

                                    timestamp_ = input.readInt64();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Unchecked rethrow with the partial response attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy parser creation, at most once.
                    if (PARSER == null) {    synchronized (GroupNotifyResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<GroupNotifyResponse>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Frozen shared default instance.
         */
        private static final GroupNotifyResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GroupNotifyResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GroupNotifyResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GroupNotifyResponse> PARSER;

        /**
         * Obtains the parser through the default instance's GET_PARSER case.
         */
        public static com.google.protobuf.Parser<GroupNotifyResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
