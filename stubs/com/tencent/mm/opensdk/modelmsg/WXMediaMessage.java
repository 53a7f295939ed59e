// Stand-in for the WeChat open SDK: a message with a title, description, thumbnail and one media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /**
     * The payload of a message: text, image, video or web page.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
