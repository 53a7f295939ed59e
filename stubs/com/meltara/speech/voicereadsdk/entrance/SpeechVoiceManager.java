// Stand-in for the voice-ad SDK's entrance: no ad is ever loaded, so there is no current ad slot.
package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

public final class SpeechVoiceManager {

    private static final SpeechVoiceManager INSTANCE = new SpeechVoiceManager();

    private SpeechVoiceManager() {
    }

    public static SpeechVoiceManager getVoiceManager() {
        return INSTANCE;
    }

    /**
     * The slot of the ad being shown: none, so null (the caller then shows an empty nickname).
     */
    public AdSlot getAdSlot() {
        return null;
    }
}
