/*
 * Defines the message classes of one protocol-buffer package for the nano runtime, each a holder
 * of public fields nested in a single interface. Every class follows one cycle: reset puts each
 * field at the default that writeTo leaves out, computeSerializedSize must count the same bytes
 * that writeTo emits, and readFrom (or an overridden mergeFrom) reads tags until end of input,
 * merging into whatever the instance already holds. Nested messages are written with a length
 * prefix, so a parent's writeTo depends on each child's computed size, and reset sets the cached
 * size to -1 so that it is computed again. Several classes share static zero-length arrays created
 * once under InternalNano.LAZY_INIT_LOCK, and unknown tags are skipped and discarded rather than
 * kept.
 */
package com.yy.spf.proto.nano;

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
 * Asyncdynamic 协议区
 */
public interface SpfAsyncdynamic {

    /**
     * Holds an int32 code as field 1, a string message as field 2 and a ProfileRecord as field 3.
     * At its defaults (code 0, message "", payload null) nothing is written, so a fresh Envelope
     * serializes to zero bytes.
     */
    public static final class Envelope extends  MessageNano {

        /**
         * Field 1, written as a varint; a negative value takes ten bytes on the wire because int32
         * is sign-extended to 64 bits.
         */
        public int  code;

        /**
         * Field 2; must stay non-null, since writeTo and computeSerializedSize call equals on it.
         */
        public String  message;

        /**
         * Field 3; null means absent. readFrom creates it on first sight and merges later
         * occurrences into the same instance.
         */
        public SpfAsyncdynamic.ProfileRecord  payload;

        public Envelope() {
            // reset runs here so the string starts as "" rather than null, which the equals checks
            // in writeTo depend on.
            this.reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            // Routes both the static MessageNano.mergeFrom helper and a parent's readMessage into
            // the typed parser below.
            return readFrom(codedInputByteBufferNano);
        }

        public SpfAsyncdynamic.Envelope reset() {
            // Each default here is the exact value writeTo skips, so a reset message writes
            // nothing for these fields.
            this.code = 0;
            this.message = "";
            this.payload = null;
            // -1 tells the base class that no size has been computed, so the next
            // getSerializedSize call recomputes instead of reusing a stale length.
            this.cachedSize = -1;
            // Returning this lets callers chain, as in new Envelope().reset() or
            // msg.reset().readFrom(in).
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano)
                throws IOException {
            // Fields go out in ascending number order; each is skipped while it holds its default.
            if (this.code != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                codedOutputByteBufferNano.writeString(2,  this.message);
            }

            if (this.payload != null) {
                // writeMessage writes tag 26, the nested size as a varint, then the bytes; an
                // empty ProfileRecord still costs two bytes (tag plus a zero length).
                codedOutputByteBufferNano.writeMessage(3, this.payload);
            }

            // MessageNano's own writeTo adds nothing, so this call keeps the pattern for
            // subclasses without changing the output.
            super.writeTo(codedOutputByteBufferNano);
        }

        @Override
        protected int computeSerializedSize() {
            // The terms are summed in a different order than writeTo writes them, which does not
            // change the total. Example: code 1 and message "ok" with no payload give 2 bytes for
            // field 1 (tag plus one-byte varint) and 4 for field 2 (tag, length, two chars), 6 in
            // all.
            return   super.computeSerializedSize()
                   + (this.message.equals("")
                        ? 0
                        : CodedOutputByteBufferNano.computeStringSize(2, this.message))
                   + (this.code != 0
                        ? CodedOutputByteBufferNano.computeInt32Size(1, this.code)
                        : 0)
                   + (this.payload != null
                        ? CodedOutputByteBufferNano.computeMessageSize(3, this.payload)
                        : 0);
        }

        public SpfAsyncdynamic.Envelope readFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            // Reads until readTag returns 0, which happens at end of buffer or at a pushed limit;
            // fields not seen keep the values they had before the call.
            while (true) {
                int tag = codedInputByteBufferNano.readTag();
                // A tag is field number shifted left three bits, ored with the wire type: 8 is
                // field 1 varint, 18 field 2 length-delimited, 26 field 3 length-delimited.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // parseUnknownField skips the field's bytes and keeps nothing, so unknown
                        // data is lost on a parse-and-write round trip; false (an end-group tag)
                        // ends the parse.
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.code = codedInputByteBufferNano.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = codedInputByteBufferNano.readString();
                        break;
                    }
                    case 26: {
                        // Reusing an existing payload means two field-3 entries on the wire merge
                        // into one record rather than the second replacing the first.
                        if (this.payload == null) {
                            this.payload = new SpfAsyncdynamic.ProfileRecord();
                        }
                        // readMessage reads the length, pushes it as a limit, and calls the
                        // payload's mergeFrom, which lands in ProfileRecord.readFrom.
                        codedInputByteBufferNano.readMessage(this.payload);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Holds nine string fields (1 to 5 and 7 to 10) and a repeated StringPair field 6; every
     * string defaults to "" and the array to a shared empty array.
     */
    public static final class ProfileRecord extends  MessageNano {

        public String  title;

        public String  subtitle;

        public String  url;

        public String  imageUrl;

        public String  description;

        /**
         * Repeated field 6; each non-null element goes out as its own length-delimited entry, and
         * parsing appends to what is already here.
         */
        public SpfAsyncdynamic.StringPair[]  pairs;

        public String  source;

        public String  category;

        public String  tag;

        public String  extra;

        public ProfileRecord() {
            // Runs reset so no string or array is null when writeTo first inspects them.
            this.reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            return readFrom(codedInputByteBufferNano);
        }

        public ProfileRecord reset() {
            this.title = "";
            this.subtitle = "";
            this.url = "";
            this.imageUrl = "";
            this.description = "";
            // The shared empty array avoids a fresh allocation per reset; it has length zero, so
            // no caller can store into it.
            this.pairs = SpfAsyncdynamic.StringPair.emptyArray();
            this.source = "";
            this.category = "";
            this.tag = "";
            this.extra = "";
            // Marks the cached size as stale after every field has been put back to default.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano)
                throws IOException {
            // Strings are compared with "" so an empty string and an absent field encode the same
            // way: not at all.
            if (!this.title.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.title);
            }
            if (!this.subtitle.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.subtitle);
            }
            if (!this.url.equals("")) {
                codedOutputByteBufferNano.writeString(3, this.url);
            }
            if (!this.imageUrl.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.imageUrl);
            }
            if (!this.description.equals("")) {
                codedOutputByteBufferNano.writeString(5, this.description);
            }
            // Null elements are skipped, so an array like {p, null, q} writes two entries and
            // reads back as a two-element array.
            if (this.pairs != null && this.pairs.length > 0) {
                for (                int i = 0;  i < this.pairs.length;  ++i) {
                    SpfAsyncdynamic.StringPair stringPair = this.pairs[i];
                    if (stringPair != null) {
                        // Each pair is written as tag 50, its computed length, then its bytes; the
                        // pair's size must already be known, which writeMessage gets from
                        // getSerializedSize.
                        codedOutputByteBufferNano.writeMessage(6, stringPair);
                    }
                }
            }
            // The remaining strings follow the pairs so that output stays in field-number order 7
            // to 10.
            if (!this.source.equals("")) {
                codedOutputByteBufferNano.writeString(7, this.source);
            }
            if (!this.category.equals("")) {
                codedOutputByteBufferNano.writeString(8, this.category);
            }
            if (!this.tag.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.tag);
            }
            if (!this.extra.equals("")) {
                codedOutputByteBufferNano.writeString(10, this.extra);
            }
            // The base call contributes no bytes in MessageNano.
            super.writeTo(codedOutputByteBufferNano);
        }

        @Override
        protected int computeSerializedSize() {
            int fieldNumber;
            int messageSize;
            // The sum is split around the pairs loop in the same grouping writeTo uses, so any
            // added field must be counted in the matching place.
            int size =   super.computeSerializedSize()
                     + (this.title.equals("")
                     ? 0
                     : CodedOutputByteBufferNano.computeStringSize(1, this.title))
                     + (this.subtitle.equals("")
                     ? 0
                     : CodedOutputByteBufferNano.computeStringSize(2, this.subtitle))
                     + (this.url.equals("")
                     ? 0
                     : CodedOutputByteBufferNano.computeStringSize(3, this.url))
                     + (this.imageUrl.equals("")
                     ? 0
                     : CodedOutputByteBufferNano.computeStringSize(4, this.imageUrl))
                     + (this.description.equals("")
                     ? 0
                     : CodedOutputByteBufferNano.computeStringSize(5, this.description));
            if (this.pairs != null && this.pairs.length > 0) {
                for (                int i = 0;  i < this.pairs.length;  ++i) {
                    SpfAsyncdynamic.StringPair stringPair = this.pairs[i];
                    // Nulls are skipped here for the same reason writeTo skips them; counting a
                    // null would throw and miscount.
                    if (stringPair == null) {
                        continue;
                    }
                    fieldNumber = 6;
                    // computeMessageSize is tag size plus length varint plus nested size. Example:
                    // a pair with first "a" and second "" has nested size 3 (tag, length, one
                    // byte), so this adds 1 + 1 + 3 = 5.
                    messageSize = CodedOutputByteBufferNano.computeMessageSize(fieldNumber, stringPair);
                    size += messageSize;
                }
            }
            // Same rule as above for fields 7 to 10: an empty string adds zero.
            size +=   (this.source.equals("")
                    ? 0
                    : CodedOutputByteBufferNano.computeStringSize(7, this.source))
                    + (this.category.equals("")
                    ? 0
                    : CodedOutputByteBufferNano.computeStringSize(8, this.category))
                    + (this.tag.equals("")
                    ? 0
                    : CodedOutputByteBufferNano.computeStringSize(9, this.tag))
                    + (this.extra.equals("")
                    ? 0
                    : CodedOutputByteBufferNano.computeStringSize(10, this.extra));
            return size;
        }

        public SpfAsyncdynamic.ProfileRecord readFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            // The labeled block lets tag 0 leave both the switch and the loop in one step;
            // everything else either continues the loop or falls through to the unknown-field
            // check below the switch.
            parse: {

                read: while (true) {
                    int tag = codedInputByteBufferNano.readTag();
                    switch (tag) {
                        case 0:
                            break parse;
                        default:
                            // Breaking out of the switch here sends an unrecognised tag to the
                            // parseUnknownField call after it.
                            break;
                        // Tags 10, 18, ... 82 are fields 1 to 10 with wire type 2; field 6 (tag
                        // 50) is the only repeated one.
                        case 10:
                            this.title = codedInputByteBufferNano.readString();
                            continue read;
                        case 18:
                            this.subtitle = codedInputByteBufferNano.readString();
                            continue read;
                        case 26:
                            this.url = codedInputByteBufferNano.readString();
                            continue read;
                        case 34:
                            this.imageUrl = codedInputByteBufferNano.readString();
                            continue read;
                        case 42:
                            this.description = codedInputByteBufferNano.readString();
                            continue read;
                        case 50:
                            // Counts how many field-6 entries follow back to back from here
                            // without consuming them, since the helper rewinds to where it
                            // started.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 50);
                            // A null array counts as empty, so the merge below works whether or
                            // not reset ran.
                            int index = this.pairs == null ? 0 : this.pairs.length;
                            // The new array holds the old entries first, then the new ones.
                            // Example: 2 pairs already present and 3 counted gives a 5-slot array;
                            // slots 0 and 1 are copied, 2 to 4 are read.
                            SpfAsyncdynamic.StringPair[] stringPairs = new SpfAsyncdynamic.StringPair[arrayLength + index];
                            if (index != 0) {
                                System.arraycopy(this.pairs, 0, stringPairs, 0, index);
                            }
                            // Every entry but the last is followed on the wire by another tag 50,
                            // which readTag consumes so the next readMessage starts at the value.
                            for (; index < stringPairs.length - 1; ++index) {
                                stringPairs[index] = new SpfAsyncdynamic.StringPair();
                                codedInputByteBufferNano.readMessage(stringPairs[index]);
                                codedInputByteBufferNano.readTag();
                            }
                            // The last entry is read without consuming a tag, leaving the outer
                            // loop to read whatever tag comes next.
                            stringPairs[index] = new SpfAsyncdynamic.StringPair();
                            codedInputByteBufferNano.readMessage(stringPairs[index]);
                            // Replaces the field only after every entry parsed; an IOException
                            // midway leaves the old array in place.
                            this.pairs = stringPairs;
                            continue read;
                        case 58:
                            this.source = codedInputByteBufferNano.readString();
                            continue read;
                        case 66:
                            this.category = codedInputByteBufferNano.readString();
                            continue read;
                        case 74:
                            this.tag = codedInputByteBufferNano.readString();
                            continue read;
                        case 82:
                            this.extra = codedInputByteBufferNano.readString();
                            continue read;
                    }
                    // True means the unknown field was skipped and reading goes on; false
                    // (end-group tag) breaks the loop and the record is returned as it stands.
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) continue;
                    break;
                }
            }
            return this;
        }

    }

    /**
     * Holds two strings, field 1 and field 2; getFileName and getUrl read and write those same two
     * fields.
     */
    public static final class StringPair extends  MessageNano {
        // Names the moment module reads these fields by.
        public String getFileName() { return first; } public void setFileName(String v) { first = v; }
        public String getUrl() { return second; } public void setUrl(String v) { second = v; }

        public String  first;

        public String  second;

        /**
         * Lazily created zero-length array shared by every reset of a message holding StringPair
         * arrays; volatile so a thread sees it fully set without taking the lock.
         */
        private static volatile SpfAsyncdynamic.StringPair[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            return readFrom(codedInputByteBufferNano);
        }

        public static SpfAsyncdynamic.StringPair[] emptyArray() {
            // Double-checked: the first null test skips the lock once set, and the second inside
            // the lock keeps two racing threads from each creating an array.
            if (_emptyArray == null) {
                // The lock object is the one the nano runtime provides for this kind of lazy setup
                // across message classes.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SpfAsyncdynamic.StringPair[0];
                    }
                }
            }
            // Every caller gets the same instance, so identity comparisons against it hold.
            return _emptyArray;
        }

        public StringPair() {
            // reset makes both strings "" so the equals checks below never see null.
            this.reset();
        }

        public StringPair reset() {
            this.first = "";
            this.second = "";
            // Cached size -1 means not yet computed.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano)
                throws IOException {
            // Field 1 goes first, then field 2; empty strings are left out.
            if (!this.first.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.first);
            }
            if (!this.second.equals("")) {
                codedOutputByteBufferNano.writeString(2, this.second);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first "ab" and second "" give 1 (tag) + 1 (length) + 2 (bytes) = 4.
            return   super.computeSerializedSize()
                   + (this.first.equals("")
                        ? 0
                        : CodedOutputByteBufferNano.computeStringSize(1, this.first))
                   + (this.second.equals("")
                        ? 0
                        : CodedOutputByteBufferNano.computeStringSize(2, this.second));
        }

        public SpfAsyncdynamic.StringPair readFrom(CodedInputByteBufferNano codedInputByteBufferNano)
                throws IOException {
            // Tag 10 is field 1 and tag 18 field 2, both length-delimited; any other tag is
            // skipped.
            while (true) {
                int tag = codedInputByteBufferNano.readTag();
                switch (tag) {
                    case 0:
                        // A zero tag marks the end of the buffer or of the limit set by a parent's
                        // readMessage.
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.first = codedInputByteBufferNano.readString();
                        break;
                    }
                    case 18: {
                        this.second = codedInputByteBufferNano.readString();
                        break;
                    }
                }
            }
        }

    }

    /**
     * Holds seven fields: two int64 (1, 2), two strings (3, 4), an int32 (5), a string (6) and an
     * int32 (7). Several accessors alias one field: getAppId and getAppid both read first,
     * getRetryCount and getIndex both read fifth, getMethod and getFilename both read sixth, so
     * setting through one name changes what the other returns; seventh has no accessor.
     */
    public static final class Statistics2 extends MessageNano {
        // Names the moment module reads these fields by.
        public String getMethod() { return sixth; } public void setMethod(String v) { sixth = v; }
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getAppid() { return first; } public void setAppid(long v) { first = v; }
        public long getUid() { return second; } public void setUid(long v) { second = v; }
        public int getRetryCount() { return fifth; } public void setRetryCount(int v) { fifth = v; }
        public String getNewfilename() { return third; } public void setNewfilename(String v) { third = v; }
        public String getPath() { return fourth; } public void setPath(String v) { fourth = v; }
        public int getIndex() { return fifth; } public void setIndex(int v) { fifth = v; }
        public String getFilename() { return sixth; } public void setFilename(String v) { sixth = v; }
        /**
         * Field 1, int64; a negative value costs ten bytes as a varint.
         */
        public long first;
        public long second;
        /**
         * Fields 3, 4 and 6 are strings and must not be null, since writeTo calls equals on them.
         */
        public String third;
        public String fourth;
        public int fifth;
        public String sixth;
        public int seventh;

        public Statistics2() {
            // reset gives the string fields "" before any write can reach them.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each value set here is the one writeTo leaves out.
         */
        public Statistics2 reset() {
            first = 0L;
            second = 0L;
            third = "";
            fourth = "";
            fifth = 0;
            sixth = "";
            seventh = 0;
            // Forces the size to be recomputed after a reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 through 7 in order, each only when it differs from zero or "".
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            // Field 5 as int32: a value like -1 is still written, as a ten-byte varint, since only
            // zero is skipped.
            if (this.fifth != 0) {
                output.writeInt32(5, this.fifth);
            }
            if (!this.sixth.equals("")) {
                output.writeString(6, this.sixth);
            }
            if (this.seventh != 0) {
                output.writeInt32(7, this.seventh);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size, which is zero in MessageNano, then adds each present
            // field.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            // computeStringSize counts tag, length varint and UTF-8 bytes; "abc" in field 3 adds 1
            // + 1 + 3 = 5.
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            if (this.fifth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(5, this.fifth);
            }
            if (!this.sixth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(6, this.sixth);
            }
            if (this.seventh != 0) {
                // The last field returns directly instead of updating size, which gives the same
                // total as adding then returning.
                return size + CodedOutputByteBufferNano.computeInt32Size(7, this.seventh);
            }
            return size;
        }

        public Statistics2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges into the current values; a field absent from the input keeps what it held.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8, 16, 40 and 56 are varint fields 1, 2, 5 and 7; 26, 34 and 50 are
                    // length-delimited fields 3, 4 and 6.
                    case 8:
                        this.first = input.readInt64();
                        break;
                    case 16:
                        this.second = input.readInt64();
                        break;
                    case 26:
                        this.third = input.readString();
                        break;
                    case 34:
                        this.fourth = input.readString();
                        break;
                    case 40:
                        this.fifth = input.readInt32();
                        break;
                    case 50:
                        this.sixth = input.readString();
                        break;
                    case 56:
                        this.seventh = input.readInt32();
                        break;
                    default:
                        // A skipped unknown field continues the loop; only an end-group tag
                        // returns early.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (field 1) and a string message (field 2); getErrorCode reads and writes
     * code.
     */
    public static final class Status2 extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        /**
         * Must stay non-null because writeTo and computeSerializedSize call equals on it.
         */
        public String message;

        public Status2() {
            // Sets message to "" so the first write cannot hit a null.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Status2 reset() {
            code = 0;
            message = "";
            // Marks the cached size as unknown.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero code is not written; reading back a message without field 1 gives 0 again, so
            // the two are indistinguishable.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code -1 adds computeInt32Size(1, -1) = 1 + 10 = 11 bytes, since negative
            // int32 values are sign-extended to ten-byte varints.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            // An empty message ends the sum early; otherwise field 2 is added.
            if (this.message.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }

        public Status2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tag by tag until 0; tag 8 is field 1 varint, tag 18 field 2 length-delimited.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds four int64 fields (1, 2, 3, 5) and a string (4); the getters map appId, total,
     * elapsed, reason and count onto them in that order.
     */
    public static final class Metrics extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getTotal() { return second; } public void setTotal(long v) { second = v; }
        public long getElapsed() { return third; } public void setElapsed(long v) { third = v; }
        public String getReason() { return fourth; } public void setReason(String v) { fourth = v; }
        public long getCount() { return fifth; } public void setCount(long v) { fifth = v; }
        public long first;
        public long second;
        public long third;
        /**
         * Field 4; must not be null since writeTo calls equals on it.
         */
        public String fourth;
        public long fifth;

        public Metrics() {
            // reset makes fourth "" before any write.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match the values writeTo skips, so a reset instance writes no bytes.
         */
        public Metrics reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = "";
            fifth = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in number order 1 to 5; the string sits between the third and
            // fifth int64.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 300 and nothing else adds computeInt64Size(1, 300) = 1 + 2 = 3, since
            // 300 needs two varint bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            if (this.fifth != 0L) {
                // The final field returns its sum directly; the result is the same as adding then
                // returning size.
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Metrics readFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until tag 0, merging fields into the existing values.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 34) {
                    this.fourth = input.readString();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds a repeated string, field 1; it is the value type of the Headers2 map.
     */
    public static final class StringList extends MessageNano {
        /**
         * Never null after reset; parsing appends to whatever is already here.
         */
        public String[] values;

        public StringList() {
            // reset installs the shared empty string array before use.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public StringList reset() {
            // The runtime's shared zero-length array, so an empty list costs no allocation.
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null element is written as its own tag-10 entry; nulls are skipped and
            // vanish on a round trip.
            if (this.values != null && this.values.length > 0) {
                for (String element : this.values) {
                    if (element != null) {
                        output.writeString(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size, which MessageNano leaves at zero.
            int size = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int arrayBytes = 0;
                int arrayCount = 0;
                for (String element : this.values) {
                    if (element != null) {
                        arrayCount++;
                        // The NoTag size is length varint plus bytes; the tag is added once per
                        // element below.
                        arrayBytes += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                // Tag 10 fits in one byte, hence one byte per counted element. Example: {"a",
                // null, "bc"} gives arrayBytes (1+1) + (1+2) = 5 and arrayCount 2, so 7.
                size = (size + arrayBytes) + (arrayCount * 1);
            }
            return size;
        }

        public StringList readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; tag 10 is the only known field.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // Counts the consecutive tag-10 entries ahead without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.values == null ? 0 : this.values.length;
                    // Old strings are kept and the new ones appended. Example: 1 present and 2
                    // counted gives 3 slots, slot 0 copied.
                    String[] result = new String[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, result, 0, i);
                    }
                    // Between entries the following tag 10 is consumed so the next readString
                    // starts at the value.
                    while (i < result.length - 1) {
                        result[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    // The last string is read without consuming a tag, leaving that to the outer
                    // loop.
                    result[i] = input.readString();
                    this.values = result;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2) and a map from string to StringList (3);
     * getErrorCode aliases code and getEntries aliases headers.
     */
    public static final class Headers2 extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public Map<String,StringList> getEntries() { return headers; } public void setEntries(Map<String,StringList> v) { headers = v; }
        public int code;
        public String message;
        /**
         * Null after reset means the map field is absent; readFrom creates a map when the first
         * entry arrives.
         */
        public Map<String, StringList> headers;

        public Headers2() {
            // reset runs so message is "" and headers null before any write.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Headers2 reset() {
            code = 0;
            message = "";
            // Null rather than an empty map, so writeTo and computeSerializedSize skip field 3
            // entirely.
            headers = null;
            // Marks the cached size as not yet computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1, 2, 3.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.headers != null) {
                // 9 and 11 are the descriptor type numbers for string and message; each map entry
                // goes out as a field-3 nested message with the key as field 1 and the value as
                // field 2.
                InternalNano.serializeMapField(output, this.headers, 3, 9, 11);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.headers != null) {
                // Counts the map with the same field number and types as writeTo so the two stay
                // equal; an empty map adds nothing.
                return size + InternalNano.computeMapFieldSize(this.headers, 3, 9, 11);
            }
            return size;
        }

        public Headers2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // The factory is fetched once per call and used for every map entry read below.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 8 is field 1 varint and tag 18 field 2 length-delimited.
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Reads one map entry: key under tag 10, value under tag 18, with a new
                    // StringList as the value holder. The factory supplies a map while the field
                    // is still null, and the returned map is stored back; a repeated key replaces
                    // the earlier value.
                    this.headers = InternalNano.mergeMapEntry(input, this.headers, mapFactory, 9, 11, new StringList(), 10, 18);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds two int64 fields (1, 2) and a string (3); getAppId, getEnd and getUnit map onto them
     * in that order.
     */
    public static final class Range2 extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getEnd() { return second; } public void setEnd(long v) { second = v; }
        public String getUnit() { return third; } public void setUnit(String v) { third = v; }
        public long first;
        public long second;
        /**
         * Must not be null: writeTo and computeSerializedSize call equals on it.
         */
        public String third;

        public Range2() {
            // reset sets third to "" before any use.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each default is the value writeTo omits.
         */
        public Range2 reset() {
            first = 0L;
            second = 0L;
            third = "";
            // Forces a fresh size computation.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in order 1, 2, 3, each only when non-default.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            // An empty third ends the sum; otherwise field 3 adds tag, length and bytes.
            if (this.third.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
        }

        public Range2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges tags 8, 16 and 26 into the current values until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds five int64 fields numbered 1 to 5; the getters map appId, misses, errors, bytes and
     * duration onto them in order.
     */
    public static final class Counters extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getMisses() { return second; } public void setMisses(long v) { second = v; }
        public long getErrors() { return third; } public void setErrors(long v) { third = v; }
        public long getBytes() { return fourth; } public void setBytes(long v) { fourth = v; }
        public long getDuration() { return fifth; } public void setDuration(long v) { fifth = v; }
        public long first;
        public long second;
        public long third;
        public long fourth;
        public long fifth;

        public Counters() {
            // reset puts all five counters at zero.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is both the reset value and the value writeTo skips.
         */
        public Counters reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = 0L;
            fifth = 0L;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each counter is written only when non-zero, in field order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: all five fields at 1 give five entries of 1 + 1 bytes, 10 in total.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Counters readFrom(CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 as varints.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds int64 fields 1, 2, 4, 5 and 6 with a string at field 3; the getters map appId, rate,
     * name, received, size and duration onto them in order.
     */
    public static final class Transfer extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getRate() { return second; } public void setRate(long v) { second = v; }
        public String getName() { return third; } public void setName(String v) { third = v; }
        public long getReceived() { return fourth; } public void setReceived(long v) { fourth = v; }
        public long getSize() { return fifth; } public void setSize(long v) { fifth = v; }
        public long getDuration() { return sixth; } public void setDuration(long v) { sixth = v; }
        public long first;
        public long second;
        /**
         * Field 3; must not be null since writeTo calls equals on it.
         */
        public String third;
        public long fourth;
        public long fifth;
        public long sixth;

        public Transfer() {
            // reset gives third its "" default.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Every default equals what writeTo skips.
         */
        public Transfer reset() {
            first = 0L;
            second = 0L;
            third = "";
            fourth = 0L;
            fifth = 0L;
            sixth = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 6 in order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            if (this.sixth != 0L) {
                output.writeInt64(6, this.sixth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: name "x" alone adds 1 + 1 + 1 = 3 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            if (this.sixth != 0L) {
                // The last field returns directly; the total is unchanged by that shape.
                return size + CodedOutputByteBufferNano.computeInt64Size(6, this.sixth);
            }
            return size;
        }

        public Transfer readFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges fields until tag 0; 48 is field 6 as a varint.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (tag == 48) {
                    this.sixth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds int64 field 1, int64 field 2, int32 field 3 and int64 field 4; getAppId, getCount and
     * getTotal map to first, third and fourth, and second has no accessor.
     */
    public static final class Measure extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public int getCount() { return third; } public void setCount(int v) { third = v; }
        public long getTotal() { return fourth; } public void setTotal(long v) { fourth = v; }
        public long first;
        public long second;
        /**
         * Field 3 is int32, unlike its int64 neighbours; a negative value still takes ten bytes on
         * the wire.
         */
        public int third;
        public long fourth;

        public Measure() {
            // reset zeroes all four fields.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each zero is the value writeTo omits.
         */
        public Measure reset() {
            first = 0L;
            second = 0L;
            third = 0;
            fourth = 0L;
            // Cached size -1 forces recomputation.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Output follows field order 1 to 4.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0) {
                output.writeInt32(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: third 1 and fourth 128 give 2 bytes for field 3 and 1 + 2 = 3 for field 4,
            // since 128 needs two varint bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(3, this.third);
            }
            if (this.fourth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Measure readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; tag 24 is read as int32, the others as int64.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt32();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), a nested Node2 (3) and a nested Page2 (4);
     * getErrorCode aliases code.
     */
    public static final class Link extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;
        /**
         * Null means field 3 is absent; readFrom creates it on first sight.
         */
        public Node2 node;
        public Page2 page;

        public Link() {
            // reset sets message to "" and both nested fields to null.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Nested messages default to null, the state writeTo treats as absent.
         */
        public Link reset() {
            code = 0;
            message = "";
            node = null;
            page = null;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.node != null) {
                // The node goes out length-prefixed; its size is computed from its own fields and
                // children.
                output.writeMessage(3, this.node);
            }
            if (this.page != null) {
                // The page follows as field 4.
                output.writeMessage(4, this.page);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // computeMessageSize of the node includes its whole subtree, so a deep tree makes this
            // call walk every child.
            if (this.node != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.node);
            }
            if (this.page != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(4, this.page);
            }
            return size;
        }

        public Link readFrom(CodedInputByteBufferNano input) throws IOException {
            // Merges into the current values until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // An existing node is reused, so repeated field-3 entries merge into one
                    // Node2.
                    if (this.node == null) {
                        this.node = new Node2();
                    }
                    input.readMessage(this.node);
                } else if (tag == 34) {
                    // The same reuse applies to the page under tag 34.
                    if (this.page == null) {
                        this.page = new Page2();
                    }
                    input.readMessage(this.page);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), a nested Element2 (3) and a nested Page2 (4);
     * unlike Link it has no accessor methods.
     */
    public static final class ElementLink extends MessageNano {
        public int code;
        public String message;
        public Element2 element;
        public Page2 page;

        public ElementLink() {
            // reset sets the string to "" and both nested fields to null.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Null nested fields are skipped on write.
         */
        public ElementLink reset() {
            code = 0;
            message = "";
            element = null;
            page = null;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Element2 is written as field 3, length-prefixed by its computed size.
            if (this.element != null) {
                output.writeMessage(3, this.element);
            }
            if (this.page != null) {
                output.writeMessage(4, this.page);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // The element's size includes its nested Response, Attribute and Progress when
            // present.
            if (this.element != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.element);
            }
            if (this.page != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(4, this.page);
            }
            return size;
        }

        public ElementLink readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging fields into this instance.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // A present element is reused, so field-3 data merges instead of replacing.
                    if (this.element == null) {
                        this.element = new Element2();
                    }
                    input.readMessage(this.element);
                } else if (tag == 34) {
                    if (this.page == null) {
                        this.page = new Page2();
                    }
                    input.readMessage(this.page);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1) and a string message (2); getErrorCode aliases code. Inside readFrom
     * the local variable named tag and this class name live in separate namespaces, so they do not
     * clash.
     */
    public static final class Tag extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;

        public Tag() {
            // reset gives message its "" default.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Tag reset() {
            code = 0;
            message = "";
            // Marks the cached size as unknown.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Code goes first as field 1, then message as field 2.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            // An empty message returns the size without field 2.
            if (this.message.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }

        public Tag readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 and 18 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds three int64 fields numbered 1 to 3; getTotal and getDone map to first and second, and
     * third has no accessor.
     */
    public static final class Progress extends MessageNano {
        // Names the moment module reads these fields by.
        public long getTotal() { return first; } public void setTotal(long v) { first = v; }
        public long getDone() { return second; } public void setDone(long v) { second = v; }
        public long first;
        public long second;
        public long third;

        public Progress() {
            // reset zeroes all three fields.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is both the default and the value writeTo leaves out.
         */
        public Progress reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1, 2, 3.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 10 and second 5 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            return size;
        }

        public Progress readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8, 16 and 24 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 as field 1 and an int64 as field 2, with no accessor methods.
     */
    public static final class Page2 extends MessageNano {
        public int first;
        public long second;

        public Page2() {
            // reset zeroes both fields.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Both zeros are the values writeTo omits.
         */
        public Page2 reset() {
            first = 0;
            second = 0L;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field 1 is written as int32, field 2 as int64.
            if (this.first != 0) {
                output.writeInt32(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1 and second 0 give 2 bytes; second adds nothing at zero.
            int size = super.computeSerializedSize();
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.first);
            }
            if (this.second != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            return size;
        }

        public Page2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 and 16 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt32();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds int64 fields 1, 2 and 4 to 7 and a string at field 3. getContent and getLabel both
     * return third, getCommentId returns first, and getMin returns fourth with no matching setter.
     */
    public static final class Summary extends MessageNano {
        // Names the moment module reads these fields by.
        public long getCommentId() { return first; } public void setCommentId(long v) { first = v; }
        public String getContent() { return third; } public void setContent(String v) { third = v; }
        public String getLabel() { return third; } public long getMin() { return fourth; }
        public long first;
        public long second;
        /**
         * Field 3; must not be null since writeTo calls equals on it.
         */
        public String third;
        public long fourth;
        public long fifth;
        public long sixth;
        public long seventh;

        public Summary() {
            // reset sets third to "" before any write.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults here match what writeTo skips.
         */
        public Summary reset() {
            first = 0L;
            second = 0L;
            third = "";
            fourth = 0L;
            fifth = 0L;
            sixth = 0L;
            seventh = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Output goes through fields 1 to 7 in number order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            if (this.sixth != 0L) {
                output.writeInt64(6, this.sixth);
            }
            if (this.seventh != 0L) {
                output.writeInt64(7, this.seventh);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1 and third "hi" give 2 + (1 + 1 + 2) = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            if (this.sixth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(6, this.sixth);
            }
            if (this.seventh != 0L) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeInt64Size(7, this.seventh);
            }
            return size;
        }

        public Summary readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; 56 is field 7 as a varint.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (tag == 48) {
                    this.sixth = input.readInt64();
                } else if (tag == 56) {
                    this.seventh = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int64 (1), three strings (2, 3, 4) and an int32 (5) restricted on read to 0 to 4;
     * getTime, getTarget, getExtra and getType map to first, second, third and fifth, and fourth
     * has no accessor.
     */
    public static final class Event extends MessageNano {
        // Names the moment module reads these fields by.
        public long getTime() { return first; } public void setTime(long v) { first = v; }
        public String getTarget() { return second; } public void setTarget(String v) { second = v; }
        public String getExtra() { return third; } public void setExtra(String v) { third = v; }
        public int getType() { return fifth; } public void setType(int v) { fifth = v; }
        public long first;
        public String second;
        public String third;
        public String fourth;
        /**
         * writeTo sends any non-zero value, but readFrom accepts only 0 to 4, so a value outside
         * that range set in memory does not survive a round trip.
         */
        public int fifth;

        public Event() {
            // reset puts all three strings at "" before use.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each default is the value writeTo leaves out.
         */
        public Event reset() {
            first = 0L;
            second = "";
            third = "";
            fourth = "";
            fifth = 0;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 5 in order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (!this.second.equals("")) {
                output.writeString(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            if (this.fifth != 0) {
                output.writeInt32(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1 and fifth 3 give 2 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (!this.second.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            if (this.fifth != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(5, this.fifth);
            }
            return size;
        }

        public Event readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Reads until tag 0, merging each field into this instance.
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 18) {
                    this.second = input.readString();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 34) {
                    this.fourth = input.readString();
                } else if (tag == 40) {
                    // The value is consumed before it is checked, so the stream stays aligned
                    // whether or not it is kept.
                    int value = input.readInt32();
                    // Values 0 to 4 are stored; any other value is dropped and fifth keeps what it
                    // held. Example: 7 on the wire leaves a previous 2 in place.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.fifth = value;
                            break;
                        default:
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds a nested Response (1), a nested Attribute (2), an int32 (3) and a nested Progress (4);
     * getHead, getBody, getKind and getExtra map onto them in that order.
     */
    public static final class Element2 extends MessageNano {
        // Names the moment module reads these fields by.
        public Response getHead() { return response; } public void setHead(Response v) { response = v; }
        public Attribute getBody() { return attribute; } public void setBody(Attribute v) { attribute = v; }
        public int getKind() { return third; } public void setKind(int v) { third = v; }
        public Progress getExtra() { return progress; } public void setExtra(Progress v) { progress = v; }
        public Response response;
        public Attribute attribute;
        public int third;
        public Progress progress;
        /**
         * Shared zero-length array used by Section, Bundle2 and Collection2 on reset; volatile so
         * a set value is seen without locking.
         */
        private static volatile Element2[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Routes MessageNano.mergeFrom and a parent's readMessage into readFrom.
            return readFrom(input);
        }

        public static Element2[] emptyArray() {
            // Checked once without the lock for speed and again inside it so racing threads create
            // only one array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Element2[0];
                    }
                }
            }
            // Every caller receives the same instance.
            return _emptyArray;
        }

        public Element2() {
            // reset puts each nested field at null and third at zero.
            reset();
        }

        public Element2 reset() {
            // Null nested messages are what writeTo skips.
            response = null;
            attribute = null;
            third = 0;
            progress = null;
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Nested messages are written length-prefixed, each sized by its own
            // computeSerializedSize.
            if (this.response != null) {
                output.writeMessage(1, this.response);
            }
            if (this.attribute != null) {
                output.writeMessage(2, this.attribute);
            }
            if (this.third != 0) {
                output.writeInt32(3, this.third);
            }
            if (this.progress != null) {
                output.writeMessage(4, this.progress);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each nested size already includes that message's own nested fields, so the total
            // covers the whole structure.
            if (this.response != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(1, this.response);
            }
            if (this.attribute != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(2, this.attribute);
            }
            if (this.third != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(3, this.third);
            }
            if (this.progress != null) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeMessageSize(4, this.progress);
            }
            return size;
        }

        public Element2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging into the current fields.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // Existing nested messages are reused, so repeated entries for one field
                    // merge.
                    if (this.response == null) {
                        this.response = new Response();
                    }
                    input.readMessage(this.response);
                } else if (tag == 18) {
                    if (this.attribute == null) {
                        this.attribute = new Attribute();
                    }
                    input.readMessage(this.attribute);
                } else if (tag == 24) {
                    // Tag 24 is field 3 as a varint, read as int32.
                    this.third = input.readInt32();
                } else if (tag == 34) {
                    if (this.progress == null) {
                        this.progress = new Progress();
                    }
                    input.readMessage(this.progress);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static Element2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses into a fresh instance through MessageNano.mergeFrom, which throws
            // InvalidProtocolBufferNanoException on malformed bytes.
            return MessageNano.mergeFrom(new Element2(), data);
        }
    }

    /**
     * Holds thirteen fields: int64 1, 2, 10, 12; strings 3, 4; nested Contact 5, Annotation2 6 and
     * Location 9; repeated strings 7; repeated Detail 8; int32 11 (0 to 4 on read) and 13. The
     * getters cover seven of them under other names.
     */
    public static final class Response extends MessageNano {
        // Names the moment module reads these fields by.
        public long getRequestId() { return first; } public void setRequestId(long v) { first = v; }
        public String getEndpoint() { return third; } public void setEndpoint(String v) { third = v; }
        public Contact getHeader() { return contact; } public void setHeader(Contact v) { contact = v; }
        public Annotation2 getStatus() { return annotation; } public void setStatus(Annotation2 v) { annotation = v; }
        public String[] getWarnings() { return seventh; } public void setWarnings(String[] v) { seventh = v; }
        public long getCreated() { return tenth; } public void setCreated(long v) { tenth = v; }
        public int getMode() { return eleventh; } public void setMode(int v) { eleventh = v; }
        public long first;
        public long second;
        public String third;
        public String fourth;
        public Contact contact;
        public Annotation2 annotation;
        /**
         * Repeated field 7; never null after reset, and parsing appends to existing entries.
         */
        public String[] seventh;
        /**
         * Repeated field 8, each entry written as its own length-delimited Detail.
         */
        public Detail[] details;
        public Location location;
        public long tenth;
        /**
         * Field 11: any non-zero value is written, but only 0 to 4 are kept when read.
         */
        public int eleventh;
        public long twelfth;
        public int thirteenth;

        public Response() {
            // reset sets strings to "", arrays to shared empty arrays and nested fields to null.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Response reset() {
            first = 0L;
            second = 0L;
            third = "";
            fourth = "";
            contact = null;
            annotation = null;
            // Shared zero-length arrays from the runtime and from Detail avoid allocating per
            // reset.
            seventh = WireFormatNano.EMPTY_STRING_ARRAY;
            details = Detail.emptyArray();
            location = null;
            tenth = 0L;
            eleventh = 0;
            twelfth = 0L;
            thirteenth = 0;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 13 in order, each only when it differs from its default.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            if (this.contact != null) {
                output.writeMessage(5, this.contact);
            }
            if (this.annotation != null) {
                output.writeMessage(6, this.annotation);
            }
            // Null strings in the array are skipped, so {"a", null} writes one entry and reads
            // back with length 1.
            if (this.seventh != null && this.seventh.length > 0) {
                for (String element : this.seventh) {
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            // Null Detail entries are likewise skipped.
            if (this.details != null && this.details.length > 0) {
                int i = 0;
                while (i < this.details.length) {
                    Detail element2 = this.details[i];
                    if (element2 != null) {
                        output.writeMessage(8, element2);
                    }
                    i++;
                }
            }
            if (this.location != null) {
                output.writeMessage(9, this.location);
            }
            // tenth is a long compared with an int literal; the literal widens to long, so this is
            // the same zero test as elsewhere.
            if (this.tenth != 0) {
                output.writeInt64(10, this.tenth);
            }
            if (this.eleventh != 0) {
                output.writeInt32(11, this.eleventh);
            }
            if (this.twelfth != 0L) {
                output.writeInt64(12, this.twelfth);
            }
            if (this.thirteenth != 0) {
                output.writeInt32(13, this.thirteenth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts at the base size, zero in MessageNano, and adds each field writeTo would
            // emit.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            if (this.contact != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(5, this.contact);
            }
            if (this.annotation != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(6, this.annotation);
            }
            if (this.seventh != null && this.seventh.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (String element : this.seventh) {
                    if (element != null) {
                        dataCount++;
                        // The NoTag size covers length and bytes; tag 58 fits in one byte and is
                        // added per element below.
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                // Example: {"ab", "c"} gives dataSize (1+2) + (1+1) = 5 and dataCount 2, so 7
                // bytes.
                size = (size + dataSize) + (1 * dataCount);
            }
            if (this.details != null && this.details.length > 0) {
                int i = 0;
                while (i < this.details.length) {
                    Detail element2 = this.details[i];
                    if (element2 != null) {
                        // Each Detail adds tag, length varint and its own size.
                        size = size + CodedOutputByteBufferNano.computeMessageSize(8, element2);
                    }
                    i++;
                }
            }
            if (this.location != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(9, this.location);
            }
            if (this.tenth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(10, this.tenth);
            }
            if (this.eleventh != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(11, this.eleventh);
            }
            if (this.twelfth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(12, this.twelfth);
            }
            if (this.thirteenth != 0) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeInt32Size(13, this.thirteenth);
            }
            return size;
        }

        public Response readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; each branch merges into the current values.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 34) {
                    this.fourth = input.readString();
                } else if (tag == 42) {
                    // Existing nested messages are reused, so repeated occurrences merge.
                    if (this.contact == null) {
                        this.contact = new Contact();
                    }
                    input.readMessage(this.contact);
                } else if (tag == 50) {
                    if (this.annotation == null) {
                        this.annotation = new Annotation2();
                    }
                    input.readMessage(this.annotation);
                } else if (tag == 58) {
                    // Counts consecutive tag-58 entries ahead without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i = this.seventh == null ? 0 : this.seventh.length;
                    // Existing strings are kept and new ones appended after them.
                    String[] result = new String[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.seventh, 0, result, 0, i);
                    }
                    // The tag between entries is consumed so the next read starts at a value; the
                    // last entry leaves its following tag for the outer loop.
                    while (i < result.length - 1) {
                        result[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    result[i] = input.readString();
                    this.seventh = result;
                } else if (tag == 66) {
                    // Same append pattern for Detail entries under tag 66 (field 8).
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    int i = this.details == null ? 0 : this.details.length;
                    Detail[] result = new Detail[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.details, 0, result, 0, i);
                    }
                    while (i < result.length - 1) {
                        result[i] = new Detail();
                        input.readMessage(result[i]);
                        // Consumes the tag-66 that is known to follow each entry but the last.
                        input.readTag();
                        i++;
                    }
                    result[i] = new Detail();
                    input.readMessage(result[i]);
                    this.details = result;
                } else if (tag == 74) {
                    if (this.location == null) {
                        this.location = new Location();
                    }
                    input.readMessage(this.location);
                } else if (tag == 80) {
                    this.tenth = input.readInt64();
                } else if (tag == 88) {
                    // Read before the range check so the stream stays aligned; only 0 to 4 replace
                    // eleventh.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.eleventh = value;
                            break;
                        default:
                    }
                } else if (tag == 96) {
                    // Tag 96 is field 12 and tag 104 field 13, both varints.
                    this.twelfth = input.readInt64();
                } else if (tag == 104) {
                    this.thirteenth = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Shares fields 1 to 7 and 9 with Response, but field 8 is a repeated int64 and field 10 an
     * int32 kept on read only when 0 to 4; it has no accessor methods.
     */
    public static final class CompactResponse extends MessageNano {
        public long first;
        public long second;
        public String third;
        public String fourth;
        public Contact contact;
        public Annotation2 annotation;
        public String[] seventh;
        /**
         * Repeated field 8, written one varint per element and read in either unpacked or packed
         * form.
         */
        public long[] eighth;
        public Location location;
        public int tenth;

        public CompactResponse() {
            // reset sets arrays to shared empty arrays and nested fields to null.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public CompactResponse reset() {
            first = 0L;
            second = 0L;
            third = "";
            fourth = "";
            contact = null;
            annotation = null;
            seventh = WireFormatNano.EMPTY_STRING_ARRAY;
            // The runtime's shared zero-length long array.
            eighth = WireFormatNano.EMPTY_LONG_ARRAY;
            location = null;
            tenth = 0;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 10 in order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            if (this.contact != null) {
                output.writeMessage(5, this.contact);
            }
            if (this.annotation != null) {
                output.writeMessage(6, this.annotation);
            }
            if (this.seventh != null && this.seventh.length > 0) {
                for (String element : this.seventh) {
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            if (this.eighth != null && this.eighth.length > 0) {
                // Each element is written under its own tag 64, including zeros; primitive longs
                // cannot be null, so no check is needed.
                for (long element : this.eighth) {
                    output.writeInt64(8, element);
                }
            }
            if (this.location != null) {
                output.writeMessage(9, this.location);
            }
            if (this.tenth != 0) {
                output.writeInt32(10, this.tenth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano and adds each present field.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            if (this.contact != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(5, this.contact);
            }
            if (this.annotation != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(6, this.annotation);
            }
            if (this.seventh != null && this.seventh.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (String element : this.seventh) {
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size = (size + dataSize) + (1 * dataCount);
            }
            if (this.eighth != null && this.eighth.length > 0) {
                int dataSize = 0;
                // Example: eighth {1, 300} gives dataSize 1 + 2 = 3 plus 2 one-byte tags, 5 in
                // all.
                for (long element : this.eighth) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
                }
                size = (size + dataSize) + (1 * this.eighth.length);
            }
            if (this.location != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(9, this.location);
            }
            if (this.tenth != 0) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeInt32Size(10, this.tenth);
            }
            return size;
        }

        public CompactResponse readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging into the current values.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 34) {
                    this.fourth = input.readString();
                } else if (tag == 42) {
                    // Existing nested messages are reused so repeated entries merge.
                    if (this.contact == null) {
                        this.contact = new Contact();
                    }
                    input.readMessage(this.contact);
                } else if (tag == 50) {
                    if (this.annotation == null) {
                        this.annotation = new Annotation2();
                    }
                    input.readMessage(this.annotation);
                } else if (tag == 58) {
                    // Counts consecutive string entries ahead and appends them after the existing
                    // ones.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i = this.seventh == null ? 0 : this.seventh.length;
                    String[] result = new String[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.seventh, 0, result, 0, i);
                    }
                    while (i < result.length - 1) {
                        result[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    result[i] = input.readString();
                    this.seventh = result;
                } else if (tag == 64) {
                    // Unpacked form: one tag 64 per value; counted ahead, then appended after
                    // existing values.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 64);
                    int i = this.eighth == null ? 0 : this.eighth.length;
                    long[] result = new long[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.eighth, 0, result, 0, i);
                    }
                    // Consumes the tag-64 between values; the last value leaves the next tag to
                    // the outer loop.
                    while (i < result.length - 1) {
                        result[i] = input.readInt64();
                        input.readTag();
                        i++;
                    }
                    result[i] = input.readInt64();
                    this.eighth = result;
                } else if (tag == 66) {
                    // packed form of field 8
                    int limit = input.pushLimit(input.readRawVarint32());
                    // The limit pushed just before confines reads to the packed payload's length;
                    // the start position is saved so the counting pass can be undone.
                    int startPosition = input.getPosition();
                    int arrayLength = 0;
                    // First pass counts the varints in the payload. Example: payload bytes for 1
                    // and 300 are 3 long and give a count of 2.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        arrayLength++;
                    }
                    // Rewinds to the payload start so the values are read again, this time into
                    // the array.
                    input.rewindToPosition(startPosition);
                    int i = this.eighth == null ? 0 : this.eighth.length;
                    long[] result = new long[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.eighth, 0, result, 0, i);
                    }
                    // A packed payload has no tags between values, so unlike the unpacked branch
                    // each slot is read back to back.
                    while (i < result.length) {
                        result[i] = input.readInt64();
                        i++;
                    }
                    this.eighth = result;
                    // Restores the outer limit so reading resumes after the payload.
                    input.popLimit(limit);
                } else if (tag == 74) {
                    if (this.location == null) {
                        this.location = new Location();
                    }
                    input.readMessage(this.location);
                } else if (tag == 80) {
                    // Only 0 to 4 are stored in tenth; other values are consumed and dropped.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.tenth = value;
                            break;
                        default:
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds two doubles (fields 1 and 2, wire type fixed64) and three strings (3, 4, 5), with no
     * accessor methods.
     */
    public static final class Location extends MessageNano {
        public double first;
        public double second;
        /**
         * The three string fields must stay non-null: writeTo calls equals on each.
         */
        public String third;
        public String fourth;
        public String fifth;

        public Location() {
            // reset zeroes the doubles and empties the strings.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * 0.0 doubles and empty strings are the values writeTo leaves out.
         */
        public Location reset() {
            first = 0.0d;
            second = 0.0d;
            third = "";
            fourth = "";
            fifth = "";
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Comparing bit patterns rather than values means -0.0 is written (its bits differ
            // from +0.0) and NaN is written too, while +0.0 is skipped.
            if (Double.doubleToLongBits(this.first) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(1, this.first);
            }
            if (Double.doubleToLongBits(this.second) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (!this.fourth.equals("")) {
                output.writeString(4, this.fourth);
            }
            if (!this.fifth.equals("")) {
                output.writeString(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each present double adds 1 tag byte plus 8 fixed bytes, 9 in all.
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.first) != Double.doubleToLongBits(0.0d)) {
                size = size + CodedOutputByteBufferNano.computeDoubleSize(1, this.first);
            }
            if (Double.doubleToLongBits(this.second) != Double.doubleToLongBits(0.0d)) {
                size = size + CodedOutputByteBufferNano.computeDoubleSize(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (!this.fourth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(4, this.fourth);
            }
            // An empty fifth ends the sum without field 5.
            if (this.fifth.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(5, this.fifth);
        }

        public Location readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; 9 and 17 are fields 1 and 2 with wire type 1 (fixed 64-bit).
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 9) {
                    this.first = input.readDouble();
                } else if (tag == 17) {
                    this.second = input.readDouble();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 34) {
                    this.fourth = input.readString();
                } else if (tag == 42) {
                    this.fifth = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), repeated Element2 (3) and int64 fields 4 and
     * 5; getErrorCode aliases code and getStart aliases fourth.
     */
    public static final class Section extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public long getStart() { return fourth; } public void setStart(long v) { fourth = v; }
        public int code;
        public String message;
        /**
         * Never null after reset; parsing appends new elements after existing ones.
         */
        public Element2[] elements;
        public long fourth;
        public long fifth;

        public Section() {
            // reset installs the shared empty Element2 array and clears the rest.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults here match what writeTo skips.
         */
        public Section reset() {
            code = 0;
            message = "";
            elements = Element2.emptyArray();
            fourth = 0L;
            fifth = 0L;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null elements are skipped, so the array reads back shorter if it held nulls.
            if (this.elements != null && this.elements.length > 0) {
                for (Element2 element : this.elements) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano and adds each field.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.elements != null && this.elements.length > 0) {
                int i = 0;
                // Each non-null element adds tag 26, a length varint and its computed size.
                while (i < this.elements.length) {
                    Element2 element = this.elements[i];
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                    i++;
                }
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Section readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging into the current fields.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Counts consecutive tag-26 entries ahead without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.elements == null ? 0 : this.elements.length;
                    // Sized old plus new, with old elements copied first.
                    Element2[] result = new Element2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.elements, 0, result, 0, i);
                    }
                    // Consumes the tag between elements; the last element leaves the next tag for
                    // the outer loop.
                    while (i < result.length - 1) {
                        result[i] = new Element2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Element2();
                    input.readMessage(result[i]);
                    this.elements = result;
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2) and repeated Item (3); getErrorCode aliases
     * code.
     */
    public static final class Batch extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;
        /**
         * Never null after reset; parsing appends to it.
         */
        public Item[] items;

        public Batch() {
            // reset installs the shared empty Item array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo omits.
         */
        public Batch reset() {
            code = 0;
            message = "";
            items = Item.emptyArray();
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Each non-null Item is written as its own field-3 entry.
            if (this.items != null && this.items.length > 0) {
                for (Item element : this.items) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            // Returns early when there are no items, so the loop below runs only on a non-empty
            // array.
            if (this.items == null || this.items.length <= 0) {
                return size;
            }
            int i = 0;
            // Null items are skipped here as in writeTo, keeping the two counts equal.
            while (i < this.items.length) {
                Item element = this.items[i];
                if (element != null) {
                    size = size + CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
                i++;
            }
            return size;
        }

        public Batch readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Counts consecutive items ahead, then appends them after existing ones.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.items == null ? 0 : this.items.length;
                    Item[] result = new Item[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, result, 0, i);
                    }
                    // The tag between items is consumed; the last item's following tag is left for
                    // the loop.
                    while (i < result.length - 1) {
                        result[i] = new Item();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Item();
                    input.readMessage(result[i]);
                    this.items = result;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1) and a string message (2); getErrorCode aliases code.
     */
    public static final class Note extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;

        public Note() {
            // reset gives message its "" default.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults equal the values writeTo skips.
         */
        public Note reset() {
            code = 0;
            message = "";
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Code then message, each only when non-default.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            // An empty message returns without field 2.
            if (this.message.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }

        public Note readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 and 18 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Same field layout as Section; getItems aliases elements and getStart aliases fourth, while
     * fifth has no accessor.
     */
    public static final class Bundle2 extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public Element2[] getItems() { return elements; } public void setItems(Element2[] v) { elements = v; }
        public long getStart() { return fourth; } public void setStart(long v) { fourth = v; }
        public int code;
        public String message;
        /**
         * Never null after reset; parsing appends new elements.
         */
        public Element2[] elements;
        public long fourth;
        public long fifth;

        public Bundle2() {
            // reset installs the shared empty Element2 array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Bundle2 reset() {
            code = 0;
            message = "";
            elements = Element2.emptyArray();
            fourth = 0L;
            fifth = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null elements are skipped, so they disappear after a round trip.
            if (this.elements != null && this.elements.length > 0) {
                for (Element2 element : this.elements) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano and adds each present field.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.elements != null && this.elements.length > 0) {
                int i = 0;
                while (i < this.elements.length) {
                    Element2 element = this.elements[i];
                    // Each element adds tag, length varint and its own size.
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                    i++;
                }
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Bundle2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging into the current fields.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Counts consecutive elements ahead and appends them after any already held.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.elements == null ? 0 : this.elements.length;
                    Element2[] result = new Element2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.elements, 0, result, 0, i);
                    }
                    // The tag between elements is consumed; the last leaves its following tag for
                    // the outer loop.
                    while (i < result.length - 1) {
                        result[i] = new Element2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Element2();
                    input.readMessage(result[i]);
                    this.elements = result;
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Same field layout as Section; getErrorCode aliases code, getStart fourth and getTotal fifth.
     */
    public static final class Collection2 extends MessageNano {
        // Names the moment module reads these fields by.
        public long getTotal() { return fifth; } public void setTotal(long v) { fifth = v; }
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public long getStart() { return fourth; } public void setStart(long v) { fourth = v; }
        public int code;
        public String message;
        /**
         * Never null after reset; readFrom appends to it.
         */
        public Element2[] elements;
        public long fourth;
        public long fifth;

        public Collection2() {
            // reset installs the shared empty Element2 array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each default is the value writeTo leaves out.
         */
        public Collection2 reset() {
            code = 0;
            message = "";
            elements = Element2.emptyArray();
            fourth = 0L;
            fifth = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null elements are skipped on write.
            if (this.elements != null && this.elements.length > 0) {
                for (Element2 element : this.elements) {
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size of zero and adds each field.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.elements != null && this.elements.length > 0) {
                int i = 0;
                while (i < this.elements.length) {
                    Element2 element = this.elements[i];
                    // Null elements are skipped here too, so the size matches writeTo.
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                    i++;
                }
            }
            if (this.fourth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Collection2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Counts consecutive tag-26 entries ahead without consuming them, then
                    // appends.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.elements == null ? 0 : this.elements.length;
                    Element2[] result = new Element2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.elements, 0, result, 0, i);
                    }
                    // Consumes the tag between entries; the last entry leaves its tag for the
                    // outer loop.
                    while (i < result.length - 1) {
                        result[i] = new Element2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Element2();
                    input.readMessage(result[i]);
                    this.elements = result;
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds int64 fields 1, 2 and 4 to 6, an int32 field 3 kept on read only when 0 to 5, doubles
     * 7 and 8, and a string 9; getters cover fields 1 to 6, and the doubles and string have none.
     */
    public static final class Sensor extends MessageNano {
        // Names the moment module reads these fields by.
        public long getUid() { return second; } public void setUid(long v) { second = v; }
        public int getType() { return third; } public void setType(int v) { third = v; }
        public long getTopicId() { return fourth; } public void setTopicId(long v) { fourth = v; }
        public long getPage() { return fifth; } public void setPage(long v) { fifth = v; }
        public long getSize() { return sixth; } public void setSize(long v) { sixth = v; }
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long first;
        public long second;
        /**
         * Field 3 accepts 0 to 5 on read, one more value than the similar checks elsewhere in this
         * file.
         */
        public int third;
        public long fourth;
        public long fifth;
        public long sixth;
        /**
         * Fields 7 and 8 are fixed 64-bit doubles, written only when their bits differ from +0.0.
         */
        public double seventh;
        public double eighth;
        public String ninth;

        public Sensor() {
            // reset zeroes the numbers and empties the string.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Sensor reset() {
            first = 0L;
            second = 0L;
            third = 0;
            fourth = 0L;
            fifth = 0L;
            sixth = 0L;
            seventh = 0.0d;
            eighth = 0.0d;
            ninth = "";
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 9 in order.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0) {
                output.writeInt32(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            if (this.sixth != 0L) {
                output.writeInt64(6, this.sixth);
            }
            // A -0.0 or NaN value is written, because the bit pattern differs from +0.0.
            if (Double.doubleToLongBits(this.seventh) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(7, this.seventh);
            }
            if (Double.doubleToLongBits(this.eighth) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(8, this.eighth);
            }
            if (!this.ninth.equals("")) {
                output.writeString(9, this.ninth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // long compared with the int literal 0, which widens, so the test matches writeTo's 0L
            // check.
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(3, this.third);
            }
            if (this.fourth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            if (this.fifth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            if (this.sixth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(6, this.sixth);
            }
            // Each present double adds 1 + 8 = 9 bytes.
            if (Double.doubleToLongBits(this.seventh) != Double.doubleToLongBits(0.0d)) {
                size = size + CodedOutputByteBufferNano.computeDoubleSize(7, this.seventh);
            }
            if (Double.doubleToLongBits(this.eighth) != Double.doubleToLongBits(0.0d)) {
                size = size + CodedOutputByteBufferNano.computeDoubleSize(8, this.eighth);
            }
            // An empty ninth returns without field 9.
            if (this.ninth.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(9, this.ninth);
        }

        public Sensor readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    // Read before the check so the stream stays aligned; only 0 to 5 replace
                    // third.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.third = value;
                            break;
                        default:
                    }
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (tag == 48) {
                    this.sixth = input.readInt64();
                } else if (tag == 57) {
                    this.seventh = input.readDouble();
                } else if (tag == 65) {
                    this.eighth = input.readDouble();
                } else if (tag == 74) {
                    this.ninth = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds three int64 fields numbered 1 to 3; only first has accessors, via getAppId and
     * setAppId.
     */
    public static final class Triple extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long first;
        public long second;
        public long third;

        public Triple() {
            // reset zeroes all three.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is the value writeTo skips.
         */
        public Triple reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1, 2, 3.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1, second 2, third 3 give 2 + 2 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            return size;
        }

        public Triple readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8, 16 and 24 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds four int64 fields numbered 1 to 4; the getters map appId, end, length and offset onto
     * them in order.
     */
    public static final class Window2 extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getEnd() { return second; } public void setEnd(long v) { second = v; }
        public long getLength() { return third; } public void setLength(long v) { third = v; }
        public long getOffset() { return fourth; } public void setOffset(long v) { fourth = v; }
        public long first;
        public long second;
        public long third;
        public long fourth;

        public Window2() {
            // reset zeroes all four.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is both default and the skipped value.
         */
        public Window2 reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = 0L;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1 to 4.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: fourth 128 alone adds 1 + 2 = 3 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (this.fourth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Window2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8, 16, 24 and 32 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Same three-int64 layout as Triple, again with accessors only for first.
     */
    public static final class Mark extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long first;
        public long second;
        public long third;

        public Mark() {
            // reset zeroes all three.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo leaves out.
         */
        public Mark reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1, 2, 3.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each non-zero field adds a one-byte tag plus its varint length.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            return size;
        }

        public Mark readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1) and a string message (2); getErrorCode aliases code. Inside the
     * enclosing interface the simple name Error resolves to this nested class, not
     * java.lang.Error, so code there must qualify the latter.
     */
    public static final class Error extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;

        public Error() {
            // reset sets message to "" before use.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults equal the values writeTo skips.
         */
        public Error reset() {
            code = 0;
            message = "";
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Code then message, each only when non-default.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            // An empty message returns without field 2.
            if (this.message.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }

        public Error readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 and 18 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds four int64 fields 1 to 4; the getters map appId, max, count and sum onto them in
     * order.
     */
    public static final class Samples extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getMax() { return second; } public void setMax(long v) { second = v; }
        public long getCount() { return third; } public void setCount(long v) { third = v; }
        public long getSum() { return fourth; } public void setSum(long v) { fourth = v; }
        public long first;
        public long second;
        public long third;
        public long fourth;

        public Samples() {
            // reset zeroes all four.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is the value writeTo leaves out.
         */
        public Samples reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 4.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: third 2 and fourth 1000 give 2 + (1 + 2) = 5 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (this.fourth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Samples readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds four int64 fields 1 to 4 with no accessor methods.
     */
    public static final class Quad extends MessageNano {
        public long first;
        public long second;
        public long third;
        public long fourth;

        public Quad() {
            // reset zeroes all four.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is both default and skipped value.
         */
        public Quad reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = 0L;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1 to 4.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0L) {
                output.writeInt64(3, this.third);
            }
            if (this.fourth != 0L) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each present field adds a one-byte tag and its varint length.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (this.fourth != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Quad readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int64 (1), strings (2, 3), an int32 (4), an int64 (5) and a string (6). getUid and
     * getId both read first, getNickname and getName both read second, so either name changes the
     * same field; fifth has no accessor.
     */
    public static final class Attribute extends MessageNano {
        // Names the moment module reads these fields by.
        public String getNickname() { return second; } public void setNickname(String v) { second = v; }
        public long getUid() { return first; } public void setUid(long v) { first = v; }
        // Names the moment module reads these fields by.
        public long getId() { return first; } public void setId(long v) { first = v; }
        public String getName() { return second; } public void setName(String v) { second = v; }
        public String getValue() { return third; } public void setValue(String v) { third = v; }
        public int getFlags() { return fourth; } public void setFlags(int v) { fourth = v; }
        public String getPath() { return sixth; } public void setPath(String v) { sixth = v; }
        public long first;
        public String second;
        /**
         * Fields 2, 3 and 6 must stay non-null: writeTo calls equals on them.
         */
        public String third;
        public int fourth;
        public long fifth;
        public String sixth;

        public Attribute() {
            // reset puts every string at "".
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo omits.
         */
        public Attribute reset() {
            first = 0L;
            second = "";
            third = "";
            fourth = 0;
            fifth = 0L;
            sixth = "";
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in order 1 to 6.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (!this.second.equals("")) {
                output.writeString(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (this.fourth != 0) {
                output.writeInt32(4, this.fourth);
            }
            if (this.fifth != 0L) {
                output.writeInt64(5, this.fifth);
            }
            if (!this.sixth.equals("")) {
                output.writeString(6, this.sixth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1 and second "ab" give 2 + 4 = 6 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (!this.second.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (this.fourth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(4, this.fourth);
            }
            if (this.fifth != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            if (!this.sixth.equals("")) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeStringSize(6, this.sixth);
            }
            return size;
        }

        public Attribute readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; 32 is field 4 (int32), 40 field 5 (int64), 50 field 6 (string).
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 18) {
                    this.second = input.readString();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 32) {
                    this.fourth = input.readInt32();
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (tag == 50) {
                    this.sixth = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), a Node2 root (3), repeated Node2 (4) and an
     * int64 (5); getErrorCode aliases code and getWeight aliases fifth.
     */
    public static final class Tree extends MessageNano {
        // Names the moment module reads these fields by.
        public long getWeight() { return fifth; } public void setWeight(long v) { fifth = v; }
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;
        public Node2 root;
        /**
         * Never null after reset; parsing appends new nodes.
         */
        public Node2[] nodes;
        public long fifth;

        public Tree() {
            // reset sets root null and nodes to the shared empty Node2 array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Tree reset() {
            code = 0;
            message = "";
            root = null;
            nodes = Node2.emptyArray();
            fifth = 0L;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // The root is written with its whole subtree, length-prefixed by its computed size.
            if (this.root != null) {
                output.writeMessage(3, this.root);
            }
            // Null nodes are skipped on write.
            if (this.nodes != null && this.nodes.length > 0) {
                for (Node2 element : this.nodes) {
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            if (this.fifth != 0) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano and adds each present field.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.root != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.root);
            }
            if (this.nodes != null && this.nodes.length > 0) {
                int i = 0;
                while (i < this.nodes.length) {
                    Node2 element = this.nodes[i];
                    // Null nodes are skipped here too, keeping the size equal to writeTo's output.
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                    i++;
                }
            }
            if (this.fifth != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Tree readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // An existing root is reused, so field-3 data merges into it.
                    if (this.root == null) {
                        this.root = new Node2();
                    }
                    input.readMessage(this.root);
                } else if (tag == 34) {
                    // Counts consecutive tag-34 entries ahead and appends them after existing
                    // nodes.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.nodes == null ? 0 : this.nodes.length;
                    Node2[] result = new Node2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.nodes, 0, result, 0, i);
                    }
                    // Consumes the tag between nodes; the last one leaves its following tag for
                    // the loop.
                    while (i < result.length - 1) {
                        result[i] = new Node2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Node2();
                    input.readMessage(result[i]);
                    this.nodes = result;
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), an Element2 (3), repeated Node2 (4) and an
     * int64 (5); getErrorCode aliases code.
     */
    public static final class Route extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;
        public Element2 element;
        /**
         * Never null after reset; readFrom appends to it.
         */
        public Node2[] nodes;
        public long fifth;

        public Route() {
            // reset sets element null and nodes to the shared empty Node2 array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Each default is what writeTo leaves out.
         */
        public Route reset() {
            code = 0;
            message = "";
            element = null;
            nodes = Node2.emptyArray();
            fifth = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // The element is written length-prefixed as field 3.
            if (this.element != null) {
                output.writeMessage(3, this.element);
            }
            if (this.nodes != null && this.nodes.length > 0) {
                // Null nodes are skipped on write.
                for (Node2 node : this.nodes) {
                    if (node != null) {
                        output.writeMessage(4, node);
                    }
                }
            }
            if (this.fifth != 0) {
                output.writeInt64(5, this.fifth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.element != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.element);
            }
            if (this.nodes != null && this.nodes.length > 0) {
                int i = 0;
                while (i < this.nodes.length) {
                    Node2 node = this.nodes[i];
                    // Null nodes are skipped here as in writeTo.
                    if (node != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(4, node);
                    }
                    i++;
                }
            }
            if (this.fifth != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(5, this.fifth);
            }
            return size;
        }

        public Route readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // A present element is reused so repeated field-3 data merges.
                    if (this.element == null) {
                        this.element = new Element2();
                    }
                    input.readMessage(this.element);
                } else if (tag == 34) {
                    // Counts consecutive nodes ahead and appends them after existing ones.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.nodes == null ? 0 : this.nodes.length;
                    Node2[] result = new Node2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.nodes, 0, result, 0, i);
                    }
                    // The tag between nodes is consumed; the last node's following tag is left for
                    // the loop.
                    while (i < result.length - 1) {
                        result[i] = new Node2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Node2();
                    input.readMessage(result[i]);
                    this.nodes = result;
                } else if (tag == 40) {
                    this.fifth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds an int64 (1) and two strings (2, 3); getValue, getName and getDescription map onto
     * them in order. Response.details and Item.detail hold this type.
     */
    public static final class Detail extends MessageNano {
        // Names the moment module reads these fields by.
        public long getValue() { return first; } public void setValue(long v) { first = v; }
        public String getName() { return second; } public void setName(String v) { second = v; }
        public String getDescription() { return third; } public void setDescription(String v) { third = v; }
        public long first;
        public String second;
        public String third;
        /**
         * Shared zero-length array used when Response resets; volatile so a set value is seen
         * without locking.
         */
        private static volatile Detail[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Routes parsing into readFrom.
            return readFrom(input);
        }

        public static Detail[] emptyArray() {
            // Double-checked: the outer test skips the lock once set, the inner one prevents a
            // second array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Detail[0];
                    }
                }
            }
            // Every caller receives the same instance.
            return _emptyArray;
        }

        public Detail() {
            // reset puts both strings at "".
            reset();
        }

        /**
         * Defaults match the values writeTo skips.
         */
        public Detail reset() {
            first = 0L;
            second = "";
            third = "";
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // first is a long compared with int 0, which widens to long.
            if (this.first != 0) {
                output.writeInt64(1, this.first);
            }
            if (!this.second.equals("")) {
                output.writeString(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1, second "a" give 2 + 3 = 5 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (!this.second.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.second);
            }
            // An empty third returns without field 3.
            if (this.third.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
        }

        public Detail readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8, 18 and 26 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 18) {
                    this.second = input.readString();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static Detail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses into a new instance; malformed bytes raise
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Detail(), data);
        }
    }

    /**
     * Holds an int32 code (1), a string message (2) and an int32 (3); getErrorCode aliases code
     * and getCount aliases third.
     */
    public static final class Sample extends MessageNano {
        // Names the moment module reads these fields by.
        public int getCount() { return third; } public void setCount(int v) { third = v; }
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public int code;
        public String message;
        public int third;

        public Sample() {
            // reset sets message to "" before use.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults equal the values writeTo skips.
         */
        public Sample reset() {
            code = 0;
            message = "";
            third = 0;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 3.
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.third != 0) {
                output.writeInt32(3, this.third);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: code 0, message "", third 5 gives just 2 bytes for field 3.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.third != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(3, this.third);
            }
            return size;
        }

        public Sample readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8, 18 and 24 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 24) {
                    this.third = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds int64 fields 1, 2 and 9, a nested Event (3), an int32 (4) kept on read only when 0 to
     * 4, a nested Attribute (5), strings 6 and 7, and int32 fields 8 and 10. The getters cover six
     * of these under other names.
     */
    public static final class Action2 extends MessageNano {
        // Names the moment module reads these fields by.
        public Attribute getPayload() { return attribute; } public void setPayload(Attribute v) { attribute = v; }
        public String getName() { return sixth; } public void setName(String v) { sixth = v; }
        public int getMode() { return fourth; } public void setMode(int v) { fourth = v; }
        public long getTimestamp() { return ninth; } public void setTimestamp(long v) { ninth = v; }
        public int getPriority() { return eighth; } public void setPriority(int v) { eighth = v; }
        public int getLevel() { return tenth; } public void setLevel(int v) { tenth = v; }
        public long first;
        public long second;
        /**
         * Field 3; created on first read and merged into afterwards.
         */
        public Event event;
        public int fourth;
        public Attribute attribute;
        public String sixth;
        public String seventh;
        public int eighth;
        public long ninth;
        public int tenth;
        /**
         * Shared zero-length array used when Group2 resets.
         */
        private static volatile Action2[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Routes parsing into readFrom.
            return readFrom(input);
        }

        public static Action2[] emptyArray() {
            // The outer check skips the lock once set; the inner one prevents a second array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Action2[0];
                    }
                }
            }
            // Every caller gets the same instance.
            return _emptyArray;
        }

        public Action2() {
            // reset nulls the nested fields and empties the strings.
            reset();
        }

        /**
         * Defaults match what writeTo leaves out.
         */
        public Action2 reset() {
            first = 0L;
            second = 0L;
            event = null;
            fourth = 0;
            attribute = null;
            sixth = "";
            seventh = "";
            eighth = 0;
            ninth = 0L;
            tenth = 0;
            // Marks the cached size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 10 in order; the long comparisons with 0 widen the literal.
            if (this.first != 0) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0) {
                output.writeInt64(2, this.second);
            }
            // Event is written length-prefixed; its own writeTo decides which of its fields
            // appear.
            if (this.event != null) {
                output.writeMessage(3, this.event);
            }
            if (this.fourth != 0) {
                output.writeInt32(4, this.fourth);
            }
            if (this.attribute != null) {
                output.writeMessage(5, this.attribute);
            }
            if (!this.sixth.equals("")) {
                output.writeString(6, this.sixth);
            }
            if (!this.seventh.equals("")) {
                output.writeString(7, this.seventh);
            }
            if (this.eighth != 0) {
                output.writeInt32(8, this.eighth);
            }
            if (this.ninth != 0) {
                output.writeInt64(9, this.ninth);
            }
            if (this.tenth != 0) {
                output.writeInt32(10, this.tenth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano and adds each present field.
            int size = super.computeSerializedSize();
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.event != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.event);
            }
            if (this.fourth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(4, this.fourth);
            }
            if (this.attribute != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(5, this.attribute);
            }
            if (!this.sixth.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(6, this.sixth);
            }
            if (!this.seventh.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(7, this.seventh);
            }
            if (this.eighth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(8, this.eighth);
            }
            if (this.ninth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(9, this.ninth);
            }
            if (this.tenth != 0) {
                // The last field returns its sum directly.
                return size + CodedOutputByteBufferNano.computeInt32Size(10, this.tenth);
            }
            return size;
        }

        public Action2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; each case merges one field.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.first = input.readInt64();
                        break;
                    case 16:
                        this.second = input.readInt64();
                        break;
                    case 26:
                        // An existing Event is reused so repeated field-3 data merges.
                        if (this.event == null) {
                            this.event = new Event();
                        }
                        input.readMessage(this.event);
                        break;
                    case 32:
                        // Read before the check to keep the stream aligned; only 0 to 4 replace
                        // fourth.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.fourth = value;
                                break;
                            default:
                        }
                        break;
                    case 42:
                        // An existing Attribute is reused in the same way.
                        if (this.attribute == null) {
                            this.attribute = new Attribute();
                        }
                        input.readMessage(this.attribute);
                        break;
                    case 50:
                        this.sixth = input.readString();
                        break;
                    case 58:
                        this.seventh = input.readString();
                        break;
                    // 64 is field 8, 72 field 9 and 80 field 10, all varints.
                    case 64:
                        this.eighth = input.readInt32();
                        break;
                    case 72:
                        this.ninth = input.readInt64();
                        break;
                    case 80:
                        this.tenth = input.readInt32();
                        break;
                    default:
                        // A skipped unknown field continues the loop; an end-group tag returns.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                }
            }
        }
    }

    /**
     * Holds an int32 code (1), a string message (2), repeated Action2 (3) and an int64 (4);
     * getErrorCode aliases code, getEntries actions and getVersion fourth.
     */
    public static final class Group2 extends MessageNano {
        // Names the moment module reads these fields by.
        public int getErrorCode() { return code; } public void setErrorCode(int v) { code = v; }
        public Action2[] getEntries() { return actions; } public void setEntries(Action2[] v) { actions = v; }
        public long getVersion() { return fourth; } public void setVersion(long v) { fourth = v; }
        public int code;
        public String message;
        /**
         * Never null after reset; parsing appends new actions.
         */
        public Action2[] actions;
        public long fourth;

        public Group2() {
            // reset installs the shared empty Action2 array.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Group2 reset() {
            code = 0;
            message = "";
            actions = Action2.emptyArray();
            fourth = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null actions are skipped on write.
            if (this.actions != null && this.actions.length > 0) {
                int i = 0;
                while (i < this.actions.length) {
                    Action2 element = this.actions[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                    i++;
                }
            }
            if (this.fourth != 0) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano.
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.actions != null && this.actions.length > 0) {
                int i = 0;
                while (i < this.actions.length) {
                    Action2 element = this.actions[i];
                    // Null actions are skipped here too.
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                    i++;
                }
            }
            if (this.fourth != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Group2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.code = input.readInt32();
                } else if (tag == 18) {
                    this.message = input.readString();
                } else if (tag == 26) {
                    // Counts consecutive tag-26 entries ahead and appends them after existing
                    // actions.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.actions == null ? 0 : this.actions.length;
                    Action2[] result = new Action2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.actions, 0, result, 0, i);
                    }
                    // Consumes the tag between entries; the last leaves its tag for the outer
                    // loop.
                    while (i < result.length - 1) {
                        result[i] = new Action2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Action2();
                    input.readMessage(result[i]);
                    this.actions = result;
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /** The name the comment adapters give a comment node: author, reply target and the comment itself. */
    public abstract static class Entry extends MessageNano {
        /**
         * Node2 is the one subclass here; these four accessors let callers walk a tree through
         * Entry without naming Node2.
         */
        public abstract Attribute getFirst();
        public abstract Attribute getSecond();
        public abstract Summary getChild();
        public abstract Entry[] getChildren();
    }

    /**
     * Holds a Summary (1), repeated child Node2 (2) and two Attributes (3, 4). getChildren returns
     * the Node2 array typed as Entry[], so storing a non-Node2 Entry into it throws
     * ArrayStoreException; getUser aliases firstAttribute and getComment aliases summary.
     */
    public static final class Node2 extends Entry {
        // Names the moment module reads these fields by.
        public Attribute getFirst() { return firstAttribute; } public Attribute getSecond() { return secondAttribute; } public Summary getChild() { return summary; } public Entry[] getChildren() { return children; }
        public Summary getComment() { return summary; } public void setComment(Summary v) { summary = v; }
        public Attribute getUser() { return firstAttribute; } public void setUser(Attribute v) { firstAttribute = v; }
        public Summary summary;
        /**
         * Never null after reset; readFrom appends new children after existing ones.
         */
        public Node2[] children;
        public Attribute firstAttribute;
        public Attribute secondAttribute;
        /**
         * Shared zero-length array used by every Node2, Tree and Route reset.
         */
        private static volatile Node2[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Routes parsing, including each child's nested read, into readFrom.
            return readFrom(input);
        }

        public static Node2[] emptyArray() {
            // The outer test skips the lock once set; the inner one prevents a second array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Node2[0];
                    }
                }
            }
            // Every caller gets the same instance.
            return _emptyArray;
        }

        public Node2() {
            // reset nulls the nested fields and sets children to the shared empty array.
            reset();
        }

        /**
         * Defaults match what writeTo omits.
         */
        public Node2 reset() {
            summary = null;
            children = emptyArray();
            firstAttribute = null;
            secondAttribute = null;
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.summary != null) {
                // The summary is written first, then each child subtree in turn.
                output.writeMessage(1, this.summary);
            }
            if (this.children != null && this.children.length > 0) {
                // Null children are skipped.
                for (Node2 element : this.children) {
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (this.firstAttribute != null) {
                output.writeMessage(3, this.firstAttribute);
            }
            if (this.secondAttribute != null) {
                output.writeMessage(4, this.secondAttribute);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each child's computeMessageSize walks its own subtree, so the total covers the whole
            // tree.
            int size = super.computeSerializedSize();
            if (this.summary != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(1, this.summary);
            }
            if (this.children != null && this.children.length > 0) {
                int i = 0;
                while (i < this.children.length) {
                    Node2 element = this.children[i];
                    if (element != null) {
                        size = size + CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                    i++;
                }
            }
            if (this.firstAttribute != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(3, this.firstAttribute);
            }
            if (this.secondAttribute != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(4, this.secondAttribute);
            }
            return size;
        }

        public Node2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0, merging into the current fields.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // An existing Summary is reused so repeated field-1 data merges.
                    if (this.summary == null) {
                        this.summary = new Summary();
                    }
                    input.readMessage(this.summary);
                } else if (tag == 18) {
                    // Counts consecutive tag-18 entries ahead and appends new children. Each child
                    // is parsed by a nested readMessage, so depth is bounded by the input's
                    // recursion limit, beyond which the parse throws.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.children == null ? 0 : this.children.length;
                    Node2[] result = new Node2[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.children, 0, result, 0, i);
                    }
                    // Consumes the tag between children; the last leaves its tag for the loop.
                    while (i < result.length - 1) {
                        result[i] = new Node2();
                        input.readMessage(result[i]);
                        input.readTag();
                        i++;
                    }
                    result[i] = new Node2();
                    input.readMessage(result[i]);
                    this.children = result;
                } else if (tag == 26) {
                    // Existing Attributes are reused for fields 3 and 4.
                    if (this.firstAttribute == null) {
                        this.firstAttribute = new Attribute();
                    }
                    input.readMessage(this.firstAttribute);
                } else if (tag == 34) {
                    if (this.secondAttribute == null) {
                        this.secondAttribute = new Attribute();
                    }
                    input.readMessage(this.secondAttribute);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds strings (1, 2, 3), int32 fields (4, 5, 6), an int64 (7) and a string (8); the getters
     * map name, year, month, day, ticks and email onto fields 1 and 4 to 8.
     */
    public static final class Contact extends MessageNano {
        // Names the moment module reads these fields by.
        public String getName() { return first; } public void setName(String v) { first = v; }
        public int getYear() { return fourth; } public void setYear(int v) { fourth = v; }
        public int getMonth() { return fifth; } public void setMonth(int v) { fifth = v; }
        public int getDay() { return sixth; } public void setDay(int v) { sixth = v; }
        public long getTicks() { return seventh; } public void setTicks(long v) { seventh = v; }
        public String getEmail() { return eighth; } public void setEmail(String v) { eighth = v; }
        /**
         * The four string fields must not be null, since writeTo calls equals on each.
         */
        public String first;
        public String second;
        public String third;
        public int fourth;
        public int fifth;
        public int sixth;
        public long seventh;
        public String eighth;

        public Contact() {
            // reset puts every string at "".
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo leaves out.
         */
        public Contact reset() {
            first = "";
            second = "";
            third = "";
            fourth = 0;
            fifth = 0;
            sixth = 0;
            seventh = 0L;
            eighth = "";
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 to 8 in order.
            if (!this.first.equals("")) {
                output.writeString(1, this.first);
            }
            if (!this.second.equals("")) {
                output.writeString(2, this.second);
            }
            if (!this.third.equals("")) {
                output.writeString(3, this.third);
            }
            if (this.fourth != 0) {
                output.writeInt32(4, this.fourth);
            }
            if (this.fifth != 0) {
                output.writeInt32(5, this.fifth);
            }
            if (this.sixth != 0) {
                output.writeInt32(6, this.sixth);
            }
            if (this.seventh != 0) {
                output.writeInt64(7, this.seventh);
            }
            if (!this.eighth.equals("")) {
                output.writeString(8, this.eighth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: fourth 2024 needs two varint bytes, so it adds 1 + 2 = 3.
            int size = super.computeSerializedSize();
            if (!this.first.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(1, this.first);
            }
            if (!this.second.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(2, this.second);
            }
            if (!this.third.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(3, this.third);
            }
            if (this.fourth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(4, this.fourth);
            }
            if (this.fifth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(5, this.fifth);
            }
            if (this.sixth != 0) {
                size = size + CodedOutputByteBufferNano.computeInt32Size(6, this.sixth);
            }
            if (this.seventh != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(7, this.seventh);
            }
            // An empty eighth returns without field 8.
            if (this.eighth.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(8, this.eighth);
        }

        public Contact readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0; 32, 40 and 48 are int32 fields 4 to 6.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.first = input.readString();
                } else if (tag == 18) {
                    this.second = input.readString();
                } else if (tag == 26) {
                    this.third = input.readString();
                } else if (tag == 32) {
                    this.fourth = input.readInt32();
                } else if (tag == 40) {
                    this.fifth = input.readInt32();
                } else if (tag == 48) {
                    this.sixth = input.readInt32();
                } else if (tag == 56) {
                    this.seventh = input.readInt64();
                } else if (tag == 66) {
                    this.eighth = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds a string (1) and an int32 (2); getText and getType map onto them.
     */
    public static final class Annotation2 extends MessageNano {
        // Names the moment module reads these fields by.
        public String getText() { return first; } public void setText(String v) { first = v; }
        public int getType() { return second; } public void setType(int v) { second = v; }
        public String first;
        public int second;

        public Annotation2() {
            // reset sets first to "".
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Annotation2 reset() {
            first = "";
            second = 0;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Text goes first, then the int32.
            if (!this.first.equals("")) {
                output.writeString(1, this.first);
            }
            if (this.second != 0) {
                output.writeInt32(2, this.second);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first "hi", second 1 give 4 + 2 = 6 bytes.
            int size = super.computeSerializedSize();
            if (!this.first.equals("")) {
                size = size + CodedOutputByteBufferNano.computeStringSize(1, this.first);
            }
            if (this.second != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(2, this.second);
            }
            return size;
        }

        public Annotation2 readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 10 and 16 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.first = input.readString();
                } else if (tag == 16) {
                    this.second = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds four int64 fields 1 to 4; the getters map appId, deleted, updated and expired onto
     * them in order.
     */
    public static final class Stamps extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getDeleted() { return second; } public void setDeleted(long v) { second = v; }
        public long getUpdated() { return third; } public void setUpdated(long v) { third = v; }
        public long getExpired() { return fourth; } public void setExpired(long v) { fourth = v; }
        public long first;
        public long second;
        public long third;
        public long fourth;

        public Stamps() {
            // reset zeroes all four.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is the value writeTo skips.
         */
        public Stamps reset() {
            first = 0L;
            second = 0L;
            third = 0L;
            fourth = 0L;
            // Invalidates the cached size.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // long fields compared with int 0 widen the literal, so this is the usual zero test.
            if (this.first != 0) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0) {
                output.writeInt64(2, this.second);
            }
            if (this.third != 0) {
                output.writeInt64(3, this.third);
            }
            if (this.fourth != 0) {
                output.writeInt64(4, this.fourth);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each non-zero field adds one tag byte plus its varint length.
            int size = super.computeSerializedSize();
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            if (this.third != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(3, this.third);
            }
            if (this.fourth != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(4, this.fourth);
            }
            return size;
        }

        public Stamps readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (tag == 24) {
                    this.third = input.readInt64();
                } else if (tag == 32) {
                    this.fourth = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds two int64 fields 1 and 2; getAppId and getTo map onto them.
     */
    public static final class Interval extends MessageNano {
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long getTo() { return second; } public void setTo(long v) { second = v; }
        public long first;
        public long second;

        public Interval() {
            // reset zeroes both.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is the skipped value.
         */
        public Interval reset() {
            first = 0L;
            second = 0L;
            // Marks the size as not computed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 then 2.
            if (this.first != 0) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0) {
                output.writeInt64(2, this.second);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: first 1, second 0 give 2 bytes.
            int size = super.computeSerializedSize();
            if (this.first != 0) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            return size;
        }

        public Interval readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags 8 and 16 until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds two int64 fields 1 and 2; getAppId reads first and getUid second.
     */
    public static final class Span extends MessageNano {
        // Names the moment module reads these fields by.
        public long getUid() { return second; } public void setUid(long v) { second = v; }
        // Names the moment module reads these fields by.
        public long getAppId() { return first; } public void setAppId(long v) { first = v; }
        public long first;
        public long second;

        public Span() {
            // reset zeroes both.
            reset();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Zero is the skipped value.
         */
        public Span reset() {
            first = 0L;
            second = 0L;
            // Forces the size to be recomputed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written 1 then 2.
            if (this.first != 0L) {
                output.writeInt64(1, this.first);
            }
            if (this.second != 0L) {
                output.writeInt64(2, this.second);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each non-zero field adds a one-byte tag plus its varint length.
            int size = super.computeSerializedSize();
            if (this.first != 0L) {
                size = size + CodedOutputByteBufferNano.computeInt64Size(1, this.first);
            }
            if (this.second != 0L) {
                return size + CodedOutputByteBufferNano.computeInt64Size(2, this.second);
            }
            return size;
        }

        public Span readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.first = input.readInt64();
                } else if (tag == 16) {
                    this.second = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /**
     * Holds a nested Detail (1) and an int64 (2); Batch holds these as its repeated field 3.
     */
    public static final class Item extends MessageNano {
        public Detail detail;
        public long value;
        /**
         * Shared zero-length array used when Batch resets.
         */
        private static volatile Item[] _emptyArray;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Routes parsing into readFrom.
            return readFrom(input);
        }

        public static Item[] emptyArray() {
            // The outer test skips the lock once set; the inner one prevents a second array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Item[0];
                    }
                }
            }
            // Every caller gets the same instance.
            return _emptyArray;
        }

        public Item() {
            // reset nulls detail and zeroes value.
            reset();
        }

        /**
         * Defaults match what writeTo skips.
         */
        public Item reset() {
            detail = null;
            value = 0L;
            // Marks the size stale.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Detail is written length-prefixed, then the int64.
            if (this.detail != null) {
                output.writeMessage(1, this.detail);
            }
            if (this.value != 0) {
                output.writeInt64(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: an empty Detail and value 1 give (1 + 1 + 0) + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.detail != null) {
                size = size + CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
            }
            if (this.value != 0) {
                return size + CodedOutputByteBufferNano.computeInt64Size(2, this.value);
            }
            return size;
        }

        public Item readFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until tag 0.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // An existing Detail is reused so field-1 data merges.
                    if (this.detail == null) {
                        this.detail = new Detail();
                    }
                    input.readMessage(this.detail);
                } else if (tag == 16) {
                    this.value = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    /** Request of postDynamic: a new moment with its media (files, audio, video) and topics. */
    public static final class Article extends MessageNano {
        /**
         * Fields: int64 1 and 2, string 3, int32 4, repeated int64 5, repeated string 6, nested
         * Annotation2 7 and nested Contact 8. taglist and filelist must stay non-null, because
         * writeTo, computeSerializedSize and mergeFrom use them without a null check.
         */
        public long appid;
        public long uid;
        public String content;
        public int poststyle;
        public long[] taglist;
        public String[] filelist;
        public Annotation2 annotation2;
        public Contact context;

        /**
         * reset sets the arrays to shared empty arrays before any loop reads them.
         */
        public Article() { reset(); }

        /**
         * The only accessor pair, mapping to appid.
         */
        public long getAppId() { return appid; } public void setAppId(long v) { appid = v; }

        public Article reset() {
            appid = 0L; uid = 0L; content = ""; poststyle = 0;
            // The runtime's shared empty arrays are never written into: mergeFrom copies before
            // storing.
            taglist = WireFormatNano.EMPTY_LONG_ARRAY; filelist = WireFormatNano.EMPTY_STRING_ARRAY;
            // Cached size -1 forces recomputation.
            annotation2 = null; context = null; cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Fields are written 1 to 8 in order.
            if (appid != 0L) out.writeInt64(1, appid);
            if (uid != 0L) out.writeInt64(2, uid);
            if (!content.equals("")) out.writeString(3, content);
            if (poststyle != 0) out.writeInt32(4, poststyle);
            // Each tag value goes out under its own tag 40, zeros included. Example: {5, 6} writes
            // 4 bytes.
            for (long t : taglist) out.writeInt64(5, t);
            // Null file names are skipped, so they disappear after a round trip.
            for (String f : filelist) if (f != null) out.writeString(6, f);
            if (annotation2 != null) out.writeMessage(7, annotation2);
            if (context != null) out.writeMessage(8, context);
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from zero in MessageNano.
            int size = super.computeSerializedSize();
            if (appid != 0L) size += CodedOutputByteBufferNano.computeInt64Size(1, appid);
            if (uid != 0L) size += CodedOutputByteBufferNano.computeInt64Size(2, uid);
            if (!content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, content);
            if (poststyle != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, poststyle);
            // Each element adds its full tagged size, matching writeTo's one tag per element.
            for (long t : taglist) size += CodedOutputByteBufferNano.computeInt64Size(5, t);
            // Null names add nothing, matching writeTo.
            for (String f : filelist) if (f != null) size += CodedOutputByteBufferNano.computeStringSize(6, f);
            if (annotation2 != null) size += CodedOutputByteBufferNano.computeMessageSize(7, annotation2);
            if (context != null) size += CodedOutputByteBufferNano.computeMessageSize(8, context);
            return size;
        }

        /**
         * Overrides mergeFrom directly with a covariant return type; there is no separate readFrom
         * here.
         */
        @Override
        public Article mergeFrom(CodedInputByteBufferNano in) throws IOException {
            // Reads until tag 0, merging into current values; repeated fields grow by one element
            // per tag via Arrays.copyOf. Example: three tag-40 entries turn an empty taglist into
            // length 1, then 2, then 3. A field-5 entry with wire type 2 (tag 42) matches no
            // branch and is skipped as unknown.
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                else if (tag == 8) appid = in.readInt64();
                else if (tag == 16) uid = in.readInt64();
                else if (tag == 26) content = in.readString();
                else if (tag == 32) poststyle = in.readInt32();
                else if (tag == 40) { taglist = java.util.Arrays.copyOf(taglist, taglist.length + 1); taglist[taglist.length - 1] = in.readInt64(); }
                else if (tag == 50) { filelist = java.util.Arrays.copyOf(filelist, filelist.length + 1); filelist[filelist.length - 1] = in.readString(); }
                else if (tag == 58) { if (annotation2 == null) annotation2 = new Annotation2(); in.readMessage(annotation2); }
                else if (tag == 66) { if (context == null) context = new Contact(); in.readMessage(context); }
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** Why and how long a user may not post: a forbid type and its end time. */
    public static final class ForbidInfo extends MessageNano {
        /**
         * forbidType is field 1 (int32), forbidTime field 2 (int64); both start at Java's zero.
         */
        public int forbidType;
        public long forbidTime;

        /**
         * There is no reset here, so a used instance keeps old values when parsed into again.
         */
        public ForbidInfo() { cachedSize = -1; }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Fields are written only when non-zero.
            if (forbidType != 0) out.writeInt32(1, forbidType);
            if (forbidTime != 0L) out.writeInt64(2, forbidTime);
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: forbidType 1, forbidTime 0 give 2 bytes.
            int size = super.computeSerializedSize();
            if (forbidType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, forbidType);
            if (forbidTime != 0L) size += CodedOutputByteBufferNano.computeInt64Size(2, forbidTime);
            return size;
        }

        /**
         * Overrides mergeFrom directly; tags 8 and 16 are the two varint fields.
         */
        @Override
        public ForbidInfo mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                else if (tag == 8) forbidType = in.readInt32();
                else if (tag == 16) forbidTime = in.readInt64();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** Reply of postDynamic: the code, the moment as listed, and a forbid notice when refused. */
    public static final class Attachment extends MessageNano {
        /**
         * Fields: int32 errorCode 1, string message 2, Element2 momentInfo 3 and ForbidInfo
         * forbidInfo 4.
         */
        public int errorCode;
        /**
         * Given "" at declaration because no reset runs, and writeTo calls equals on it.
         */
        public String message = "";
        public Element2 momentInfo;
        public ForbidInfo forbidInfo;

        /**
         * Only the cached size is set; other fields start at Java defaults.
         */
        public Attachment() { cachedSize = -1; }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Fields are written 1 to 4, nested ones length-prefixed.
            if (errorCode != 0) out.writeInt32(1, errorCode);
            if (!message.equals("")) out.writeString(2, message);
            if (momentInfo != null) out.writeMessage(3, momentInfo);
            if (forbidInfo != null) out.writeMessage(4, forbidInfo);
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: errorCode 1 with the rest absent gives 2 bytes.
            int size = super.computeSerializedSize();
            if (errorCode != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errorCode);
            if (!message.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, message);
            if (momentInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(3, momentInfo);
            if (forbidInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(4, forbidInfo);
            return size;
        }

        /**
         * Overrides mergeFrom directly; nested messages are created on first sight and merged
         * afterwards.
         */
        @Override
        public Attachment mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                else if (tag == 8) errorCode = in.readInt32();
                else if (tag == 18) message = in.readString();
                else if (tag == 26) { if (momentInfo == null) momentInfo = new Element2(); in.readMessage(momentInfo); }
                else if (tag == 34) { if (forbidInfo == null) forbidInfo = new ForbidInfo(); in.readMessage(forbidInfo); }
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }

    /** Request of getDynamicsDetail: the moment, the asking user and the comment cursor. */
    public static final class Totals extends MessageNano {
        /**
         * The four int64 fields are numbered 1 to 4 in declaration order; all start at zero.
         */
        public long appId;
        public long dropped;
        public long received;
        public long retried;

        /**
         * No reset exists here; only the cached size is initialised.
         */
        public Totals() { cachedSize = -1; }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Each field is written only when non-zero, in field order.
            if (appId != 0L) out.writeInt64(1, appId);
            if (dropped != 0L) out.writeInt64(2, dropped);
            if (received != 0L) out.writeInt64(3, received);
            if (retried != 0L) out.writeInt64(4, retried);
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: appId 1 and retried 300 give 2 + 3 = 5 bytes.
            int size = super.computeSerializedSize();
            if (appId != 0L) size += CodedOutputByteBufferNano.computeInt64Size(1, appId);
            if (dropped != 0L) size += CodedOutputByteBufferNano.computeInt64Size(2, dropped);
            if (received != 0L) size += CodedOutputByteBufferNano.computeInt64Size(3, received);
            if (retried != 0L) size += CodedOutputByteBufferNano.computeInt64Size(4, retried);
            return size;
        }

        /**
         * Overrides mergeFrom directly; tags 8, 16, 24 and 32 are fields 1 to 4 as varints, and
         * anything else is skipped.
         */
        @Override
        public Totals mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) return this;
                else if (tag == 8) appId = in.readInt64();
                else if (tag == 16) dropped = in.readInt64();
                else if (tag == 24) received = in.readInt64();
                else if (tag == 32) retried = in.readInt64();
                else if (!WireFormatNano.parseUnknownField(in, tag)) return this;
            }
        }
    }
}
