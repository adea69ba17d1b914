package tv.athena.widget.richtext;

import android.content.Context;
import android.text.Spannable;

/** Puts spans on the parts of a text that it recognizes. */
public interface RichTextFilter {
    /**
     * Spans are set on spannable in place, and size sets how large spans draw.
     */
    void parseSpannable(Context context, Spannable spannable, int size);
}
