/*
 * Fifteen chat request and response message types, each a LiteMessage subclass whose layout is a
 * static FIELDS table pairing a field number with a Kind. Typed getters pass a field number to
 * LiteMessage read helpers such as getLong, getInt, getString, getBytes, getMap, getMessage and
 * has. Each nested Builder writes through set, clearField and putAll with those same numbers, so a
 * table entry, its getter and its setter must agree on both number and kind. Every class keeps one
 * static DEFAULT_INSTANCE, which supplies its parser and is the starting value handed to each of
 * its Builders. Three point-to-point requests share an eleven-field layout, seven requests share a
 * fourteen-field layout built on id-type and id pairs, and the two revocations and three responses
 * each use a smaller table.
 */
package com.syroren.im._internals.proto;

/**
 * The messages of src/main/proto/chat.proto, written by gen.py beside it.
 */
public final class Chat {
    /**
     * Private and empty: Chat only holds the nested message classes as a namespace, so nothing
     * creates a Chat object.
     */
    private Chat() {
    }

    /**
     * Point-to-point chat request whose eleven fields take the numbers 1 through 11 with no gaps.
     * BatchP2PChatRequest and MultiCastP2PChatRequest declare the same numbers and kinds in the
     * same order, so a layout change made here leaves the three classes different unless it is
     * repeated in each of them.
     */
    public static final class P2PChatRequest extends LiteMessage<P2PChatRequest, P2PChatRequest.Builder> {
        /**
         * Single shared default: getDefaultInstance returns it, parser() takes its parser from it,
         * and every Builder passes it to its super constructor. Java runs static initializers from
         * top to bottom, so FIELDS is still null while this object is being constructed, and
         * nothing that the construction runs may rely on fields() returning the table.
         */
        private static final P2PChatRequest DEFAULT_INSTANCE = new P2PChatRequest();
        /**
         * Layout table handed to LiteMessage through fields(). Accessors address fields by these
         * numbers, not by array position, and each accessor's helper must fit the kind: field 5 is
         * INT32 and read by getInt(5), field 6 is BYTES and read by getBytes(6), field 10 is
         * STRING_MAP and read by getMap(10). Field 8 is registered through message() with
         * Im.OsPushMsg's default instance, the same object getOsPushMsg later passes to
         * getMessage.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT32),
                field(6, Kind.BYTES),
                field(7, Kind.STRING),
                message(8, Kind.MESSAGE, Im.OsPushMsg.getDefaultInstance()),
                field(9, Kind.STRING),
                field(10, Kind.STRING_MAP),
                field(11, Kind.INT64),
        };

        /**
         * Returns the one static DEFAULT_INSTANCE, so every caller receives the same object.
         */
        public static P2PChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Asks DEFAULT_INSTANCE for its parser through getParserForType, so parsing needs no
         * caller-supplied instance and both parseFrom overloads below go through this single
         * route.
         */
        public static com.google.protobuf.Parser<P2PChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Byte-array entry point; the throws clause lets any InvalidProtocolBufferException from
         * the parser reach the caller directly, and no substitute message is returned in that
         * case.
         */
        public static P2PChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * ByteString form of the same parser call; a failure surfaces as the same
         * InvalidProtocolBufferException.
         */
        public static P2PChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        /**
         * Returns a Builder seeded from DEFAULT_INSTANCE by the private Builder constructor;
         * within this class, this, the prototype overload and newBuilderForType are the three
         * places a Builder is created.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Creates a default-seeded Builder, then calls mergeFrom with the prototype and returns
         * the builder that mergeFrom yields, so the prototype's values are applied on top of the
         * default start.
         */
        public static Builder newBuilder(P2PChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected P2PChatRequest create() {
            return new P2PChatRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Each getter passes its number to the helper that matches the kind in FIELDS: INT64
         * fields 1 to 4 and 11 are read by getLong, INT32 field 5 by getInt, STRING fields 7 and 9
         * by getString.
         */
        public long getLogId() {
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        public long getFromUid() {
            return getLong(3);
        }
        public long getToUid() {
            return getLong(4);
        }
        public int getMsgType() {
            return getInt(5);
        }
        /**
         * Field 6 is the BYTES entry, so the value comes back as a ByteString from getBytes(6).
         */
        public com.google.protobuf.ByteString getContent() {
            return getBytes(6);
        }
        public String getUuid() {
            return getString(7);
        }
        /**
         * has is used only for field 8, the one MESSAGE entry; the scalar, string, bytes and map
         * fields expose no presence check in this class.
         */
        public boolean hasOsPushMsg() {
            return has(8);
        }
        /**
         * Passes number 8 together with Im.OsPushMsg's default instance to getMessage, the same
         * default that FIELDS registers for this field through message().
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(8, Im.OsPushMsg.getDefaultInstance());
        }
        /**
         * getExtension reads STRING field 9, which is a separate field from the extensions map at
         * 10 despite the shared name.
         */
        public String getExtension() {
            return getString(9);
        }
        /**
         * Both map accessors call getMap(10); getExtensionsCount takes the size of what getMap(10)
         * returns, so the count and the map always refer to the same field number.
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(10);
        }
        public int getExtensionsCount() {
            return getMap(10).size();
        }
        /**
         * Field 11 is the last INT64 entry in the table and is read by getLong(11).
         */
        public long getSelfUid() {
            return getLong(11);
        }

        /**
         * Builder for P2PChatRequest whose constructor is private, so it is reached only through
         * newBuilder, newBuilder(prototype) or newBuilderForType. Every setter and clear method
         * returns what set, clearField or putAll returns, which lets calls chain.
         */
        public static final class Builder extends LiteMessage.Builder<P2PChatRequest, Builder> {
            /**
             * Starts this builder from DEFAULT_INSTANCE through the LiteMessage.Builder
             * constructor.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            /**
             * Setters pass a field number and value to set; the Java parameter type must fit the
             * kind in FIELDS, as setLogId takes a long for INT64 field 1.
             */
            public Builder setLogId(long value) {
                return set(1, value);
            }
            /**
             * Builder getters call the message getters on the inherited instance field, so they
             * decode with exactly the numbers and helpers P2PChatRequest itself uses.
             */
            public long getLogId() {
                return instance.getLogId();
            }
            /**
             * Clear methods call clearField with the same number the matching setter writes;
             * clearLogId and setLogId both use 1.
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
            public Builder setFromUid(long value) {
                return set(3, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(3);
            }
            public Builder setToUid(long value) {
                return set(4, value);
            }
            public long getToUid() {
                return instance.getToUid();
            }
            public Builder clearToUid() {
                return clearField(4);
            }
            /**
             * msgType is the single INT32 field in this layout, so its setter takes an int while
             * the four id setters above take longs.
             */
            public Builder setMsgType(int value) {
                return set(5, value);
            }
            public int getMsgType() {
                return instance.getMsgType();
            }
            public Builder clearMsgType() {
                return clearField(5);
            }
            /**
             * Writes the ByteString under field 6, the BYTES entry of FIELDS.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(6, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(6);
            }
            /**
             * uuid is STRING field 7; setUuid and clearUuid both address 7.
             */
            public Builder setUuid(String value) {
                return set(7, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(7);
            }
            /**
             * Stores an Im.OsPushMsg under field 8, the MESSAGE entry whose default FIELDS
             * registers through message().
             */
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(8, value);
            }
            /**
             * Calls build() on the given builder at once and passes only the result to set, so the
             * builder object itself is never stored here.
             */
            public Builder setOsPushMsg(Im.OsPushMsg.Builder value) {
                return set(8, value.build());
            }
            /**
             * The extension string goes to field 9, while map entries go to field 10 through
             * putAll; the two are set independently.
             */
            public Builder setExtension(String value) {
                return set(9, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(9);
            }
            /**
             * Passes the whole map to putAll under number 10, the STRING_MAP entry.
             */
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(10, values);
            }
            /**
             * Wraps the one pair in Collections.singletonMap so single-entry and bulk inserts
             * share the putAll(10, ...) path; singletonMap itself accepts a null key or value, so
             * this method adds no null check of its own.
             */
            public Builder putExtensions(String key, String value) {
                return putAll(10, java.util.Collections.singletonMap(key, value));
            }
            /**
             * selfUid writes INT64 field 11, the highest number in this layout.
             */
            public Builder setSelfUid(long value) {
                return set(11, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(11);
            }
        }
    }

    /**
     * Batch request carrying the same eleven-number layout as P2PChatRequest, with matching
     * accessor names and kinds, yet its own DEFAULT_INSTANCE, parser and Builder; its values are a
     * separate Java type and cannot be passed where a P2PChatRequest is expected.
     */
    public static final class BatchP2PChatRequest extends LiteMessage<BatchP2PChatRequest, BatchP2PChatRequest.Builder> {
        /**
         * Shared default returned by getDefaultInstance and used by parser() and by every Builder;
         * it is created before FIELDS is assigned, so its construction must not depend on
         * fields().
         */
        private static final BatchP2PChatRequest DEFAULT_INSTANCE = new BatchP2PChatRequest();
        /**
         * Same table as P2PChatRequest. Tracing one field: setToUid(42L) calls set(4, 42L), field
         * 4 is registered as INT64, and getToUid reads it back with getLong(4); changing the kind
         * here without changing both accessors would break that agreement.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT32),
                field(6, Kind.BYTES),
                field(7, Kind.STRING),
                message(8, Kind.MESSAGE, Im.OsPushMsg.getDefaultInstance()),
                field(9, Kind.STRING),
                field(10, Kind.STRING_MAP),
                field(11, Kind.INT64),
        };

        public static BatchP2PChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Takes the parser from DEFAULT_INSTANCE, so both parseFrom overloads share one parser
         * source.
         */
        public static com.google.protobuf.Parser<BatchP2PChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Malformed bytes surface as InvalidProtocolBufferException from the parser, and no
         * message is returned.
         */
        public static BatchP2PChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static BatchP2PChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder followed by mergeFrom(prototype); the returned builder is
         * whatever mergeFrom yields.
         */
        public static Builder newBuilder(BatchP2PChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected BatchP2PChatRequest create() {
            return new BatchP2PChatRequest();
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
        public long getFromUid() {
            return getLong(3);
        }
        public long getToUid() {
            return getLong(4);
        }
        /**
         * Field 5 is INT32, hence getInt and an int return, while fields 1 to 4 use getLong and
         * return long.
         */
        public int getMsgType() {
            return getInt(5);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(6);
        }
        public String getUuid() {
            return getString(7);
        }
        /**
         * The presence check exists only for field 8, the nested Im.OsPushMsg.
         */
        public boolean hasOsPushMsg() {
            return has(8);
        }
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(8, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(9);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(10);
        }
        /**
         * Counts entries by calling size() on getMap(10), the same field getExtensionsMap returns.
         */
        public int getExtensionsCount() {
            return getMap(10).size();
        }
        public long getSelfUid() {
            return getLong(11);
        }

        /**
         * Builder with a private constructor; its setters return the chained result of set,
         * clearField or putAll.
         */
        public static final class Builder extends LiteMessage.Builder<BatchP2PChatRequest, Builder> {
            /**
             * Seeds from this class's DEFAULT_INSTANCE, not from P2PChatRequest's.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            public Builder setLogId(long value) {
                return set(1, value);
            }
            /**
             * Reads back through instance.getLogId(), so it reports field 1 with the message's own
             * getLong helper.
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
            public Builder setFromUid(long value) {
                return set(3, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(3);
            }
            public Builder setToUid(long value) {
                return set(4, value);
            }
            public long getToUid() {
                return instance.getToUid();
            }
            public Builder clearToUid() {
                return clearField(4);
            }
            /**
             * int setter matching the INT32 kind registered for field 5.
             */
            public Builder setMsgType(int value) {
                return set(5, value);
            }
            public int getMsgType() {
                return instance.getMsgType();
            }
            public Builder clearMsgType() {
                return clearField(5);
            }
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(6, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(6);
            }
            public Builder setUuid(String value) {
                return set(7, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(7);
            }
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(8, value);
            }
            /**
             * Builds the nested message at call time and stores that result under field 8; the
             * builder passed in is not kept.
             */
            public Builder setOsPushMsg(Im.OsPushMsg.Builder value) {
                return set(8, value.build());
            }
            public Builder setExtension(String value) {
                return set(9, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(9);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(10, values);
            }
            /**
             * Single-entry form routed through putAll(10, ...) with a singletonMap, sharing the
             * bulk insertion path.
             */
            public Builder putExtensions(String key, String value) {
                return putAll(10, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(11, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(11);
            }
        }
    }

    /**
     * Multicast request with the eleven-field layout of P2PChatRequest, distinct as a Java type
     * with its own default instance, parser and Builder.
     */
    public static final class MultiCastP2PChatRequest extends LiteMessage<MultiCastP2PChatRequest, MultiCastP2PChatRequest.Builder> {
        /**
         * Default instance backing getDefaultInstance, parser() and each Builder; it is
         * initialized before FIELDS in textual order, so its construction must not call into
         * fields().
         */
        private static final MultiCastP2PChatRequest DEFAULT_INSTANCE = new MultiCastP2PChatRequest();
        /**
         * Eleven entries numbered 1 to 11. Field 8 is the only message() entry and field 10 the
         * only STRING_MAP entry, which the Builder fills through putAll rather than set.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(5, Kind.INT32),
                field(6, Kind.BYTES),
                field(7, Kind.STRING),
                message(8, Kind.MESSAGE, Im.OsPushMsg.getDefaultInstance()),
                field(9, Kind.STRING),
                field(10, Kind.STRING_MAP),
                field(11, Kind.INT64),
        };

        public static MultiCastP2PChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Delegates to getParserForType on the shared default instance.
         */
        public static com.google.protobuf.Parser<MultiCastP2PChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parses a byte array; invalid input throws InvalidProtocolBufferException to the caller.
         */
        public static MultiCastP2PChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static MultiCastP2PChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Builder seeded from the default, then given the prototype's values through mergeFrom.
         */
        public static Builder newBuilder(MultiCastP2PChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected MultiCastP2PChatRequest create() {
            return new MultiCastP2PChatRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        /**
         * Fields 1 to 4 are INT64 and read with getLong in number order: logId 1, appId 2, fromUid
         * 3, toUid 4.
         */
        public long getLogId() {
            return getLong(1);
        }
        public long getAppId() {
            return getLong(2);
        }
        public long getFromUid() {
            return getLong(3);
        }
        public long getToUid() {
            return getLong(4);
        }
        public int getMsgType() {
            return getInt(5);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(6);
        }
        public String getUuid() {
            return getString(7);
        }
        public boolean hasOsPushMsg() {
            return has(8);
        }
        /**
         * Uses number 8 and Im.OsPushMsg's default instance, matching the message() entry in
         * FIELDS.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(8, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(9);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(10);
        }
        /**
         * Returns the size of getMap(10), the same field exposed by getExtensionsMap.
         */
        public int getExtensionsCount() {
            return getMap(10).size();
        }
        public long getSelfUid() {
            return getLong(11);
        }

        /**
         * Chaining builder, constructed only through the static newBuilder methods or
         * newBuilderForType.
         */
        public static final class Builder extends LiteMessage.Builder<MultiCastP2PChatRequest, Builder> {
            /**
             * Starts from this class's own DEFAULT_INSTANCE.
             */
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
            public Builder setFromUid(long value) {
                return set(3, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(3);
            }
            public Builder setToUid(long value) {
                return set(4, value);
            }
            public long getToUid() {
                return instance.getToUid();
            }
            public Builder clearToUid() {
                return clearField(4);
            }
            public Builder setMsgType(int value) {
                return set(5, value);
            }
            public int getMsgType() {
                return instance.getMsgType();
            }
            public Builder clearMsgType() {
                return clearField(5);
            }
            /**
             * ByteString content is written to BYTES field 6.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                return set(6, value);
            }
            public com.google.protobuf.ByteString getContent() {
                return instance.getContent();
            }
            public Builder clearContent() {
                return clearField(6);
            }
            public Builder setUuid(String value) {
                return set(7, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(7);
            }
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(8, value);
            }
            /**
             * build() runs now, and only the built Im.OsPushMsg reaches set(8, ...).
             */
            public Builder setOsPushMsg(Im.OsPushMsg.Builder value) {
                return set(8, value.build());
            }
            public Builder setExtension(String value) {
                return set(9, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(9);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(10, values);
            }
            /**
             * One pair is wrapped by singletonMap and sent through putAll(10, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(10, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(11, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            /**
             * clearField(11), the same number setSelfUid writes.
             */
            public Builder clearSelfUid() {
                return clearField(11);
            }
        }
    }

    /**
     * Revocation request using a subset of the point-to-point numbers, 1 to 4, 7, 9, 10 and 11,
     * with no msgType, content or Im.OsPushMsg accessors.
     */
    public static final class RevokeP2PChatRequest extends LiteMessage<RevokeP2PChatRequest, RevokeP2PChatRequest.Builder> {
        /**
         * Shared default for getDefaultInstance, parser() and Builders; it is constructed before
         * FIELDS is set, so it must not need fields() during construction.
         */
        private static final RevokeP2PChatRequest DEFAULT_INSTANCE = new RevokeP2PChatRequest();
        /**
         * Numbers 5, 6 and 8 do not appear. uuid stays at 7, extension at 9, the extensions map at
         * 10 and selfUid at 11, the same numbers P2PChatRequest uses, so renumbering to close the
         * gaps would change which field getUuid and the others read and lose that match.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.INT64),
                field(4, Kind.INT64),
                field(7, Kind.STRING),
                field(9, Kind.STRING),
                field(10, Kind.STRING_MAP),
                field(11, Kind.INT64),
        };

        public static RevokeP2PChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser obtained from the shared default instance.
         */
        public static com.google.protobuf.Parser<RevokeP2PChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Byte-array parse; InvalidProtocolBufferException propagates to the caller.
         */
        public static RevokeP2PChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static RevokeP2PChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder plus mergeFrom(prototype).
         */
        public static Builder newBuilder(RevokeP2PChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected RevokeP2PChatRequest create() {
            return new RevokeP2PChatRequest();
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
        public long getFromUid() {
            return getLong(3);
        }
        public long getToUid() {
            return getLong(4);
        }
        /**
         * getUuid reads number 7 although uuid is the fifth entry of FIELDS, showing that
         * accessors use field numbers and not positions in the array.
         */
        public String getUuid() {
            return getString(7);
        }
        public String getExtension() {
            return getString(9);
        }
        /**
         * getMap(10) reads the STRING_MAP entry; getExtensionsCount below returns its size.
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(10);
        }
        public int getExtensionsCount() {
            return getMap(10).size();
        }
        public long getSelfUid() {
            return getLong(11);
        }

        /**
         * Builder with setters, getters and clear methods for numbers 1 to 4, 7, 9 and 11, plus
         * putAll-based map insertion for 10.
         */
        public static final class Builder extends LiteMessage.Builder<RevokeP2PChatRequest, Builder> {
            /**
             * Seeds from RevokeP2PChatRequest's own default instance.
             */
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
            public Builder setFromUid(long value) {
                return set(3, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(3);
            }
            public Builder setToUid(long value) {
                return set(4, value);
            }
            public long getToUid() {
                return instance.getToUid();
            }
            public Builder clearToUid() {
                return clearField(4);
            }
            /**
             * set(7, ...) writes the STRING uuid; this layout has no field 5 or 6 to write.
             */
            public Builder setUuid(String value) {
                return set(7, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(7);
            }
            public Builder setExtension(String value) {
                return set(9, value);
            }
            public String getExtension() {
                return instance.getExtension();
            }
            public Builder clearExtension() {
                return clearField(9);
            }
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(10, values);
            }
            /**
             * singletonMap wrapper over putAll(10, ...), so one entry takes the same path as many.
             */
            public Builder putExtensions(String key, String value) {
                return putAll(10, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(11, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            /**
             * clearField(11) matches setSelfUid's number.
             */
            public Builder clearSelfUid() {
                return clearField(11);
            }
        }
    }

    /**
     * Multi-party fan-out request with fourteen fields. Sender and recipient each appear as a
     * STRING id type plus an INT64 id, at 3 and 4 and at 5 and 6, and fromUid sits at the end as
     * 14. MultiCastMPChatRequest, ModifyMPChatRequest, BatchMPChatRequest, BroadCastMPChatRequest,
     * InsertChatHistoryRequest and AppSessionChatRequest declare the identical table.
     */
    public static final class FanoutMPChatRequest extends LiteMessage<FanoutMPChatRequest, FanoutMPChatRequest.Builder> {
        /**
         * Default instance shared by getDefaultInstance, parser() and Builders; static order
         * builds it before FIELDS is assigned, so construction must not rely on fields().
         */
        private static final FanoutMPChatRequest DEFAULT_INSTANCE = new FanoutMPChatRequest();
        /**
         * Numbers shift against the point-to-point layout: msgType is 7 here but 5 there, content
         * 8 against 6, uuid 9 against 7, Im.OsPushMsg 10 against 8, so copying an accessor between
         * the two families without changing its number would read the wrong field.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static FanoutMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser taken from the shared default instance.
         */
        public static com.google.protobuf.Parser<FanoutMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Malformed bytes raise InvalidProtocolBufferException to the caller.
         */
        public static FanoutMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static FanoutMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder merged with the prototype through mergeFrom.
         */
        public static Builder newBuilder(FanoutMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected FanoutMPChatRequest create() {
            return new FanoutMPChatRequest();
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
         * The sender id type is a STRING read by getString(3) and paired with the INT64 id read
         * from field 4.
         */
        public String getFromIdType() {
            return getString(3);
        }
        public long getFromId() {
            return getLong(4);
        }
        /**
         * Recipient pair: STRING id type at 5 and INT64 id at 6.
         */
        public String getToIdType() {
            return getString(5);
        }
        public long getToId() {
            return getLong(6);
        }
        /**
         * INT32 field 7, read with getInt.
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
         * has(10) gives presence for the nested message, which is number 10 in this layout.
         */
        public boolean hasOsPushMsg() {
            return has(10);
        }
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        /**
         * STRING_MAP is field 12 here; getExtensionsCount returns the size of getMap(12).
         */
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        /**
         * selfUid is INT64 field 13.
         */
        public long getSelfUid() {
            return getLong(13);
        }
        /**
         * getFromUid reads 14, the last entry, unlike the point-to-point layout where fromUid is
         * 3; getFromId at 4 is a different field.
         */
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Builder whose setters chain on the result of set, clearField or putAll.
         */
        public static final class Builder extends LiteMessage.Builder<FanoutMPChatRequest, Builder> {
            /**
             * Seeds from FanoutMPChatRequest's default instance.
             */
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
            /**
             * set(3, String) for the STRING id type; string setters stay on 3 and 5 and long
             * setters on 4 and 6 to match FIELDS.
             */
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
            /**
             * int setter for INT32 field 7.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * Builds the nested message now and stores the result under 10.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap wrapper routed through putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            /**
             * setFromUid writes 14, not 4; setFromId is the method that writes 4.
             */
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(14);
            }
        }
    }

    /**
     * Multicast multi-party request with the same fourteen-entry table as FanoutMPChatRequest, a
     * separate Java type with its own default instance, parser and Builder.
     */
    public static final class MultiCastMPChatRequest extends LiteMessage<MultiCastMPChatRequest, MultiCastMPChatRequest.Builder> {
        /**
         * Default instance, created before FIELDS is assigned, so its construction must not depend
         * on fields().
         */
        private static final MultiCastMPChatRequest DEFAULT_INSTANCE = new MultiCastMPChatRequest();
        /**
         * Identical table to FanoutMPChatRequest. Tracing two entries: setToIdType("x") calls
         * set(5, "x") and getToIdType reads getString(5) for STRING field 5; setToId(7L) calls
         * set(6, 7L) and getToId reads getLong(6) for INT64 field 6.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static MultiCastMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default instance.
         */
        public static com.google.protobuf.Parser<MultiCastMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Byte-array parse; failures surface as InvalidProtocolBufferException.
         */
        public static MultiCastMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static MultiCastMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(MultiCastMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected MultiCastMPChatRequest create() {
            return new MultiCastMPChatRequest();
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
         * msgType reads INT32 field 7 with getInt.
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
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * getMessage with number 10 and the same default FIELDS registers through message().
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Size of getMap(12), the map getExtensionsMap returns.
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        /**
         * fromUid is INT64 field 14, distinct from fromId at 4.
         */
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<MultiCastMPChatRequest, Builder> {
            /**
             * Seeds from this class's DEFAULT_INSTANCE.
             */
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
            /**
             * ByteString content written to BYTES field 8.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * build() runs at call time; only its result reaches set(10, ...).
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * One pair wrapped in singletonMap and sent through putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            /**
             * clearField(14), the number setFromUid writes.
             */
            public Builder clearFromUid() {
                return clearField(14);
            }
        }
    }

    /**
     * Modification request for multi-party chat, using the fourteen-entry table shared with
     * FanoutMPChatRequest and five other requests, with its own default instance, parser and
     * Builder.
     */
    public static final class ModifyMPChatRequest extends LiteMessage<ModifyMPChatRequest, ModifyMPChatRequest.Builder> {
        /**
         * Shared default for getDefaultInstance, parser() and every Builder; built before FIELDS
         * is set.
         */
        private static final ModifyMPChatRequest DEFAULT_INSTANCE = new ModifyMPChatRequest();
        /**
         * Same fourteen numbers and kinds as FanoutMPChatRequest; field 8 is BYTES content and
         * field 10 the only message() entry.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static ModifyMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the default instance.
         */
        public static com.google.protobuf.Parser<ModifyMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException propagates.
         */
        public static ModifyMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static ModifyMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Builder seeded from the default, then given the prototype through mergeFrom.
         */
        public static Builder newBuilder(ModifyMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected ModifyMPChatRequest create() {
            return new ModifyMPChatRequest();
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
        public int getMsgType() {
            return getInt(7);
        }
        /**
         * Content is the BYTES entry at 8, returned via getBytes.
         */
        public com.google.protobuf.ByteString getContent() {
            return getBytes(8);
        }
        public String getUuid() {
            return getString(9);
        }
        /**
         * Presence check only for field 10, the nested Im.OsPushMsg.
         */
        public boolean hasOsPushMsg() {
            return has(10);
        }
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Count comes from getMap(12).size().
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Builder reached only through newBuilder or newBuilderForType; setters chain.
         */
        public static final class Builder extends LiteMessage.Builder<ModifyMPChatRequest, Builder> {
            /**
             * Seeds from ModifyMPChatRequest's default.
             */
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
            /**
             * STRING id type written to 3; its partner id is the long at 4.
             */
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
            /**
             * ByteString content written to field 8.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * Builds now and stores only the built message under 10.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap over putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            /**
             * setFromUid writes 14, the last entry in the table.
             */
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                return clearField(14);
            }
        }
    }

    /**
     * Batch multi-party request with the shared fourteen-entry layout and its own default
     * instance, parser and Builder.
     */
    public static final class BatchMPChatRequest extends LiteMessage<BatchMPChatRequest, BatchMPChatRequest.Builder> {
        /**
         * Default instance created before FIELDS in textual order, so construction must not use
         * fields().
         */
        private static final BatchMPChatRequest DEFAULT_INSTANCE = new BatchMPChatRequest();
        /**
         * Identical to FanoutMPChatRequest's table; numbers 13 and 14 are both INT64, selfUid and
         * fromUid.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static BatchMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser taken from DEFAULT_INSTANCE.
         */
        public static com.google.protobuf.Parser<BatchMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Byte-array parse; invalid bytes throw InvalidProtocolBufferException.
         */
        public static BatchMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static BatchMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(BatchMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected BatchMPChatRequest create() {
            return new BatchMPChatRequest();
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
         * Sender id type is STRING 3, read with getString.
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
        public int getMsgType() {
            return getInt(7);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(8);
        }
        public String getUuid() {
            return getString(9);
        }
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * Nested message at 10 with Im.OsPushMsg's default instance.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Size of getMap(12).
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<BatchMPChatRequest, Builder> {
            /**
             * Seeds from this class's DEFAULT_INSTANCE.
             */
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
            /**
             * Recipient id type, STRING field 5.
             */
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
            /**
             * int setter for INT32 field 7.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * Stores the result of build(), not the builder itself.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap routed through putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                // clearField(14) matches setFromUid.
                return clearField(14);
            }
        }
    }

    /**
     * Broadcast multi-party request with the shared fourteen-entry layout and its own default
     * instance, parser and Builder.
     */
    public static final class BroadCastMPChatRequest extends LiteMessage<BroadCastMPChatRequest, BroadCastMPChatRequest.Builder> {
        /**
         * Default instance for getDefaultInstance, parser() and Builders; initialized before
         * FIELDS.
         */
        private static final BroadCastMPChatRequest DEFAULT_INSTANCE = new BroadCastMPChatRequest();
        /**
         * Same table as FanoutMPChatRequest; the STRING_MAP at 12 is written only through putAll.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static BroadCastMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default.
         */
        public static com.google.protobuf.Parser<BroadCastMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException reaches the caller.
         */
        public static BroadCastMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static BroadCastMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default builder merged with the prototype.
         */
        public static Builder newBuilder(BroadCastMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected BroadCastMPChatRequest create() {
            return new BroadCastMPChatRequest();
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
        public String getFromIdType() {
            return getString(3);
        }
        public long getFromId() {
            return getLong(4);
        }
        public String getToIdType() {
            return getString(5);
        }
        /**
         * Recipient id, INT64 field 6, paired with the type string at 5.
         */
        public long getToId() {
            return getLong(6);
        }
        public int getMsgType() {
            return getInt(7);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(8);
        }
        public String getUuid() {
            return getString(9);
        }
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * getMessage with 10 and the registered default.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Count equals getMap(12).size().
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Builder whose methods chain on set, clearField or putAll.
         */
        public static final class Builder extends LiteMessage.Builder<BroadCastMPChatRequest, Builder> {
            /**
             * Seeds from BroadCastMPChatRequest's default.
             */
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
            /**
             * Long setter for INT64 field 6.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * build() is called now; only the built message is stored under 10.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap over putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                // clearField(14), the number setFromUid writes.
                return clearField(14);
            }
        }
    }

    /**
     * Chat history insertion request with the shared fourteen-entry layout, as its own type with
     * its own default instance, parser and Builder.
     */
    public static final class InsertChatHistoryRequest extends LiteMessage<InsertChatHistoryRequest, InsertChatHistoryRequest.Builder> {
        /**
         * Default instance constructed before FIELDS is assigned, so its construction must not
         * depend on fields().
         */
        private static final InsertChatHistoryRequest DEFAULT_INSTANCE = new InsertChatHistoryRequest();
        /**
         * Identical to FanoutMPChatRequest's table: id-type and id pairs at 3 to 6, then msgType,
         * content, uuid, nested message, extension, map, selfUid and fromUid.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static InsertChatHistoryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from DEFAULT_INSTANCE.
         */
        public static com.google.protobuf.Parser<InsertChatHistoryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Byte-array parse; InvalidProtocolBufferException propagates.
         */
        public static InsertChatHistoryRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static InsertChatHistoryRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(InsertChatHistoryRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected InsertChatHistoryRequest create() {
            return new InsertChatHistoryRequest();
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
        public int getMsgType() {
            return getInt(7);
        }
        public com.google.protobuf.ByteString getContent() {
            return getBytes(8);
        }
        /**
         * uuid is STRING 9 here, not 7 as in the point-to-point layout.
         */
        public String getUuid() {
            return getString(9);
        }
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * Nested message at 10 with its registered default.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Count from getMap(12).size().
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<InsertChatHistoryRequest, Builder> {
            /**
             * Seeds from this class's default.
             */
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
            /**
             * STRING setter for uuid at 9.
             */
            public Builder setUuid(String value) {
                return set(9, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(9);
            }
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * Builds now and stores the result under 10.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap routed through putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            /**
             * clearField(14) matches setFromUid.
             */
            public Builder clearFromUid() {
                return clearField(14);
            }
        }
    }

    /**
     * App-session chat request with the shared fourteen-entry layout; its reply type in this file
     * is AppSessionChatResponse, though nothing here links the two.
     */
    public static final class AppSessionChatRequest extends LiteMessage<AppSessionChatRequest, AppSessionChatRequest.Builder> {
        /**
         * Default instance for getDefaultInstance, parser() and Builders, created before FIELDS.
         */
        private static final AppSessionChatRequest DEFAULT_INSTANCE = new AppSessionChatRequest();
        /**
         * Same table as FanoutMPChatRequest; fields 3 and 5 are STRING, 4 and 6 INT64.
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
                field(13, Kind.INT64),
                field(14, Kind.INT64),
        };

        public static AppSessionChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default instance.
         */
        public static com.google.protobuf.Parser<AppSessionChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; failures raise InvalidProtocolBufferException.
         */
        public static AppSessionChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AppSessionChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default builder merged with the prototype.
         */
        public static Builder newBuilder(AppSessionChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AppSessionChatRequest create() {
            return new AppSessionChatRequest();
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
         * INT32 field 7, read with getInt.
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
        public boolean hasOsPushMsg() {
            return has(10);
        }
        /**
         * getMessage with 10 and Im.OsPushMsg's default.
         */
        public Im.OsPushMsg getOsPushMsg() {
            return getMessage(10, Im.OsPushMsg.getDefaultInstance());
        }
        public String getExtension() {
            return getString(11);
        }
        public java.util.Map<String, String> getExtensionsMap() {
            return getMap(12);
        }
        /**
         * Size of getMap(12).
         */
        public int getExtensionsCount() {
            return getMap(12).size();
        }
        public long getSelfUid() {
            return getLong(13);
        }
        public long getFromUid() {
            return getLong(14);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<AppSessionChatRequest, Builder> {
            /**
             * Seeds from AppSessionChatRequest's default.
             */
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
            /**
             * int setter for INT32 field 7.
             */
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
            public Builder setOsPushMsg(Im.OsPushMsg value) {
                return set(10, value);
            }
            /**
             * build() runs now; only its result is stored.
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
            public Builder putAllExtensions(java.util.Map<String, String> values) {
                return putAll(12, values);
            }
            /**
             * singletonMap over putAll(12, ...).
             */
            public Builder putExtensions(String key, String value) {
                return putAll(12, java.util.Collections.singletonMap(key, value));
            }
            public Builder setSelfUid(long value) {
                return set(13, value);
            }
            public long getSelfUid() {
                return instance.getSelfUid();
            }
            public Builder clearSelfUid() {
                return clearField(13);
            }
            public Builder setFromUid(long value) {
                return set(14, value);
            }
            public long getFromUid() {
                return instance.getFromUid();
            }
            public Builder clearFromUid() {
                // clearField(14), the number setFromUid writes.
                return clearField(14);
            }
        }
    }

    /**
     * Multi-party revocation request with nine fields and no message, bytes or map entries, so
     * none of its accessors use getMessage, getBytes, getMap or putAll.
     */
    public static final class RevokeMPChatRequest extends LiteMessage<RevokeMPChatRequest, RevokeMPChatRequest.Builder> {
        /**
         * Default instance shared by getDefaultInstance, parser() and Builders; created before
         * FIELDS is set.
         */
        private static final RevokeMPChatRequest DEFAULT_INSTANCE = new RevokeMPChatRequest();
        /**
         * Numbers 1 to 6 match the multi-party layout, but 7 to 9 differ: 7 is STRING uuid here
         * where the fourteen-field layout has INT32 msgType, 8 is STRING extra and 9 is INT64
         * timestamp, so accessors cannot be copied from those classes by number.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT64),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
                field(5, Kind.STRING),
                field(6, Kind.INT64),
                field(7, Kind.STRING),
                field(8, Kind.STRING),
                field(9, Kind.INT64),
        };

        public static RevokeMPChatRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default.
         */
        public static com.google.protobuf.Parser<RevokeMPChatRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException propagates.
         */
        public static RevokeMPChatRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static RevokeMPChatRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(RevokeMPChatRequest prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected RevokeMPChatRequest create() {
            return new RevokeMPChatRequest();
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
         * uuid reads STRING 7 with getString, where the fourteen-field classes read 7 with getInt.
         */
        public String getUuid() {
            return getString(7);
        }
        public String getExtra() {
            return getString(8);
        }
        /**
         * timestamp is INT64 field 9, read with getLong.
         */
        public long getTimestamp() {
            return getLong(9);
        }

        /**
         * Builder with a setter, getter and clear method for each of the nine numbers.
         */
        public static final class Builder extends LiteMessage.Builder<RevokeMPChatRequest, Builder> {
            /**
             * Seeds from RevokeMPChatRequest's default.
             */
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
            public Builder setUuid(String value) {
                return set(7, value);
            }
            public String getUuid() {
                return instance.getUuid();
            }
            public Builder clearUuid() {
                return clearField(7);
            }
            /**
             * STRING setter for field 8.
             */
            public Builder setExtra(String value) {
                return set(8, value);
            }
            public String getExtra() {
                return instance.getExtra();
            }
            public Builder clearExtra() {
                return clearField(8);
            }
            /**
             * Long setter for INT64 field 9.
             */
            public Builder setTimestamp(long value) {
                return set(9, value);
            }
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            public Builder clearTimestamp() {
                return clearField(9);
            }
        }
    }

    /**
     * Point-to-point response with four fields: INT64 logId 1, INT32 code 2, STRING msg 3 and
     * INT64 timestamp 4. AppSessionChatResponse declares the same table.
     */
    public static final class P2PChatResponse extends LiteMessage<P2PChatResponse, P2PChatResponse.Builder> {
        /**
         * Default instance for getDefaultInstance, parser() and Builders; built before FIELDS is
         * set.
         */
        private static final P2PChatResponse DEFAULT_INSTANCE = new P2PChatResponse();
        /**
         * Four entries numbered 1 to 4; code is the only INT32 and is read with getInt.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static P2PChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default.
         */
        public static com.google.protobuf.Parser<P2PChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException reaches the caller.
         */
        public static P2PChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static P2PChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(P2PChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected P2PChatResponse create() {
            return new P2PChatResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        public long getLogId() {
            return getLong(1);
        }
        /**
         * code is INT32 field 2, read with getInt.
         */
        public int getCode() {
            return getInt(2);
        }
        public String getMsg() {
            return getString(3);
        }
        public long getTimestamp() {
            return getLong(4);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<P2PChatResponse, Builder> {
            /**
             * Seeds from P2PChatResponse's default.
             */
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
             * int setter matching INT32 field 2.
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
            /**
             * Long setter for INT64 field 4.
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
     * Revocation response with the first three fields of P2PChatResponse, logId, code and msg, and
     * no timestamp.
     */
    public static final class RevokeP2PChatResponse extends LiteMessage<RevokeP2PChatResponse, RevokeP2PChatResponse.Builder> {
        /**
         * Default instance, created before FIELDS is assigned.
         */
        private static final RevokeP2PChatResponse DEFAULT_INSTANCE = new RevokeP2PChatResponse();
        /**
         * Three entries: INT64 1, INT32 2, STRING 3.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
        };

        public static RevokeP2PChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default.
         */
        public static com.google.protobuf.Parser<RevokeP2PChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException propagates.
         */
        public static RevokeP2PChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static RevokeP2PChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default builder merged with the prototype.
         */
        public static Builder newBuilder(RevokeP2PChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected RevokeP2PChatResponse create() {
            return new RevokeP2PChatResponse();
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
        /**
         * msg is STRING field 3.
         */
        public String getMsg() {
            return getString(3);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<RevokeP2PChatResponse, Builder> {
            /**
             * Seeds from RevokeP2PChatResponse's default.
             */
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
             * int setter for INT32 field 2.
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
        }
    }

    /**
     * App-session response with the same four-field table as P2PChatResponse, declared as its own
     * type.
     */
    public static final class AppSessionChatResponse extends LiteMessage<AppSessionChatResponse, AppSessionChatResponse.Builder> {
        /**
         * Default instance for getDefaultInstance, parser() and Builders; built before FIELDS.
         */
        private static final AppSessionChatResponse DEFAULT_INSTANCE = new AppSessionChatResponse();
        /**
         * Same numbers and kinds as P2PChatResponse: INT64 1, INT32 2, STRING 3, INT64 4.
         */
        private static final Field[] FIELDS = {
                field(1, Kind.INT64),
                field(2, Kind.INT32),
                field(3, Kind.STRING),
                field(4, Kind.INT64),
        };

        public static AppSessionChatResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser from the shared default.
         */
        public static com.google.protobuf.Parser<AppSessionChatResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Parse from bytes; InvalidProtocolBufferException propagates.
         */
        public static AppSessionChatResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static AppSessionChatResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return parser().parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Default-seeded builder then mergeFrom(prototype).
         */
        public static Builder newBuilder(AppSessionChatResponse prototype) {
            return new Builder().mergeFrom(prototype);
        }

        @Override
        protected Field[] fields() {
            return FIELDS;
        }

        @Override
        protected AppSessionChatResponse create() {
            return new AppSessionChatResponse();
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
         * timestamp is INT64 field 4, read with getLong.
         */
        public long getTimestamp() {
            return getLong(4);
        }

        /**
         * Chaining builder with a private constructor.
         */
        public static final class Builder extends LiteMessage.Builder<AppSessionChatResponse, Builder> {
            /**
             * Seeds from AppSessionChatResponse's default.
             */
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
             * int setter for INT32 field 2.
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
            /**
             * Long setter for INT64 field 4, the last number in this table.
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
}
