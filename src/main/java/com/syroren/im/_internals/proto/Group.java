/*
 * Defines the wire messages for group chat, group management and group notifications, each as a
 * static nested final class that extends LiteMessage and describes its layout in a static FIELDS
 * table of field numbers paired with a Kind. Typed getters read values by field number through
 * inherited helpers such as getLong, getString, getMap, getList and getMessage. Each nested
 * Builder starts from its class's shared DEFAULT_INSTANCE and writes by the same numbers through
 * set, clearField, add, addAll and putAll. Decoding runs parseFrom, then parser(), then
 * DEFAULT_INSTANCE.getParserForType(). A getter, its builder setter and its FIELDS entry are tied
 * only by the literal number they share, so renumbering a field means editing all three together.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/group.proto, written by gen.py beside it.
 */
public final class Group {
    /**
     * Private and called from nowhere, so Group is only a namespace; every usable type is one of
     * the static nested message classes below, reached as Group.X.
     */
    private Group() {
    }

    /**
     * Group chat send request. Numbers 1 to 5 are INT64 ids read as long (log, app, self, from and
     * group, in that order), 6 is an INT32 message type, 7 is raw BYTES content, 8 and 10 are
     * STRING, and 9 is an embedded Im.OsPushMsg. Unlike most requests here, the group id sits at 5
     * and number 4 holds the from uid, so this layout does not match the 1 to 4 prefix that
     * GroupRequest uses.
     */
    public static final class GroupChatRequest extends LiteMessage<GroupChatRequest, GroupChatRequest.Builder> {
        /**
         * One shared empty message for the class. Static initializers run in textual order, so
         * this object is constructed while FIELDS below is still null; FIELDS becomes non-null
         * only once class initialization reaches it. The Builder seeds from this instance and
         * parser() is fetched from it.
         */
        private static final GroupChatRequest DEFAULT_INSTANCE = new GroupChatRequest();
        /**
         * Layout table returned by fields(): each entry pairs a field number with a Kind, and
         * every getter and builder method in this class names its field only by repeating that
         * number. Entry 9 is built with message() and also carries Im.OsPushMsg's default
         * instance; evaluating that call forces Im.OsPushMsg to initialize while GroupChatRequest
         * initializes.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                field(6, Kind.INT32),
                field(7, Kind.BYTES),
                field(8, Kind.STRING),
                message(9, Kind.MESSAGE, Im.OsPushMsg.getDefaultInstance()),
                field(10, Kind.STRING),
        };

        /**
         * Returns the one static instance on every call, never a fresh object; callers who need a
         * modified message go through newBuilder instead.
         */
        public static GroupChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parser is requested from the default instance on each call rather than kept in a
         * static field here, so parser() and both parseFrom overloads depend on DEFAULT_INSTANCE
         * having been assigned.
         */
        public static com.google.protobuf.Parser<GroupChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Decodes protobuf wire bytes through parser(); malformed input surfaces as
         * InvalidProtocolBufferException. Under the wire format an empty array is a valid encoding
         * in which no field is present.
         */
        public static GroupChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * Same path as the byte[] overload, for data already held as a ByteString, such as the
         * BYTES content of another message.
         */
        public static GroupChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * The Builder constructor is private, so this method, newBuilder(prototype) and
         * newBuilderForType are the only ways to obtain a builder, and each starts from
         * DEFAULT_INSTANCE.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Copy-then-edit entry point: a builder seeded from DEFAULT_INSTANCE receives prototype's
         * values through mergeFrom, and the Builder that mergeFrom returns is handed back so the
         * call can be chained.
         */
        public static Builder newBuilder(GroupChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        /**
         * Returns the shared static array itself, not a copy, so every GroupChatRequest reports
         * the same layout table.
         */
        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        /**
         * Produces a new empty object on each call, in contrast with DEFAULT_INSTANCE, which every
         * caller of getDefaultInstance shares.
         */
        @Override
        protected GroupChatRequest create() {
            return new GroupChatRequest();
        }

        /**
         * Instance-level factory for code that holds only a message object. The builder is seeded
         * from DEFAULT_INSTANCE, not from this message, so none of this message's values carry
         * over; newBuilder(this) is the way to start from them.
         */
        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Number 1 is declared INT64 in FIELDS, which is why it is read with getLong and returned
         * as a primitive long; the id getters for numbers 2 to 5 follow the same pattern.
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
        public long getFromUid() {
            return getLong(4);
        }
        public long getGroupId() {
            return getLong(5);
        }
        /**
         * Number 6 is INT32, so it is read with getInt and returned as int; setMsgType in the
         * Builder writes the same number.
         */
        public int getMsgType() {
            return getInt(6);
        }
        /**
         * BYTES field 7 is returned as a ByteString with no character decoding, unlike the STRING
         * fields at 8 and 10.
         */
        public com.google.protobuf.ByteString getContent() {
            return getBytes(7);
        }
        public String getUuid() {
            return getString(8);
        }
        /**
         * The only presence check among these messages, since has is called nowhere else; for
         * scalar, string and bytes fields the getters shown give no way to tell an unset value
         * from one set to its default.
         */
        public boolean hasOsPushMsg() {
            return has(9);
        }
        /**
         * Reads number 9 through getMessage and supplies Im.OsPushMsg's default instance as the
         * second argument; hasOsPushMsg is the call that tells whether the field is set.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(9, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(10);
        }

        /**
         * Mutable builder for GroupChatRequest. Its private constructor hands DEFAULT_INSTANCE to
         * the base builder. Every setter and clear method returns what set or clearField returns,
         * typed as this Builder, so calls chain, and each builder getter reads through the
         * inherited instance.
         */
        public static final class Builder extends LiteMessage.Builder<GroupChatRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            /**
             * The number passed to set must be the same 1 that getLogId reads and FIELDS declares
             * as INT64; using another number would write a different field.
             */
            public Builder setLogId(long value) {
                return set(1, value);
            }
            /**
             * Delegates to the message getter on the inherited instance, so number 1 is read by
             * the same code GroupChatRequest itself uses.
             */
            public long getLogId() {
                return instance.getLogId();
            }
            /**
             * Clear methods pass only the number to clearField, so clearing a long, a string or a
             * message field goes through one and the same call.
             */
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
            public Builder setFromUid(long value) {
                return set(4, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(4);
            }
            public Builder setGroupId(long value) {
                return set(5, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(5);
            }
            /**
             * Takes an int because number 6 is declared INT32, matching the int that getMsgType
             * returns.
             */
            public Builder setMsgType(int value) {
                return set(6, value);
            }
            public int getMsgType() {
                return instance.getMsgType();
            }
            public Builder clearMsgType() {
                return clearField(6);
            }
            /**
             * Takes a ByteString rather than a byte[]; a caller holding an array wraps it first,
             * for example with ByteString.copyFrom.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(7, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(7);
            }
            public Builder setUuid(String value) {
                return set(8, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(8);
            }
            /**
             * Stores the given message under number 9, the entry FIELDS declares with message()
             * and Im.OsPushMsg's default instance.
             */
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(9, value);
            }
            /**
             * Calls build() on the nested builder at once and stores that result, so only what the
             * nested builder holds at the moment of this call is set; the nested builder itself is
             * not kept.
             */
            public Builder setOsPushMsg(Im.OsPushMsg.Builder value) {
                return set(9, value.build());
            }
            public Builder setExtension(String value) {
                return set(10, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(10);
            }
        }
    }

    /**
     * Request to write group properties. INT64 numbers 1 to 4 carry the log, app, self and group
     * ids, the same layout as GroupRequest, and number 5 is a STRING_MAP of property names to
     * values that the Builder fills through its put methods.
     */
    public static final class SetGroupPropertiesRequest extends LiteMessage<SetGroupPropertiesRequest, SetGroupPropertiesRequest.Builder> {
        private static final SetGroupPropertiesRequest DEFAULT_INSTANCE = new SetGroupPropertiesRequest();
        /**
         * Four INT64 entries followed by the STRING_MAP at 5; getGroupPropertiesMap and
         * getGroupPropertiesCount both read number 5.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING_MAP),
        };

        public static SetGroupPropertiesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetGroupPropertiesRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SetGroupPropertiesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SetGroupPropertiesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SetGroupPropertiesRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SetGroupPropertiesRequest create() {
            return new SetGroupPropertiesRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * Returns whatever getMap(5) yields for this message, typed as Map<String, String> to
         * match the STRING_MAP Kind.
         */
        public java.util.Map<String, String> getGroupPropertiesMap() {
            return getMap(5);
        }
        /**
         * Computed by size() on the same getMap(5) result the map getter returns, so it agrees
         * with getGroupPropertiesMap().size() for the same message.
         */
        public int getGroupPropertiesCount() {
            return getMap(5).size();
        }

        /**
         * Builder for the properties request. The four ids get set, get and clear methods, while
         * the map at 5 is written only through putAllGroupProperties and putGroupProperties.
         */
        public static final class Builder extends LiteMessage.Builder<SetGroupPropertiesRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            /**
             * Hands the caller's map to putAll under number 5, the same call putGroupProperties
             * uses for a single pair.
             */
            public Builder putAllGroupProperties(java.util.Map<String, String> values) {
                return putAll(5, values);
            }
            /**
             * Wraps the pair in Collections.singletonMap, an immutable one-entry map, so a single
             * put shares the putAll(5, …) path. singletonMap itself accepts a null key or value,
             * so nulls are not stopped at this point.
             */
            public Builder putGroupProperties(String key, String value) {
                return putAll(5, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Reply to a property write: INT64 log id at 1, INT32 result code at 2, STRING message at 3.
     * GroupResponse, UserError and GroupError declare the same three Kinds at the same numbers, so
     * their encodings have identical structure and only the getter names differ.
     */
    public static final class SetGroupPropertiesResponse extends LiteMessage<SetGroupPropertiesResponse, SetGroupPropertiesResponse.Builder> {
        private static final SetGroupPropertiesResponse DEFAULT_INSTANCE = new SetGroupPropertiesResponse();
        /**
         * Three scalar entries and no collection, so the Builder consists only of set, get and
         * clear methods.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static SetGroupPropertiesResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetGroupPropertiesResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SetGroupPropertiesResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SetGroupPropertiesResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SetGroupPropertiesResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SetGroupPropertiesResponse create() {
            return new SetGroupPropertiesResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        /**
         * INT32 code returned as int; no value of it is interpreted anywhere in this class.
         */
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Each of the three fields gets a set, get and clear method addressed by the same number
         * as its FIELDS entry.
         */
        public static final class Builder extends LiteMessage.Builder<SetGroupPropertiesResponse, Builder> {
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
     * Notice that a group was created: INT64 group id at 1, INT64 creator uid at 2, STRING group
     * type at 3 and a STRING_MAP of custom properties at 4. The group type is a String here, while
     * CreateGroupRequest carries it as an INT32, so copying it between the two needs an explicit
     * conversion.
     */
    public static final class NotifyGroupCreated extends LiteMessage<NotifyGroupCreated, NotifyGroupCreated.Builder> {
        private static final NotifyGroupCreated DEFAULT_INSTANCE = new NotifyGroupCreated();
        /**
         * Number 3 is STRING, so getGroupType returns a String; changing its Kind means editing
         * this entry, the getter and the builder setter together.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.STRING),
                field(4, Kind.STRING_MAP),
        };

        public static NotifyGroupCreated getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupCreated> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupCreated parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupCreated parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupCreated prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupCreated create() {
            return new NotifyGroupCreated();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getCreatorUid() {
            return getLong(2);
        }
        /**
         * Returns the STRING at 3 as it is; no conversion to a number happens here.
         */
        public String getGroupType() {
            return getString(3);
        }
        /**
         * Custom properties live at number 4 in this message, not at the numbers other messages
         * use for their property maps.
         */
        public java.util.Map<String, String> getGroupCustomPropertiesMap() {
            return getMap(4);
        }
        /**
         * Size of the same getMap(4) result that getGroupCustomPropertiesMap returns.
         */
        public int getGroupCustomPropertiesCount() {
            return getMap(4).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyGroupCreated, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setCreatorUid(long value) {
                return set(2, value);
            }
            public long getCreatorUid() {
                return instance.getCreatorUid();
            }
            public Builder clearCreatorUid() {
                return clearField(2);
            }
            public Builder setGroupType(String value) {
                return set(3, value);
            }
            public String getGroupType() {
                return instance.getGroupType();
            }
            public Builder clearGroupType() {
                return clearField(3);
            }
            /**
             * Hands the whole map to putAll under number 4.
             */
            public Builder putAllGroupCustomProperties(java.util.Map<String, String> values) {
                return putAll(4, values);
            }
            /**
             * A single pair goes through singletonMap and putAll(4, …), the same route as
             * putAllGroupCustomProperties.
             */
            public Builder putGroupCustomProperties(String key, String value) {
                return putAll(4, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Dismissal notice with two INT64 fields: group id at 1 and the dismissing uid at 2.
     * NotifyQuitedGroup has the identical two-field layout, so equal values encode to identical
     * bytes and only the type the receiver parses with tells the two events apart.
     */
    public static final class NotifyGroupDismissed extends LiteMessage<NotifyGroupDismissed, NotifyGroupDismissed.Builder> {
        private static final NotifyGroupDismissed DEFAULT_INSTANCE = new NotifyGroupDismissed();
        /**
         * Two INT64 entries and no collection fields.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
        };

        public static NotifyGroupDismissed getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupDismissed> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupDismissed parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupDismissed parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupDismissed prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupDismissed create() {
            return new NotifyGroupDismissed();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        /**
         * Reads number 2 as long; the spelling Dismissby is used the same way by the getter, the
         * setter and the clear method.
         */
        public long getDismissbyUid() {
            return getLong(2);
        }

        /**
         * Two set, get and clear groups, for numbers 1 and 2.
         */
        public static final class Builder extends LiteMessage.Builder<NotifyGroupDismissed, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setDismissbyUid(long value) {
                return set(2, value);
            }
            public long getDismissbyUid() {
                return instance.getDismissbyUid();
            }
            public Builder clearDismissbyUid() {
                return clearField(2);
            }
        }
    }

    /**
     * Notice that a user applied to join: group id at 1, applier uid at 2, a BYTES token at 3 and
     * an extensions STRING_MAP at 4. The token is raw bytes here, while ProcessGroupApplyRequest
     * carries its token as a STRING, so passing it on needs an explicit conversion.
     */
    public static final class NotifyJoinGroupRequest extends LiteMessage<NotifyJoinGroupRequest, NotifyJoinGroupRequest.Builder> {
        private static final NotifyJoinGroupRequest DEFAULT_INSTANCE = new NotifyJoinGroupRequest();
        /**
         * INT64, INT64, BYTES, STRING_MAP at 1 to 4; the BYTES entry is why the token getter and
         * setter use ByteString.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.BYTES),
                field(4, Kind.STRING_MAP),
        };

        public static NotifyJoinGroupRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyJoinGroupRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyJoinGroupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyJoinGroupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyJoinGroupRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyJoinGroupRequest create() {
            return new NotifyJoinGroupRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getApplierUid() {
            return getLong(2);
        }
        /**
         * Token is returned as a ByteString with no decoding.
         */
        public com.google.protobuf.ByteString getToken() {
            return getBytes(3);
        }
        /**
         * Extensions map at number 4, typed Map<String, String> to match STRING_MAP.
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(4);
        }
        /**
         * Size of the same getMap(4) result as getExtensionsMap.
         */
        public int getExtensionsCount() {
            return getMap(4).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyJoinGroupRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setApplierUid(long value) {
                return set(2, value);
            }
            public long getApplierUid() {
                return instance.getApplierUid();
            }
            public Builder clearApplierUid() {
                return clearField(2);
            }
            /**
             * Takes a ByteString, the type that getToken returns for BYTES field 3.
             */
            public Builder setToken(com.google.protobuf.ByteString value) {
                return set(3, value);
            }
            public com.google.protobuf.ByteString getToken() {
                return instance.getToken();
            }
            public Builder clearToken() {
                return clearField(3);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(4, values);
            }
            /**
             * One pair, wrapped by singletonMap and sent through putAll(4, …) like the bulk
             * variant.
             */
            public Builder putExtensions(String key, String value) {
                return putAll(4, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Outcome of a join application: group id, applier uid and approver uid as INT64 at 1 to 3,
     * BOOL accept at 4, BOOL auto at 5 and an extensions STRING_MAP at 6.
     * NotifyInviteToGroupResult declares the same six Kinds at the same numbers.
     */
    public static final class NotifyJoinGroupResult extends LiteMessage<NotifyJoinGroupResult, NotifyJoinGroupResult.Builder> {
        private static final NotifyJoinGroupResult DEFAULT_INSTANCE = new NotifyJoinGroupResult();
        /**
         * Three INT64 entries, two BOOL entries, then the map; the BOOL entries are read with
         * getBool.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.BOOL),
                field(5, Kind.BOOL),
                field(6, Kind.STRING_MAP),
        };

        public static NotifyJoinGroupResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyJoinGroupResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyJoinGroupResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyJoinGroupResult parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyJoinGroupResult prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyJoinGroupResult create() {
            return new NotifyJoinGroupResult();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getApplierUid() {
            return getLong(2);
        }
        public long getApproverUid() {
            return getLong(3);
        }
        /**
         * BOOL at 4 read with getBool; accept and auto are separate fields, so a result can carry
         * any of the four combinations of the two flags.
         */
        public boolean getAccept() {
            return getBool(4);
        }
        /**
         * BOOL at 5, independent of the accept flag at 4.
         */
        public boolean getAuto() {
            return getBool(5);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(6);
        }
        public int getExtensionsCount() {
            return getMap(6).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyJoinGroupResult, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setApplierUid(long value) {
                return set(2, value);
            }
            public long getApplierUid() {
                return instance.getApplierUid();
            }
            public Builder clearApplierUid() {
                return clearField(2);
            }
            public Builder setApproverUid(long value) {
                return set(3, value);
            }
            public long getApproverUid() {
                return instance.getApproverUid();
            }
            public Builder clearApproverUid() {
                return clearField(3);
            }
            /**
             * Writes the BOOL at 4; setAuto writes the separate flag at 5.
             */
            public Builder setAccept(boolean value) {
                return set(4, value);
            }
            public boolean getAccept() {
                return instance.getAccept();
            }
            public Builder clearAccept() {
                return clearField(4);
            }
            public Builder setAuto(boolean value) {
                return set(5, value);
            }
            public boolean getAuto() {
                return instance.getAuto();
            }
            public Builder clearAuto() {
                return clearField(5);
            }
            /**
             * Bulk map write under number 6, the last entry in FIELDS.
             */
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(6, values);
            }
            /**
             * One pair wrapped in singletonMap and written through putAll(6, …).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(6, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Invitation notice: group id and inviter uid at 1 and 2, a repeated INT64 list of invitee
     * uids at 3, a BYTES token at 4 and an extensions map at 5. One message can name several
     * invitees, whereas NotifyInviteToGroupResult reports a single invitee uid.
     */
    public static final class NotifyInviteToGroupRequest extends LiteMessage<NotifyInviteToGroupRequest, NotifyInviteToGroupRequest.Builder> {
        private static final NotifyInviteToGroupRequest DEFAULT_INSTANCE = new NotifyInviteToGroupRequest();
        /**
         * Entry 3 is INT64_LIST, which is why its accessors return List<Long> and unboxed longs
         * instead of a single long.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64_LIST),
                field(4, Kind.BYTES),
                field(5, Kind.STRING_MAP),
        };

        public static NotifyInviteToGroupRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyInviteToGroupRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyInviteToGroupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyInviteToGroupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyInviteToGroupRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyInviteToGroupRequest create() {
            return new NotifyInviteToGroupRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getInviterUid() {
            return getLong(2);
        }
        /**
         * List view of number 3, typed List<Long> to match INT64_LIST; its elements are boxed Long
         * values.
         */
        public java.util.List<Long> getInviteeUidsList() {
            return getList(3);
        }
        /**
         * Size of the same getList(3) result that getInviteeUidsList returns.
         */
        public int getInviteeUidsCount() {
            return getList(3).size();
        }
        /**
         * The explicit type witness <Long> is needed because the chained get(index) gives no
         * target type to infer from; the element is then unboxed to long. An index outside 0 to
         * count minus 1 makes List.get throw IndexOutOfBoundsException, for example index 2 on a
         * list of two uids.
         */
        public long getInviteeUids(int index) {
            return this.<Long>getList(3).get(index);
        }
        public com.google.protobuf.ByteString getToken() {
            return getBytes(4);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(5);
        }
        public int getExtensionsCount() {
            return getMap(5).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyInviteToGroupRequest, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setInviterUid(long value) {
                return set(2, value);
            }
            public long getInviterUid() {
                return instance.getInviterUid();
            }
            public Builder clearInviterUid() {
                return clearField(2);
            }
            /**
             * Adds one uid through add(3, value); addAllInviteeUids does the same for a whole
             * Iterable.
             */
            public Builder addInviteeUids(long value) {
                return add(3, value);
            }
            /**
             * Accepts any Iterable of Long or a subtype, so a List, a Set or another collection
             * can be passed directly.
             */
            public Builder addAllInviteeUids(Iterable<? extends Long> values) {
                return addAll(3, values);
            }
            /**
             * Token as ByteString for BYTES field 4.
             */
            public Builder setToken(com.google.protobuf.ByteString value) {
                return set(4, value);
            }
            public com.google.protobuf.ByteString getToken() {
                return instance.getToken();
            }
            public Builder clearToken() {
                return clearField(4);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(5, values);
            }
            /**
             * One pair wrapped in singletonMap and written through putAll(5, …).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(5, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Outcome for one invitee: group id, inviter uid and invitee uid as INT64 at 1 to 3, BOOL
     * accept at 4, BOOL auto at 5 and an extensions map at 6. It has the same Kinds at the same
     * numbers as NotifyJoinGroupResult, with inviter and invitee at 2 and 3 instead of applier and
     * approver.
     */
    public static final class NotifyInviteToGroupResult extends LiteMessage<NotifyInviteToGroupResult, NotifyInviteToGroupResult.Builder> {
        private static final NotifyInviteToGroupResult DEFAULT_INSTANCE = new NotifyInviteToGroupResult();
        /**
         * Same six-entry shape as NotifyJoinGroupResult's table.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.BOOL),
                field(5, Kind.BOOL),
                field(6, Kind.STRING_MAP),
        };

        public static NotifyInviteToGroupResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyInviteToGroupResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyInviteToGroupResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyInviteToGroupResult parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyInviteToGroupResult prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyInviteToGroupResult create() {
            return new NotifyInviteToGroupResult();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getInviterUid() {
            return getLong(2);
        }
        /**
         * A single invitee uid as long, where NotifyInviteToGroupRequest holds a list at the same
         * number 3.
         */
        public long getInviteeUid() {
            return getLong(3);
        }
        public boolean getAccept() {
            return getBool(4);
        }
        public boolean getAuto() {
            return getBool(5);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(6);
        }
        public int getExtensionsCount() {
            return getMap(6).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyInviteToGroupResult, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setInviterUid(long value) {
                return set(2, value);
            }
            public long getInviterUid() {
                return instance.getInviterUid();
            }
            public Builder clearInviterUid() {
                return clearField(2);
            }
            /**
             * Writes the single invitee at 3; there is no list form in this message.
             */
            public Builder setInviteeUid(long value) {
                return set(3, value);
            }
            public long getInviteeUid() {
                return instance.getInviteeUid();
            }
            public Builder clearInviteeUid() {
                return clearField(3);
            }
            /**
             * BOOL at 4; setAuto writes the separate BOOL at 5.
             */
            public Builder setAccept(boolean value) {
                return set(4, value);
            }
            public boolean getAccept() {
                return instance.getAccept();
            }
            public Builder clearAccept() {
                return clearField(4);
            }
            public Builder setAuto(boolean value) {
                return set(5, value);
            }
            public boolean getAuto() {
                return instance.getAuto();
            }
            public Builder clearAuto() {
                return clearField(5);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(6, values);
            }
            public Builder putExtensions(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(6, …).
                return putAll(6, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Members-added notice: group id at 1, initiator uid at 2 and the added uids as an INT64_LIST
     * at 3. NotifyRemoveGroupMembersResult declares the same three Kinds at the same numbers.
     */
    public static final class NotifyAddGroupMembersResult extends LiteMessage<NotifyAddGroupMembersResult, NotifyAddGroupMembersResult.Builder> {
        private static final NotifyAddGroupMembersResult DEFAULT_INSTANCE = new NotifyAddGroupMembersResult();
        /**
         * Two INT64 entries and one INT64_LIST.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64_LIST),
        };

        public static NotifyAddGroupMembersResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyAddGroupMembersResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyAddGroupMembersResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyAddGroupMembersResult parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyAddGroupMembersResult prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyAddGroupMembersResult create() {
            return new NotifyAddGroupMembersResult();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getInitiatorUid() {
            return getLong(2);
        }
        /**
         * List<Long> view of number 3.
         */
        public java.util.List<Long> getAddedUidsList() {
            return getList(3);
        }
        public int getAddedUidsCount() {
            return getList(3).size();
        }
        /**
         * Type witness <Long> lets get(index) return a Long that is then unboxed; an index outside
         * 0 to getAddedUidsCount() minus 1 throws from List.get.
         */
        public long getAddedUids(int index) {
            return this.<Long>getList(3).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyAddGroupMembersResult, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setInitiatorUid(long value) {
                return set(2, value);
            }
            public long getInitiatorUid() {
                return instance.getInitiatorUid();
            }
            public Builder clearInitiatorUid() {
                return clearField(2);
            }
            /**
             * Adds one uid to number 3 through add.
             */
            public Builder addAddedUids(long value) {
                return add(3, value);
            }
            /**
             * Adds every uid from the given Iterable to number 3 through addAll.
             */
            public Builder addAllAddedUids(Iterable<? extends Long> values) {
                return addAll(3, values);
            }
        }
    }

    /**
     * Quit notice: group id at 1 and the quitting uid at 2, both INT64, laid out exactly like
     * NotifyGroupDismissed.
     */
    public static final class NotifyQuitedGroup extends LiteMessage<NotifyQuitedGroup, NotifyQuitedGroup.Builder> {
        private static final NotifyQuitedGroup DEFAULT_INSTANCE = new NotifyQuitedGroup();
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
        };

        public static NotifyQuitedGroup getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyQuitedGroup> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyQuitedGroup parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyQuitedGroup parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyQuitedGroup prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyQuitedGroup create() {
            return new NotifyQuitedGroup();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        /**
         * Reads number 2 as long; the spelling Quited is used the same way by the getter, the
         * setter and the clear method.
         */
        public long getQuitedUid() {
            return getLong(2);
        }

        /**
         * Two set, get and clear groups, for numbers 1 and 2.
         */
        public static final class Builder extends LiteMessage.Builder<NotifyQuitedGroup, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setQuitedUid(long value) {
                return set(2, value);
            }
            public long getQuitedUid() {
                return instance.getQuitedUid();
            }
            public Builder clearQuitedUid() {
                return clearField(2);
            }
        }
    }

    /**
     * Members-removed notice with the same shape as NotifyAddGroupMembersResult: group id and
     * initiator uid at 1 and 2, removed uids as an INT64_LIST at 3.
     */
    public static final class NotifyRemoveGroupMembersResult extends LiteMessage<NotifyRemoveGroupMembersResult, NotifyRemoveGroupMembersResult.Builder> {
        private static final NotifyRemoveGroupMembersResult DEFAULT_INSTANCE = new NotifyRemoveGroupMembersResult();
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64_LIST),
        };

        public static NotifyRemoveGroupMembersResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyRemoveGroupMembersResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyRemoveGroupMembersResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyRemoveGroupMembersResult parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyRemoveGroupMembersResult prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyRemoveGroupMembersResult create() {
            return new NotifyRemoveGroupMembersResult();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getInitiatorUid() {
            return getLong(2);
        }
        /**
         * List<Long> view of number 3.
         */
        public java.util.List<Long> getRemovedUidsList() {
            return getList(3);
        }
        public int getRemovedUidsCount() {
            return getList(3).size();
        }
        /**
         * Same typed lookup as the other uid lists: witness <Long>, unboxing to long, and
         * IndexOutOfBoundsException from List.get for an index outside the list.
         */
        public long getRemovedUids(int index) {
            return this.<Long>getList(3).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyRemoveGroupMembersResult, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setInitiatorUid(long value) {
                return set(2, value);
            }
            public long getInitiatorUid() {
                return instance.getInitiatorUid();
            }
            public Builder clearInitiatorUid() {
                return clearField(2);
            }
            /**
             * Adds one uid to number 3.
             */
            public Builder addRemovedUids(long value) {
                return add(3, value);
            }
            /**
             * Adds all uids from the Iterable to number 3.
             */
            public Builder addAllRemovedUids(Iterable<? extends Long> values) {
                return addAll(3, values);
            }
        }
    }

    /**
     * Properties-changed notice: group id at 1 and a STRING_MAP at 2. It shares GroupItem's
     * two-entry layout, and both expose the map through getGroupPropertiesMap.
     */
    public static final class NotifyGroupPropertiesUpdated extends LiteMessage<NotifyGroupPropertiesUpdated, NotifyGroupPropertiesUpdated.Builder> {
        private static final NotifyGroupPropertiesUpdated DEFAULT_INSTANCE = new NotifyGroupPropertiesUpdated();
        /**
         * INT64 then STRING_MAP; the map is at 2 here, not at 5 as in SetGroupPropertiesRequest.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.STRING_MAP),
        };

        public static NotifyGroupPropertiesUpdated getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupPropertiesUpdated> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupPropertiesUpdated parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupPropertiesUpdated parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupPropertiesUpdated prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupPropertiesUpdated create() {
            return new NotifyGroupPropertiesUpdated();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        /**
         * Properties map at number 2.
         */
        public java.util.Map<String, String> getGroupPropertiesMap() {
            return getMap(2);
        }
        /**
         * Size of the same getMap(2) result.
         */
        public int getGroupPropertiesCount() {
            return getMap(2).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyGroupPropertiesUpdated, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder putAllGroupProperties(java.util.Map<String, String> values) {
                return putAll(2, values);
            }
            /**
             * One pair wrapped in singletonMap and written through putAll(2, …).
             */
            public Builder putGroupProperties(String key, String value) {
                return putAll(2, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Properties-removed notice: group id at 1 and a STRING_LIST of property keys at 2; only the
     * keys are carried, not the values they had.
     */
    public static final class NotifyGroupPropertiesDeleted extends LiteMessage<NotifyGroupPropertiesDeleted, NotifyGroupPropertiesDeleted.Builder> {
        private static final NotifyGroupPropertiesDeleted DEFAULT_INSTANCE = new NotifyGroupPropertiesDeleted();
        /**
         * Number 2 is STRING_LIST, so its accessors return List<String> and String elements rather
         * than a map.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.STRING_LIST),
        };

        public static NotifyGroupPropertiesDeleted getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupPropertiesDeleted> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupPropertiesDeleted parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupPropertiesDeleted parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupPropertiesDeleted prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupPropertiesDeleted create() {
            return new NotifyGroupPropertiesDeleted();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        /**
         * List<String> view of number 2.
         */
        public java.util.List<String> getGroupPropertyKeysList() {
            return getList(2);
        }
        public int getGroupPropertyKeysCount() {
            return getList(2).size();
        }
        /**
         * Witness <String> types the chained get(index); no unboxing is involved, and an index
         * outside the list throws from List.get.
         */
        public String getGroupPropertyKeys(int index) {
            return this.<String>getList(2).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyGroupPropertiesDeleted, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            /**
             * Adds one key to number 2 through add.
             */
            public Builder addGroupPropertyKeys(String value) {
                return add(2, value);
            }
            /**
             * Adds every key from the Iterable to number 2 through addAll.
             */
            public Builder addAllGroupPropertyKeys(Iterable<? extends String> values) {
                return addAll(2, values);
            }
        }
    }

    /**
     * Member property change notice: group id at 1, INT64 uid at 2 and a STRING_MAP at 3. The
     * extra uid at 2 moves the map to number 3, one higher than in NotifyGroupPropertiesUpdated.
     */
    public static final class NotifyGroupMemberPropertiesUpdated extends LiteMessage<NotifyGroupMemberPropertiesUpdated, NotifyGroupMemberPropertiesUpdated.Builder> {
        private static final NotifyGroupMemberPropertiesUpdated DEFAULT_INSTANCE = new NotifyGroupMemberPropertiesUpdated();
        /**
         * Two INT64 entries then the STRING_MAP at 3.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.STRING_MAP),
        };

        public static NotifyGroupMemberPropertiesUpdated getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupMemberPropertiesUpdated> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupMemberPropertiesUpdated parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupMemberPropertiesUpdated parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupMemberPropertiesUpdated prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupMemberPropertiesUpdated create() {
            return new NotifyGroupMemberPropertiesUpdated();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getUid() {
            return getLong(2);
        }
        /**
         * Member properties map at number 3.
         */
        public java.util.Map<String, String> getMemberPropertiesMap() {
            return getMap(3);
        }
        /**
         * Size of the same getMap(3) result.
         */
        public int getMemberPropertiesCount() {
            return getMap(3).size();
        }

        public static final class Builder extends LiteMessage.Builder<NotifyGroupMemberPropertiesUpdated, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setUid(long value) {
                return set(2, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(2);
            }
            public Builder putAllMemberProperties(java.util.Map<String, String> values) {
                return putAll(3, values);
            }
            /**
             * One pair wrapped in singletonMap and written through putAll(3, …).
             */
            public Builder putMemberProperties(String key, String value) {
                return putAll(3, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Member property removal notice: group id at 1, uid at 2 and a STRING_LIST of keys at 3, the
     * list counterpart of the map that NotifyGroupMemberPropertiesUpdated keeps at the same
     * number.
     */
    public static final class NotifyGroupMemberPropertiesDeleted extends LiteMessage<NotifyGroupMemberPropertiesDeleted, NotifyGroupMemberPropertiesDeleted.Builder> {
        private static final NotifyGroupMemberPropertiesDeleted DEFAULT_INSTANCE = new NotifyGroupMemberPropertiesDeleted();
        /**
         * Two INT64 entries then the STRING_LIST at 3.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.STRING_LIST),
        };

        public static NotifyGroupMemberPropertiesDeleted getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<NotifyGroupMemberPropertiesDeleted> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static NotifyGroupMemberPropertiesDeleted parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static NotifyGroupMemberPropertiesDeleted parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(NotifyGroupMemberPropertiesDeleted prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected NotifyGroupMemberPropertiesDeleted create() {
            return new NotifyGroupMemberPropertiesDeleted();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public long getUid() {
            return getLong(2);
        }
        /**
         * List<String> view of number 3.
         */
        public java.util.List<String> getMemberPropertyKeysList() {
            return getList(3);
        }
        public int getMemberPropertyKeysCount() {
            return getList(3).size();
        }
        /**
         * Witness <String> types the chained get(index); an index outside 0 to
         * getMemberPropertyKeysCount() minus 1 throws from List.get.
         */
        public String getMemberPropertyKeys(int index) {
            return this.<String>getList(3).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<NotifyGroupMemberPropertiesDeleted, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder setUid(long value) {
                return set(2, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(2);
            }
            /**
             * Adds one key to number 3.
             */
            public Builder addMemberPropertyKeys(String value) {
                return add(3, value);
            }
            /**
             * Adds every key from the Iterable to number 3.
             */
            public Builder addAllMemberPropertyKeys(Iterable<? extends String> values) {
                return addAll(3, values);
            }
        }
    }

    /**
     * Chat send reply: INT64 log id at 1, INT32 code at 2, STRING message at 3 and an INT64
     * timestamp at 4. CreateGroupResponse declares the same four Kinds at the same numbers but
     * uses 4 for a group id.
     */
    public static final class GroupChatResponse extends LiteMessage<GroupChatResponse, GroupChatResponse.Builder> {
        private static final GroupChatResponse DEFAULT_INSTANCE = new GroupChatResponse();
        /**
         * The first three entries match GroupResponse; entry 4 adds the INT64 timestamp.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static GroupChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupChatResponse create() {
            return new GroupChatResponse();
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
         * INT64 at 4 returned as long; this class does not fix a unit for it.
         */
        public long getTimestamp() {
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<GroupChatResponse, Builder> {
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
             * Writes the timestamp at 4; clearTimestamp below clears the same number.
             */
            public Builder setTimestamp(long value) {
                return set(4, value);
            }
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            public Builder clearTimestamp() {
                return clearField(4);
            }
        }
    }

    /**
     * Per-user failure entry: INT64 uid at 1, INT32 code at 2, STRING message at 3. It appears as
     * list elements at number 6 of GroupMembersResponse and at number 5 of
     * GetGroupMembersResponse, both of which pass UserError.getDefaultInstance() to message().
     */
    public static final class UserError extends LiteMessage<UserError, UserError.Builder> {
        /**
         * This default instance is the object that GroupMembersResponse and
         * GetGroupMembersResponse place in their FIELDS tables; their calls to
         * getDefaultInstance() trigger UserError's own class initialization first.
         */
        private static final UserError DEFAULT_INSTANCE = new UserError();
        /**
         * Same three Kinds at the same numbers as GroupError, which carries a group id at 1
         * instead of a uid.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static UserError getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<UserError> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static UserError parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static UserError parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(UserError prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected UserError create() {
            return new UserError();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getUid() {
            return getLong(1);
        }
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Builds UserError values for the addFailed methods of the member responses, which accept
         * either a built UserError or this Builder.
         */
        public static final class Builder extends LiteMessage.Builder<UserError, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setUid(long value) {
                return set(1, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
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
     * Per-group failure entry: INT64 group id at 1, INT32 code at 2, STRING message at 3, the
     * UserError layout with a group id in place of the uid. GetGroupsResponse lists these at
     * number 5.
     */
    public static final class GroupError extends LiteMessage<GroupError, GroupError.Builder> {
        private static final GroupError DEFAULT_INSTANCE = new GroupError();
        /**
         * INT64, INT32, STRING; the same table shape as UserError and GroupResponse.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static GroupError getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupError> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupError parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupError parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupError prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupError create() {
            return new GroupError();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Builds GroupError values for GetGroupsResponse.Builder.addFailed, which accepts either
         * the built message or this Builder.
         */
        public static final class Builder extends LiteMessage.Builder<GroupError, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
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
     * One group in a listing: INT64 group id at 1 and its properties as a STRING_MAP at 2.
     * GetGroupsResponse lists these at number 4 and registers GroupItem's default instance in its
     * FIELDS.
     */
    public static final class GroupItem extends LiteMessage<GroupItem, GroupItem.Builder> {
        private static final GroupItem DEFAULT_INSTANCE = new GroupItem();
        /**
         * INT64 then STRING_MAP, the same table as NotifyGroupPropertiesUpdated.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.STRING_MAP),
        };

        public static GroupItem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupItem> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupItem parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupItem parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupItem prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupItem create() {
            return new GroupItem();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getGroupId() {
            return getLong(1);
        }
        /**
         * Properties map at number 2.
         */
        public java.util.Map<String, String> getGroupPropertiesMap() {
            return getMap(2);
        }
        /**
         * Size of the same getMap(2) result.
         */
        public int getGroupPropertiesCount() {
            return getMap(2).size();
        }

        public static final class Builder extends LiteMessage.Builder<GroupItem, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setGroupId(long value) {
                return set(1, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(1);
            }
            public Builder putAllGroupProperties(java.util.Map<String, String> values) {
                return putAll(2, values);
            }
            public Builder putGroupProperties(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(2, …).
                return putAll(2, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * One member in a listing: INT64 uid at 1 and member properties as a STRING_MAP at 2.
     * GetGroupMembersResponse lists these at number 4.
     */
    public static final class MemberItem extends LiteMessage<MemberItem, MemberItem.Builder> {
        private static final MemberItem DEFAULT_INSTANCE = new MemberItem();
        /**
         * INT64 then STRING_MAP; the layout matches GroupItem, with a uid in place of the group
         * id.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.STRING_MAP),
        };

        public static MemberItem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<MemberItem> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static MemberItem parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static MemberItem parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(MemberItem prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected MemberItem create() {
            return new MemberItem();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getUid() {
            return getLong(1);
        }
        /**
         * Member properties map at number 2.
         */
        public java.util.Map<String, String> getMemberPropertiesMap() {
            return getMap(2);
        }
        /**
         * Size of the same getMap(2) result.
         */
        public int getMemberPropertiesCount() {
            return getMap(2).size();
        }

        public static final class Builder extends LiteMessage.Builder<MemberItem, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setUid(long value) {
                return set(1, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(1);
            }
            public Builder putAllMemberProperties(java.util.Map<String, String> values) {
                return putAll(2, values);
            }
            public Builder putMemberProperties(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(2, …).
                return putAll(2, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Group creation request: log, app and self ids as INT64 at 1 to 3, an INT32 group type at 4
     * and initial properties as a STRING_MAP at 5. It has no group id field; CreateGroupResponse
     * carries a group id at its number 4.
     */
    public static final class CreateGroupRequest extends LiteMessage<CreateGroupRequest, CreateGroupRequest.Builder> {
        private static final CreateGroupRequest DEFAULT_INSTANCE = new CreateGroupRequest();
        /**
         * Number 4 is INT32 here, so unlike GroupRequest the fourth entry is not an INT64 id.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT32),
                field(5, Kind.STRING_MAP),
        };

        public static CreateGroupRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<CreateGroupRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static CreateGroupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static CreateGroupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(CreateGroupRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected CreateGroupRequest create() {
            return new CreateGroupRequest();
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
         * INT32 at 4 returned as int, whereas NotifyGroupCreated returns its group type as a
         * String.
         */
        public int getGroupType() {
            return getInt(4);
        }
        public java.util.Map<String, String> getGroupPropertiesMap() {
            return getMap(5);
        }
        public int getGroupPropertiesCount() {
            return getMap(5).size();
        }

        public static final class Builder extends LiteMessage.Builder<CreateGroupRequest, Builder> {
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
             * Takes an int to match the INT32 entry at 4.
             */
            public Builder setGroupType(int value) {
                return set(4, value);
            }
            public int getGroupType() {
                return instance.getGroupType();
            }
            public Builder clearGroupType() {
                return clearField(4);
            }
            public Builder putAllGroupProperties(java.util.Map<String, String> values) {
                return putAll(5, values);
            }
            public Builder putGroupProperties(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(5, …).
                return putAll(5, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Creation reply: log id, INT32 code and STRING message at 1 to 3 as in GroupResponse, plus an
     * INT64 group id at 4.
     */
    public static final class CreateGroupResponse extends LiteMessage<CreateGroupResponse, CreateGroupResponse.Builder> {
        private static final CreateGroupResponse DEFAULT_INSTANCE = new CreateGroupResponse();
        /**
         * Same four Kinds at the same numbers as GroupChatResponse.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static CreateGroupResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<CreateGroupResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static CreateGroupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static CreateGroupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(CreateGroupResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected CreateGroupResponse create() {
            return new CreateGroupResponse();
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
         * INT64 at 4 read as long.
         */
        public long getGroupId() {
            return getLong(4);
        }

        public static final class Builder extends LiteMessage.Builder<CreateGroupResponse, Builder> {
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
             * Writes the INT64 at 4; clearGroupId clears the same number.
             */
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
        }
    }

    /**
     * Minimal group-scoped request: log, app, self and group ids, all INT64 at 1 to 4.
     * SetGroupPropertiesRequest, JoinGroupRequest, ProcessGroupApplyRequest, GroupMembersRequest,
     * DelGroupPropertiesRequest, SetGroupMemberPropertiesRequest, DelGroupMemberPropertiesRequest
     * and GetGroupMembersRequest start with these same four entries and add fields from number 5
     * on.
     */
    public static final class GroupRequest extends LiteMessage<GroupRequest, GroupRequest.Builder> {
        private static final GroupRequest DEFAULT_INSTANCE = new GroupRequest();
        /**
         * Four INT64 entries and nothing else, so every accessor here returns long.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
        };

        public static GroupRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupRequest create() {
            return new GroupRequest();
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
        public long getGroupId() {
            return getLong(4);
        }

        /**
         * Four set, get and clear groups, for numbers 1 to 4.
         */
        public static final class Builder extends LiteMessage.Builder<GroupRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
        }
    }

    /**
     * Plain status reply: INT64 log id, INT32 code and STRING message at 1 to 3, the shape
     * SetGroupPropertiesResponse also uses.
     */
    public static final class GroupResponse extends LiteMessage<GroupResponse, GroupResponse.Builder> {
        private static final GroupResponse DEFAULT_INSTANCE = new GroupResponse();
        /**
         * INT64, INT32, STRING.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static GroupResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupResponse create() {
            return new GroupResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        /**
         * INT32 code returned as int.
         */
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }

        /**
         * Three set, get and clear groups, for numbers 1 to 3.
         */
        public static final class Builder extends LiteMessage.Builder<GroupResponse, Builder> {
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
     * Join application: the GroupRequest ids at 1 to 4 plus an extensions STRING_MAP at 5.
     */
    public static final class JoinGroupRequest extends LiteMessage<JoinGroupRequest, JoinGroupRequest.Builder> {
        private static final JoinGroupRequest DEFAULT_INSTANCE = new JoinGroupRequest();
        /**
         * Four INT64 entries then the STRING_MAP at 5.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING_MAP),
        };

        public static JoinGroupRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<JoinGroupRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static JoinGroupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static JoinGroupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(JoinGroupRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected JoinGroupRequest create() {
            return new JoinGroupRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * Extensions map at number 5.
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(5);
        }
        /**
         * Size of the same getMap(5) result.
         */
        public int getExtensionsCount() {
            return getMap(5).size();
        }

        public static final class Builder extends LiteMessage.Builder<JoinGroupRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(5, values);
            }
            /**
             * One pair wrapped in singletonMap and written through putAll(5, …).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(5, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Join reply: log id, code and message at 1 to 3 as in GroupResponse, plus a BOOL at 4.
     */
    public static final class JoinGroupResponse extends LiteMessage<JoinGroupResponse, JoinGroupResponse.Builder> {
        private static final JoinGroupResponse DEFAULT_INSTANCE = new JoinGroupResponse();
        /**
         * The first three entries match GroupResponse, then a BOOL at 4.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.BOOL),
        };

        public static JoinGroupResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<JoinGroupResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static JoinGroupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static JoinGroupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(JoinGroupResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected JoinGroupResponse create() {
            return new JoinGroupResponse();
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
         * BOOL at 4 read with getBool; this getter is named accepted while the result notices use
         * accept for their own BOOL at 4.
         */
        public boolean getAccepted() {
            return getBool(4);
        }

        public static final class Builder extends LiteMessage.Builder<JoinGroupResponse, Builder> {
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
             * Writes the BOOL at 4.
             */
            public Builder setAccepted(boolean value) {
                return set(4, value);
            }
            public boolean getAccepted() {
                return instance.getAccepted();
            }
            public Builder clearAccepted() {
                return clearField(4);
            }
        }
    }

    /**
     * Decision on a join application: the four GroupRequest ids at 1 to 4, a further INT64 uid at
     * 5, a BOOL accept at 6, a STRING token at 7 and an extensions STRING_MAP at 8. The token is a
     * String here, while the notify messages carry theirs as BYTES.
     */
    public static final class ProcessGroupApplyRequest extends LiteMessage<ProcessGroupApplyRequest, ProcessGroupApplyRequest.Builder> {
        private static final ProcessGroupApplyRequest DEFAULT_INSTANCE = new ProcessGroupApplyRequest();
        /**
         * Five INT64 entries, then BOOL, STRING and STRING_MAP at 6 to 8.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                field(6, Kind.BOOL),
                field(7, Kind.STRING),
                field(8, Kind.STRING_MAP),
        };

        public static ProcessGroupApplyRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ProcessGroupApplyRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ProcessGroupApplyRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ProcessGroupApplyRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ProcessGroupApplyRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ProcessGroupApplyRequest create() {
            return new ProcessGroupApplyRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * Number 5 is a uid separate from getSelfUid at 3; nothing in this class ties their values
         * together.
         */
        public long getUid() {
            return getLong(5);
        }
        /**
         * BOOL at 6 read with getBool.
         */
        public boolean getAccept() {
            return getBool(6);
        }
        /**
         * STRING at 7 returned as a String; the ByteString tokens of NotifyJoinGroupRequest and
         * NotifyInviteToGroupRequest need converting before they can be set here.
         */
        public String getToken() {
            return getString(7);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(8);
        }
        public int getExtensionsCount() {
            return getMap(8).size();
        }

        public static final class Builder extends LiteMessage.Builder<ProcessGroupApplyRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            public Builder setUid(long value) {
                return set(5, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(5);
            }
            /**
             * Writes the BOOL at 6.
             */
            public Builder setAccept(boolean value) {
                return set(6, value);
            }
            public boolean getAccept() {
                return instance.getAccept();
            }
            public Builder clearAccept() {
                return clearField(6);
            }
            /**
             * Takes a String to match the STRING entry at 7.
             */
            public Builder setToken(String value) {
                return set(7, value);
            }
            public String getToken() {
                return instance.getToken();
            }
            public Builder clearToken() {
                return clearField(7);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(8, values);
            }
            public Builder putExtensions(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(8, …).
                return putAll(8, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Member operation request covering several users: the four GroupRequest ids at 1 to 4, an
     * INT64_LIST of uids at 5 and an extensions STRING_MAP at 6.
     */
    public static final class GroupMembersRequest extends LiteMessage<GroupMembersRequest, GroupMembersRequest.Builder> {
        private static final GroupMembersRequest DEFAULT_INSTANCE = new GroupMembersRequest();
        /**
         * Four INT64 entries, then INT64_LIST at 5 and STRING_MAP at 6.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64_LIST),
                field(6, Kind.STRING_MAP),
        };

        public static GroupMembersRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupMembersRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupMembersRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupMembersRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupMembersRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupMembersRequest create() {
            return new GroupMembersRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * List<Long> view of number 5.
         */
        public java.util.List<Long> getUidsList() {
            return getList(5);
        }
        public int getUidsCount() {
            return getList(5).size();
        }
        /**
         * Witness <Long> then unboxing to long; an index outside 0 to getUidsCount() minus 1
         * throws from List.get.
         */
        public long getUids(int index) {
            return this.<Long>getList(5).get(index);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(6);
        }
        public int getExtensionsCount() {
            return getMap(6).size();
        }

        public static final class Builder extends LiteMessage.Builder<GroupMembersRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            /**
             * Adds one uid to number 5.
             */
            public Builder addUids(long value) {
                return add(5, value);
            }
            /**
             * Adds every uid from the Iterable to number 5.
             */
            public Builder addAllUids(Iterable<? extends Long> values) {
                return addAll(5, values);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(6, values);
            }
            public Builder putExtensions(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(6, …).
                return putAll(6, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Reply to a member operation: log id, code and message at 1 to 3, INT64_LISTs at 4 (accepted
     * uids) and 5 (applying uids), and a list of UserError entries at 6.
     */
    public static final class GroupMembersResponse extends LiteMessage<GroupMembersResponse, GroupMembersResponse.Builder> {
        private static final GroupMembersResponse DEFAULT_INSTANCE = new GroupMembersResponse();
        /**
         * Entry 6 uses message() with MESSAGE_LIST and UserError's default instance, so evaluating
         * this array initializes UserError; entries 4 and 5 are plain INT64_LIST fields.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64_LIST),
                field(5, Kind.INT64_LIST),
                message(6, Kind.MESSAGE_LIST, Group.UserError.getDefaultInstance()),
        };

        public static GroupMembersResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GroupMembersResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GroupMembersResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GroupMembersResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GroupMembersResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GroupMembersResponse create() {
            return new GroupMembersResponse();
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
         * List<Long> view of number 4.
         */
        public java.util.List<Long> getAcceptedUidsList() {
            return getList(4);
        }
        public int getAcceptedUidsCount() {
            return getList(4).size();
        }
        /**
         * Witness <Long> then unboxing; an index outside the accepted list throws from List.get.
         */
        public long getAcceptedUids(int index) {
            return this.<Long>getList(4).get(index);
        }
        /**
         * List<Long> view of number 5, separate from the list at 4.
         */
        public java.util.List<Long> getApplyingUidsList() {
            return getList(5);
        }
        public int getApplyingUidsCount() {
            return getList(5).size();
        }
        /**
         * Witness <Long> then unboxing; an index outside 0 to getApplyingUidsCount() minus 1
         * throws from List.get.
         */
        public long getApplyingUids(int index) {
            return this.<Long>getList(5).get(index);
        }
        /**
         * List<Group.UserError> view of number 6; each element carries its own uid, code and
         * message.
         */
        public java.util.List<Group.UserError> getFailedList() {
            return getList(6);
        }
        public int getFailedCount() {
            return getList(6).size();
        }
        /**
         * Witness <Group.UserError> types the chained get(index); no unboxing, and indexes from 0
         * to getFailedCount() minus 1 are valid.
         */
        public Group.UserError getFailed(int index) {
            return this.<Group.UserError>getList(6).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GroupMembersResponse, Builder> {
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
             * Adds one uid to number 4.
             */
            public Builder addAcceptedUids(long value) {
                return add(4, value);
            }
            public Builder addAllAcceptedUids(Iterable<? extends Long> values) {
                return addAll(4, values);
            }
            /**
             * Adds one uid to number 5, not to the accepted list at 4.
             */
            public Builder addApplyingUids(long value) {
                return add(5, value);
            }
            public Builder addAllApplyingUids(Iterable<? extends Long> values) {
                return addAll(5, values);
            }
            /**
             * Adds a built UserError to number 6.
             */
            public Builder addFailed(Group.UserError value) {
                return add(6, value);
            }
            public Builder addAllFailed(Iterable<? extends Group.UserError> values) {
                return addAll(6, values);
            }
            /**
             * Builds the UserError builder at once and adds that result under number 6; passing
             * the same builder again makes another add call with a fresh build result.
             */
            public Builder addFailed(Group.UserError.Builder value) {
                return add(6, value.build());
            }
        }
    }

    /**
     * Property removal request: the four GroupRequest ids at 1 to 4 and a STRING_LIST of keys at
     * 5; it names keys only, in the same way as NotifyGroupPropertiesDeleted.
     */
    public static final class DelGroupPropertiesRequest extends LiteMessage<DelGroupPropertiesRequest, DelGroupPropertiesRequest.Builder> {
        private static final DelGroupPropertiesRequest DEFAULT_INSTANCE = new DelGroupPropertiesRequest();
        /**
         * Four INT64 entries then the STRING_LIST at 5.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.STRING_LIST),
        };

        public static DelGroupPropertiesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<DelGroupPropertiesRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static DelGroupPropertiesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static DelGroupPropertiesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(DelGroupPropertiesRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected DelGroupPropertiesRequest create() {
            return new DelGroupPropertiesRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * List<String> view of number 5.
         */
        public java.util.List<String> getKeysList() {
            return getList(5);
        }
        public int getKeysCount() {
            return getList(5).size();
        }
        /**
         * Witness <String> types the chained get(index); an index outside the list throws from
         * List.get.
         */
        public String getKeys(int index) {
            return this.<String>getList(5).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<DelGroupPropertiesRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            /**
             * Adds one key to number 5.
             */
            public Builder addKeys(String value) {
                return add(5, value);
            }
            /**
             * Adds every key from the Iterable to number 5.
             */
            public Builder addAllKeys(Iterable<? extends String> values) {
                return addAll(5, values);
            }
        }
    }

    /**
     * Member property write: the four GroupRequest ids at 1 to 4, an INT64 uid at 5 and a
     * STRING_MAP at 6.
     */
    public static final class SetGroupMemberPropertiesRequest extends LiteMessage<SetGroupMemberPropertiesRequest, SetGroupMemberPropertiesRequest.Builder> {
        private static final SetGroupMemberPropertiesRequest DEFAULT_INSTANCE = new SetGroupMemberPropertiesRequest();
        /**
         * Five INT64 entries then the STRING_MAP at 6.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                field(6, Kind.STRING_MAP),
        };

        public static SetGroupMemberPropertiesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<SetGroupMemberPropertiesRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SetGroupMemberPropertiesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static SetGroupMemberPropertiesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(SetGroupMemberPropertiesRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected SetGroupMemberPropertiesRequest create() {
            return new SetGroupMemberPropertiesRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        /**
         * Number 5 is a second uid alongside getSelfUid at 3; the two are separate fields.
         */
        public long getUid() {
            return getLong(5);
        }
        /**
         * Member properties map at number 6.
         */
        public java.util.Map<String, String> getMemberPropertiesMap() {
            return getMap(6);
        }
        /**
         * Size of the same getMap(6) result.
         */
        public int getMemberPropertiesCount() {
            return getMap(6).size();
        }

        public static final class Builder extends LiteMessage.Builder<SetGroupMemberPropertiesRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            public Builder setUid(long value) {
                return set(5, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(5);
            }
            public Builder putAllMemberProperties(java.util.Map<String, String> values) {
                return putAll(6, values);
            }
            public Builder putMemberProperties(String key, String value) {
                // One pair wrapped in singletonMap and written through putAll(6, …).
                return putAll(6, java.util.Collections.singletonMap(key, value));
            }
        }
    }

    /**
     * Member property removal: the same five INT64 fields as SetGroupMemberPropertiesRequest, then
     * a STRING_LIST of keys at 6 in place of the map.
     */
    public static final class DelGroupMemberPropertiesRequest extends LiteMessage<DelGroupMemberPropertiesRequest, DelGroupMemberPropertiesRequest.Builder> {
        private static final DelGroupMemberPropertiesRequest DEFAULT_INSTANCE = new DelGroupMemberPropertiesRequest();
        /**
         * Five INT64 entries then the STRING_LIST at 6.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64),
                field(6, Kind.STRING_LIST),
        };

        public static DelGroupMemberPropertiesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<DelGroupMemberPropertiesRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static DelGroupMemberPropertiesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static DelGroupMemberPropertiesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(DelGroupMemberPropertiesRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected DelGroupMemberPropertiesRequest create() {
            return new DelGroupMemberPropertiesRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        public long getUid() {
            return getLong(5);
        }
        /**
         * List<String> view of number 6.
         */
        public java.util.List<String> getKeysList() {
            return getList(6);
        }
        public int getKeysCount() {
            return getList(6).size();
        }
        /**
         * Witness <String> types the chained get(index); an index outside 0 to getKeysCount()
         * minus 1 throws from List.get.
         */
        public String getKeys(int index) {
            return this.<String>getList(6).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<DelGroupMemberPropertiesRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            public Builder setUid(long value) {
                return set(5, value);
            }
            public long getUid() {
                return instance.getUid();
            }
            public Builder clearUid() {
                return clearField(5);
            }
            /**
             * Adds one key to number 6.
             */
            public Builder addKeys(String value) {
                return add(6, value);
            }
            /**
             * Adds every key from the Iterable to number 6.
             */
            public Builder addAllKeys(Iterable<? extends String> values) {
                return addAll(6, values);
            }
        }
    }

    /**
     * Group lookup request: log, app and self ids at 1 to 3 and an INT64 owner uid at 4, so unlike
     * GroupRequest it has no single group id. Number 5 is a list of group ids, 6 and 7 are INT64
     * lists of roles and types, and 8 is a STRING_LIST of keys.
     */
    public static final class GetGroupsRequest extends LiteMessage<GetGroupsRequest, GetGroupsRequest.Builder> {
        private static final GetGroupsRequest DEFAULT_INSTANCE = new GetGroupsRequest();
        /**
         * Four INT64 entries, three INT64_LIST entries at 5 to 7 and a STRING_LIST at 8.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64_LIST),
                field(6, Kind.INT64_LIST),
                field(7, Kind.INT64_LIST),
                field(8, Kind.STRING_LIST),
        };

        public static GetGroupsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetGroupsRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetGroupsRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetGroupsRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetGroupsRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetGroupsRequest create() {
            return new GetGroupsRequest();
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
         * Number 4 is the owner uid here, not a group id as in GroupRequest, although both are
         * INT64.
         */
        public long getOwnerUid() {
            return getLong(4);
        }
        /**
         * List<Long> view of number 5; several group ids can be requested in one message.
         */
        public java.util.List<Long> getGroupIdsList() {
            return getList(5);
        }
        public int getGroupIdsCount() {
            return getList(5).size();
        }
        /**
         * Witness <Long> then unboxing; an index outside the group id list throws from List.get.
         */
        public long getGroupIds(int index) {
            return this.<Long>getList(5).get(index);
        }
        /**
         * Roles as List<Long>, because number 6 is INT64_LIST.
         */
        public java.util.List<Long> getRolesList() {
            return getList(6);
        }
        public int getRolesCount() {
            return getList(6).size();
        }
        public long getRoles(int index) {
            return this.<Long>getList(6).get(index);
        }
        /**
         * Types as an INT64_LIST of longs, whereas CreateGroupRequest stores a single group type
         * as INT32.
         */
        public java.util.List<Long> getTypesList() {
            return getList(7);
        }
        public int getTypesCount() {
            return getList(7).size();
        }
        public long getTypes(int index) {
            return this.<Long>getList(7).get(index);
        }
        public java.util.List<String> getKeysList() {
            return getList(8);
        }
        public int getKeysCount() {
            return getList(8).size();
        }
        /**
         * Witness <String> types the chained get(index) on the STRING_LIST at 8.
         */
        public String getKeys(int index) {
            return this.<String>getList(8).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GetGroupsRequest, Builder> {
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
            public Builder setOwnerUid(long value) {
                return set(4, value);
            }
            public long getOwnerUid() {
                return instance.getOwnerUid();
            }
            public Builder clearOwnerUid() {
                return clearField(4);
            }
            /**
             * Adds one id to number 5.
             */
            public Builder addGroupIds(long value) {
                return add(5, value);
            }
            public Builder addAllGroupIds(Iterable<? extends Long> values) {
                return addAll(5, values);
            }
            /**
             * Adds one role to number 6.
             */
            public Builder addRoles(long value) {
                return add(6, value);
            }
            public Builder addAllRoles(Iterable<? extends Long> values) {
                return addAll(6, values);
            }
            /**
             * Adds one type to number 7.
             */
            public Builder addTypes(long value) {
                return add(7, value);
            }
            public Builder addAllTypes(Iterable<? extends Long> values) {
                return addAll(7, values);
            }
            /**
             * Adds one key to number 8.
             */
            public Builder addKeys(String value) {
                return add(8, value);
            }
            public Builder addAllKeys(Iterable<? extends String> values) {
                return addAll(8, values);
            }
        }
    }

    /**
     * Group lookup reply: log, code and message at 1 to 3, GroupItem entries at 4 and GroupError
     * entries at 5.
     */
    public static final class GetGroupsResponse extends LiteMessage<GetGroupsResponse, GetGroupsResponse.Builder> {
        private static final GetGroupsResponse DEFAULT_INSTANCE = new GetGroupsResponse();
        /**
         * Both list entries use message() with MESSAGE_LIST, so initializing this class also
         * initializes GroupItem and GroupError through their getDefaultInstance calls.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, Group.GroupItem.getDefaultInstance()),
                message(5, Kind.MESSAGE_LIST, Group.GroupError.getDefaultInstance()),
        };

        public static GetGroupsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetGroupsResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetGroupsResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetGroupsResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetGroupsResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetGroupsResponse create() {
            return new GetGroupsResponse();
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
         * List<Group.GroupItem> view of number 4.
         */
        public java.util.List<Group.GroupItem> getGroupsList() {
            return getList(4);
        }
        public int getGroupsCount() {
            return getList(4).size();
        }
        /**
         * Witness <Group.GroupItem> types the chained get(index); indexes from 0 to
         * getGroupsCount() minus 1 are valid.
         */
        public Group.GroupItem getGroups(int index) {
            return this.<Group.GroupItem>getList(4).get(index);
        }
        /**
         * List<Group.GroupError> view of number 5, separate from the item list at 4.
         */
        public java.util.List<Group.GroupError> getFailedList() {
            return getList(5);
        }
        public int getFailedCount() {
            return getList(5).size();
        }
        /**
         * Witness <Group.GroupError> types the chained get(index); an index outside the list
         * throws from List.get.
         */
        public Group.GroupError getFailed(int index) {
            return this.<Group.GroupError>getList(5).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GetGroupsResponse, Builder> {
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
             * Adds a built GroupItem to number 4.
             */
            public Builder addGroups(Group.GroupItem value) {
                return add(4, value);
            }
            public Builder addAllGroups(Iterable<? extends Group.GroupItem> values) {
                return addAll(4, values);
            }
            /**
             * Builds the GroupItem builder at once and adds that result to number 4.
             */
            public Builder addGroups(Group.GroupItem.Builder value) {
                return add(4, value.build());
            }
            /**
             * Adds a built GroupError to number 5.
             */
            public Builder addFailed(Group.GroupError value) {
                return add(5, value);
            }
            public Builder addAllFailed(Iterable<? extends Group.GroupError> values) {
                return addAll(5, values);
            }
            /**
             * Builds the GroupError builder at once and adds that result to number 5.
             */
            public Builder addFailed(Group.GroupError.Builder value) {
                return add(5, value.build());
            }
        }
    }

    /**
     * Member lookup request: the four GroupRequest ids at 1 to 4, INT64 lists of uids at 5 and
     * roles at 6, an INT32 banned value at 7 and a STRING_LIST of keys at 8. Banned is an int
     * rather than a BOOL, so it can hold more than two values.
     */
    public static final class GetGroupMembersRequest extends LiteMessage<GetGroupMembersRequest, GetGroupMembersRequest.Builder> {
        private static final GetGroupMembersRequest DEFAULT_INSTANCE = new GetGroupMembersRequest();
        /**
         * Four INT64 entries, two INT64_LIST entries, an INT32 at 7 and a STRING_LIST at 8.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT64_LIST),
                field(6, Kind.INT64_LIST),
                field(7, Kind.INT32),
                field(8, Kind.STRING_LIST),
        };

        public static GetGroupMembersRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetGroupMembersRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetGroupMembersRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetGroupMembersRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetGroupMembersRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetGroupMembersRequest create() {
            return new GetGroupMembersRequest();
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
        public long getGroupId() {
            return getLong(4);
        }
        public java.util.List<Long> getUidsList() {
            return getList(5);
        }
        public int getUidsCount() {
            return getList(5).size();
        }
        /**
         * Witness <Long> then unboxing; an index outside the uid list throws from List.get.
         */
        public long getUids(int index) {
            return this.<Long>getList(5).get(index);
        }
        public java.util.List<Long> getRolesList() {
            return getList(6);
        }
        public int getRolesCount() {
            return getList(6).size();
        }
        /**
         * Witness <Long> then unboxing for the role list at 6.
         */
        public long getRoles(int index) {
            return this.<Long>getList(6).get(index);
        }
        /**
         * INT32 at 7 returned as int, not boolean.
         */
        public int getBanned() {
            return getInt(7);
        }
        public java.util.List<String> getKeysList() {
            return getList(8);
        }
        public int getKeysCount() {
            return getList(8).size();
        }
        /**
         * Witness <String> types the chained get(index) on the STRING_LIST at 8.
         */
        public String getKeys(int index) {
            return this.<String>getList(8).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GetGroupMembersRequest, Builder> {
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
            public Builder setGroupId(long value) {
                return set(4, value);
            }
            public long getGroupId() {
                return instance.getGroupId();
            }
            public Builder clearGroupId() {
                return clearField(4);
            }
            /**
             * Adds one uid to number 5.
             */
            public Builder addUids(long value) {
                return add(5, value);
            }
            public Builder addAllUids(Iterable<? extends Long> values) {
                return addAll(5, values);
            }
            /**
             * Adds one role to number 6.
             */
            public Builder addRoles(long value) {
                return add(6, value);
            }
            public Builder addAllRoles(Iterable<? extends Long> values) {
                return addAll(6, values);
            }
            /**
             * Takes an int to match the INT32 entry at 7.
             */
            public Builder setBanned(int value) {
                return set(7, value);
            }
            public int getBanned() {
                return instance.getBanned();
            }
            public Builder clearBanned() {
                return clearField(7);
            }
            /**
             * Adds one key to number 8.
             */
            public Builder addKeys(String value) {
                return add(8, value);
            }
            public Builder addAllKeys(Iterable<? extends String> values) {
                return addAll(8, values);
            }
        }
    }

    /**
     * Member lookup reply: log, code and message at 1 to 3, MemberItem entries at 4 and UserError
     * entries at 5. The failure list sits at 5 here but at 6 in GroupMembersResponse, so code
     * handling both goes through the named getters rather than raw numbers.
     */
    public static final class GetGroupMembersResponse extends LiteMessage<GetGroupMembersResponse, GetGroupMembersResponse.Builder> {
        private static final GetGroupMembersResponse DEFAULT_INSTANCE = new GetGroupMembersResponse();
        /**
         * Both list entries use message() with MESSAGE_LIST, so initializing this class also
         * initializes MemberItem and UserError.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                message(4, Kind.MESSAGE_LIST, Group.MemberItem.getDefaultInstance()),
                message(5, Kind.MESSAGE_LIST, Group.UserError.getDefaultInstance()),
        };

        public static GetGroupMembersResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GetGroupMembersResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static GetGroupMembersResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static GetGroupMembersResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(GetGroupMembersResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected GetGroupMembersResponse create() {
            return new GetGroupMembersResponse();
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
         * List<Group.MemberItem> view of number 4.
         */
        public java.util.List<Group.MemberItem> getMembersList() {
            return getList(4);
        }
        public int getMembersCount() {
            return getList(4).size();
        }
        /**
         * Witness <Group.MemberItem> types the chained get(index); indexes from 0 to
         * getMembersCount() minus 1 are valid.
         */
        public Group.MemberItem getMembers(int index) {
            return this.<Group.MemberItem>getList(4).get(index);
        }
        /**
         * List<Group.UserError> view of number 5.
         */
        public java.util.List<Group.UserError> getFailedList() {
            return getList(5);
        }
        public int getFailedCount() {
            return getList(5).size();
        }
        /**
         * Witness <Group.UserError> types the chained get(index); an index outside the list throws
         * from List.get.
         */
        public Group.UserError getFailed(int index) {
            return this.<Group.UserError>getList(5).get(index);
        }

        public static final class Builder extends LiteMessage.Builder<GetGroupMembersResponse, Builder> {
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
             * Adds a built MemberItem to number 4.
             */
            public Builder addMembers(Group.MemberItem value) {
                return add(4, value);
            }
            public Builder addAllMembers(Iterable<? extends Group.MemberItem> values) {
                return addAll(4, values);
            }
            /**
             * Builds the MemberItem builder at once and adds that result to number 4.
             */
            public Builder addMembers(Group.MemberItem.Builder value) {
                return add(4, value.build());
            }
            /**
             * Adds a built UserError to number 5.
             */
            public Builder addFailed(Group.UserError value) {
                return add(5, value);
            }
            public Builder addAllFailed(Iterable<? extends Group.UserError> values) {
                return addAll(5, values);
            }
            /**
             * Builds the UserError builder at once and adds that result to number 5.
             */
            public Builder addFailed(Group.UserError.Builder value) {
                return add(5, value.build());
            }
        }
    }
}
