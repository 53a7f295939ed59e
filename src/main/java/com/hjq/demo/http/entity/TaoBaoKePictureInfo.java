package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * A goods item's detail pictures: the shop's description HTML, whose images are shown.
 */
public class TaoBaoKePictureInfo implements Serializable {

    /**
     * Raw HTML as received; null when the answer lacks it.
     */
    private String pcDescContent;

    public String getPcDescContent() {
        return pcDescContent;
    }

    public void setPcDescContent(String pcDescContent) {
        this.pcDescContent = pcDescContent;
    }
}
