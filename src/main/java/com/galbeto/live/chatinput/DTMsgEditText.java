/*
 * An AppCompatEditText that keeps the cursor at the end after setText, holds the emoticon limit
 * and listeners, and reports edits touching MentionSpan ranges to an OnAltaSomeOneListener.
 * onTextChanged first handles a one-character deletion at a span's end by removing that span's
 * whole text. It then reports onChange for every span the edit position falls strictly inside.
 * onKeyPreIme passes a back key release to the OnKeyBoardDownPressed listener before normal
 * handling goes on.
 */
package com.galbeto.live.chatinput;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class DTMsgEditText extends AppCompatEditText implements DTIEmoticonEditText {

    public DTMsgEditText(Context context) {
        super(context);
    }

    public DTMsgEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DTMsgEditText(Context context, AttributeSet attr, int defstyle) {
        super(context, attr, defstyle);
    }


    private int emotionMaxNumber = 40;
    private OnEmotionOverflowListener emotionOverflowListener;


    /**
     * For non-null text the cursor moves to the end, e.g. setText("hi") leaves the selection at 2;
     * for null the selection is left to the superclass.
     */
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (text != null) {
            this.setSelection(this.getText().length());
        }

    }

    public int getEmotionMaxNumber() {
        return this.emotionMaxNumber;
    }

    public OnEmotionOverflowListener getOnEmotionOverflowListener() {
        return this.emotionOverflowListener;
    }

    public void setEmotionMaxNumber(int maxEmotionNumber, OnEmotionOverflowListener overflowListener) {
        this.emotionMaxNumber = maxEmotionNumber;
        this.emotionOverflowListener = overflowListener;
    }



    public interface OnSendEnableListener {
        void onSendEnable(boolean enable);
    }


    private OnSendEnableListener sendEnableListener;

    public void setOnSendEnableListener(OnSendEnableListener sendEnableListener) {
        this.sendEnableListener = sendEnableListener;
    }

    private class Placeholder {
        private Placeholder() {
        }
    }

        /**
         * Both update methods are empty, so the span leaves text looks unchanged and only marks a
         * range with a uid and a name.
         */
        private class MentionSpan extends MetricAffectingSpan {
        private long uid;
        private String mentionName;

        private MentionSpan() {
        }

        public String getMentionName() {
            return this.mentionName;
        }

        @SuppressWarnings("all")
        @Override
        public void updateDrawState(TextPaint textPaint) {

        }

        @SuppressWarnings("all")
        @Override
        public void updateMeasureState(TextPaint textPaint) {

        }
    }

    public interface OnAltaSomeOneListener {
        void onDelete(long uid);
        boolean onChange(long uid , boolean choose);
    }

    private OnAltaSomeOneListener altaSomeOneListener;

    @SuppressWarnings("all")
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        MentionSpan[] mentionSpans;
        int index;
        // One character removed at start. Example: "@Ann" spanning 0 to 4, deleting the last n
        // leaves "@An" with the span ending at 3 = start, which no longer ends with "@Ann". The
        // span's 0 to 3 is then deleted and onDelete gets its uid.
        if ((lengthBefore == 1) && (lengthAfter == 0)) {
            //先处理如果是最后一个被选择的话
            mentionSpans = this.getText().getSpans(0, this.getText().length(), MentionSpan.class);
            for (MentionSpan span : mentionSpans) {
                if (this.getText().getSpanEnd(span) == start) {
                    if (!text.toString().endsWith(span.getMentionName())) {
                        // This delete fires onTextChanged again with lengthBefore above 1, so the
                        // single-deletion branch is not re-entered, and the loop stops at the
                        // first match.
                        this.getText().delete(this.getText().getSpanStart(span), this.getText().getSpanEnd(span));
                        if (altaSomeOneListener != null) {
                            altaSomeOneListener.onDelete(span.uid);
                        }
                        break;
                    }
                }
            }
        }
        //判断MentionSpan是否存在
        mentionSpans = this.getText().getSpans(0, this.getText().length(), MentionSpan.class);
        for (MentionSpan span : mentionSpans) {
            // Only edits strictly inside a span count, so typing at its first or last edge is not
            // reported. onChange gets true once the text no longer contains the span's name.
            if ((start > this.getText().getSpanStart(span)) && (this.getText().getSpanEnd(span) > start)) {
                if ((lengthAfter > 0) || (lengthBefore > 0)) {
                    //文本中不再包含该字符串时传 true
                    if (!text.toString().contains(span.mentionName)) {
                        altaSomeOneListener.onChange(span.uid , true);
                    } else {
                        altaSomeOneListener.onChange(span.uid , false);
                    }
                }
            }
        }
    }

    private OnKeyBoardDownPressed keyBoardDownPressedListener;

    public interface OnKeyBoardDownPressed{
        void onDownPressed();
    }
    public void setOnKeyBoardDownPressedListener(OnKeyBoardDownPressed listener){
        this.keyBoardDownPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP gives one report per back press, and the super call still lets
        // the event reach the IME.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {//软键盘下键
            Log.i("main_activity", "");
            if(this.keyBoardDownPressedListener != null)
                this.keyBoardDownPressedListener.onDownPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnDeleteAltaSomeOneListener(OnAltaSomeOneListener listener) {
        this.altaSomeOneListener = listener;
    }
}
