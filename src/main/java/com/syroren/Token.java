/*
 * Carries login credentials as a type plus raw bytes, obtained on demand through Provider during
 * login.
 */
package com.syroren;

public class Token {
    public interface Provider {
        Token getToken();
    }

    public enum Type {
        Overseas, Suncloud, Domestic
    }

    private Type type;

    public Type getType() { return type; }

    public int getTypeIntValue()
    {
        // Depends on declaration order: Overseas is 0, Suncloud 1 and Domestic 2.
        return type.ordinal();
    }

    public byte[] getToken() {return token; }

    private byte[] token;

    public Token(Type type, byte[] token) {
        this.type = type;
        this.token = token;
    }


}
