package com.meltara.speech.voicereadsdk.bean;

/**
 * The ad request the host made: who the user is (their nickname is shown in the live comments).
 */
public class AdSlot {
    /**
     * Starts null; nothing here gives the nickname a default.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
