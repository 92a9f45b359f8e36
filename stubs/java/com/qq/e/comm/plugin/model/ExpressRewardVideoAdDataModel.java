// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// the model a video loader loads; its express template is its template info once it is a
// template ad.
package com.qq.e.comm.plugin.model;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.plugin.adtype.AdLoadMode;
import com.qq.e.comm.plugin.adtype.AdProductType;

public class ExpressRewardVideoAdDataModel extends AdData {
    private final AdProductType adProductType;
    private final transient VideoOption2 videoOption2;
    private boolean templateAd;

    public ExpressRewardVideoAdDataModel(String appId, String posId, String adId, AdProductType adProductType, AdLoadMode loadMode, String jsonData, int width, int height, VideoOption2 videoOption2) {
        super(appId, posId, adId, jsonData, loadMode);
        this.adProductType = adProductType;
        this.videoOption2 = videoOption2;
    }

    public AdProductType getAdProductType() {
        return adProductType;
    }

    public VideoOption2 getVideoOption2() {
        return videoOption2;
    }

    public void setTemplateAd(boolean templateAd) {
        this.templateAd = templateAd;
    }

    public String getExpressTemplate() {
        return templateAd ? getTemplateInfo() : null;
    }
}
