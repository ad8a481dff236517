/*
 * Holds one promoted app, filled by Gson from the JSON keys id, logo, name and url into appId,
 * logoUrl, appName and linkUrl. Every field carries @Expose, so it is still kept when Gson handles
 * only exposed fields.
 */
package com.telmelix.cat.face.editor.d;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoApp {


    /**
     * This is a boxed Integer, so it stays null when id is absent.
     */
    @Expose
    @SerializedName("id")
    public Integer appId;

    @Expose
    @SerializedName("logo")
    public String logoUrl;

    @Expose
    @SerializedName("name")
    public String appName;

    @Expose
    @SerializedName("url")
    public String linkUrl;

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
