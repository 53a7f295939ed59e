package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * One poll of a live room: how often to poll, how many watch, and the new comments (newest first).
 */
public class LiveVideoDataInfo {
    /**
     * Starts at 1000 ms; there is no setter, so only the answer's own value replaces it.
     */
    private int imPollMilliseconds = 1000;
    private NumMap numMap = new NumMap();
    private List<ImListDTO> imList;

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public NumMap getNumMap() {
        // Never returns null, so callers can read getUserNum() directly; a missing map counts as 0
        // users.
        return numMap == null ? new NumMap() : numMap;
    }

    /**
     * May be null, unlike getNumMap(); check it before looping.
     */
    public List<ImListDTO> getImList() {
        return imList;
    }

    public static class NumMap {
        private int userNum;

        public int getUserNum() {
            return userNum;
        }
    }

    /** A comment: msgType 1 is a user's comment, other types are room notices. */
    public static class ImListDTO {
        private String msgId;
        private int msgType;
        private String nickname;
        private String msg;

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMsg() {
            return msg;
        }
    }
}
