package com.devil.library.media.config;

import com.devil.library.media.enumtype.DVMediaType;

/**
 * Stand-in for com.devil.library.media.config.DVListConfig (DVMediaSelector): settings of the
 * media list screen. The screen itself is not rebuilt, so only the selection mode is kept; the
 * look-and-feel settings are accepted and have nothing to apply to.
 */
public class DVListConfig {

    public boolean multiSelect;

    public static class Builder {

        private boolean multiSelect;

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder rightTitleTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder checkIconResource(int resId) {
            return this;
        }

        public Builder unCheckIconResource(int resId) {
            return this;
        }

        public Builder statusBarLightMode(boolean lightMode) {
            return this;
        }

        public Builder backResourceId(int resId) {
            return this;
        }

        public Builder quickLoadVideoThumb(boolean quick) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder outputX(int width) {
            return this;
        }

        public Builder outputY(int height) {
            return this;
        }

        /**
         * The media type, the maximum count, cropping and the output size are dropped here too,
         * not only the look-and-feel settings; the library keeps all of them in the config.
         */
        public Builder mediaType(DVMediaType type) {
            return this;
        }

        public Builder listSpanCount(int count) {
            return this;
        }

        public Builder maxNum(int max) {
            return this;
        }

        public DVListConfig build() {
            DVListConfig config = new DVListConfig();
            config.multiSelect = multiSelect;
            return config;
        }
    }
}
