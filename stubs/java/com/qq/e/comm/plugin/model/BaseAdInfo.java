// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): an ad's info.
package com.qq.e.comm.plugin.model;

import java.io.Serializable;

public class BaseAdInfo implements Serializable {
    private final String appId;
    private final String posId;
    private final String adId;
    private final String jsonData;
    private String templateInfo;
    private String extraInfo;
    private String videoUrl;

    public BaseAdInfo(String appId, String posId, String adId, String jsonData) {
        this.appId = appId;
        this.posId = posId;
        this.adId = adId;
        this.jsonData = jsonData;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getAdId() {
        return adId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
