package com.devil.library.media;

import android.app.Activity;

import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVCameraConfig;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.listener.OnSelectMediaListener;

import java.util.ArrayList;

/**
 * Stand-in for com.devil.library.media.MediaSelectorManager (DVMediaSelector). The selector and
 * camera screens are not rebuilt: opening one ends at once with nothing selected.
 */
public class MediaSelectorManager {

    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();

    private ImageLoader imageLoader;

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void initImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
    }

    public static DVListConfig.Builder getDefaultListConfigBuilder() {
        return new DVListConfig.Builder();
    }

    public static DVCameraConfig.Builder getDefaultCameraConfigBuilder() {
        return new DVCameraConfig.Builder();
    }

    /**
     * Ignores the activity and config and calls the listener before returning, with an empty list,
     * whereas the library first opens its selector screen.
     */
    public static void openSelectMediaWithConfig(Activity activity, DVListConfig config, OnSelectMediaListener listener) {
        listener.onSelectMedia(new ArrayList<String>());
    }

    public static void openCameraWithConfig(Activity activity, DVCameraConfig config, OnSelectMediaListener listener) {
        listener.onSelectMedia(new ArrayList<String>());
    }
}
