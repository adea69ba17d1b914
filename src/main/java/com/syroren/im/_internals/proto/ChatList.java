/*
 * Defines the chat-list request, response and record messages as LiteMessage subclasses. Each
 * class describes its layout in a static FIELDS table of field numbers and kinds. Every getter and
 * builder setter reaches its data by passing a field number to the base class (has, getLong,
 * getInt, getString, getBytes, getMessage, getList, set, add, addAll, clearField), so each number
 * used in an accessor must match an entry in that same class's FIELDS. Parsing goes through the
 * parser of the class's DEFAULT_INSTANCE, and each Builder is constructed with that instance.
 * GetChatListRequest, GetChatAttrRequest, AddChatRequest and DeleteChatRequest put log id, app id
 * and self uid at numbers 1 to 3, and every response puts log id, code and msg there; ChatStatus
 * and ChatAttr appear only as nested values.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/chatlist.proto, written by gen.py beside it.
 */
public final class ChatList {
    /**
     * Private and empty because ChatList only groups the nested message classes; nothing here ever
     * creates an instance of the outer class.
     */
    private ChatList() {
    }

    /**
     * Pairs a chat id (an Im.ID sub-message at field 1) with a last-read timestamp (int64 at field
     * 2). It is the element type of the lists in GetChatListResponse and GetChatAttrRequest.
     */
    public static final class ChatStatus extends LiteMessage<ChatStatus, ChatStatus.Builder> {
        /**
         * Single shared empty ChatStatus, passed to parser(), to each Builder's constructor, and
         * through getDefaultInstance() to the FIELDS tables that embed ChatStatus. Java runs
         * static initializers in textual order, so this constructor call happens while FIELDS is
         * still null; swapping the two declarations changes what construction can see.
         */
        private static final ChatStatus DEFAULT_INSTANCE = new ChatStatus();
        /**
         * Each entry pairs a field number with a kind; message(...) entries also carry the nested
         * type's default instance. The accessors below hard-code these same numbers (1 for the
         * Im.ID, 2 for the int64), so any renumbering here needs the matching edits there.
         */
        private static final Field[] FIELDS = {
                message(1, Kind.MESSAGE, Im.ID.getDefaultInstance()),
                field(2, Kind.INT64),
        };

        /**
         * Returns the same object on every call. GetChatListResponse and GetChatAttrRequest call
         * it while building their own FIELDS, which forces this class to initialize first.
         */
        public static ChatStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Delegates to the default instance's getParserForType(), so both static parseFrom
         * overloads below use one source of parsers.
         */
        public static com.google.protobuf.Parser<ChatStatus> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Decodes a whole byte array in one call. Malformed input surfaces as
         * InvalidProtocolBufferException from the protobuf Parser instead of a returned message.
         */
        public static ChatStatus parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * Same path as the array overload, for data already held as a protobuf ByteString.
         */
        public static ChatStatus parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * Each call returns a separate Builder constructed with DEFAULT_INSTANCE. Because the
         * Builder constructor is private, this method, newBuilder(prototype) and newBuilderForType
         * are the only ways to get one.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Builds an empty Builder and then calls its mergeFrom with the prototype; that extra step
         * is the only difference from newBuilder().
         */
        public static Builder newBuilder(ChatStatus prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ChatStatus create() {
            return new ChatStatus();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Presence check for field 1. getChatId() is passed the Im.ID default instance, so this
         * method, not a comparison on the returned value, is how to tell whether a chat id was
         * set.
         */
        public boolean hasChatId() {
            return has(1);
        }
        /**
         * The default instance passed here is the same prototype that FIELDS names for field 1.
         */
        public Im.ID getChatId() {
            return getMessage(1, Im.ID.getDefaultInstance());
        }
        /**
         * Field 2 is declared INT64 in FIELDS, which is why it is read with getLong.
         */
        public long getLastReadTimestamp() {
            return getLong(2);
        }

        /**
         * Mutable side of ChatStatus. Each setter writes by field number through the base class
         * and returns this Builder, so calls can be chained.
         */
        public static final class Builder extends LiteMessage.Builder<ChatStatus, Builder> {
            /**
             * Hands DEFAULT_INSTANCE to the base Builder. Being private, it can only be called
             * from ChatStatus's own static factories and newBuilderForType.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setChatId(Im.ID value) {
                return set(1, value);
            }
            /**
             * Calls build() on the given builder once, at the time of this call, and stores the
             * result in field 1.
             */
            public Builder setChatId(Im.ID.Builder value) {
                return set(1, value.build());
            }
            public Builder setLastReadTimestamp(long value) {
                return set(2, value);
            }
            /**
             * Reads through the base class's instance field instead of keeping its own copy of the
             * value in this Builder.
             */
            public long getLastReadTimestamp() {
                return instance.getLastReadTimestamp();
            }
            public Builder clearLastReadTimestamp() {
                // Clears by number 2, the same number the setter and getter use.
                return clearField(2);
            }
        }
    }

    /**
     * Per-chat attributes: the chat id (Im.ID at 1), the last message (History.HistoryMsg at 2)
     * and an unread count (int64 at 3). GetChatAttrResponse carries a list of these.
     */
    public static final class ChatAttr extends LiteMessage<ChatAttr, ChatAttr.Builder> {
        private static final ChatAttr DEFAULT_INSTANCE = new ChatAttr();
        /**
         * Two entries are sub-messages whose prototypes come from Im.ID and History.HistoryMsg, so
         * building this table initializes those classes first.
         */
        private static final Field[] FIELDS = {
                message(1, Kind.MESSAGE, Im.ID.getDefaultInstance()),
                message(2, Kind.MESSAGE, History.HistoryMsg.getDefaultInstance()),
                field(3, Kind.INT64),
        };

        public static ChatAttr getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ChatAttr> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ChatAttr parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ChatAttr parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ChatAttr prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ChatAttr create() {
            return new ChatAttr();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Presence check for field 1; getChatId below always receives the Im.ID default instance
         * as its fallback argument.
         */
        public boolean hasChatId() {
            return has(1);
        }
        public Im.ID getChatId() {
            return getMessage(1, Im.ID.getDefaultInstance());
        }
        /**
         * Presence check for field 2. getLastMsg is passed HistoryMsg's default instance, matching
         * the prototype that FIELDS gives for that number.
         */
        public boolean hasLastMsg() {
            return has(2);
        }
        public History.HistoryMsg getLastMsg() {
            return getMessage(2, History.HistoryMsg.getDefaultInstance());
        }
        /**
         * Field 3 is INT64 in FIELDS, so it is read with getLong; the Builder reads the same value
         * through instance.
         */
        public long getUnreadCount() {
            return getLong(3);
        }

        /**
         * Both sub-message fields can only be set, by value or by builder; only the scalar count
         * at 3 has a getter and a clear on this Builder.
         */
        public static final class Builder extends LiteMessage.Builder<ChatAttr, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setChatId(Im.ID value) {
                return set(1, value);
            }
            public Builder setChatId(Im.ID.Builder value) {
                // Calls build() once, at the time of this call, and stores that message in field
                // 1.
                return set(1, value.build());
            }
            public Builder setLastMsg(History.HistoryMsg value) {
                return set(2, value);
            }
            public Builder setLastMsg(History.HistoryMsg.Builder value) {
                // Builds the HistoryMsg once, when this setter runs, and stores the result in
                // field 2.
                return set(2, value.build());
            }
            public Builder setUnreadCount(long value) {
                return set(3, value);
            }
            public long getUnreadCount() {
                return instance.getUnreadCount();
            }
            public Builder clearUnreadCount() {
                // Clears number 3, the same number setUnreadCount and getUnreadCount use.
                return clearField(3);
            }
        }
    }

    /**
     * Request made only of three int64 scalars at numbers 1 to 3. It has no sub-message, so unlike
     * ChatStatus it offers no has* methods.
     */
    public static final class GetChatListRequest extends LiteMessage<GetChatListRequest, GetChatListRequest.Builder> {
        private static final GetChatListRequest DEFAULT_INSTANCE = new GetChatListRequest();
        /**
         * All three entries are plain INT64 fields, matched by the getLong calls in the getters
         * below.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
        };

        public static GetChatListRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetChatListRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetChatListRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetChatListRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetChatListRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetChatListRequest create() {
            return new GetChatListRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Reads number 1. getAppId and getSelfUid below read 2 and 3 the same way.
         */
        public long getLogId() {
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        public long getSelfUid() {
            return getLong(3);
        }

        /**
         * Each of the three fields has a set, a get that reads through instance, and a clear, all
         * keyed by that field's number.
         */
        public static final class Builder extends LiteMessage.Builder<GetChatListRequest, Builder> {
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
            public Builder setSelfUid(long value) {
                return set(3, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(3);
            }
        }
    }

    /**
     * Response header of log id (int64 at 1), code (int32 at 2) and msg (string at 3), followed by
     * a repeated list of ChatStatus records at field 4.
     */
    public static final class GetChatListResponse extends LiteMessage<GetChatListResponse, GetChatListResponse.Builder> {
        private static final GetChatListResponse DEFAULT_INSTANCE = new GetChatListResponse();
        /**
         * Field 4 is MESSAGE_LIST with ChatStatus as the element prototype. Calling
         * ChatList.ChatStatus.getDefaultInstance() here initializes the ChatStatus class before
         * this table exists.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, ChatList.ChatStatus.getDefaultInstance()),
        };

        public static GetChatListResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetChatListResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetChatListResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetChatListResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetChatListResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetChatListResponse create() {
            return new GetChatListResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        /**
         * Field 2 is INT32, the only 32-bit scalar in these layouts, so it is read with getInt
         * rather than getLong.
         */
        public int getCode() {
            return getInt(2);
        }
        /**
         * Field 3 is STRING in FIELDS and is read with getString.
         */
        public String getMsg() {
            return getString(3);
        }
        /**
         * The declared return type gives Java a target, so getList's type argument is inferred
         * here without an explicit witness.
         */
        public java.util.List<ChatList.ChatStatus> getChatListList() {
            return getList(4);
        }
        /**
         * Calls getList(4) afresh on every call and returns its size; nothing is cached in this
         * class.
         */
        public int getChatListCount() {
            return getList(4).size();
        }
        /**
         * The explicit ChatStatus type witness is needed because a generic call used as the
         * receiver of get() has no target type to infer from. An index outside 0 to count minus 1,
         * for example 0 on an empty list, throws IndexOutOfBoundsException per the List contract.
         */
        public ChatList.ChatStatus getChatList(int index) {
            return this.<ChatList.ChatStatus>getList(4).get(index);
        }

        /**
         * Scalars 1 to 3 have set, get and clear. The list at 4 is only appended to; this Builder
         * has no way to remove or replace its elements.
         */
        public static final class Builder extends LiteMessage.Builder<GetChatListResponse, Builder> {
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
            public Builder setCode(int value) {
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            public Builder setMsg(String value) {
                return set(3, value);
            }
            public String getMsg() {
                return instance.getMsg();
            }
            public Builder clearMsg() {
                return clearField(3);
            }
            public Builder addChatList(ChatList.ChatStatus value) {
                // Uses add(4, ...) rather than set, the path every list field in this file takes.
                return add(4, value);
            }
            public Builder addAllChatList(Iterable<? extends ChatList.ChatStatus> values) {
                // Hands the whole Iterable to addAll for field 4 in one call.
                return addAll(4, values);
            }
            public Builder addChatList(ChatList.ChatStatus.Builder value) {
                // Builds the element once, when this call runs, and appends that result.
                return add(4, value.build());
            }
        }
    }

    /**
     * Same three int64 header fields as GetChatListRequest, plus a list at field 4 whose element
     * type, ChatStatus, matches the list in GetChatListResponse.
     */
    public static final class GetChatAttrRequest extends LiteMessage<GetChatAttrRequest, GetChatAttrRequest.Builder> {
        private static final GetChatAttrRequest DEFAULT_INSTANCE = new GetChatAttrRequest();
        /**
         * Field 4 again uses ChatStatus's default instance as element prototype, which initializes
         * ChatStatus before this table is built.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                message(4, Kind.MESSAGE_LIST, ChatList.ChatStatus.getDefaultInstance()),
        };

        public static GetChatAttrRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetChatAttrRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetChatAttrRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetChatAttrRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetChatAttrRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetChatAttrRequest create() {
            return new GetChatAttrRequest();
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
        public long getSelfUid() {
            return getLong(3);
        }
        public java.util.List<ChatList.ChatStatus> getChatStatusList() {
            return getList(4);
        }
        /**
         * Like getChatListCount, it asks getList(4) for its size on each call.
         */
        public int getChatStatusCount() {
            return getList(4).size();
        }
        /**
         * Same type witness as in GetChatListResponse.getChatList; an index out of range throws
         * IndexOutOfBoundsException.
         */
        public ChatList.ChatStatus getChatStatus(int index) {
            return this.<ChatList.ChatStatus>getList(4).get(index);
        }

        /**
         * Scalars 1 to 3 have set, get and clear; the ChatStatus list at 4 only grows, through
         * addChatStatus and addAllChatStatus.
         */
        public static final class Builder extends LiteMessage.Builder<GetChatAttrRequest, Builder> {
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
            public Builder setSelfUid(long value) {
                return set(3, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(3);
            }
            public Builder addChatStatus(ChatList.ChatStatus value) {
                return add(4, value);
            }
            public Builder addAllChatStatus(Iterable<? extends ChatList.ChatStatus> values) {
                return addAll(4, values);
            }
            public Builder addChatStatus(ChatList.ChatStatus.Builder value) {
                // Calls build() once, at the time of this call, then appends the resulting
                // ChatStatus to field 4.
                return add(4, value.build());
            }
        }
    }

    /**
     * Same response header as the other responses at numbers 1 to 3, with a repeated ChatAttr list
     * at field 4.
     */
    public static final class GetChatAttrResponse extends LiteMessage<GetChatAttrResponse, GetChatAttrResponse.Builder> {
        private static final GetChatAttrResponse DEFAULT_INSTANCE = new GetChatAttrResponse();
        /**
         * The element prototype is ChatAttr, whose own table refers to Im.ID and
         * History.HistoryMsg, so building this table initializes that whole chain of classes.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, ChatList.ChatAttr.getDefaultInstance()),
        };

        public static GetChatAttrResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetChatAttrResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetChatAttrResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetChatAttrResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetChatAttrResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetChatAttrResponse create() {
            return new GetChatAttrResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }
        public java.util.List<ChatList.ChatAttr> getChatAttrList() {
            return getList(4);
        }
        /**
         * Size of the field-4 list, read afresh from getList on each call.
         */
        public int getChatAttrCount() {
            return getList(4).size();
        }
        public ChatList.ChatAttr getChatAttr(int index) {
            // Explicit ChatAttr witness, needed for the same reason as in getChatList; an index
            // out of range throws IndexOutOfBoundsException.
            return this.<ChatList.ChatAttr>getList(4).get(index);
        }

        /**
         * Header scalars 1 to 3 get set, get and clear; the ChatAttr list at 4 can only be
         * appended to.
         */
        public static final class Builder extends LiteMessage.Builder<GetChatAttrResponse, Builder> {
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
            public Builder setCode(int value) {
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            public Builder setMsg(String value) {
                return set(3, value);
            }
            public String getMsg() {
                return instance.getMsg();
            }
            public Builder clearMsg() {
                return clearField(3);
            }
            public Builder addChatAttr(ChatList.ChatAttr value) {
                return add(4, value);
            }
            public Builder addAllChatAttr(Iterable<? extends ChatList.ChatAttr> values) {
                return addAll(4, values);
            }
            public Builder addChatAttr(ChatList.ChatAttr.Builder value) {
                // Builds the ChatAttr once at call time and appends it; later edits to the passed
                // builder happen after this call has already stored its result.
                return add(4, value.build());
            }
        }
    }

    /**
     * Header fields 1 to 3 shared by the requests, plus a single Im.ID sub-message at field 4.
     */
    public static final class AddChatRequest extends LiteMessage<AddChatRequest, AddChatRequest.Builder> {
        private static final AddChatRequest DEFAULT_INSTANCE = new AddChatRequest();
        /**
         * Unlike ChatStatus and ChatAttr, the chat id sits at number 4 here, so hasChatId,
         * getChatId and setChatId in this class use 4, not 1.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                message(4, Kind.MESSAGE, Im.ID.getDefaultInstance()),
        };

        public static AddChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<AddChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AddChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AddChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(AddChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AddChatRequest create() {
            return new AddChatRequest();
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
        public long getSelfUid() {
            return getLong(3);
        }
        /**
         * Presence check for field 4; it is the only has* method in this class, since the three
         * scalars have none.
         */
        public boolean hasChatId() {
            return has(4);
        }
        public Im.ID getChatId() {
            // Passes Im.ID's default instance, the same prototype FIELDS gives for number 4.
            return getMessage(4, Im.ID.getDefaultInstance());
        }

        public static final class Builder extends LiteMessage.Builder<AddChatRequest, Builder> {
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
            public Builder setSelfUid(long value) {
                return set(3, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(3);
            }
            public Builder setChatId(Im.ID value) {
                // Writes number 4; copying a setter from ChatStatus without changing the number to
                // 4 would store into selfUid's neighbour slot 1 instead.
                return set(4, value);
            }
            public Builder setChatId(Im.ID.Builder value) {
                // Builds the Im.ID once, at the time of this call, and stores it in field 4.
                return set(4, value.build());
            }
        }
    }

    /**
     * Only the common response header: log id, code and msg at 1 to 3, with no payload field.
     */
    public static final class AddChatResponse extends LiteMessage<AddChatResponse, AddChatResponse.Builder> {
        private static final AddChatResponse DEFAULT_INSTANCE = new AddChatResponse();
        /**
         * Same three entries as the header part of the other responses, so the number-to-kind
         * mapping lines up across all of them.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static AddChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<AddChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AddChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AddChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(AddChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AddChatResponse create() {
            return new AddChatResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Each of the three fields has set, get and clear, all keyed by the number given in
         * FIELDS.
         */
        public static final class Builder extends LiteMessage.Builder<AddChatResponse, Builder> {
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
            public Builder setCode(int value) {
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            public Builder setMsg(String value) {
                return set(3, value);
            }
            public String getMsg() {
                return instance.getMsg();
            }
            public Builder clearMsg() {
                return clearField(3);
            }
        }
    }

    /**
     * Same layout, field for field, as AddChatRequest: the header at 1 to 3 and an Im.ID at 4. The
     * two classes differ only in their type.
     */
    public static final class DeleteChatRequest extends LiteMessage<DeleteChatRequest, DeleteChatRequest.Builder> {
        private static final DeleteChatRequest DEFAULT_INSTANCE = new DeleteChatRequest();
        /**
         * Identical entries to AddChatRequest's table, including the Im.ID at number 4.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                message(4, Kind.MESSAGE, Im.ID.getDefaultInstance()),
        };

        public static DeleteChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<DeleteChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static DeleteChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static DeleteChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(DeleteChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected DeleteChatRequest create() {
            return new DeleteChatRequest();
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
        public long getSelfUid() {
            return getLong(3);
        }
        /**
         * Presence check for field 4, as in AddChatRequest.
         */
        public boolean hasChatId() {
            return has(4);
        }
        public Im.ID getChatId() {
            // Reads number 4 with the Im.ID default instance as fallback argument, matching the
            // table above.
            return getMessage(4, Im.ID.getDefaultInstance());
        }

        public static final class Builder extends LiteMessage.Builder<DeleteChatRequest, Builder> {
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
            public Builder setSelfUid(long value) {
                return set(3, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(3);
            }
            public Builder setChatId(Im.ID value) {
                return set(4, value);
            }
            public Builder setChatId(Im.ID.Builder value) {
                // Builds the Im.ID once, when this call runs, and stores it in field 4.
                return set(4, value.build());
            }
        }
    }

    /**
     * Carries only the shared response header at numbers 1 to 3, exactly like AddChatResponse.
     */
    public static final class DeleteChatResponse extends LiteMessage<DeleteChatResponse, DeleteChatResponse.Builder> {
        private static final DeleteChatResponse DEFAULT_INSTANCE = new DeleteChatResponse();
        /**
         * Same log id, code and msg entries as every other response table in this class.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static DeleteChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<DeleteChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static DeleteChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static DeleteChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(DeleteChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected DeleteChatResponse create() {
            return new DeleteChatResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Set, get and clear for each of the three header fields, keyed by number.
         */
        public static final class Builder extends LiteMessage.Builder<DeleteChatResponse, Builder> {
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
            public Builder setCode(int value) {
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            public Builder setMsg(String value) {
                return set(3, value);
            }
            public String getMsg() {
                return instance.getMsg();
            }
            public Builder clearMsg() {
                return clearField(3);
            }
        }
    }

    /**
     * Log id and app id at 1 and 2, then a repeated list of Im.ID values at 3 and a bytes field at
     * 4. Unlike the other requests it has no self uid, and its chat ids form a list rather than a
     * single value.
     */
    public static final class NotifyChatAttrChangedRequest extends LiteMessage<NotifyChatAttrChangedRequest, NotifyChatAttrChangedRequest.Builder> {
        private static final NotifyChatAttrChangedRequest DEFAULT_INSTANCE = new NotifyChatAttrChangedRequest();
        /**
         * MESSAGE_LIST at 3 uses Im.ID as element prototype; BYTES at 4 is read back through
         * getBytes as a ByteString.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                message(3, Kind.MESSAGE_LIST, Im.ID.getDefaultInstance()),
                field(4, Kind.BYTES),
        };

        public static NotifyChatAttrChangedRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyChatAttrChangedRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyChatAttrChangedRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyChatAttrChangedRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyChatAttrChangedRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyChatAttrChangedRequest create() {
            return new NotifyChatAttrChangedRequest();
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
         * Returns the field-3 list; its declared return type lets Java infer getList's type
         * argument.
         */
        public java.util.List<Im.ID> getChatIdList() {
            return getList(3);
        }
        /**
         * Counts the chat ids by asking getList(3) for its size on each call.
         */
        public int getChatIdCount() {
            return getList(3).size();
        }
        /**
         * Unlike the single-value getChatId in other classes, this one takes an index into the
         * field-3 list. It needs the Im.ID type witness for the chained get(), and an index out of
         * range throws IndexOutOfBoundsException.
         */
        public Im.ID getChatId(int index) {
            return this.<Im.ID>getList(3).get(index);
        }
        /**
         * Returns field 4 as a protobuf ByteString; its content is not interpreted anywhere in
         * this class.
         */
        public com.google.protobuf.ByteString getContent() {
            return getBytes(4);
        }

        /**
         * Log id and app id have set, get and clear; the chat id list at 3 only grows; the content
         * at 4 can be set, read and cleared.
         */
        public static final class Builder extends LiteMessage.Builder<NotifyChatAttrChangedRequest, Builder> {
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
            public Builder addChatId(Im.ID value) {
                // Appends one Im.ID to the field-3 list through add, not set.
                return add(3, value);
            }
            public Builder addAllChatId(Iterable<? extends Im.ID> values) {
                // Hands the whole Iterable to addAll for field 3 in one call.
                return addAll(3, values);
            }
            public Builder addChatId(Im.ID.Builder value) {
                // Builds the Im.ID once at call time and appends the result to field 3.
                return add(3, value.build());
            }
            public Builder setContent(com.google.protobuf.ByteString value) {
                // Replaces field 4 with the given ByteString; since ByteString is immutable, the
                // caller cannot alter the stored bytes afterwards.
                return set(4, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                // Clears number 4, the same number setContent and getContent use.
                return clearField(4);
            }
        }
    }
}
