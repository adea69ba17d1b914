package com.syroren.im._internals.services.user;

import com.syroren.im.HMR;

import java.util.Set;

/** The signed-in user's own settings on the server. */
public interface UserService {
    /**
     * Sends the tags to the server; the completion gets the success or the error.
     */
    void setTags(Set<String> tags, HMR.Completion completion);
}
