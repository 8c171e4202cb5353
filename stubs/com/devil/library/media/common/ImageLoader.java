package com.devil.library.media.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for com.devil.library.media.common.ImageLoader (DVMediaSelector): draws a picture
 * of the selector's list into a view.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
