/*
 * Implements protobuf's lite message contract over one map from field number to value, driven by
 * each subclass's Field table. Typed getters read that map and fall back to proto3 defaults.
 * encode walks the table in order and writes each present value, skipping scalar defaults, while
 * read looks up each incoming tag in the table and stores or appends its value. Builders own a
 * private instance, change its map through set, add, putAll and clearField, and build() returns a
 * copy with fresh lists and maps. Parsers and builders get blank instances only through create().
 */
package com.syroren.im._internals.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base of the IM protocol's messages (src/main/proto): proto3 fields kept by number and
 * read and written in the protobuf wire format, so each message class only names its fields.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends LiteMessage.Builder<M, B>>
        extends AbstractMessageLite<M, B> {

    /** How one field is stored on the wire. */
    protected enum Kind { INT32, INT64, BOOL, STRING, BYTES, MESSAGE, INT64_LIST, STRING_LIST, MESSAGE_LIST, STRING_MAP }

    /**
     * Describes one field; prototype is set only through message(), and read needs it for MESSAGE
     * and MESSAGE_LIST kinds to build nested values.
     */
    protected static final class Field {
        final int number;
        final Kind kind;
        final LiteMessage<?, ?> prototype;

        Field(int number, Kind kind, LiteMessage<?, ?> prototype) {
            this.number = number;
            this.kind = kind;
            this.prototype = prototype;
        }
    }

    protected static Field field(int number, Kind kind) {
        return new Field(number, kind, null);
    }

    protected static Field message(int number, Kind kind, LiteMessage<?, ?> prototype) {
        return new Field(number, kind, prototype);
    }

    /**
     * Maps each field number to its value: an Integer, Long, Boolean, String, ByteString, nested
     * message, ArrayList or LinkedHashMap. As a TreeMap it keeps numbers sorted, which orders
     * toString; encode takes its order from fields() instead.
     */
    final Map<Integer, Object> values = new TreeMap<>();

    protected abstract Field[] fields();

    protected abstract M create();

    @Override
    public abstract B newBuilderForType();

    /**
     * Linear scan of the table; null means the number is not declared, and read then skips that
     * field.
     */
    private Field fieldOf(int number) {
        for (Field f : fields()) {
            if (f.number == number) {
                return f;
            }
        }
        return null;
    }

    // ---- typed reads, with proto3 defaults ----

    protected int getInt(int n) {
        // A missing entry reads as the proto3 default; the cast expects the entry to have been
        // stored under the matching Kind and otherwise throws ClassCastException.
        Object v = values.get(n);
        return v == null ? 0 : (Integer) v;
    }

    protected long getLong(int n) {
        Object v = values.get(n);
        return v == null ? 0L : (Long) v;
    }

    protected boolean getBool(int n) {
        // Boolean.TRUE.equals maps both an absent entry and false to false.
        return Boolean.TRUE.equals(values.get(n));
    }

    protected String getString(int n) {
        Object v = values.get(n);
        return v == null ? "" : (String) v;
    }

    protected ByteString getBytes(int n) {
        Object v = values.get(n);
        return v == null ? ByteString.EMPTY : (ByteString) v;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getMessage(int n, T defaultInstance) {
        // Returns the caller's default instance when absent; the cast is unchecked, so a wrong T
        // fails only where the result is used.
        Object v = values.get(n);
        return v == null ? defaultInstance : (T) v;
    }

    /**
     * Tests presence, not value: a field set to 0 or to an empty string counts, and so does a list
     * or map that mutableList or mutableMap created empty.
     */
    protected boolean has(int n) {
        return values.containsKey(n);
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> getList(int n) {
        Object v = values.get(n);
        // Read-only views stop callers from changing the stored collection, though the views still
        // reflect later changes made through the builder.
        return v == null ? Collections.<T>emptyList() : Collections.unmodifiableList((List<T>) v);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, String> getMap(int n) {
        Object v = values.get(n);
        return v == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap((Map<String, String>) v);
    }

    // ---- wire format ----

    private byte[] encode() {
        // Encodes the whole message into a fresh array on every call; writeTo and
        // getSerializedSize both call it, so serializing through toByteArray encodes twice. An
        // IOException from the in-memory stream is rethrown unchecked.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            for (Field f : fields()) {
                Object v = values.get(f.number);
                if (v != null) {
                    write(out, f, v);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void write(CodedOutputStream out, Field f, Object v) throws IOException {
        int n = f.number;
        switch (f.kind) {
            case INT32:
                // Scalars at their proto3 default are left out, so a decoder sees them as absent.
                if ((Integer) v != 0) out.writeInt32(n, (Integer) v);
                break;
            case INT64:
                if ((Long) v != 0L) out.writeInt64(n, (Long) v);
                break;
            case BOOL:
                if ((Boolean) v) out.writeBool(n, true);
                break;
            case STRING:
                if (!((String) v).isEmpty()) out.writeString(n, (String) v);
                break;
            case BYTES:
                if (!((ByteString) v).isEmpty()) out.writeBytes(n, (ByteString) v);
                break;
            case MESSAGE:
                // A present nested message is written even when it has zero bytes, which keeps
                // has() true after a round trip.
                out.writeBytes(n, ((LiteMessage<?, ?>) v).toByteString());
                break;
            case INT64_LIST: {
                List<Long> list = (List<Long>) v;
                // Packed form: one length-delimited field holds every varint, so [1, 2] becomes
                // the tag, length 2, then 0x01 0x02; an empty list writes nothing.
                if (list.isEmpty()) break;
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                CodedOutputStream p = CodedOutputStream.newInstance(packed);
                for (Long l : list) p.writeInt64NoTag(l);
                p.flush();
                out.writeByteArray(n, packed.toByteArray());
                break;
            }
            case STRING_LIST:
                // Unpacked form: one tagged string per element, empty strings included.
                for (String s : (List<String>) v) out.writeString(n, s);
                break;
            case MESSAGE_LIST:
                for (LiteMessage<?, ?> m : (List<LiteMessage<?, ?>>) v) out.writeBytes(n, m.toByteString());
                break;
            case STRING_MAP:
                // Each entry becomes its own length-delimited submessage with the key as field 1
                // and the value as field 2, in insertion order; unlike scalar fields, empty keys
                // and values are still written.
                for (Map.Entry<String, String> e : ((Map<String, String>) v).entrySet()) {
                    ByteArrayOutputStream entry = new ByteArrayOutputStream();
                    CodedOutputStream p = CodedOutputStream.newInstance(entry);
                    p.writeString(1, e.getKey());
                    p.writeString(2, e.getValue());
                    p.flush();
                    out.writeByteArray(n, entry.toByteArray());
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    void read(CodedInputStream in) throws IOException {
        // Reads tags until 0 marks the end. A later occurrence of a scalar or nested-message field
        // overwrites the earlier one, while list and map fields accumulate, so reading into a
        // non-empty instance merges into it.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            Field f = fieldOf(WireFormat.getTagFieldNumber(tag));
            boolean delimited = WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED;
            if (f == null) {
                // skipField returns false on an end-group tag, and reading stops there.
                if (!in.skipField(tag)) break;
                continue;
            }
            int n = f.number;
            switch (f.kind) {
                case INT32: values.put(n, in.readInt32()); break;
                case INT64: values.put(n, in.readInt64()); break;
                case BOOL: values.put(n, in.readBool()); break;
                // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8.
                case STRING: values.put(n, in.readStringRequireUtf8()); break;
                case BYTES: values.put(n, in.readBytes()); break;
                // A second occurrence of a nested message replaces the first rather than being
                // merged into it.
                case MESSAGE: values.put(n, f.prototype.newBuilderForType().mergeFrom(in.readBytes()).build()); break;
                case INT64_LIST: {
                    List<Long> list = mutableList(n);
                    if (delimited) {
                        // The length prefix becomes a temporary limit, so exactly that many bytes
                        // are read as varints, and popLimit restores the outer limit; the else
                        // branch takes the unpacked form, one varint per tag.
                        int limit = in.pushLimit(in.readRawVarint32());
                        while (in.getBytesUntilLimit() > 0) list.add(in.readInt64());
                        in.popLimit(limit);
                    } else {
                        list.add(in.readInt64());
                    }
                    break;
                }
                case STRING_LIST: this.<String>mutableList(n).add(in.readStringRequireUtf8()); break;
                case MESSAGE_LIST:
                    mutableList(n).add(f.prototype.newBuilderForType().mergeFrom(in.readBytes()).build());
                    break;
                case STRING_MAP: {
                    // Decodes the entry from its own byte array. A missing key or value defaults
                    // to the empty string, unknown entry fields are skipped, and a duplicate key
                    // replaces the earlier value in place.
                    CodedInputStream entry = CodedInputStream.newInstance(in.readByteArray());
                    String key = "";
                    String value = "";
                    for (int t = entry.readTag(); t != 0; t = entry.readTag()) {
                        if (WireFormat.getTagFieldNumber(t) == 1) key = entry.readStringRequireUtf8();
                        else if (WireFormat.getTagFieldNumber(t) == 2) value = entry.readStringRequireUtf8();
                        else if (!entry.skipField(t)) break;
                    }
                    mutableMap(n).put(key, value);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T> List<T> mutableList(int n) {
        // Creates and stores the collection on first use so later additions land in the map; this
        // is also how an empty list can make has() true.
        List<T> list = (List<T>) values.get(n);
        if (list == null) {
            list = new ArrayList<>();
            values.put(n, list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    Map<String, String> mutableMap(int n) {
        Map<String, String> map = (Map<String, String>) values.get(n);
        if (map == null) {
            // LinkedHashMap keeps insertion order, which encode then follows.
            map = new LinkedHashMap<>();
            values.put(n, map);
        }
        return map;
    }

    /** A copy whose lists and maps are its own. */
    M copy() {
        // Lists and maps are copied shallowly; strings, ByteStrings and nested messages are
        // shared.
        M m = create();
        for (Map.Entry<Integer, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof List) v = new ArrayList<>((List<?>) v);
            else if (v instanceof Map) v = new LinkedHashMap<>((Map<?, ?>) v);
            m.values.put(e.getKey(), v);
        }
        return m;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // encode already includes every tag, so its bytes go out raw.
        output.writeRawBytes(encode());
    }

    @Override
    public int getSerializedSize() {
        return encode().length;
    }

    @Override
    public Parser<M> getParserForType() {
        // The prototype is made once per parser and used only for create(), so each parse starts
        // from an empty message.
        final M prototype = create();
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                    throws InvalidProtocolBufferException {
                M m = prototype.create();
                try {
                    m.read(input);
                } catch (InvalidProtocolBufferException e) {
                    // Protobuf errors pass through unchanged; any other IOException is rewrapped
                    // with only its message.
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
                return m;
            }
        };
    }

    @Override
    public B toBuilder() {
        B b = newBuilderForType();
        // Replaces the builder's blank instance with a copy, so edits through the builder leave
        // this message as it is.
        b.instance = copy();
        return b;
    }

    @Override
    public M getDefaultInstanceForType() {
        // Returns a fresh empty instance on each call, not the subclass's static DEFAULT_INSTANCE.
        return create();
    }

    @Override
    public boolean isInitialized() {
        // Always true, since no field here is marked required.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the value maps, so a field explicitly set to 0 or to an empty list differs from
        // an unset one, although both encode the same.
        return o != null && o.getClass() == getClass() && values.equals(((LiteMessage<?, ?>) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Prints the simple class name and the sorted map, for example Msg{1=1, 3=100}.
        return getClass().getSimpleName() + values;
    }

    /** Builds one message: setters change a copy that build() hands out. */
    public abstract static class Builder<M extends LiteMessage<M, B>, B extends Builder<M, B>>
            extends AbstractMessageLite.Builder<M, B> {
        /**
         * The message under construction; only this builder holds it, and build() and clone() copy
         * it rather than hand it out.
         */
        protected M instance;

        protected Builder(M prototype) {
            // Uses prototype only for its create(), so the builder starts empty.
            instance = prototype.create();
        }

        @SuppressWarnings("unchecked")
        protected B self() {
            return (B) this;
        }

        protected B set(int n, Object value) {
            // Null is rejected before the map is touched; the value's type is not checked against
            // the field's Kind, so each subclass's typed setters keep them consistent.
            if (value == null) throw new NullPointerException();
            instance.values.put(n, value);
            return self();
        }

        protected B add(int n, Object value) {
            if (value == null) throw new NullPointerException();
            // Appends to the list, creating it on first use.
            instance.mutableList(n).add(value);
            return self();
        }

        protected B addAll(int n, Iterable<?> values) {
            // Adds one element at a time, so a null in the middle leaves the earlier elements
            // added when NullPointerException is thrown.
            for (Object v : values) add(n, v);
            return self();
        }

        protected B putAll(int n, Map<String, String> map) {
            instance.mutableMap(n).putAll(map);
            return self();
        }

        protected B clearField(int n) {
            // Removes the entry, so has() turns false and the getter returns the default.
            instance.values.remove(n);
            return self();
        }

        @Override
        public B clear() {
            instance.values.clear();
            return self();
        }

        @Override
        public M build() {
            // Copies, so the builder can keep changing its instance without touching messages it
            // already built.
            return instance.copy();
        }

        @Override
        public M buildPartial() {
            return build();
        }

        @Override
        public B clone() {
            // Gets a fresh builder from the instance and swaps in a copy, so the two builders
            // share no lists or maps.
            B b = instance.newBuilderForType();
            b.instance = instance.copy();
            return b;
        }

        @Override
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            // Reads onto the current instance, so scalars are overwritten and lists and maps are
            // appended; the extension registry is not used.
            instance.read(input);
            return self();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected B internalMergeFrom(M other) {
            // List elements and map entries from other are appended to the builder's own, while
            // scalars and nested messages from other replace them, with no recursive merge into a
            // nested message.
            for (Map.Entry<Integer, Object> e : other.copy().values.entrySet()) {
                Object v = e.getValue();
                if (v instanceof List) instance.mutableList(e.getKey()).addAll((List<?>) v);
                else if (v instanceof Map) instance.mutableMap(e.getKey()).putAll((Map<String, String>) v);
                else instance.values.put(e.getKey(), v);
            }
            return self();
        }

        @Override
        public M getDefaultInstanceForType() {
            // A fresh empty message of the builder's type.
            return instance.create();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }
    }
}
