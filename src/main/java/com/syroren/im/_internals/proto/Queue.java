/*
 * Declares the request and response types for three queue exchanges: pulling a batch of messages,
 * a sequence-id call, and reading queue configuration. Every type follows one pattern. A static
 * DEFAULT_INSTANCE backs parser() and starts each Builder, a FIELDS table names each field number
 * with its wire kind, and getters and builder setters reach values only by those numbers through
 * inherited LiteMessage helpers. Each request opens with log id and app id at fields 1 and 2. Each
 * response opens with log id, an int code and a string msg at fields 1 to 3, and its payload
 * follows from field 4.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/queue.proto, written by gen.py beside it.
 */
public final class Queue {
    /**
     * The class is only a holder for the nested message types, and its private constructor keeps
     * it from being instantiated.
     */
    private Queue() {
    }

    /**
     * Request for a batch of messages. It names the queue by uid, queue id, topic and group id,
     * and then gives a starting sequence id, a limit and a first-pull flag.
     */
    public static final class PullMessagesRequest extends LiteMessage<PullMessagesRequest, PullMessagesRequest.Builder> {
        private static final PullMessagesRequest DEFAULT_INSTANCE = new PullMessagesRequest();
        /**
         * Nine fields: INT64 at 1 to 4, 6 and 7, STRING at 5, INT32 at 8 and BOOL at 9. Each
         * getter below uses the helper that matches its kind, for example getInt for the limit at
         * 8 and getBool for the flag at 9.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING),
                field(6, Kind.INT64),
                field(7, Kind.INT64),
                field(8, Kind.INT32),
                field(9, Kind.BOOL),
        };

        public static PullMessagesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse of this type goes through the parser of the shared default instance.
         */
        public static com.google.protobuf.Parser<PullMessagesRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Bytes that do not parse as this layout raise InvalidProtocolBufferException rather than
         * returning a partial message.
         */
        public static PullMessagesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static PullMessagesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The builder starts from the default instance, and mergeFrom then brings in the
         * prototype's values.
         */
        public static Builder newBuilder(PullMessagesRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        /**
         * Gives the base class a new PullMessagesRequest, so inherited parsing and building return
         * this concrete type.
         */
        @Override
        protected PullMessagesRequest create() {
            return new PullMessagesRequest();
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
         * The queue id is a 64-bit long here, unlike the INT32 queue id carried by the push
         * requests.
         */
        public long getQueueId() {
            return getLong(4);
        }
        public String getTopic() {
            return getString(5);
        }
        public long getGroupId() {
            return getLong(6);
        }
        public long getFromSeqId() {
            return getLong(7);
        }
        public int getLimit() {
            return getInt(8);
        }
        /**
         * The boolean is read from field 9 with getBool, matching its BOOL entry in FIELDS.
         */
        public boolean getFirstPull() {
            return getBool(9);
        }

        /**
         * The setters write by number and return this builder so calls chain. The getters delegate
         * to instance, so a builder that has just had setLimit(20) reports 20 from getLimit
         * through field 8.
         */
        public static final class Builder extends LiteMessage.Builder<PullMessagesRequest, Builder> {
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
             * Takes a long, matching the INT64 kind of field 4 in this type.
             */
            public Builder setQueueId(long value) {
                return set(4, value);
            }
            public long getQueueId() {
                return instance.getQueueId();
            }
            public Builder clearQueueId() {
                return clearField(4);
            }
            public Builder setTopic(String value) {
                return set(5, value);
            }
            public String getTopic() {
                return instance.getTopic();
            }
            public Builder clearTopic() {
                return clearField(5);
            }
            public Builder setGroupId(long value) {
                return set(6, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(6);
            }
            public Builder setFromSeqId(long value) {
                return set(7, value);
            }
            public long getFromSeqId() {
                return instance.getFromSeqId();
            }
            public Builder clearFromSeqId() {
                return clearField(7);
            }
            /**
             * The limit is an int and is written to field 8, the only INT32 field of this request.
             */
            public Builder setLimit(int value) {
                return set(8, value);
            }
            public int getLimit() {
                return instance.getLimit();
            }
            public Builder clearLimit() {
                return clearField(8);
            }
            /**
             * Writes the flag to field 9 as a boolean.
             */
            public Builder setFirstPull(boolean value) {
                return set(9, value);
            }
            public boolean getFirstPull() {
                return instance.getFirstPull();
            }
            public Builder clearFirstPull() {
                return clearField(9);
            }
        }
    }

    /**
     * Response to a pull. After the common log id, code and msg it carries a repeated list of
     * Im.Msg at field 4, a max sequence id at 5 and a has-more flag at 6.
     */
    public static final class PullMessagesResponse extends LiteMessage<PullMessagesResponse, PullMessagesResponse.Builder> {
        private static final PullMessagesResponse DEFAULT_INSTANCE = new PullMessagesResponse();
        /**
         * Field 4 is declared MESSAGE_LIST with Im.Msg's default instance, which makes it the one
         * repeated field in this file; it is read with getList, not getMessage.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, Im.Msg.getDefaultInstance()),
                field(5, Kind.INT64),
                field(6, Kind.BOOL),
        };

        public static PullMessagesResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<PullMessagesResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PullMessagesResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static PullMessagesResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(PullMessagesResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected PullMessagesResponse create() {
            return new PullMessagesResponse();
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
         * Returns the list stored for field 4.
         */
        public java.util.List<Im.Msg> getMsgsList() {
            return getList(4);
        }
        /**
         * Counts the messages by taking the size of the same list. A response holding three
         * messages gives 3.
         */
        public int getMsgsCount() {
            return getList(4).size();
        }
        /**
         * Indexes into the field 4 list. With three messages, index 0 is the first and index 2 the
         * last, and index 3 throws IndexOutOfBoundsException as List.get does.
         */
        public Im.Msg getMsgs(int index) {
            return this.<Im.Msg>getList(4).get(index);
        }
        public long getMaxSeqId() {
            return getLong(5);
        }
        /**
         * The flag is read from field 6 with getBool.
         */
        public boolean getHasMore() {
            return getBool(6);
        }

        /**
         * Scalar fields get set, get and clear methods. The repeated field 4 is filled only by the
         * add methods below.
         */
        public static final class Builder extends LiteMessage.Builder<PullMessagesResponse, Builder> {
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
             * Appends one message to the list at field 4, which is unlike set, since set replaces
             * a value.
             */
            public Builder addMsgs(Im.Msg value) {
                return add(4, value);
            }
            /**
             * Appends every element of the iterable to field 4 in iteration order, after any
             * messages already added.
             */
            public Builder addAllMsgs(Iterable<? extends Im.Msg> values) {
                return addAll(4, values);
            }
            /**
             * Builds the given Im.Msg builder now, then appends the result to field 4.
             */
            public Builder addMsgs(Im.Msg.Builder value) {
                return add(4, value.build());
            }
            public Builder setMaxSeqId(long value) {
                return set(5, value);
            }
            public long getMaxSeqId() {
                return instance.getMaxSeqId();
            }
            public Builder clearMaxSeqId() {
                return clearField(5);
            }
            public Builder setHasMore(boolean value) {
                return set(6, value);
            }
            public boolean getHasMore() {
                return instance.getHasMore();
            }
            public Builder clearHasMore() {
                return clearField(6);
            }
        }
    }

    /**
     * Request for the sequence-id call. It addresses a queue with the same fields 1 to 6 as
     * PullMessagesRequest, and in place of the pull window it carries a single sequence id at
     * field 7.
     */
    public static final class SeqIdRequest extends LiteMessage<SeqIdRequest, SeqIdRequest.Builder> {
        private static final SeqIdRequest DEFAULT_INSTANCE = new SeqIdRequest();
        /**
         * Seven fields, all INT64 except the STRING topic at 5. The numbers 1 to 6 mean the same
         * thing here as in PullMessagesRequest.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING),
                field(6, Kind.INT64),
                field(7, Kind.INT64),
        };

        public static SeqIdRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SeqIdRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SeqIdRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SeqIdRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Pre-fills a builder with the prototype's values through mergeFrom.
         */
        public static Builder newBuilder(SeqIdRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SeqIdRequest create() {
            return new SeqIdRequest();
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
         * The queue id at field 4 is read as a long, as it is in PullMessagesRequest.
         */
        public long getQueueId() {
            return getLong(4);
        }
        public String getTopic() {
            return getString(5);
        }
        public long getGroupId() {
            return getLong(6);
        }
        /**
         * The sequence id is the last field, number 7, and is read with getLong.
         */
        public long getSeqId() {
            return getLong(7);
        }

        /**
         * A builder for the seven request fields. Each setter returns the builder, and each getter
         * reads from instance.
         */
        public static final class Builder extends LiteMessage.Builder<SeqIdRequest, Builder> {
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
            public Builder setQueueId(long value) {
                return set(4, value);
            }
            public long getQueueId() {
                return instance.getQueueId();
            }
            public Builder clearQueueId() {
                return clearField(4);
            }
            public Builder setTopic(String value) {
                return set(5, value);
            }
            public String getTopic() {
                return instance.getTopic();
            }
            public Builder clearTopic() {
                return clearField(5);
            }
            public Builder setGroupId(long value) {
                return set(6, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(6);
            }
            /**
             * Writes the sequence id to field 7.
             */
            public Builder setSeqId(long value) {
                return set(7, value);
            }
            public long getSeqId() {
                return instance.getSeqId();
            }
            public Builder clearSeqId() {
                return clearField(7);
            }
        }
    }

    /**
     * Response to the sequence-id call. After the shared log id, code and msg it returns one
     * sequence id at field 4.
     */
    public static final class SeqIdResponse extends LiteMessage<SeqIdResponse, SeqIdResponse.Builder> {
        private static final SeqIdResponse DEFAULT_INSTANCE = new SeqIdResponse();
        /**
         * Four fields: log id INT64, code INT32, msg STRING and sequence id INT64.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static SeqIdResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SeqIdResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SeqIdResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SeqIdResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SeqIdResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SeqIdResponse create() {
            return new SeqIdResponse();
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
         * The sequence id is read from field 4, which is a different number from the request's
         * sequence id at 7.
         */
        public long getSeqId() {
            return getLong(4);
        }

        /**
         * A builder for the four response fields. Setters write by number, and getters read
         * through instance.
         */
        public static final class Builder extends LiteMessage.Builder<SeqIdResponse, Builder> {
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
             * Writes the returned sequence id to field 4.
             */
            public Builder setSeqId(long value) {
                return set(4, value);
            }
            public long getSeqId() {
                return instance.getSeqId();
            }
            public Builder clearSeqId() {
                return clearField(4);
            }
        }
    }

    /**
     * Request for queue configuration. It carries only the log id, the app id and a uid, all as
     * INT64.
     */
    public static final class GetQueueConfigRequest extends LiteMessage<GetQueueConfigRequest, GetQueueConfigRequest.Builder> {
        private static final GetQueueConfigRequest DEFAULT_INSTANCE = new GetQueueConfigRequest();
        /**
         * Three fields, numbers 1 to 3, each INT64 and each read with getLong.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
        };

        public static GetQueueConfigRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetQueueConfigRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetQueueConfigRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetQueueConfigRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetQueueConfigRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetQueueConfigRequest create() {
            return new GetQueueConfigRequest();
        }

        /**
         * Returns a new Builder, which starts from DEFAULT_INSTANCE.
         */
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
         * Reads field 3 with getLong, since field 3 is INT64 in this type.
         */
        public long getSelfUid() {
            return getLong(3);
        }

        /**
         * A builder for the three long fields. Each setter chains, and each getter delegates to
         * instance.
         */
        public static final class Builder extends LiteMessage.Builder<GetQueueConfigRequest, Builder> {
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
     * Response for queue configuration. After the shared log id, code and msg it carries a queue
     * count at field 4.
     */
    public static final class GetQueueConfigResponse extends LiteMessage<GetQueueConfigResponse, GetQueueConfigResponse.Builder> {
        private static final GetQueueConfigResponse DEFAULT_INSTANCE = new GetQueueConfigResponse();
        /**
         * Four fields: the count at 4 is INT32, so it is read with getInt, as is the code at 2.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT32),
        };

        public static GetQueueConfigResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetQueueConfigResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetQueueConfigResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetQueueConfigResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetQueueConfigResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetQueueConfigResponse create() {
            return new GetQueueConfigResponse();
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
         * Returns the count from field 4 as an int.
         */
        public int getQueueCount() {
            return getInt(4);
        }

        /**
         * A builder for the four response fields. Each setter returns the builder so calls chain.
         */
        public static final class Builder extends LiteMessage.Builder<GetQueueConfigResponse, Builder> {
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
             * Takes an int to match field 4's INT32 kind.
             */
            public Builder setQueueCount(int value) {
                return set(4, value);
            }
            public int getQueueCount() {
                return instance.getQueueCount();
            }
            /**
             * Clears field 4, the last field of this response, and returns the builder.
             */
            public Builder clearQueueCount() {
                return clearField(4);
            }
        }
    }
}
