/*
 * Base for rich-text filters that put spans over matched ranges and refuse a range that partly
 * overlaps an existing character style.
 */
package tv.athena.widget.richtext;

import android.text.Spannable;
import android.text.style.CharacterStyle;

public abstract class BaseRichTextFilter implements RichTextFilter {

    protected void applySpan(Object span, Spannable s, int matchStart, int matchEnd, int flag) {
        if (null == s) return;
        // hasOverlap runs before the range checks below. It can remove an existing span even when
        // those checks then reject the new one.
        if (hasOverlap(s, matchStart, matchEnd)) return;

        if (matchStart > matchEnd || matchStart > s.length()) {
            return;
        }

        // 超出文本长度时截断到文本末尾
        if (matchEnd > s.length()) {
            matchEnd = s.length();
        }
        s.setSpan(span, matchStart, matchEnd, flag);
    }

    protected boolean hasOverlap(Spannable s, int matchStart, int matchEnd) {
        CharacterStyle[] list = s.getSpans(0, s.length(), CharacterStyle.class);
        for (CharacterStyle span : list) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // With a span at 5..10, a match at 3..8 removes that span and reports no overlap,
            // while a match at 6..12 reports overlap. Only the first span that meets either test
            // decides the result.
            if (matchStart <= start && matchEnd > start) {
                s.removeSpan(span);
                return false;
            } else if (matchStart > start && matchStart < end || matchEnd > start && matchEnd < end) {
                return true;
            }
        }
        return false;
    }
}
