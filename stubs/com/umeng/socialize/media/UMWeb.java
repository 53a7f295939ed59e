// Stand-in for the Umeng share SDK: a web link to share, with the title, description and thumbnail of BaseMediaObject.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
