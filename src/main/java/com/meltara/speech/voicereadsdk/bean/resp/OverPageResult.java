package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's page data: sponsor, tags, phrases, emojis (space separated) and close rules.
 */
public class OverPageResult {
    /**
     * May be null; this getter, unlike getAdTags(), does not replace null.
     */
    private List<String> commonWords;
    private int imPollMilliseconds = 1000;
    /** 1 when the close button shows at once; otherwise after closeShowTime seconds. */
    private int showClose;
    private int closeShowTime;
    private String emojiList = "";
    private String sponsorLogo;
    private String adName;
    private String chetTip;
    private List<AdTagDTO> adTags;

    public List<String> getCommonWords() {
        return commonWords;
    }

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public int getShowClose() {
        return showClose;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    public String getEmojiList() {
        // Never null; an empty string means there are no emojis to split.
        return emojiList == null ? "" : emojiList;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getAdName() {
        return adName;
    }

    public String getChetTip() {
        return chetTip;
    }

    public List<AdTagDTO> getAdTags() {
        // Returns a fresh empty list when null, so adding to that list stores nothing here.
        return adTags == null ? new ArrayList<>() : adTags;
    }

    public static class AdTagDTO {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
