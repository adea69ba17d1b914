/*
 * Holds the IM protocol's message types and the Action code list. Each message class declares a
 * static FIELDS table that pairs field numbers with wire kinds. Its typed getters read those
 * numbers from the value map it inherits from LiteMessage. Its Builder's setters write the same
 * numbers on a blank instance, and build() hands out a copy of it. Parsing runs from parseFrom
 * through parser(), which asks the default instance for a new parser that fills an empty message.
 * Msg keeps its action as a plain int, which Action.forNumber can map.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/im.proto, written by gen.py beside it.
 */
public final class Im {
    /**
     * Private, so Im is never instantiated; it only groups the nested types.
     */
    private Im() {
    }

    /**
     * Action codes, each carrying the number that getNumber returns; the constants run 0 to 31 in
     * declaration order, and UNRECOGNIZED stands apart at -1.
     */
    public enum Action implements com.google.protobuf.Internal.EnumLite {
        kUnknown(0),
        kP2PChat(1),
        kRevokeP2PChat(2),
        kBatchP2PChat(3),
        kMultiCastP2PChat(4),
        kFanoutAppSessionChat(5),
        kRevokeAppSessionChat(6),
        kMultiCastAppSessionChat(7),
        kModifyAppSessionChat(8),
        kBatchAppSessionChat(9),
        kBroadCastAppSessionChat(10),
        kChatMessageModified(11),
        kInsertChatHistory(12),
        kBatchNotify(13),
        kGroupNotify(14),
        kGroupChat(15),
        kNotifyBlacklistAddedRequest(16),
        kNotifyBlacklistRemovedRequest(17),
        kNotifyChatAttrChanged(18),
        kNotifyGroupCreated(19),
        kNotifyGroupDismissed(20),
        kNotifyJoinGroupRequest(21),
        kNotifyJoinGroupResult(22),
        kNotifyInviteToGroupRequest(23),
        kNotifyInviteToGroupResult(24),
        kNotifyAddGroupMembersResult(25),
        kNotifyQuitedGroup(26),
        kNotifyRemoveGroupMembersResult(27),
        kNotifyGroupPropertiesUpdated(28),
        kNotifyGroupPropertiesDeleted(29),
        kNotifyGroupMemberPropertiesUpdated(30),
        kNotifyGroupMemberPropertiesDeleted(31),
        /**
         * forNumber skips UNRECOGNIZED, so no number ever maps back to it, not even -1; getNumber
         * on it returns -1 rather than failing.
         */
        UNRECOGNIZED(-1);

        /**
         * Fixed per constant at construction; it is the only state the enum holds.
         */
        private final int value;

        Action(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Scans values() in declaration order and returns the constant with a matching number, or
         * null for any number outside 0..31; for example, forNumber(32) and forNumber(-1) both
         * give null. The scan is linear, so each call walks up to 33 constants.
         */
        public static Action forNumber(int value) {
            for (Action a : values()) {
                if (a.value == value && a != UNRECOGNIZED) return a;
            }
            return null;
        }

        /**
         * A number-taking overload beside the enum's built-in valueOf(String); it returns exactly
         * what forNumber does, including null.
         */
        public static Action valueOf(int value) {
            return forNumber(value);
        }
    }

    /**
     * Three scalar fields: an int32 action at 1, bytes content at 2 and an int64 timestamp at 3.
     */
    public static final class Msg extends LiteMessage<Msg, Msg.Builder> {
        /**
         * Shared empty instance; the Builder constructor passes it to LiteMessage.Builder, which
         * only calls create() on it, so setters work on that new message and not on this one.
         */
        private static final Msg DEFAULT_INSTANCE = new Msg();
        /**
         * Table that LiteMessage reads to encode, decode and look up fields, and encode walks it
         * in this order. With action 1 and the other fields at their defaults, only field 1 goes
         * out, as the two bytes 0x08 0x01, because a zero timestamp and empty content are skipped.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT32),
                field(2, Kind.BYTES),
                field(3, Kind.INT64),
        };

        /**
         * The shared empty Msg; every getter on it gives the proto3 default.
         */
        public static Msg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each call builds a new parser through getParserForType; parsed messages come from
         * prototype.create(), so they share no state with DEFAULT_INSTANCE.
         */
        public static com.google.protobuf.Parser<Msg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed bytes; unknown field numbers are
         * skipped and not kept, so re-encoding the result drops them.
         */
        public static Msg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * Same path as the byte[] overload, reading straight from the ByteString.
         */
        public static Msg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Starts from an empty builder and merges prototype into it, so later setters change the
         * builder's own instance and leave prototype as it was.
         */
        public static Builder newBuilder(Msg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        /**
         * Returns the one static table, so every Msg shares the same array and lookups allocate
         * nothing.
         */
        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected Msg create() {
            return new Msg();
        }

        /**
         * LiteMessage's toBuilder and clone call this, then swap in a copied instance.
         */
        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Returns the raw number, so a value with no Action constant survives a parse and
         * re-encode unchanged; Action.forNumber maps the value and gives null for such numbers.
         */
        public int getAction() {
            return getInt(1);
        }
        /**
         * ByteString.EMPTY when unset, never null.
         */
        public com.google.protobuf.ByteString getContent() {
            return getBytes(2);
        }
        /**
         * 0 when unset; a timestamp of 0 is also never written, so after a round trip both cases
         * read back as 0.
         */
        public long getTimestamp() {
            return getLong(3);
        }

        /**
         * Keeps a blank Msg made by DEFAULT_INSTANCE.create(); setters change it and build()
         * returns a copy, so one builder can produce several independent messages.
         */
        public static final class Builder extends LiteMessage.Builder<Msg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            /**
             * Stores any int, including 0, which stays in the value map but is left out of the
             * encoding.
             */
            public Builder setAction(int value) {
                return set(1, value);
            }
            /**
             * Reads the builder's current instance, so it reflects every setter called so far.
             */
            public int getAction() {
                return instance.getAction();
            }
            /**
             * Removes field 1 from the map, unlike setAction(0), which keeps an entry; the two
             * encode alike, but the built messages are not equal.
             */
            public Builder clearAction() {
                return clearField(1);
            }
            /**
             * A null value is rejected with NullPointerException by LiteMessage.Builder.set.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(2, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(2);
            }
            public Builder setTimestamp(long value) {
                return set(3, value);
            }
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            public Builder clearTimestamp() {
                return clearField(3);
            }
        }
    }

    /**
     * Strings for title, content and icon at fields 1, 2 and 4, plus a bytes payload at 3;
     * ChatMessageModifiedRequest nests this type as its field 10.
     */
    public static final class OsPushMsg extends LiteMessage<OsPushMsg, OsPushMsg.Builder> {
        private static final OsPushMsg DEFAULT_INSTANCE = new OsPushMsg();
        /**
         * Field 3 is BYTES, so the payload is carried as is, while each STRING field must be valid
         * UTF-8 or parsing fails.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.STRING),
                field(2, Kind.STRING),
                field(3, Kind.BYTES),
                field(4, Kind.STRING),
        };

        public static OsPushMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<OsPushMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static OsPushMsg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static OsPushMsg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(OsPushMsg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected OsPushMsg create() {
            return new OsPushMsg();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Empty string when unset; an empty title is likewise skipped on encode.
         */
        public String getTitle() {
            return getString(1);
        }
        public String getContent() {
            return getString(2);
        }
        public com.google.protobuf.ByteString getPayload() {
            return getBytes(3);
        }
        public String getIcon() {
            return getString(4);
        }

        /**
         * Same pattern as Msg.Builder, over a blank OsPushMsg.
         */
        public static final class Builder extends LiteMessage.Builder<OsPushMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setTitle(String value) {
                return set(1, value);
            }
            public String getTitle() {
                return instance.getTitle();
            }
            public Builder clearTitle() {
                return clearField(1);
            }
            public Builder setContent(String value) {
                return set(2, value);
            }
            public String getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(2);
            }
            public Builder setPayload(com.google.protobuf.ByteString value) {
                return set(3, value);
            }
            public com.google.protobuf.ByteString getPayload() {
                return instance.getPayload();
            }
            public Builder clearPayload() {
                return clearField(3);
            }
            public Builder setIcon(String value) {
                return set(4, value);
            }
            public String getIcon() {
                return instance.getIcon();
            }
            public Builder clearIcon() {
                return clearField(4);
            }
        }
    }

    /**
     * A string id type at field 1 paired with an int64 id at field 2.
     */
    public static final class ID extends LiteMessage<ID, ID.Builder> {
        private static final ID DEFAULT_INSTANCE = new ID();
        /**
         * An id of -1 encodes as tag 0x10 followed by a ten-byte varint, because writeInt64
         * sign-extends negatives; an id of 0 is not written at all.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.STRING),
                field(2, Kind.INT64),
        };

        public static ID getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ID> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ID parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ID parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ID prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ID create() {
            return new ID();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public String getIdType() {
            return getString(1);
        }
        /**
         * 0 when unset, so on this type an id of 0 cannot be told apart from a missing one.
         */
        public long getId() {
            return getLong(2);
        }

        public static final class Builder extends LiteMessage.Builder<ID, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setIdType(String value) {
                return set(1, value);
            }
            public String getIdType() {
                return instance.getIdType();
            }
            public Builder clearIdType() {
                return clearField(1);
            }
            public Builder setId(long value) {
                return set(2, value);
            }
            public long getId() {
                return instance.getId();
            }
            public Builder clearId() {
                return clearField(2);
            }
        }
    }

    /**
     * Twelve fields: log and app ids, from and to ids, a message type, content bytes, a uuid, an
     * optional nested OsPushMsg, a single extension string and a string-to-string extensions map.
     */
    public static final class ChatMessageModifiedRequest extends LiteMessage<ChatMessageModifiedRequest, ChatMessageModifiedRequest.Builder> {
        private static final ChatMessageModifiedRequest DEFAULT_INSTANCE = new ChatMessageModifiedRequest();
        /**
         * Field 10 is the only MESSAGE entry, and its prototype is OsPushMsg's default instance,
         * which read uses to build the nested message. Field 12 is a STRING_MAP, written as one
         * length-delimited entry per key. Building this array first loads OsPushMsg's class.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
                field(5, Kind.STRING),
                field(6, Kind.INT64),
                field(7, Kind.INT32),
                field(8, Kind.BYTES),
                field(9, Kind.STRING),
                message(10, Kind.MESSAGE, Im.OsPushMsg.getDefaultInstance()),
                field(11, Kind.STRING),
                field(12, Kind.STRING_MAP),
        };

        public static ChatMessageModifiedRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ChatMessageModifiedRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ChatMessageModifiedRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ChatMessageModifiedRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ChatMessageModifiedRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ChatMessageModifiedRequest create() {
            return new ChatMessageModifiedRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        /**
         * Each side is split into a type string and an int64 number: fields 3 and 4 for the from
         * side, 5 and 6 for the to side.
         */
        public String getFromIdType() {
            return getString(3);
        }
        public long getFromId() {
            return getLong(4);
        }
        public String getToIdType() {
            return getString(5);
        }
        public long getToId() {
            return getLong(6);
        }
        /**
         * A plain int32, with no enum mapping on this type.
         */
        public int getMsgType() {
            return getInt(7);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(8);
        }
        public String getUuid() {
            return getString(9);
        }
        /**
         * True whenever field 10 was set or parsed, even for an empty nested message, because
         * encode writes a present MESSAGE field with zero length and read stores it.
         */
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * Gives OsPushMsg's shared default instance when the field is absent, so hasOsPushMsg is
         * the only way to tell an empty nested message from none.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        /**
         * Field 11 is one string, separate from the map at field 12.
         */
        public String getExtension() {
            return getString(11);
        }
        /**
         * A read-only view in insertion order, or an empty map when the field was never touched;
         * changes go through the builder.
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Size of that view, 0 when unset.
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }

        /**
         * Adds put methods for the map at field 12 beside the set, get and clear methods for the
         * scalar fields.
         */
        public static final class Builder extends LiteMessage.Builder<ChatMessageModifiedRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setLogId(long value) {
                return set(1, value);
            }
            public long getLogId() {
                return instance.getLogId();
            }
            public Builder clearLogId() {
                return clearField(1);
            }
            public Builder setAppId(long value) {
                return set(2, value);
            }
            public long getAppId() {
                return instance.getAppId();
            }
            public Builder clearAppId() {
                return clearField(2);
            }
            public Builder setFromIdType(String value) {
                return set(3, value);
            }
            public String getFromIdType() {
                return instance.getFromIdType();
            }
            public Builder clearFromIdType() {
                return clearField(3);
            }
            public Builder setFromId(long value) {
                return set(4, value);
            }
            public long getFromId() {
                return instance.getFromId();
            }
            public Builder clearFromId() {
                return clearField(4);
            }
            public Builder setToIdType(String value) {
                return set(5, value);
            }
            public String getToIdType() {
                return instance.getToIdType();
            }
            public Builder clearToIdType() {
                return clearField(5);
            }
            public Builder setToId(long value) {
                return set(6, value);
            }
            public long getToId() {
                return instance.getToId();
            }
            public Builder clearToId() {
                return clearField(6);
            }
            public Builder setMsgType(int value) {
                return set(7, value);
            }
            public int getMsgType() {
                return instance.getMsgType();
            }
            public Builder clearMsgType() {
                return clearField(7);
            }
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(8, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(8);
            }
            public Builder setUuid(String value) {
                return set(9, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(9);
            }
            /**
             * Stores the given message itself; build() copies only this message's own lists and
             * maps, so the nested message stays shared between builder and built results.
             */
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * Builds the nested builder now, so later changes to that builder do not reach this
             * field.
             */
            public Builder setOsPushMsg(Im.OsPushMsg.Builder value) {
                return set(10, value.build());
            }
            public Builder setExtension(String value) {
                return set(11, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(11);
            }
            /**
             * Adds the entries to the map at field 12; a key already present gets the new value
             * but keeps its first position.
             */
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * Wraps the pair in a singleton map and goes through putAll, so putExtensions("a",
             * "b") encodes as tag 98, length 6, then 0x0A 0x01 'a' 0x12 0x01 'b'.
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * A url string at field 1 and an int32 duration at field 2.
     */
    public static final class AudioMsg extends LiteMessage<AudioMsg, AudioMsg.Builder> {
        private static final AudioMsg DEFAULT_INSTANCE = new AudioMsg();
        /**
         * A negative duration encodes as a ten-byte varint, because int32 values are written
         * sign-extended to 64 bits.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.STRING),
                field(2, Kind.INT32),
        };

        public static AudioMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<AudioMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AudioMsg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AudioMsg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(AudioMsg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AudioMsg create() {
            return new AudioMsg();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public String getUrl() {
            return getString(1);
        }
        public int getDuration() {
            return getInt(2);
        }

        public static final class Builder extends LiteMessage.Builder<AudioMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setUrl(String value) {
                return set(1, value);
            }
            public String getUrl() {
                return instance.getUrl();
            }
            public Builder clearUrl() {
                return clearField(1);
            }
            public Builder setDuration(int value) {
                return set(2, value);
            }
            public int getDuration() {
                return instance.getDuration();
            }
            public Builder clearDuration() {
                return clearField(2);
            }
        }
    }

    /**
     * An original image url with its int32 width and height at fields 1 to 3, and a thumbnail url
     * at 4.
     */
    public static final class ImageMsg extends LiteMessage<ImageMsg, ImageMsg.Builder> {
        private static final ImageMsg DEFAULT_INSTANCE = new ImageMsg();
        /**
         * A width or height of 0 is left out on encode and reads back as 0, just as if no size had
         * been given.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.STRING),
                field(2, Kind.INT32),
                field(3, Kind.INT32),
                field(4, Kind.STRING),
        };

        public static ImageMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ImageMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ImageMsg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ImageMsg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ImageMsg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ImageMsg create() {
            return new ImageMsg();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public String getOriginalUrl() {
            return getString(1);
        }
        public int getOriginalWidth() {
            return getInt(2);
        }
        public int getOriginalHeight() {
            return getInt(3);
        }
        public String getThumbnailUrl() {
            return getString(4);
        }

        public static final class Builder extends LiteMessage.Builder<ImageMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setOriginalUrl(String value) {
                return set(1, value);
            }
            public String getOriginalUrl() {
                return instance.getOriginalUrl();
            }
            public Builder clearOriginalUrl() {
                return clearField(1);
            }
            public Builder setOriginalWidth(int value) {
                return set(2, value);
            }
            public int getOriginalWidth() {
                return instance.getOriginalWidth();
            }
            public Builder clearOriginalWidth() {
                return clearField(2);
            }
            public Builder setOriginalHeight(int value) {
                return set(3, value);
            }
            public int getOriginalHeight() {
                return instance.getOriginalHeight();
            }
            public Builder clearOriginalHeight() {
                return clearField(3);
            }
            public Builder setThumbnailUrl(String value) {
                return set(4, value);
            }
            public String getThumbnailUrl() {
                return instance.getThumbnailUrl();
            }
            public Builder clearThumbnailUrl() {
                return clearField(4);
            }
        }
    }

    /**
     * Nine fields: a video url with int32 size, duration, width and height at 1 to 5, then a cover
     * url with width and height at 6 to 8, and a cover thumbnail url at 9.
     */
    public static final class VideoMsg extends LiteMessage<VideoMsg, VideoMsg.Builder> {
        private static final VideoMsg DEFAULT_INSTANCE = new VideoMsg();
        /**
         * Every numeric field here is INT32, so a video size is bounded by Integer.MAX_VALUE.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.STRING),
                field(2, Kind.INT32),
                field(3, Kind.INT32),
                field(4, Kind.INT32),
                field(5, Kind.INT32),
                field(6, Kind.STRING),
                field(7, Kind.INT32),
                field(8, Kind.INT32),
                field(9, Kind.STRING),
        };

        public static VideoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<VideoMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static VideoMsg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static VideoMsg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(VideoMsg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected VideoMsg create() {
            return new VideoMsg();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public String getVideoUrl() {
            return getString(1);
        }
        public int getVideoSize() {
            return getInt(2);
        }
        public int getVideoDuration() {
            return getInt(3);
        }
        public int getVideoWidth() {
            return getInt(4);
        }
        public int getVideoHeight() {
            return getInt(5);
        }
        public String getCoverUrl() {
            return getString(6);
        }
        public int getCoverWidth() {
            return getInt(7);
        }
        public int getCoverHeight() {
            return getInt(8);
        }
        public String getCoverThumbnailUrl() {
            return getString(9);
        }

        public static final class Builder extends LiteMessage.Builder<VideoMsg, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setVideoUrl(String value) {
                return set(1, value);
            }
            public String getVideoUrl() {
                return instance.getVideoUrl();
            }
            public Builder clearVideoUrl() {
                return clearField(1);
            }
            public Builder setVideoSize(int value) {
                return set(2, value);
            }
            public int getVideoSize() {
                return instance.getVideoSize();
            }
            public Builder clearVideoSize() {
                return clearField(2);
            }
            public Builder setVideoDuration(int value) {
                return set(3, value);
            }
            public int getVideoDuration() {
                return instance.getVideoDuration();
            }
            public Builder clearVideoDuration() {
                return clearField(3);
            }
            public Builder setVideoWidth(int value) {
                return set(4, value);
            }
            public int getVideoWidth() {
                return instance.getVideoWidth();
            }
            public Builder clearVideoWidth() {
                return clearField(4);
            }
            public Builder setVideoHeight(int value) {
                return set(5, value);
            }
            public int getVideoHeight() {
                return instance.getVideoHeight();
            }
            public Builder clearVideoHeight() {
                return clearField(5);
            }
            public Builder setCoverUrl(String value) {
                return set(6, value);
            }
            public String getCoverUrl() {
                return instance.getCoverUrl();
            }
            public Builder clearCoverUrl() {
                return clearField(6);
            }
            public Builder setCoverWidth(int value) {
                return set(7, value);
            }
            public int getCoverWidth() {
                return instance.getCoverWidth();
            }
            public Builder clearCoverWidth() {
                return clearField(7);
            }
            public Builder setCoverHeight(int value) {
                return set(8, value);
            }
            public int getCoverHeight() {
                return instance.getCoverHeight();
            }
            public Builder clearCoverHeight() {
                return clearField(8);
            }
            public Builder setCoverThumbnailUrl(String value) {
                return set(9, value);
            }
            public String getCoverThumbnailUrl() {
                return instance.getCoverThumbnailUrl();
            }
            public Builder clearCoverThumbnailUrl() {
                return clearField(9);
            }
        }
    }
}
