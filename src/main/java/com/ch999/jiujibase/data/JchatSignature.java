/*
 * A mutable holder of the IM user name, a random signature and a list of per-target delete times.
 * toString prints all three, with each list entry shown as target:time.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/**
 * IM login signature of the user, and the per-conversation times before which history was
 * deleted.
 */
public class JchatSignature {
    private String userName;
    private String randomSign;
    /**
     * Null when unset, and toString then prints deleteMsgBefore=null.
     */
    private List<DeleteMsgBeforeBean> deleteMsgBefore;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRandomSign() {
        return randomSign;
    }

    public void setRandomSign(String randomSign) {
        this.randomSign = randomSign;
    }

    public List<DeleteMsgBeforeBean> getDeleteMsgBefore() {
        return deleteMsgBefore;
    }

    public void setDeleteMsgBefore(List<DeleteMsgBeforeBean> deleteMsgBefore) {
        this.deleteMsgBefore = deleteMsgBefore;
    }

    @Override
    public String toString() {
        return "JchatSignature{userName='" + userName + "', randomSign='" + randomSign + "', deleteMsgBefore=" + deleteMsgBefore + "}";
    }

    public static class DeleteMsgBeforeBean {
        private String targetId;
        /**
         * Kept as the string received; nothing here parses it or gives it a unit.
         */
        private String time;

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // E.g. target "a" with time "100" prints a:100, and a null field prints null.
            return targetId + ":" + time;
        }
    }
}
