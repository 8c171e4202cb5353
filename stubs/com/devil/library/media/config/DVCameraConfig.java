package com.devil.library.media.config;

/**
 * Stand-in for com.devil.library.media.config.DVCameraConfig (DVMediaSelector): settings of the
 * camera screen.
 */
public class DVCameraConfig {

    public static class Builder {
        public DVCameraConfig build() {
            return new DVCameraConfig();
        }
    }
}
