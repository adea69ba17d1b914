/*
 * Declares the signed-in user's blocking operations: listing, checking, blocking and unblocking,
 * each answered through a completion callback, plus listeners told of blacklist updates and of
 * blocks and unblocks in both directions.
 */
package com.syroren.im.service;

import com.syroren.im.HMR;
import com.syroren.im.model.id.User;

import java.util.List;

/** The users that the signed-in user blocked. */
public interface BlacklistService {
    interface BlacklistListener {
        void onUpdateBlacklist(List<User> blacklist);

        void onBlockedByUser(User user);

        void onUnblockedByUser(User user);

        void onBlockUser(User user);

        void onUnblockUser(User user);
    }

    void listBlacklist(HMR.CompletionArg<List<User>> completion);

    void isBlocked(User user, HMR.CompletionArg<Boolean> completion);

    void block(User user, HMR.Completion completion);

    void unblock(User user, HMR.Completion completion);

    void addListener(BlacklistListener listener);

    void removeListener(BlacklistListener listener);
}
