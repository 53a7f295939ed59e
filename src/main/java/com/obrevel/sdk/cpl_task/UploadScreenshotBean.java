package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * One screenshot slot: a sample image with its guide texts, or a guide-only row (type "guide").
 * uploaded holds the URL of the user's picture once it was uploaded.
 */
public class UploadScreenshotBean implements Serializable {

    public String id;
    public String type;
    public String sample;
    public String uploaded;
    public String upload_introduce;
    public String upload_introduce2;
    public String copyContent;

    public boolean isGuide() {
        // A slot with no type is an upload slot, not a guide.
        return "guide".equals(type);
    }
}
