package com.telmelix.cat.face.editor.d;

import com.google.a.a.c;

/**
 * appId is boxed, so it can be null; the adapter makes the logo clickable only when it is set.
 */
public class PromoApp {


    @com.google.a.a.a_2
    @c(a = "id")
    public Integer appId;

    @com.google.a.a.a_2
    @c(a = "logo")
    public String logoUrl;

    @com.google.a.a.a_2
    @c(a = "name")
    public String appName;

    @com.google.a.a.a_2
    @c(a = "url")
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
