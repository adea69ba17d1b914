/*
 * Holds the answer to a password challenge for one room: the room id is fixed when the object is
 * built, and the password is filled in later through setPassword.
 */
package com.syroren.im.chatroom._internals;

import com.syroren.im.chatroom.Challenges;

public class ChallengeImpl {
    public static class PasswordImpl implements Challenges.Password {

        public PasswordImpl(long roomId) {
            this.roomId = roomId;
        }

        public String getPassword() {
            return this.password;
        }

        @Override
        public void setPassword(String password) {
            this.password = password;
        }

        public long getRoomId() {
            return this.roomId;
        }

        private String   password;
        private final long   roomId;

    }
}
