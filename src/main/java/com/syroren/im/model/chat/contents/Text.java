/*
 * A plain string message content with a codec that turns it into bytes and back. registerCodecs
 * hands Content.registerCodec a codec for type 0 that writes UTF-8 bytes for the wire form and the
 * raw string for the database form.
 */
package com.syroren.im.model.chat.contents;

import com.syroren.im.model.chat.Content;

import java.nio.charset.Charset;

/** A text message. */
public final class Text extends Content {
    /**
     * A fixed charset makes the bytes the same on every device, whatever its default charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static void registerCodecs() {
        registerCodec(new Codec() {
            @Override
            public int type() {
                return 0; // Image is 1
            }

            @Override
            public Class<? extends Content> contentClass() {
                return Text.class;
            }

            @Override
            public byte[] makePBBytes(Content content) {
                // Encodes with UTF-8 so that makeChatContent(byte[]) below, which decodes with the
                // same charset, gives back the same text.
                return ((Text) content).text.getBytes(UTF8);
            }

            @Override
            public String makeDBString(Content content) {
                // The database form is the string itself, with no encoding.
                return ((Text) content).text;
            }

            @Override
            public Content makeChatContent(byte[] b) {
                return new Text(new String(b, UTF8));
            }

            @Override
            public Content makeChatContent(String s) {
                return new Text(s);
            }
        });
    }

    @Override
    public String toString() {
        return "Text{" + text + "}";
    }
}
