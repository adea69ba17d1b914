/*
 * Declares the two message types used to push messages. Both types use the same eleven-field
 * layout: ids and sequence numbers, an embedded Im.Msg at field 6, a topic, a group id and three
 * trailing strings. Each type keeps a static DEFAULT_INSTANCE, which backs its parser and is
 * handed to every new Builder. Getters and builder setters reach values only by field number,
 * through helpers inherited from LiteMessage, so a number must mean the same field in FIELDS, in
 * the getter and in the setter. Parsing goes from parser() to parseFrom; building starts from
 * newBuilder and sets values by number.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/push.proto, written by gen.py beside it.
 */
public final class Push {
    /**
     * The class is only a holder for nested message types, and the private constructor keeps it
     * from being instantiated.
     */
    private Push() {
    }

    /**
     * Request type for a single pushed message. Its table matches IMPushGroupSysMsgRequest number
     * for number, so changing one layout without the other makes the two read the same bytes
     * differently.
     */
    public static final class IMPushMsgRequest extends LiteMessage<IMPushMsgRequest, IMPushMsgRequest.Builder> {
        /**
         * This shared instance is created when the class initializes. It supplies the parser in
         * parser() and is the starting point passed to every Builder constructor.
         */
        private static final IMPushMsgRequest DEFAULT_INSTANCE = new IMPushMsgRequest();
        /**
         * Lists each field number with the wire kind that LiteMessage uses for it. Every getter
         * below reads its number with the helper that matches the kind listed here: getLong for
         * INT64, getInt for INT32, getString for STRING and getMessage for the MESSAGE entry,
         * which also carries Im.Msg's default instance.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT32),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                message(6, Kind.MESSAGE, Im.Msg.getDefaultInstance()),
                field(7, Kind.STRING),
                field(8, Kind.INT64),
                field(9, Kind.STRING),
                field(10, Kind.STRING),
                field(11, Kind.STRING),
        };

        public static IMPushMsgRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parser comes from the default instance, so both parseFrom overloads share it and
         * differ only in input type. Malformed bytes surface as InvalidProtocolBufferException.
         */
        public static com.google.protobuf.Parser<IMPushMsgRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Takes a raw byte array and parses it with the shared parser.
         */
        public static IMPushMsgRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static IMPushMsgRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Starts from the default instance, then merges the given message's values into it, which
         * gives a builder pre-filled from that message.
         */
        public static Builder newBuilder(IMPushMsgRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        /**
         * The FIELDS table is returned to the base class, which serialises and parses by these
         * numbers and kinds.
         */
        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected IMPushMsgRequest create() {
            return new IMPushMsgRequest();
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
         * The queue id here is 32-bit (INT32, read with getInt), while PullMessagesRequest and
         * SeqIdRequest carry their queue id as a 64-bit INT64.
         */
        public int getQueueId() {
            return getInt(3);
        }
        public long getPrevSeqId() {
            return getLong(4);
        }
        public long getSeqId() {
            return getLong(5);
        }
        /**
         * Field 6 is the only field with a has-check, because it is the only embedded message in
         * this type; scalar and string getters return a value without one.
         */
        public boolean hasMsg() {
            return has(6);
        }
        /**
         * The default Im.Msg is passed along to getMessage, whose result is what callers see when
         * field 6 is not set.
         */
        public Im.Msg getMsg() {
            return getMessage(6, Im.Msg.getDefaultInstance());
        }
        public String getTopic() {
            return getString(7);
        }
        public long getGroupId() {
            return getLong(8);
        }
        public String getRegion() {
            return getString(9);
        }
        public String getEnvType() {
            return getString(10);
        }
        public String getEnvName() {
            return getString(11);
        }

        /**
         * Each setter writes one field number and returns this builder, so calls chain. Each
         * builder getter asks instance, the message being edited, for the same field.
         */
        public static final class Builder extends LiteMessage.Builder<IMPushMsgRequest, Builder> {
            /**
             * The builder begins from DEFAULT_INSTANCE; the constructor is private, so builders
             * come only from newBuilder or newBuilderForType.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setLogId(long value) {
                return set(1, value);
            }
            /**
             * Delegates to the message getter on instance, which returns the value currently held
             * for field 1.
             */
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
            public Builder setQueueId(int value) {
                return set(3, value);
            }
            public int getQueueId() {
                return instance.getQueueId();
            }
            public Builder clearQueueId() {
                return clearField(3);
            }
            public Builder setPrevSeqId(long value) {
                return set(4, value);
            }
            public long getPrevSeqId() {
                return instance.getPrevSeqId();
            }
            public Builder clearPrevSeqId() {
                return clearField(4);
            }
            public Builder setSeqId(long value) {
                return set(5, value);
            }
            public long getSeqId() {
                return instance.getSeqId();
            }
            public Builder clearSeqId() {
                return clearField(5);
            }
            /**
             * Stores the given Im.Msg as field 6.
             */
            public Builder setMsg(Im.Msg value) {
                return set(6, value);
            }
            /**
             * Calls build() on the nested builder now, so field 6 receives what that builder holds
             * at the time of this call.
             */
            public Builder setMsg(Im.Msg.Builder value) {
                return set(6, value.build());
            }
            public Builder setTopic(String value) {
                return set(7, value);
            }
            public String getTopic() {
                return instance.getTopic();
            }
            public Builder clearTopic() {
                return clearField(7);
            }
            public Builder setGroupId(long value) {
                return set(8, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(8);
            }
            public Builder setRegion(String value) {
                return set(9, value);
            }
            public String getRegion() {
                return instance.getRegion();
            }
            public Builder clearRegion() {
                return clearField(9);
            }
            public Builder setEnvType(String value) {
                return set(10, value);
            }
            public String getEnvType() {
                return instance.getEnvType();
            }
            public Builder clearEnvType() {
                return clearField(10);
            }
            public Builder setEnvName(String value) {
                return set(11, value);
            }
            public String getEnvName() {
                return instance.getEnvName();
            }
            public Builder clearEnvName() {
                return clearField(11);
            }
        }
    }

    /**
     * Request type for a group system message, with the same numbers and kinds as
     * IMPushMsgRequest.
     */
    public static final class IMPushGroupSysMsgRequest extends LiteMessage<IMPushGroupSysMsgRequest, IMPushGroupSysMsgRequest.Builder> {
        private static final IMPushGroupSysMsgRequest DEFAULT_INSTANCE = new IMPushGroupSysMsgRequest();
        /**
         * The table matches IMPushMsgRequest entry for entry: INT32 only at 3, the embedded Im.Msg
         * at 6, and strings at 7, 9, 10 and 11.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT32),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                message(6, Kind.MESSAGE, Im.Msg.getDefaultInstance()),
                field(7, Kind.STRING),
                field(8, Kind.INT64),
                field(9, Kind.STRING),
                field(10, Kind.STRING),
                field(11, Kind.STRING),
        };

        public static IMPushGroupSysMsgRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parser comes from this type's own DEFAULT_INSTANCE, so the results are
         * IMPushGroupSysMsgRequest even though the bytes read the same as for the other push
         * request.
         */
        public static com.google.protobuf.Parser<IMPushGroupSysMsgRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static IMPushGroupSysMsgRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static IMPushGroupSysMsgRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Copies the values of an existing group request into a new builder through mergeFrom.
         */
        public static Builder newBuilder(IMPushGroupSysMsgRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected IMPushGroupSysMsgRequest create() {
            return new IMPushGroupSysMsgRequest();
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
         * The value is read as a 32-bit int to match the INT32 entry for field 3.
         */
        public int getQueueId() {
            return getInt(3);
        }
        public long getPrevSeqId() {
            return getLong(4);
        }
        public long getSeqId() {
            return getLong(5);
        }
        public boolean hasMsg() {
            return has(6);
        }
        /**
         * Returns the embedded message at field 6, with Im.Msg's default instance passed to
         * getMessage for the unset case.
         */
        public Im.Msg getMsg() {
            return getMessage(6, Im.Msg.getDefaultInstance());
        }
        public String getTopic() {
            return getString(7);
        }
        public long getGroupId() {
            return getLong(8);
        }
        public String getRegion() {
            return getString(9);
        }
        public String getEnvType() {
            return getString(10);
        }
        public String getEnvName() {
            return getString(11);
        }

        /**
         * Field by field this builder matches IMPushMsgRequest.Builder, writing by number and
         * reading back through instance.
         */
        public static final class Builder extends LiteMessage.Builder<IMPushGroupSysMsgRequest, Builder> {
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
            public Builder setQueueId(int value) {
                return set(3, value);
            }
            public int getQueueId() {
                return instance.getQueueId();
            }
            public Builder clearQueueId() {
                return clearField(3);
            }
            public Builder setPrevSeqId(long value) {
                return set(4, value);
            }
            public long getPrevSeqId() {
                return instance.getPrevSeqId();
            }
            public Builder clearPrevSeqId() {
                return clearField(4);
            }
            public Builder setSeqId(long value) {
                return set(5, value);
            }
            public long getSeqId() {
                return instance.getSeqId();
            }
            public Builder clearSeqId() {
                return clearField(5);
            }
            public Builder setMsg(Im.Msg value) {
                return set(6, value);
            }
            /**
             * The nested builder is built at the moment of the call, and its result is stored as
             * field 6.
             */
            public Builder setMsg(Im.Msg.Builder value) {
                return set(6, value.build());
            }
            public Builder setTopic(String value) {
                return set(7, value);
            }
            public String getTopic() {
                return instance.getTopic();
            }
            public Builder clearTopic() {
                return clearField(7);
            }
            public Builder setGroupId(long value) {
                return set(8, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(8);
            }
            public Builder setRegion(String value) {
                return set(9, value);
            }
            public String getRegion() {
                return instance.getRegion();
            }
            public Builder clearRegion() {
                return clearField(9);
            }
            public Builder setEnvType(String value) {
                return set(10, value);
            }
            public String getEnvType() {
                return instance.getEnvType();
            }
            public Builder clearEnvType() {
                return clearField(10);
            }
            public Builder setEnvName(String value) {
                return set(11, value);
            }
            public String getEnvName() {
                return instance.getEnvName();
            }
            /**
             * Clears field 11, the last field of this layout, and returns the builder so calls can
             * continue the chain.
             */
            public Builder clearEnvName() {
                return clearField(11);
            }
        }
    }
}
