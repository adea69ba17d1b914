package com.im.hide.conversation.model;

import tv.athena.annotation.ProguardKeepClass;

/** The answer to favouring back a user who favours me: whether we are now friends. */
@ProguardKeepClass
public class ReplyFavorMeResponse {
    /**
     * Kept from renaming; the field name must match the reply's key.
     */
    public boolean friend;
}
