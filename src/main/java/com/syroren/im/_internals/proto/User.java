/*
 * Defines four request and response messages for two calls: reading the highest acquired group
 * sequence id, and setting a user's tags. Each message class keeps a static FIELDS table of number
 * and kind pairs, hands it to the LiteMessage base through fields(), and reads values by field
 * number with getLong, getInt, getString or getList. One DEFAULT_INSTANCE per class seeds every
 * Builder and supplies the parser, so parseFrom and newBuilder both go through it. Builders write
 * with set, add, addAll and clearField on the same field numbers, and their getters read the
 * builder's current instance.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/user.proto, written by gen.py beside it.
 */
public final class User {
    /**
     * The private constructor keeps User a holder for the nested message types; it cannot be
     * instantiated from outside.
     */
    private User() {
    }

    /**
     * Request message with int64 values at field numbers 1 to 4 and 6, and a string topic at 5.
     */
    public static final class GetMaxAcquiredGroupSeqIDRequest extends LiteMessage<GetMaxAcquiredGroupSeqIDRequest, GetMaxAcquiredGroupSeqIDRequest.Builder> {
        /**
         * One shared instance per class: getDefaultInstance returns it, parser() asks it for the
         * parser, and each Builder starts from it.
         */
        private static final GetMaxAcquiredGroupSeqIDRequest DEFAULT_INSTANCE = new GetMaxAcquiredGroupSeqIDRequest();
        /**
         * Each getter and builder method passes a field number that must match an entry here, and
         * the entry's kind must suit the accessor used, such as INT64 with getLong and STRING with
         * getString.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING),
                field(6, Kind.INT64),
        };

        public static GetMaxAcquiredGroupSeqIDRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetMaxAcquiredGroupSeqIDRequest> parser() {
            // The parser comes from the default instance, so both parseFrom overloads share it.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Throws InvalidProtocolBufferException when the bytes are not a valid encoding of this
         * message.
         */
        public static GetMaxAcquiredGroupSeqIDRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetMaxAcquiredGroupSeqIDRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetMaxAcquiredGroupSeqIDRequest prototype) {
            // Starts a fresh builder and merges the prototype's values into it, so the result can
            // be changed field by field before building.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            // The base class learns the field layout only through this method, so every field it
            // handles must appear in FIELDS.
            return FIELDS;
        }

        @Override
        protected GetMaxAcquiredGroupSeqIDRequest create() {
            // Gives the generic base a way to make a new instance of this concrete type.
            return new GetMaxAcquiredGroupSeqIDRequest();
        }

        @Override
        public Builder newBuilderForType() {
            // Returns an empty builder seeded from DEFAULT_INSTANCE, not one holding this
            // message's values.
            return new Builder();
        }

        public long getLogId() {
            // Field 1 is read as a long; the getters below use numbers 2 to 6 in the same order as
            // FIELDS.
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        public long getSelfUid() {
            return getLong(3);
        }
        public long getQueueId() {
            return getLong(4);
        }
        public String getTopic() {
            // Field 5 is the only string in this request, so it is the only getter that uses
            // getString.
            return getString(5);
        }
        public long getGroupId() {
            return getLong(6);
        }

        public static final class Builder extends LiteMessage.Builder<GetMaxAcquiredGroupSeqIDRequest, Builder> {
            private Builder() {
                // Passing DEFAULT_INSTANCE gives the builder its starting state; set and
                // clearField then change the builder's own instance.
                super(DEFAULT_INSTANCE);
            }
            public Builder setLogId(long value) {
                // Each setter returns the Builder, so calls can be chained, for example
                // setLogId(1).setAppId(2).
                return set(1, value);
            }
            public long getLogId() {
                // Builder getters read the builder's instance, so they show the values set so far
                // rather than those of any built message.
                return instance.getLogId();
            }
            public Builder clearLogId() {
                // Clearing works by field number, the same number the setter and getter use.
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
        }
    }

    /**
     * Response message with an int64 log id, an int32 code, a string message and an int64 sequence
     * id.
     */
    public static final class GetMaxAcquiredGroupSeqIDResponse extends LiteMessage<GetMaxAcquiredGroupSeqIDResponse, GetMaxAcquiredGroupSeqIDResponse.Builder> {
        private static final GetMaxAcquiredGroupSeqIDResponse DEFAULT_INSTANCE = new GetMaxAcquiredGroupSeqIDResponse();
        /**
         * Code is the only INT32 field, so it is read with getInt while fields 1 and 4 use
         * getLong.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static GetMaxAcquiredGroupSeqIDResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetMaxAcquiredGroupSeqIDResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetMaxAcquiredGroupSeqIDResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetMaxAcquiredGroupSeqIDResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetMaxAcquiredGroupSeqIDResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetMaxAcquiredGroupSeqIDResponse create() {
            return new GetMaxAcquiredGroupSeqIDResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            // getInt matches the INT32 kind declared for field 2; using getLong here would not
            // match the table.
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }
        public long getSeqId() {
            // Field 4 carries the sequence id that the request asks for.
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<GetMaxAcquiredGroupSeqIDResponse, Builder> {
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
     * Request message with three int64 ids and a repeated string field of tags at number 4.
     */
    public static final class SetUserTagsRequest extends LiteMessage<SetUserTagsRequest, SetUserTagsRequest.Builder> {
        private static final SetUserTagsRequest DEFAULT_INSTANCE = new SetUserTagsRequest();
        /**
         * STRING_LIST at number 4 makes tags a list, read with getList instead of a single-value
         * getter.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.STRING_LIST),
        };

        public static SetUserTagsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetUserTagsRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SetUserTagsRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SetUserTagsRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SetUserTagsRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SetUserTagsRequest create() {
            return new SetUserTagsRequest();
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
        public java.util.List<String> getTagsList() {
            // Returns the list held for field 4; the count and index getters below read the same
            // list.
            return getList(4);
        }
        public int getTagsCount() {
            // Counts the entries of the same field 4 list; it is zero when no tag has been added.
            return getList(4).size();
        }
        public String getTags(int index) {
            // The explicit String type argument fixes getList's element type so get returns a
            // String; an index outside 0 to count minus 1 throws IndexOutOfBoundsException.
            return this.<String>getList(4).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<SetUserTagsRequest, Builder> {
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
             * Appends one tag to field 4 rather than replacing the list.
             */
            public Builder addTags(String value) {
                return add(4, value);
            }
            /**
             * Appends the given values to the tags already present.
             */
            public Builder addAllTags(Iterable<? extends String> values) {
                return addAll(4, values);
            }
        }
    }

    /**
     * Response message holding only a log id, an int32 code and a string message, with no payload
     * beyond that status.
     */
    public static final class SetUserTagsResponse extends LiteMessage<SetUserTagsResponse, SetUserTagsResponse.Builder> {
        private static final SetUserTagsResponse DEFAULT_INSTANCE = new SetUserTagsResponse();
        /**
         * Same layout as fields 1 to 3 of GetMaxAcquiredGroupSeqIDResponse, without the sequence
         * id.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static SetUserTagsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetUserTagsResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SetUserTagsResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SetUserTagsResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SetUserTagsResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SetUserTagsResponse create() {
            return new SetUserTagsResponse();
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

        public static final class Builder extends LiteMessage.Builder<SetUserTagsResponse, Builder> {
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
}
