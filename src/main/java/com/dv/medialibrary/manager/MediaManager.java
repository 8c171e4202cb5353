/*
 * Holds one shared proxy cache server and sets up video players with a source URL, a thumbnail and
 * optional autoplay. The proxy is built on first request with a 1 GiB limit and
 * EasyFileNameGenerator naming. The preparePlayer and prepareListPlayer overloads fill in defaults
 * and all lead to the eight-argument preparePlayer. That method uses the player's tag to remember
 * the URL it was last set up with, so repeated calls with the same URL do nothing.
 */
package com.dv.medialibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dv.medialibrary.cache.EasyFileNameGenerator;
import com.dv.medialibrary.media.JZMediaExo;
import com.dv.medialibrary.view.EasyVideoPlayer;

public class MediaManager {

    private HttpProxyCacheServer proxy;
    /**
     * 1024 * 1024 * 1024 = 1073741824 bytes, which still fits in an int before widening to long.
     */
    private static final long maxCacheSize = 1024 * 1024 * 1024;
    private static volatile MediaManager mInstance;

    public static MediaManager getInstance() {
        if (mInstance == null) {
            synchronized (MediaManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context is used only when the proxy does not exist yet; later calls return the same
     * server whatever context they pass.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer result = null;
        if (MediaManager.getInstance().proxy == null) {
            MediaManager.getInstance().proxy = MediaManager.getInstance().newProxy(context);
            result = MediaManager.getInstance().proxy;
        } else {
            result = MediaManager.getInstance().proxy;
        }
        return result;
    }

    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(maxCacheSize)
                .fileNameGenerator(new EasyFileNameGenerator())
                .build();
    }

    public static void preparePlayer(Context context, EasyVideoPlayer player, String rawPath, String videoTitle, String picUrl2p) {
        preparePlayer(context, player, rawPath, videoTitle, picUrl2p, false);
    }

    public static void preparePlayer(Context context, EasyVideoPlayer player, String rawPath, String videoTitle, String picUrl2p, boolean autoPlay) {
        preparePlayer(context, player, rawPath, videoTitle, picUrl2p, autoPlay, 0);
    }

    /**
     * These overloads pass skipCache true, so the player is given the URL through setUp.
     */
    public static void preparePlayer(Context context, EasyVideoPlayer player, String videoUrl, String videoTitle, String picUrl2p, boolean autoPlay, int maxWatchSeconds) {
        preparePlayer(context, player, videoUrl, videoTitle, picUrl2p, autoPlay, maxWatchSeconds, true);
    }

    public static void prepareListPlayer(Context context, EasyVideoPlayer player, String videoUrl, String videoTitle, String picUrl2p) {
        prepareListPlayer(context, player, videoUrl, videoTitle, picUrl2p, false);
    }

    public static void prepareListPlayer(Context context, EasyVideoPlayer player, String videoUrl, String videoTitle, String picUrl2p, boolean autoPlay) {
        prepareListPlayer(context, player, videoUrl, videoTitle, picUrl2p, autoPlay, 0);
    }

    /**
     * The list overloads pass skipCache false, so the player is given the URL through prepareSetup
     * instead.
     */
    public static void prepareListPlayer(Context context, EasyVideoPlayer player, String videoUrl, String videoTitle, String picUrl2p, boolean autoPlay, int maxWatchSeconds) {
        preparePlayer(context, player, videoUrl, videoTitle, picUrl2p, autoPlay, maxWatchSeconds, false);
    }

    public static void preparePlayer(Context context, EasyVideoPlayer player, String videoUrl, String videoTitle, String picUrl2p, boolean autoPlay, int maxWatchSeconds, boolean skipCache) {
        String tag = (String) player.getTag();
        // An empty URL, or one equal to the tag left by an earlier call, skips all setup,
        // thumbnail loading and autoplay.
        if (!TextUtils.isEmpty(videoUrl) && (TextUtils.isEmpty(tag) || !videoUrl.equals(tag))) {
            if (skipCache) {
                player.setUp(videoUrl, videoTitle, 0, JZMediaExo.class);
            } else {
                player.prepareSetup(videoUrl, videoTitle, 0, JZMediaExo.class);
            }
            // Stored only after setup, so the next call with this URL returns early.
            player.setTag(videoUrl);
            player.setMaxWatchSeconds(maxWatchSeconds);

            // The thumbnail source is chosen by picUrl2p: empty takes a frame from the video
            // itself, "-1" leaves the thumbnail unchanged, a value not starting with "http" is
            // decoded as a local file path, and anything else is loaded as a remote image.
            if (TextUtils.isEmpty(picUrl2p)) {
                PictureManager.loadVideoScreenshot(context, videoUrl, -1, player.thumbImageView, 0);
            } else {
                if (! picUrl2p.equals("-1")) {
                    if (!picUrl2p.startsWith("http")) {
                        Bitmap bitmap = BitmapFactory.decodeFile(picUrl2p);
                        player.thumbImageView.setImageBitmap(bitmap);
                    } else {

                        PictureManager.loadImage(context, picUrl2p, player.thumbImageView, -1.0F, -1, null);
                    }
                }
            }
            // Autoplay happens only on a fresh setup, never on a repeat call for the same URL.
            if (autoPlay) {
                player.startVideo();
            }
        }
    }


}
