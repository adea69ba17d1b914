package com.syroren.im._internals.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The IM protocol's media message bodies, in protobuf wire format: strings are length-delimited
 * fields, numbers are varints, numbered in the order listed. Only the messages that media
 * contents carry are here.
 */
public final class Im {
    private Im() {
    }

    /** Field values by number: a String or an Integer. */
    abstract static class Body<B extends Body<B>> {
        final Map<Integer, Object> fields = new TreeMap<>();

        @SuppressWarnings("unchecked")
        B put(int number, Object value) {
            fields.put(number, value);
            return (B) this;
        }

        String string(int number) {
            Object v = fields.get(number);
            return v instanceof String ? (String) v : "";
        }

        int number(int number) {
            Object v = fields.get(number);
            return v instanceof Integer ? (Integer) v : 0;
        }

        public B mergeFrom(byte[] bytes) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int number = WireFormat.getTagFieldNumber(tag);
                int type = WireFormat.getTagWireType(tag);
                if (type == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    fields.put(number, in.readStringRequireUtf8());
                } else if (type == WireFormat.WIRETYPE_VARINT) {
                    fields.put(number, in.readInt32());
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return (B) this;
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                for (Map.Entry<Integer, Object> e : fields.entrySet()) {
                    if (e.getValue() instanceof String) {
                        out.writeString(e.getKey(), (String) e.getValue());
                    } else {
                        out.writeInt32(e.getKey(), (Integer) e.getValue());
                    }
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AudioMsg extends Body<AudioMsg> {
        public static Builder newBuilder() {
            return new Builder();
        }

        public String getUrl() {
            return string(1);
        }

        public int getDuration() {
            return number(2);
        }

        public static final class Builder extends Body<Builder> {
            public Builder setUrl(String value) {
                return put(1, value);
            }

            public Builder setDuration(int value) {
                return put(2, value);
            }

            public AudioMsg build() {
                AudioMsg msg = new AudioMsg();
                msg.fields.putAll(fields);
                return msg;
            }
        }
    }

    public static final class ImageMsg extends Body<ImageMsg> {
        public static Builder newBuilder() {
            return new Builder();
        }

        public String getOriginalUrl() {
            return string(1);
        }

        public int getOriginalWidth() {
            return number(2);
        }

        public int getOriginalHeight() {
            return number(3);
        }

        public String getThumbnailUrl() {
            return string(4);
        }

        public static final class Builder extends Body<Builder> {
            public Builder setOriginalUrl(String value) {
                return put(1, value);
            }

            public Builder setOriginalWidth(int value) {
                return put(2, value);
            }

            public Builder setOriginalHeight(int value) {
                return put(3, value);
            }

            public Builder setThumbnailUrl(String value) {
                return put(4, value);
            }

            public ImageMsg build() {
                ImageMsg msg = new ImageMsg();
                msg.fields.putAll(fields);
                return msg;
            }
        }
    }

    public static final class VideoMsg extends Body<VideoMsg> {
        public static Builder newBuilder() {
            return new Builder();
        }

        public String getVideoUrl() {
            return string(1);
        }

        public int getVideoSize() {
            return number(2);
        }

        public int getVideoDuration() {
            return number(3);
        }

        public int getVideoWidth() {
            return number(4);
        }

        public int getVideoHeight() {
            return number(5);
        }

        public String getCoverUrl() {
            return string(6);
        }

        public int getCoverWidth() {
            return number(7);
        }

        public int getCoverHeight() {
            return number(8);
        }

        public String getCoverThumbnailUrl() {
            return string(9);
        }

        public static final class Builder extends Body<Builder> {
            public Builder setVideoUrl(String value) {
                return put(1, value);
            }

            public Builder setVideoSize(int value) {
                return put(2, value);
            }

            public Builder setVideoDuration(int value) {
                return put(3, value);
            }

            public Builder setVideoWidth(int value) {
                return put(4, value);
            }

            public Builder setVideoHeight(int value) {
                return put(5, value);
            }

            public Builder setCoverUrl(String value) {
                return put(6, value);
            }

            public Builder setCoverWidth(int value) {
                return put(7, value);
            }

            public Builder setCoverHeight(int value) {
                return put(8, value);
            }

            public Builder setCoverThumbnailUrl(String value) {
                return put(9, value);
            }

            public VideoMsg build() {
                VideoMsg msg = new VideoMsg();
                msg.fields.putAll(fields);
                return msg;
            }
        }
    }
}
