// Stand-in for the ad network SDK's AdSlot: the request settings, kept as given.
package com.bytedance.msdk.api;

/**
 * The ad SDK's AdSlot offers getters for these settings; this stub keeps them in private fields
 * that nothing reads.
 */
public class AdSlot {
    private boolean supportDeepLink;
    private int adStyleType;
    private int bannerSize;
    private String userID;
    private int orientation;
    private int imageWidth;
    private int imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            slot.adStyleType = adStyleType;
            return this;
        }

        public Builder setBannerSize(int bannerSize) {
            slot.bannerSize = bannerSize;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
