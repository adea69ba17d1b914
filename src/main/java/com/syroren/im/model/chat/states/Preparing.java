package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

/** A message whose content (a file to upload) is still being prepared. */
public final class Preparing implements Message.State {
    /**
     * A marker type. ScalarProgress is the only kind defined here.
     */
    public interface Progress {
    }

    /** Progress as a fraction from 0 to 1. */
    public static final class ScalarProgress implements Progress {
        public final float value;

        /**
         * The value is not checked, so numbers outside 0 to 1 are kept.
         */
        public ScalarProgress(float value) {
            this.value = value;
        }
    }

    /**
     * Null when progress is unknown, as with the no-argument constructor.
     */
    public final Progress progress;

    public Preparing() {
        this(null);
    }

    public Preparing(Progress progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "Preparing";
    }
}
