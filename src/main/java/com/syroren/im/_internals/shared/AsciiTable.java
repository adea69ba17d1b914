/*
 * Writes a fixed-width table to the info log under the "Hummer" tag, in this order: a border, the
 * title, a border, one "key: value" row per pair, and a closing border.
 */
package com.syroren.im._internals.shared;

import com.syroren.im._internals.log.Log;

/** Logs a titled two-column table, one line a row, each row cut to the given width. */
public final class AsciiTable {
    private AsciiTable() {
    }

    public static void log(int width, String title, String[][] rows) {
        StringBuilder line = new StringBuilder("+");
        for (int i = 0; i < width - 2; i++) {
            line.append('-');
        }
        line.append('+');
        Log.i("Hummer", line.toString());
        Log.i("Hummer", row(width, title));
        Log.i("Hummer", line.toString());
        for (String[] r : rows) {
            Log.i("Hummer", row(width, r[0] + ": " + r[1]));
        }
        Log.i("Hummer", line.toString());
    }

    /**
     * Every line comes out exactly width characters: the text is cut to width - 2, padded to width
     * - 1, then closed by '|'. For width 10 and "Hi" this gives "| Hi     |".
     */
    private static String row(int width, String text) {
        StringBuilder b = new StringBuilder("| ").append(text);
        if (b.length() > width - 2) {
            b.setLength(width - 2);
        }
        while (b.length() < width - 1) {
            b.append(' ');
        }
        return b.append('|').toString();
    }
}
