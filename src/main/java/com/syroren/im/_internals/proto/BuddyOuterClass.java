/*
 * Defines the message types for the blacklist calls: get, add and remove requests, each with a
 * response, plus two notification messages for added and removed entries. Each message class
 * extends LiteMessage and declares its layout as a static FIELDS table of field numbers and kinds.
 * Typed getters read a field by number through the base class, and each nested Builder writes and
 * clears by the same numbers. Messages come from newBuilder, or from parseFrom, which decodes
 * through the parser of the class's shared DEFAULT_INSTANCE. Requests carry 64-bit log, app and
 * user ids; responses carry a log id, an int code and a string message.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/buddy.proto, written by gen.py beside it.
 */
public final class BuddyOuterClass {
    /**
     * The private constructor leaves this class as a holder for the nested message types only; it
     * is never instantiated.
     */
    private BuddyOuterClass() {
    }

    /**
     * Request for a user's blacklist: field 1 log id, field 2 app id, field 3 self uid, all
     * 64-bit.
     */
    public static final class GetBlacklistRequest extends LiteMessage<GetBlacklistRequest, GetBlacklistRequest.Builder> {
        /**
         * The shared instance is the starting point of every Builder, through
         * super(DEFAULT_INSTANCE), and the object whose getParserForType backs parser().
         */
        private static final GetBlacklistRequest DEFAULT_INSTANCE = new GetBlacklistRequest();
        /**
         * Each entry pairs a field number with its kind; the getters and Builder setters below
         * address fields by these same numbers, so renumbering an entry here without changing them
         * breaks reads and writes.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
        };

        /**
         * Returns the same shared instance on every call, never a new object.
         */
        public static GetBlacklistRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetBlacklistRequest> parser() {
            // The parser comes from the default instance via getParserForType, so both parseFrom
            // overloads decode through this one parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetBlacklistRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            // Malformed bytes make the parser throw InvalidProtocolBufferException instead of
            // returning a message.
            return parser().parseFrom(data);
        }

        public static GetBlacklistRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            // The ByteString overload decodes through the same parser as the byte array one.
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            // Each call gives a new builder seeded from DEFAULT_INSTANCE.
            return new Builder();
        }

        public static Builder newBuilder(GetBlacklistRequest prototype) {
            // Starts from a new builder and merges the prototype's field values into it.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            // Supplies this type's field table to the LiteMessage base; every message class here
            // returns its own static FIELDS.
            return FIELDS;
        }

        @Override
        protected GetBlacklistRequest create() {
            // Lets the generic base produce a new GetBlacklistRequest of the concrete type.
            return new GetBlacklistRequest();
        }

        @Override
        public Builder newBuilderForType() {
            // Returns a fresh Builder, for code that holds the message only through its base type.
            return new Builder();
        }

        public long getLogId() {
            // Reads field 1 as a long through the base class; the number must match the INT64
            // entry in FIELDS.
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        public long getSelfUid() {
            // Field 3 is read the same way; getters and setters share the number, not the name.
            return getLong(3);
        }

        public static final class Builder extends LiteMessage.Builder<GetBlacklistRequest, Builder> {
            /**
             * Private, so builders come only from newBuilder or newBuilderForType, and each begins
             * from DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setLogId(long value) {
                // Stores the value under field 1 and returns this builder, so setters can be
                // chained.
                return set(1, value);
            }
            public long getLogId() {
                // Builder getters delegate to instance, the message held by the
                // LiteMessage.Builder base, through the message's own getter.
                return instance.getLogId();
            }
            public Builder clearLogId() {
                // Clears field 1 of the message being built, the same number setLogId writes.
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
                // Writes field 3, the last of the three INT64 fields in this request.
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
     * Reply to the blacklist query: log id, int code, message string, and a repeated list of
     * 64-bit uids under field 4.
     */
    public static final class GetBlacklistResponse extends LiteMessage<GetBlacklistResponse, GetBlacklistResponse.Builder> {
        private static final GetBlacklistResponse DEFAULT_INSTANCE = new GetBlacklistResponse();
        /**
         * Field 4 is INT64_LIST, the only repeated field in this file; the list getters and the
         * Builder's add methods all use number 4.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64_LIST),
        };

        public static GetBlacklistResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetBlacklistResponse> parser() {
            // As in every class here, the parser is taken from the shared default instance.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetBlacklistResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetBlacklistResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetBlacklistResponse prototype) {
            // Copies the prototype's fields, list included, into a new builder through mergeFrom.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetBlacklistResponse create() {
            return new GetBlacklistResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            // Field 2 is INT32, so it is read with getInt rather than getLong.
            return getInt(2);
        }
        public String getMsg() {
            // Field 3 is STRING and is read with getString.
            return getString(3);
        }
        public java.util.List<Long> getUidsList() {
            // Returns the list stored under field 4, with elements as boxed Long values.
            return getList(4);
        }
        public int getUidsCount() {
            // The count is the size of that same list, fetched again on each call.
            return getList(4).size();
        }
        public long getUids(int index) {
            // The explicit Long type argument lets the element unbox to long; an index outside 0
            // to count minus 1 makes List.get throw IndexOutOfBoundsException.
            return this.<Long>getList(4).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GetBlacklistResponse, Builder> {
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
            /**
             * Takes an int, matching the INT32 kind of field 2.
             */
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
            public Builder addUids(long value) {
                // Appends one uid to the field 4 list and returns this builder for chaining.
                return add(4, value);
            }
            public Builder addAllUids(Iterable<? extends Long> values) {
                // Appends the iterable's values to field 4 through the base addAll.
                return addAll(4, values);
            }
        }
    }

    /**
     * Request naming one uid: field 4 holds it, after the same log id, app id and self uid as
     * GetBlacklistRequest.
     */
    public static final class AddBlacklistRequest extends LiteMessage<AddBlacklistRequest, AddBlacklistRequest.Builder> {
        private static final AddBlacklistRequest DEFAULT_INSTANCE = new AddBlacklistRequest();
        /**
         * Four INT64 entries numbered 1 to 4, the same layout as RemoveBlacklistRequest.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
        };

        public static AddBlacklistRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<AddBlacklistRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AddBlacklistRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AddBlacklistRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(AddBlacklistRequest prototype) {
            // Seeds a builder with a copy of another request's fields, from which single fields
            // can then be changed.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AddBlacklistRequest create() {
            return new AddBlacklistRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public long getAppId() {
            // Field 2 holds the app id as a long, as in every request of this file.
            return getLong(2);
        }
        public long getSelfUid() {
            return getLong(3);
        }
        public long getUid() {
            // Field 4 is read as a long; getUid and setUid both use number 4.
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<AddBlacklistRequest, Builder> {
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
            public Builder setUid(long value) {
                // Stores the target uid under field 4 and returns this builder.
                return set(4, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                // Clears only field 4; the other three fields keep their values.
                return clearField(4);
            }
        }
    }

    /**
     * Reply holding only log id, code and message, the same three fields that open
     * GetBlacklistResponse, with no uid list.
     */
    public static final class AddBlacklistResponse extends LiteMessage<AddBlacklistResponse, AddBlacklistResponse.Builder> {
        private static final AddBlacklistResponse DEFAULT_INSTANCE = new AddBlacklistResponse();
        /**
         * Same three-entry layout as RemoveBlacklistResponse: INT64, INT32, STRING.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static AddBlacklistResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<AddBlacklistResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AddBlacklistResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AddBlacklistResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(AddBlacklistResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AddBlacklistResponse create() {
            return new AddBlacklistResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            // The code is read as an int from field 2.
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        public static final class Builder extends LiteMessage.Builder<AddBlacklistResponse, Builder> {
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
            /**
             * Takes an int, matching the INT32 kind of field 2.
             */
            public Builder setCode(int value) {
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            /**
             * Stores the message text under field 3, the only string field of this class.
             */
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
     * Mirror of AddBlacklistRequest under another type, with the same four INT64 fields and
     * accessor names.
     */
    public static final class RemoveBlacklistRequest extends LiteMessage<RemoveBlacklistRequest, RemoveBlacklistRequest.Builder> {
        private static final RemoveBlacklistRequest DEFAULT_INSTANCE = new RemoveBlacklistRequest();
        /**
         * Numbers 1 to 4 here line up with the getters below: log id, app id, self uid and uid.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
        };

        public static RemoveBlacklistRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<RemoveBlacklistRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static RemoveBlacklistRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static RemoveBlacklistRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(RemoveBlacklistRequest prototype) {
            // Builds from a copy of the given request's fields through mergeFrom.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected RemoveBlacklistRequest create() {
            return new RemoveBlacklistRequest();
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
        public long getUid() {
            // Field 4 carries the uid this request names.
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<RemoveBlacklistRequest, Builder> {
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
            public Builder setUid(long value) {
                // Writes the named uid under field 4 and returns this builder.
                return set(4, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(4);
            }
        }
    }

    /**
     * Reply with the same log id, code and message layout as AddBlacklistResponse.
     */
    public static final class RemoveBlacklistResponse extends LiteMessage<RemoveBlacklistResponse, RemoveBlacklistResponse.Builder> {
        private static final RemoveBlacklistResponse DEFAULT_INSTANCE = new RemoveBlacklistResponse();
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static RemoveBlacklistResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<RemoveBlacklistResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static RemoveBlacklistResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static RemoveBlacklistResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(RemoveBlacklistResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected RemoveBlacklistResponse create() {
            return new RemoveBlacklistResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        public int getCode() {
            // Field 2 again holds a 32-bit code, read with getInt.
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        public static final class Builder extends LiteMessage.Builder<RemoveBlacklistResponse, Builder> {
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
                // Accepts an int to match the INT32 kind declared for field 2.
                return set(2, value);
            }
            public int getCode() {
                return instance.getCode();
            }
            public Builder clearCode() {
                return clearField(2);
            }
            public Builder setMsg(String value) {
                // Writes the message string under field 3.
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
     * Message naming two users: field 3 the initiating uid and field 4 the added uid, after log id
     * and app id.
     */
    public static final class NotifyBlacklistAddedRequest extends LiteMessage<NotifyBlacklistAddedRequest, NotifyBlacklistAddedRequest.Builder> {
        private static final NotifyBlacklistAddedRequest DEFAULT_INSTANCE = new NotifyBlacklistAddedRequest();
        /**
         * Four INT64 entries; compared with AddBlacklistRequest, fields 3 and 4 are named initiate
         * uid and added uid instead of self uid and uid.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
        };

        public static NotifyBlacklistAddedRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyBlacklistAddedRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyBlacklistAddedRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyBlacklistAddedRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyBlacklistAddedRequest prototype) {
            // Builds from a copy of an existing notification's fields.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyBlacklistAddedRequest create() {
            return new NotifyBlacklistAddedRequest();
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
        public long getInitiateUid() {
            // Field 3 holds the uid of the initiating user.
            return getLong(3);
        }
        public long getAddedUid() {
            // Field 4 holds the added uid.
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyBlacklistAddedRequest, Builder> {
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
            public Builder setInitiateUid(long value) {
                // Writes the initiating uid under field 3.
                return set(3, value);
            }
            public long getInitiateUid() {
                return instance.getInitiateUid();
            }
            public Builder clearInitiateUid() {
                return clearField(3);
            }
            public Builder setAddedUid(long value) {
                // Writes the added uid under field 4 and returns this builder.
                return set(4, value);
            }
            public long getAddedUid() {
                return instance.getAddedUid();
            }
            public Builder clearAddedUid() {
                return clearField(4);
            }
        }
    }

    /**
     * Counterpart of NotifyBlacklistAddedRequest, whose field 4 is the removed uid; the layout is
     * otherwise identical.
     */
    public static final class NotifyBlacklistRemovedRequest extends LiteMessage<NotifyBlacklistRemovedRequest, NotifyBlacklistRemovedRequest.Builder> {
        private static final NotifyBlacklistRemovedRequest DEFAULT_INSTANCE = new NotifyBlacklistRemovedRequest();
        /**
         * Same four INT64 entries as the added notification; only the name of field 4 differs.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
        };

        public static NotifyBlacklistRemovedRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyBlacklistRemovedRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyBlacklistRemovedRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyBlacklistRemovedRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyBlacklistRemovedRequest prototype) {
            // Seeds a new builder with the prototype's field values.
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyBlacklistRemovedRequest create() {
            return new NotifyBlacklistRemovedRequest();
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
        public long getInitiateUid() {
            // Field 3 is the initiating uid, as in the added notification.
            return getLong(3);
        }
        public long getRemovedUid() {
            // Field 4 holds the removed uid, read as a long.
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyBlacklistRemovedRequest, Builder> {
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
            public Builder setInitiateUid(long value) {
                return set(3, value);
            }
            public long getInitiateUid() {
                return instance.getInitiateUid();
            }
            public Builder clearInitiateUid() {
                return clearField(3);
            }
            public Builder setRemovedUid(long value) {
                // Writes the removed uid under field 4 and returns this builder.
                return set(4, value);
            }
            public long getRemovedUid() {
                return instance.getRemovedUid();
            }
            public Builder clearRemovedUid() {
                // Clears field 4 only, the same number setRemovedUid writes.
                return clearField(4);
            }
        }
    }
}
