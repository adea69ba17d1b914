package com.syroren.im._internals.shared;

/** Builds "key: value, key: value" for log lines; null values are left out unless accepted. */
public final class StringChain {
    private final StringBuilder builder = new StringBuilder();
    private boolean acceptNull;

    public StringChain acceptNullElements() {
        acceptNull = true;
        return this;
    }

    /**
     * A null value drops the whole entry, key included, unless acceptNullElements was called; then
     * it prints as null.
     */
    public StringChain add(String key, Object value) {
        if (value == null && !acceptNull) {
            return this;
        }
        if (builder.length() > 0) {
            builder.append(", ");
        }
        builder.append(key).append(": ").append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
