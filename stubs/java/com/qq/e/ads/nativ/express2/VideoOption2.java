// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// a video's play options.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy {
        ALWAYS
    }

    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final AutoPlayPolicy autoPlayPolicy;

    private VideoOption2(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public AutoPlayPolicy getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private AutoPlayPolicy autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}
