/*
 * Callback types for joining a chat room: the join completion may be handed an app challenge or a
 * password challenge to fill in, or report success or failure.
 */
package com.syroren.im.chatroom;

import androidx.annotation.NonNull;

import com.syroren.im.Error;

public final class Challenges {
    public interface AppChallenge extends Challenge {
        void setChallenge(String challenge);
    }

    public interface Password extends Challenge {
        void setPassword(String password);
    }

    public interface Challenge {
    }

    public interface JoiningCompletion {
        void onReceiveChallenge(AppChallenge challenge);

        void onReceiveChallenge(Password challenge);

        void onSucceed();

        void onFailure(@NonNull Error error);
    }
}
