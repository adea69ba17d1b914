/*
 * Supplies the token bytes for a given user id.
 */
package com.syroren.im.model.auth;

public interface TokenProvider {
    byte[] getToken(long uid);
}
