/*
 * Defines five history message classes, each a LiteMessage subclass that describes its wire fields
 * in a static FIELDS table of number and Kind pairs and reads or writes values by those numbers
 * through inherited helpers. Each class keeps one DEFAULT_INSTANCE that backs getDefaultInstance,
 * parser() and every new Builder, and both parseFrom overloads go through that parser. Builders
 * forward their setters and clears to set and clearField with the same numbers the message getters
 * read. ReverseListChatHistoryResponse nests a repeated HistoryMsg in field 4, the only
 * message-typed field here.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/history.proto, written by gen.py beside it.
 */
public final class History {
    /**
     * History only groups the nested message classes; the private constructor keeps it from being
     * instantiated.
     */
    private History() {
    }

    /**
     * One history entry: field 1 holds an action as a raw int32 number, field 2 opaque content
     * bytes, field 3 an int64 timestamp.
     */
    public static final class HistoryMsg extends LiteMessage<HistoryMsg, HistoryMsg.Builder> {
        /**
         * Shared empty instance that each Builder is seeded with and that parser() asks for the
         * parser, so no second default object is ever created.
         */
        private static final HistoryMsg DEFAULT_INSTANCE = new HistoryMsg();
        /**
         * Each number here is the key the accessors below pass to getInt, getBytes or getLong, and
         * each Kind matches the accessor used for it, so renumbering or retyping an entry means
         * changing the matching getter and setter too.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT32),
                field(2, Kind.BYTES),
                field(3, Kind.INT64),
        };

        public static HistoryMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<HistoryMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Goes through parser(), so input that does not parse surfaces as
         * InvalidProtocolBufferException instead of a returned message.
         */
        public static HistoryMsg parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static HistoryMsg parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Seeds the builder with the default instance first and only then merges prototype in, so
         * the builder starts out carrying the prototype's field values.
         */
        public static Builder newBuilder(HistoryMsg prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected HistoryMsg create() {
            return new HistoryMsg();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Keeps null from reaching callers: if field 1 holds, say, 7 and Im.Action.forNumber(7)
         * yields null, this returns UNRECOGNIZED while getActionValue still returns 7.
         */
        public Im.Action getAction() {
            Im.Action value = Im.Action.forNumber(getInt(1));
            return value == null ? Im.Action.UNRECOGNIZED : value;
        }
        /**
         * Raw number of field 1, with no lookup, so values without a matching constant survive a
         * read and re-send unchanged.
         */
        public int getActionValue() {
            return getInt(1);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(2);
        }
        public long getTimestamp() {
            return getLong(3);
        }

        public static final class Builder extends LiteMessage.Builder<HistoryMsg, Builder> {
            /**
             * Builders are only made through newBuilder and newBuilderForType, and each one starts
             * from DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setAction(Im.Action value) {
                // Stores value.getNumber() in field 1, so passing null throws NullPointerException
                // before any field is touched.
                return set(1, value.getNumber());
            }
            public Builder setActionValue(int value) {
                // Accepts any int, including one that has no Im.Action constant; getAction on the
                // built message then reports UNRECOGNIZED.
                return set(1, value);
            }
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(2, value);
            }
            public com.google.protobuf.ByteString getContent() {
                // Delegates to the message getter on instance, so the builder reads field 2
                // exactly the way the built message does.
                return instance.getContent();
            }
            public Builder clearContent() {
                // Uses the same number 2 that getContent reads, so the content getter and this
                // clear always refer to one field.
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
     * Request carrying ids in int64 fields 1, 2, 3 and 5, the string type of the target in field
     * 4, and begin and end timestamps in int64 fields 6 and 7.
     */
    public static final class ReverseCountChatHistoryRequest extends LiteMessage<ReverseCountChatHistoryRequest, ReverseCountChatHistoryRequest.Builder> {
        private static final ReverseCountChatHistoryRequest DEFAULT_INSTANCE = new ReverseCountChatHistoryRequest();
        /**
         * Field 4 is the only STRING entry, so getToIdType and setToIdType must keep using
         * getString and set with 4 for the two to agree.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.STRING),
                field(5, Kind.INT64),
                field(6, Kind.INT64),
                field(7, Kind.INT64),
        };

        public static ReverseCountChatHistoryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ReverseCountChatHistoryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ReverseCountChatHistoryRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ReverseCountChatHistoryRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ReverseCountChatHistoryRequest prototype) {
            // Same order as the other classes: the builder starts from the default instance and
            // then takes prototype's values via mergeFrom.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ReverseCountChatHistoryRequest create() {
            // Returns this concrete type so the base class can make empty request objects of the
            // right class.
            return new ReverseCountChatHistoryRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Each getter reads the field number listed against it in FIELDS, with getLong for the
         * INT64 entries.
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
        public String getToIdType() {
            return getString(4);
        }
        public long getToId() {
            return getLong(5);
        }
        public long getBeginTimestamp() {
            return getLong(6);
        }
        public long getEndTimestamp() {
            return getLong(7);
        }

        /**
         * Every field has a set, get and clear method keyed by one shared number, so all three
         * always address the same entry of FIELDS.
         */
        public static final class Builder extends LiteMessage.Builder<ReverseCountChatHistoryRequest, Builder> {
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
            /**
             * Passes the String through set with field 4; no check is made here on its content or
             * length.
             */
            public Builder setToIdType(String value) {
                return set(4, value);
            }
            public String getToIdType() {
                return instance.getToIdType();
            }
            public Builder clearToIdType() {
                return clearField(4);
            }
            public Builder setToId(long value) {
                return set(5, value);
            }
            public long getToId() {
                return instance.getToId();
            }
            public Builder clearToId() {
                return clearField(5);
            }
            /**
             * Field 6 is independent of field 7; nothing here checks that the begin timestamp is
             * not after the end one.
             */
            public Builder setBeginTimestamp(long value) {
                return set(6, value);
            }
            public long getBeginTimestamp() {
                return instance.getBeginTimestamp();
            }
            public Builder clearBeginTimestamp() {
                return clearField(6);
            }
            public Builder setEndTimestamp(long value) {
                return set(7, value);
            }
            public long getEndTimestamp() {
                return instance.getEndTimestamp();
            }
            public Builder clearEndTimestamp() {
                return clearField(7);
            }
        }
    }

    /**
     * Response with int64 field 1, int32 code in field 2, string msg in field 3 and an int64 count
     * in field 4.
     */
    public static final class ReverseCountChatHistoryResponse extends LiteMessage<ReverseCountChatHistoryResponse, ReverseCountChatHistoryResponse.Builder> {
        private static final ReverseCountChatHistoryResponse DEFAULT_INSTANCE = new ReverseCountChatHistoryResponse();
        /**
         * Field 4 is INT64, so getCount reads it with getLong and can carry counts beyond the int
         * range.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static ReverseCountChatHistoryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ReverseCountChatHistoryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ReverseCountChatHistoryResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ReverseCountChatHistoryResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ReverseCountChatHistoryResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ReverseCountChatHistoryResponse create() {
            return new ReverseCountChatHistoryResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        /**
         * Code is an int32 read with getInt, so it stays a Java int here while the count below is
         * a long.
         */
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }
        public long getCount() {
            return getLong(4);
        }

        /**
         * Mirrors the message getters: each setter, getter and clear pair uses the same field
         * number as in FIELDS.
         */
        public static final class Builder extends LiteMessage.Builder<ReverseCountChatHistoryResponse, Builder> {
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
            /**
             * Takes a long to match the INT64 kind of field 4; an int argument widens to it
             * without loss.
             */
            public Builder setCount(long value) {
                return set(4, value);
            }
            public long getCount() {
                return instance.getCount();
            }
            public Builder clearCount() {
                return clearField(4);
            }
        }
    }

    /**
     * List request whose fields 1 to 5 use the same numbers and kinds as the count request,
     * followed by an int64 before-timestamp in field 6, an int32 limit in field 7 and a string
     * uuid in field 8.
     */
    public static final class ReverseListChatHistoryRequest extends LiteMessage<ReverseListChatHistoryRequest, ReverseListChatHistoryRequest.Builder> {
        private static final ReverseListChatHistoryRequest DEFAULT_INSTANCE = new ReverseListChatHistoryRequest();
        /**
         * Fields 4 and 8 are the two STRING entries and 7 the only INT32, which is why getLimit
         * alone uses getInt.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.STRING),
                field(5, Kind.INT64),
                field(6, Kind.INT64),
                field(7, Kind.INT32),
                field(8, Kind.STRING),
        };

        public static ReverseListChatHistoryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ReverseListChatHistoryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ReverseListChatHistoryRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ReverseListChatHistoryRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ReverseListChatHistoryRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ReverseListChatHistoryRequest create() {
            return new ReverseListChatHistoryRequest();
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
        public String getToIdType() {
            return getString(4);
        }
        public long getToId() {
            return getLong(5);
        }
        public long getBeforeTimestamp() {
            return getLong(6);
        }
        /**
         * Returned as stored, so zero or a negative limit passes through unchanged; no bounds are
         * applied in this class.
         */
        public int getLimit() {
            return getInt(7);
        }
        public String getUuid() {
            return getString(8);
        }

        public static final class Builder extends LiteMessage.Builder<ReverseListChatHistoryRequest, Builder> {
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
            public Builder setToIdType(String value) {
                return set(4, value);
            }
            public String getToIdType() {
                return instance.getToIdType();
            }
            public Builder clearToIdType() {
                return clearField(4);
            }
            public Builder setToId(long value) {
                return set(5, value);
            }
            public long getToId() {
                return instance.getToId();
            }
            public Builder clearToId() {
                return clearField(5);
            }
            public Builder setBeforeTimestamp(long value) {
                return set(6, value);
            }
            public long getBeforeTimestamp() {
                return instance.getBeforeTimestamp();
            }
            public Builder clearBeforeTimestamp() {
                return clearField(6);
            }
            /**
             * Any int is accepted, negative values included, since set stores it without checks.
             */
            public Builder setLimit(int value) {
                return set(7, value);
            }
            public int getLimit() {
                return instance.getLimit();
            }
            public Builder clearLimit() {
                return clearField(7);
            }
            /**
             * Field 8 is read back by getUuid with getString, so it must stay a STRING entry in
             * FIELDS.
             */
            public Builder setUuid(String value) {
                return set(8, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(8);
            }
        }
    }

    /**
     * List response with int64 field 1, int32 code, string msg, a repeated HistoryMsg in field 4,
     * a bool in field 5 and an int64 next timestamp in field 6.
     */
    public static final class ReverseListChatHistoryResponse extends LiteMessage<ReverseListChatHistoryResponse, ReverseListChatHistoryResponse.Builder> {
        private static final ReverseListChatHistoryResponse DEFAULT_INSTANCE = new ReverseListChatHistoryResponse();
        /**
         * Calling HistoryMsg.getDefaultInstance() during this class's static setup forces
         * HistoryMsg's static fields to be set first, and its default instance gives field 4 its
         * element type.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, History.HistoryMsg.getDefaultInstance()),
                field(5, Kind.BOOL),
                field(6, Kind.INT64),
        };

        public static ReverseListChatHistoryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ReverseListChatHistoryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ReverseListChatHistoryResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ReverseListChatHistoryResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ReverseListChatHistoryResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ReverseListChatHistoryResponse create() {
            return new ReverseListChatHistoryResponse();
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
         * Returns getList(4) with the element type taken from the declared return type, since the
         * generic helper infers its type from where its result goes.
         */
        public java.util.List<History.HistoryMsg> getMsgsList() {
            return getList(4);
        }
        /**
         * Counts by calling getList(4).size(), so it always agrees with the size of getMsgsList.
         */
        public int getMsgsCount() {
            return getList(4).size();
        }
        /**
         * The explicit type witness is needed because a generic call chained into .get() gets no
         * target type, so without it the result would not be typed as HistoryMsg; per the List
         * contract an index outside 0 to count minus 1 throws IndexOutOfBoundsException.
         */
        public History.HistoryMsg getMsgs(int index) {
            return this.<History.HistoryMsg>getList(4).get(index);
        }
        /**
         * Field 5 is the only BOOL entry, read with getBool.
         */
        public boolean getHasMore() {
            return getBool(5);
        }
        /**
         * Int64 field 6 read with getLong, matching the INT64 entry in FIELDS.
         */
        public long getNextTimestamp() {
            return getLong(6);
        }

        /**
         * Only scalar fields get set, get and clear methods here; field 4 is written through the
         * add methods.
         */
        public static final class Builder extends LiteMessage.Builder<ReverseListChatHistoryResponse, Builder> {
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
            /**
             * Adds a single already built HistoryMsg to field 4.
             */
            public Builder addMsgs(History.HistoryMsg value) {
                return add(4, value);
            }
            /**
             * Passes the whole Iterable to addAll for field 4, so several entries go in with one
             * call.
             */
            public Builder addAllMsgs(Iterable<? extends History.HistoryMsg> values) {
                return addAll(4, values);
            }
            public Builder addMsgs(History.HistoryMsg.Builder value) {
                // Calls value.build() at the moment of the add, so the entry reflects the
                // builder's state at that point.
                return add(4, value.build());
            }
            public Builder setHasMore(boolean value) {
                return set(5, value);
            }
            public boolean getHasMore() {
                return instance.getHasMore();
            }
            public Builder clearHasMore() {
                return clearField(5);
            }
            /**
             * Takes a long to match the INT64 kind of field 6, which getNextTimestamp reads back
             * with getLong.
             */
            public Builder setNextTimestamp(long value) {
                return set(6, value);
            }
            public long getNextTimestamp() {
                return instance.getNextTimestamp();
            }
            public Builder clearNextTimestamp() {
                return clearField(6);
            }
        }
    }
}
