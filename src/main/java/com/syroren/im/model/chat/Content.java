/*
 * Converts chat contents to and from two serialized forms: byte arrays for the wire and strings
 * for storage. Each content type registers one Codec through registerCodec, which wraps it into
 * one adapter per form, and the static make methods pick a codec by integer type. AppContent skips
 * the codecs and carries raw bytes. An incoming type at or above CustomTypeStart for which
 * isNotExistCodec is true is wrapped into an AppContent instead of decoded.
 */
package com.syroren.im.model.chat;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.CodecManager;
import com.syroren.im.model.chat.states.Preparing;

public class Content {

    /**
     * Boundary between built-in and custom types: Image uses 1 and Audio 3, while types from 10000
     * up may fall back to AppContent.
     */
    public static final int CustomTypeStart = 10000;

    /**
     * Both managers are static, so a registration made by any subclass applies to every later call
     * in the process.
     */
    private static final PBCodecs pbCodecs = new PBCodecs();

    private static final DBCodecs dbCodecs = new DBCodecs();

    /**
     * Implemented by contents that need work, such as an upload, before sending; in Audio and
     * Image each prepare ends in one success or one failure call, possibly after progress reports.
     */
    public interface Preparable {
        void prepare(PreparingCallback callback);
    }

    public interface PreparingCallback {
        void onPrepare(Preparing.Progress progress);
        void onPrepareSuccess();
        void onPrepareFailed(com.syroren.im.Error e);
    }

    public interface Codec {
        int type();
        Class<? extends Content> contentClass();

        byte[] makePBBytes(Content content) throws Throwable;
        String makeDBString(Content content) throws Throwable;

        Content makeChatContent(byte[] b) throws Throwable;
        Content makeChatContent(String s) throws Throwable;
    }

    /**
     * AppContent reports its own type; any other content asks the byte codec manager.
     */
    public static Integer getDataType(Content content) {
        if (content instanceof AppContent) {
            return ((AppContent) content).getType();
        } else {
            return pbCodecs.getDataType(content);
        }
    }

    public static byte[] makeBytes(Content content) {
        if (content instanceof AppContent) {
            return ((AppContent) content).getData();
        } else {
            return pbCodecs.encode(content);
        }
    }

    /**
     * AppContent bytes become a string with the platform default charset, the same charset
     * s.getBytes() uses in makeContent(int, String).
     */
    public static String makeString(Content content) {
        if (content instanceof AppContent) {
            return new String(((AppContent) content).getData());
        } else {
            return dbCodecs.encode(content);
        }
    }

    /**
     * Example: type 1 always goes to the byte codecs; type 10005 goes there only when
     * isNotExistCodec(10005) is false, otherwise it becomes an AppContent holding the bytes
     * unchanged.
     */
    public static Content makeContent(int type, byte[] ba) {
        if (type < CustomTypeStart || !pbCodecs.isNotExistCodec(type)) {
            return pbCodecs.decode(type, ba);
        } else {
            return new AppContent(type, ba);
        }
    }

    public static Content makeContent(int type, String s) {
        if (type < CustomTypeStart || !dbCodecs.isNotExistCodec(type)) {
            return dbCodecs.decode(type, s);
        } else {
            return new AppContent(type, s.getBytes());
        }
    }

    /**
     * One registration feeds both managers under the same type key, so each type gets a wire form
     * from makePBBytes and a storage form from makeDBString; the adapters only forward calls to
     * the given codec.
     */
    protected static void registerCodec(final Codec codec) {
        Log.i("Content", Trace.once("registerCodec")
                .info("type", codec.type())
                .info("codec", codec)
        );

        pbCodecs.register(new CodecManager.Codec<Integer, byte[], Content>() {
            @Override
            public Integer getDataType() {
                return codec.type();
            }

            @Override
            public Class<? extends Content> getModelClass() {
                return codec.contentClass();
            }

            @Override
            public byte[] encode(Content content) throws Throwable {
                return codec.makePBBytes(content);
            }

            @Override
            public Content decode(byte[] ba) throws Throwable {
                return codec.makeChatContent(ba);
            }
        });

        dbCodecs.register(new CodecManager.Codec<Integer, String, Content>() {
            @Override
            public Integer getDataType() {
                return codec.type();
            }

            @Override
            public Class<? extends Content> getModelClass() {
                return codec.contentClass();
            }

            @Override
            public String encode(Content content) throws Throwable {
                return codec.makeDBString(content);
            }

            @Override
            public Content decode(String s) throws Throwable {
                return codec.makeChatContent(s);
            }
        });
    }

    private static final class PBCodecs extends CodecManager<Integer, byte[], Content> {

    }

    private static final class DBCodecs extends CodecManager<Integer, String, Content> {

    }
}
