/*
 * Builds the request that creates share content for a goods item. chooseApiByPlatform uses
 * AppJumper's platform checks to pick one of five share paths and stores it in api, and getApi
 * returns that path. The setters fill the link, logo, material id, quanhouJiage, size, taoId,
 * text, title and URL fields, and each returns this for chaining. chooseApiByPlatform must run
 * before the request is sent, because getApi returns null until then.
 */
package com.hjq.demo.http.api.tbk;

import app.core.main.util.AppJumper;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKShareContentApi
        implements IRequestApi, IRequestType {

    private String api;

    private String linkUrl;

    private String logo;

    private String materialId;

    private String quanhouJiage;

    private String size;

    private String taoId;

    private String text;

    private String title;

    private String url;

    public TBKShareContentApi setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    @Override
    public String getApi() {
        return api;
    }

    public TBKShareContentApi setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public TBKShareContentApi setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public TBKShareContentApi chooseApiByPlatform(String platform) {
        // The checks run in order and the first one that matches decides the path. A platform that
        // none of the AppJumper checks accept falls through to the tpwdCreateForShare path.
        if (AppJumper.isJd(platform)) {
            api = "taoke/v2/goodsApi/jdLinkCreateForShare";
        } else if (AppJumper.isPdd(platform)) {
            api = "taoke/v2/goodsApi/pddLinkCreateForShare";
        } else if (AppJumper.isWph(platform)) {
            api = "taoke/v2/goodsApi/wphLinkCreateForShare";
        } else if (AppJumper.isDy(platform)) {
            api = "taoke/v2/goodsApi/dyLinkCreateForShare";
        } else {
            api = "taoke/v2/goodsApi/tpwdCreateForShare";
        }
        return this;
    }

    public TBKShareContentApi setQuanhouJiage(String quanhouJiage) {
        this.quanhouJiage = quanhouJiage;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Like the other fields, size is stored as a String and passed through unchanged.
     */
    public TBKShareContentApi setSize(String size) {
        this.size = size;
        return this;
    }

    public TBKShareContentApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    public TBKShareContentApi setText(String text) {
        this.text = text;
        return this;
    }

    public TBKShareContentApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public TBKShareContentApi setUrl(String url) {
        this.url = url;
        return this;
    }

}
