/*
 * Converts between ids and their string form by asking each registered extension in turn, in
 * registration order, and returning the first non-null answer. Null input, or no extension
 * answering, gives null. The extension list is static and copy-on-write, so registering while
 * another thread iterates is allowed.
 */
package com.syroren.im.model.id;

import java.util.concurrent.CopyOnWriteArrayList;

/** Turns ids into the strings they are stored under and back, through the registered extensions. */
public final class IDFactory {
    public interface Extension {
        Identifiable makeId(String uri);

        String makeString(Identifiable id);
    }

    private static final CopyOnWriteArrayList<Extension> extensions = new CopyOnWriteArrayList<>();

    private IDFactory() {
    }

    public static void registerExtension(Extension extension) {
        // An extension already present (by equals) is not added again, so no extension is asked
        // twice.
        extensions.addIfAbsent(extension);
    }

    public static Identifiable makeId(String uri) {
        if (uri == null) {
            return null;
        }
        for (Extension e : extensions) {
            Identifiable id = e.makeId(uri);
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    public static String makeString(Identifiable id) {
        if (id == null) {
            return null;
        }
        for (Extension e : extensions) {
            String s = e.makeString(id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }
}
