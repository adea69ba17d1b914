/*
 * Defines the wire messages for two request and reply exchanges on the nano protocol buffer
 * runtime. In the first, a list of keys is sent and a code, a message and a string-to-string map
 * come back. In the second, a path and a file name are sent and a code, a message and a nested
 * OssStsConfig come back, and that config holds repeated FileObj entries. Each message keeps
 * public fields, resets them in clear(), and writes only non-default fields in ascending
 * field-number order. Parsing is a tag loop in mergeFrom that merges into the current state, so
 * each static parseFrom helper starts from a new instance.
 */
package com.yy.liveplatform.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * Serves only as a namespace for the message classes below and declares no methods of its own.
 */
public interface LpfConfig {
    /**
     * Request message whose only field is a repeated string in field number 1.
     */
    public static final class GetConfigByKeysReq extends
            MessageNano {
        /**
         * Holds the shared zero-length array; volatile so a thread that sees it non-null also sees
         * the constructed array.
         */
        private static volatile GetConfigByKeysReq[] _emptyArray;
        /**
         * Null elements are skipped when writing and sizing, and parsing appends to whatever array
         * is already here.
         */
        public String[] keys;

        /**
         * Returns one shared zero-length array, created on first use with double-checked locking
         * on the library's common lock.
         */
        public static GetConfigByKeysReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetConfigByKeysReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts every field at its default through clear().
         */
        public GetConfigByKeysReq() {
            clear();
        }

        public GetConfigByKeysReq clear() {
            // Uses the library's shared empty array rather than null, so a cleared message writes
            // zero keys.
            keys = WireFormatNano.EMPTY_STRING_ARRAY;
            // -1 marks the cached size as stale, so the next size request calls
            // computeSerializedSize again.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // An empty array writes nothing, so empty and null keys look the same on the wire.
            if (this.keys != null && this.keys.length > 0) {
                for (int i = 0; i < this.keys.length; i++) {
                    String element = this.keys[i];
                    if (element != null) {
                        // Each key is written as its own field 1 entry with tag 10, which is (1 <<
                        // 3) | 2 for a length-delimited field. This means the reader sees one tag
                        // per element.
                        output.writeString(1, element);
                    }
                }
            }
            // Lets the base class append whatever it writes after the known fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count exactly the bytes writeTo emits, because writeMessage on an enclosing
            // message uses this size as the length prefix.
            int size = super.computeSerializedSize();
            if (this.keys != null && this.keys.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.keys.length; i++) {
                    String element = this.keys[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Every element carries the same one-byte tag 10, so the tags add one byte per
                // written key. For keys {"a", "bc"} the data is 2 + 3 = 5 bytes (a length byte
                // plus the characters) and the tags add 2, giving 7. Null entries count toward
                // neither total, which matches writeTo.
                size += 1 * dataCount;
            }
            return size;
        }

        @Override
        public GetConfigByKeysReq mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag of 0 means the input is used up, and that ends the loop below.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Skips a field this message does not know; a false result means an
                        // end-group tag was read, which also stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts how many tag-10 entries follow back to back, starting with the
                        // one just read, without moving the read position, so the new array is
                        // sized once for the whole run.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // New keys go after any that are already present, which is how repeated
                        // mergeFrom calls or interleaved fields add up keys.
                        int i = this.keys == null ? 0 : this.keys.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.keys, 0, newArray, 0, i);
                        }
                        // Every value except the last is followed by reading its next tag, which
                        // the count above guarantees is another tag 10. The tag after the last
                        // value is left for the outer loop, so a different field right after the
                        // run is still dispatched.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        // The field is replaced only after the whole run has been read, so an
                        // exception part way through leaves the old array in place.
                        this.keys = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new instance, and reports malformed or truncated data
         * as InvalidProtocolBufferNanoException.
         */
        public static GetConfigByKeysReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetConfigByKeysReq(), data);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag.
         */
        public static GetConfigByKeysReq parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetConfigByKeysReq().mergeFrom(input);
        }
    }

    /**
     * Reply message with a status code in field 1, a text in field 2 and a string map in field 3.
     */
    public static final class GetConfigByKeysResp extends
            MessageNano {
        private static volatile GetConfigByKeysResp[] _emptyArray;
        /**
         * Field 1; 0 is the default and is not written, so a zero code and a missing field look
         * the same to the reader.
         */
        public int code;
        /**
         * Must not be null when writing or sizing, because both call equals on it.
         */
        public String message;
        /**
         * Null means nothing is written for field 3; parsing creates the map when it sees the
         * first entry.
         */
        public Map<String, String> configs;

        public static GetConfigByKeysResp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetConfigByKeysResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetConfigByKeysResp() {
            clear();
        }

        public GetConfigByKeysResp clear() {
            code = 0;
            message = "";
            // Null, not an empty map, so no map is built unless parsing finds an entry.
            configs = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                // Written as a varint; a negative code is sign-extended and takes ten bytes.
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.configs != null) {
                // Writes one length-delimited field 3 entry per map pair, and each entry holds the
                // key and the value as its own fields 1 and 2.
                InternalNano.serializeMapField(
                        output, this.configs, 3,
                        InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.message);
            }
            if (this.configs != null) {
                // Has to mirror the map serialization above entry for entry, or the length
                // prefixes would disagree with the bytes.
                size += InternalNano
                        .computeMapFieldSize(
                                this.configs, 3,
                                InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            return size;
        }

        @Override
        public GetConfigByKeysResp mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            Map<String, String> map = null;
            // The factory supplies the map instance whenever the field is still null at the first
            // entry.
            MapFactories.MapFactory factory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with varint wire type, (1 << 3) | 0.
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited, (2 << 3) | 2; a later occurrence
                    // overwrites an earlier one.
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 26: {
                        // Starts from the current map, so entries read earlier are kept and a
                        // repeated key ends up with the later value.
                        map = this.configs;
                        // Within each entry, 10 is the key tag and 18 the value tag; the call
                        // returns the map it stored into, which may be newly created.
                        map = InternalNano.mergeMapEntry(
                                input, map, factory,
                                InternalNano.TYPE_STRING,
                                InternalNano.TYPE_STRING,
                                null, 10, 18);
                        // Stores the map back, since it may not be the instance that was passed
                        // in.
                        this.configs = map;
                        break;
                    }
                }
            }
        }

        public static GetConfigByKeysResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetConfigByKeysResp(), data);
        }

        public static GetConfigByKeysResp parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new GetConfigByKeysResp().mergeFrom(input);
        }
    }

    /**
     * Request message with two string fields, path as field 1 and fileName as field 2.
     */
    public static final class GetOssStsReq extends MessageNano {
        private static volatile GetOssStsReq[] _emptyArray;
        public String path;
        public String fileName;

        public static GetOssStsReq[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetOssStsReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetOssStsReq() {
            // Sets both strings to "" so writeTo and computeSerializedSize can call equals on them
            // without a null check.
            this.clear();
        }

        public GetOssStsReq clear() {
            path = "";
            fileName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Empty strings are not written, so an empty path and a missing path parse the same
            // way.
            if (!this.path.equals("")) {
                output.writeString(1, this.path);
            }
            if (!this.fileName.equals("")) {
                output.writeString(2, this.fileName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.path.equals("")) {
                // Counts the tag, the length prefix and the UTF-8 bytes of the string.
                size += CodedOutputByteBufferNano.computeStringSize(1, this.path);
            }
            if (!this.fileName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.fileName);
            }
            return size;
        }

        @Override
        public GetOssStsReq mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited strings.
                    case 10: {
                        this.path = input.readString();
                        break;
                    }
                    case 18: {
                        this.fileName = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new request from a complete byte array.
         */
        public static GetOssStsReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetOssStsReq(), data);
        }

        public static GetOssStsReq parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GetOssStsReq().mergeFrom(input);
        }
    }


    /**
     * Reply message with a code, a text, and a nested OssStsConfig in field 3.
     */
    public static final class GetOssStsResp extends MessageNano {
        private static volatile GetOssStsResp[] _emptyArray;
        public int code;
        public String message;
        /**
         * Null means field 3 is absent; a non-null instance is written even if all its fields are
         * empty.
         */
        public OssStsConfig ossSts;

        public static GetOssStsResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetOssStsResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GetOssStsResp() {
            clear();
        }

        public GetOssStsResp clear() {
            code = 0;
            message = "";
            // Dropped rather than cleared, so a reused reply does not keep the old nested values.
            ossSts = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.ossSts != null) {
                // writeMessage puts the nested message's serialized size in front of its bytes,
                // which is why the nested size computation has to be exact.
                output.writeMessage(3, this.ossSts);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.ossSts != null) {
                // Includes the nested message's tag, length prefix and body.
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.ossSts);
            }
            return size;
        }

        @Override
        public GetOssStsResp mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 26: {
                        // Reuses an existing instance, so a second field 3 occurrence merges into
                        // it instead of replacing it.
                        if (this.ossSts == null) {
                            this.ossSts = new OssStsConfig();
                        }
                        // readMessage reads the length prefix and limits the nested parse to that
                        // many bytes.
                        input.readMessage(this.ossSts);
                        break;
                    }
                }
            }
        }

        public static GetOssStsResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetOssStsResp(), data);
        }

        public static GetOssStsResp parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new GetOssStsResp().mergeFrom(input);
        }
    }

    /**
     * Nested message with ten fields: strings in fields 1 to 5 and 7 to 10, and repeated FileObj
     * entries in field 6.
     */
    public static final class OssStsConfig extends MessageNano {
        private static volatile OssStsConfig[] _emptyArray;
        public String statusCode;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
        public String bucket;
        public String endpoint;
        /**
         * Repeated field 6; null elements are skipped when writing and sizing.
         */
        public FileObj[] fileObjs;
        public String errorCode;
        public String errorMessage;

        public static OssStsConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OssStsConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OssStsConfig() {
            clear();
        }

        public OssStsConfig clear() {
            this.statusCode = "";
            this.accessKeyId = "";
            this.accessKeySecret = "";
            this.securityToken = "";
            this.expiration = "";
            // Uses FileObj's shared zero-length array, so every cleared config refers to that one
            // instance.
            this.fileObjs = FileObj.emptyArray();
            this.bucket = "";
            this.endpoint = "";
            this.errorCode = "";
            this.errorMessage = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Every string here must be non-null before writing, because each check calls equals
            // on it.
            if (!this.statusCode.equals("")) {
                output.writeString(1, this.statusCode);
            }
            if (!this.accessKeyId.equals("")) {
                output.writeString(2, this.accessKeyId);
            }
            if (!this.accessKeySecret.equals("")) {
                output.writeString(3, this.accessKeySecret);
            }
            if (!this.securityToken.equals("")) {
                output.writeString(4, this.securityToken);
            }
            if (!this.expiration.equals("")) {
                output.writeString(5, this.expiration);
            }
            // Written between fields 5 and 7, so the output stays in field-number order even
            // though bucket and endpoint are declared before fileObjs.
            if (this.fileObjs != null && this.fileObjs.length > 0) {
                for (int i = 0; i < this.fileObjs.length; i++) {
                    FileObj element = this.fileObjs[i];
                    if (element != null) {
                        // Each element goes out as a separate length-delimited field 6 entry.
                        output.writeMessage(6, element);
                    }
                }
            }
            if (!this.bucket.equals("")) {
                output.writeString(7, this.bucket);
            }
            if (!this.endpoint.equals("")) {
                output.writeString(8, this.endpoint);
            }
            if (!this.errorCode.equals("")) {
                output.writeString(9, this.errorCode);
            }
            if (!this.errorMessage.equals("")) {
                output.writeString(10, this.errorMessage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.statusCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.statusCode);
            }
            if (!this.accessKeyId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.accessKeyId);
            }
            if (!this.accessKeySecret.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.accessKeySecret);
            }
            if (!this.securityToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.securityToken);
            }
            if (!this.expiration.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.expiration);
            }
            if (this.fileObjs != null && this.fileObjs.length > 0) {
                for (int i = 0; i < this.fileObjs.length; i++) {
                    FileObj element = this.fileObjs[i];
                    if (element != null) {
                        // Unlike the keys count above, each message size already includes its own
                        // tag and length prefix, so no separate per-element tag bytes are added.
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(6, element);
                    }
                }
            }
            if (!this.bucket.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.bucket);
            }
            if (!this.endpoint.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.endpoint);
            }
            if (!this.errorCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.errorCode);
            }
            if (!this.errorMessage.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.errorMessage);
            }
            return size;
        }

        @Override
        public OssStsConfig mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.statusCode = input.readString();
                        break;
                    }
                    case 18: {
                        this.accessKeyId = input.readString();
                        break;
                    }
                    case 26: {
                        this.accessKeySecret = input.readString();
                        break;
                    }
                    case 34: {
                        this.securityToken = input.readString();
                        break;
                    }
                    case 42: {
                        this.expiration = input.readString();
                        break;
                    }
                    case 50: {
                        // Tag 50 is field 6, length-delimited, (6 << 3) | 2; the count covers only
                        // the run of tag-50 entries that directly follow.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        // Appends to any entries already read, like the keys field in the request
                        // message.
                        int i = this.fileObjs == null ? 0 : this.fileObjs.length;
                        FileObj[] newArray = new FileObj[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.fileObjs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry in the run gets its own new FileObj; existing entries are
                            // copied over, not merged into.
                            newArray[i] = new FileObj();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new FileObj();
                        input.readMessage(newArray[i]);
                        // Set only after the last entry in the run has been read.
                        this.fileObjs = newArray;
                        break;
                    }
                    // Tags 58, 66, 74 and 82 follow the same (field << 3) | 2 rule for fields 7 to
                    // 10.
                    case 58: {
                        this.bucket = input.readString();
                        break;
                    }
                    case 66: {
                        this.endpoint = input.readString();
                        break;
                    }
                    case 74: {
                        this.errorCode = input.readString();
                        break;
                    }
                    case 82: {
                        this.errorMessage = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new config from a complete byte array.
         */
        public static OssStsConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OssStsConfig(), data);
        }

        public static OssStsConfig parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new OssStsConfig().mergeFrom(input);
        }
    }

    /**
     * Leaf message with a file name in field 1 and a URL in field 2.
     */
    public static final class FileObj extends MessageNano {
        private static volatile FileObj[] _emptyArray;
        public String fileName;
        public String url;

        /**
         * Same shared-array pattern as the other messages; OssStsConfig.clear() uses it as the
         * empty fileObjs value.
         */
        public static FileObj[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FileObj[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FileObj() {
            clear();
        }

        /**
         * Resets both strings to "" rather than null, because writeTo and computeSerializedSize
         * call equals on them.
         */
        public FileObj clear() {
            this.fileName = "";
            this.url = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Empty strings are skipped, so an entry with both fields empty is written as a
            // zero-length nested message.
            if (!this.fileName.equals("")) {
                output.writeString(1, this.fileName);
            }
            if (!this.url.equals("")) {
                output.writeString(2, this.url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must stay equal to what writeTo emits, since OssStsConfig uses this size for the
            // length prefix of each field 6 entry.
            if (!this.fileName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.fileName);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.url);
            }
            return size;
        }

        @Override
        public FileObj mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // When reading from within OssStsConfig, the length limit set by
                        // readMessage ends this loop with tag 0 at the nested message's end.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 and tag 18 is field 2; a later occurrence overwrites an
                    // earlier one.
                    case 10: {
                        this.fileName = input.readString();
                        break;
                    }
                    case 18: {
                        this.url = input.readString();
                        break;
                    }
                }
            }
        }

        public static FileObj parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FileObj(), data);
        }

        /**
         * Reads a standalone FileObj from the stream's current position into a new instance.
         */
        public static FileObj parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new FileObj().mergeFrom(input);
        }

    }
}
