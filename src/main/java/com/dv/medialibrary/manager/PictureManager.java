/*
 * Wraps Glide image loading, a media selector library and a QR code library behind static helpers.
 * Image loads build a Glide request from a url or resource id, can add a thumbnail pass and a
 * listener, and then apply one of five lazily created RequestOptions instances held in static
 * fields. Every caller therefore shares, and may adjust, the same option objects. Video frame
 * helpers build fresh options on each call to pick a frame by time. Selector helpers make sure the
 * selector has an image loader that routes back into loadVerticalImage before any picker screen
 * opens, and the QR helpers either encode a bitmap or start the scanning activity for a result.
 */
package com.dv.medialibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.devil.library.media.MediaSelectorManager;
import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVCameraConfig;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;
import com.dv.medialibrary.R;
import com.dv.medialibrary.transform.GlideCircleWithBorder;
import com.dv.medialibrary.transform.GlideRoundTransform;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PictureManager {

    private final static String TAG = "PictureManager";

    /**
     * Created on the first getImageDefaultOptions call and reused afterwards; its error drawable
     * keeps the placeholder given on that first call.
     */
    private static RequestOptions currentOptions;

    /**
     * Used when a caller passes placeholder -1; it sets an error drawable but no placeholder.
     */
    private static RequestOptions currentNoPlaceholderOptions;    //加载错误或非占位图

    /**
     * Shared by every round-corner load; getRoundImageDefaultOptions changes its transform radius
     * and its placeholder in place.
     */
    private static RequestOptions currentRoundOptions;

    private static RequestOptions currentCircleOptions;

    /**
     * Built with the context passed to the first getCircleHeaderImageDefaultOptions call.
     */
    private static RequestOptions currentCircleHeaderOptions;


    /**
     * Returns the shared default options, creating them on first use. Later calls switch only the
     * placeholder when it differs, so the error drawable stays whatever placeholder came first.
     * For example, if the first call passes default_image and a later call passes
     * default_horizontal_image, the later load shows the horizontal placeholder but the vertical
     * error image. Because the object is shared, a placeholder switch carries over to every
     * request that applies these options afterwards.
     */
    public static RequestOptions getImageDefaultOptions(int placeholder) {
        if (currentOptions == null) {
            currentOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            if (currentOptions.getPlaceholderId() != placeholder) {
                currentOptions.placeholder(placeholder);
            }
        }
        return currentOptions;
    }

    /**
     * Options with no placeholder that show default_image only on error; loadImage chooses them
     * when placeholder is -1.
     */
    public static RequestOptions getImageDefaultOptionsWithNoPlaceholder() {
        if (currentNoPlaceholderOptions == null) {
            currentNoPlaceholderOptions = new RequestOptions()
                    .error(R.mipmap.default_image)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return currentNoPlaceholderOptions;
    }

    /**
     * The first call fixes the radius in a new GlideRoundTransform and sets default_image as the
     * error image. Later calls adjust the existing options in place.
     */
    public static RequestOptions getRoundImageDefaultOptions(int placeholder, int radius) {
        if (currentRoundOptions == null) {
            currentRoundOptions = new RequestOptions()
                    .transform(new GlideRoundTransform(radius))
                    .placeholder(placeholder)
                    .error(R.mipmap.default_image)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            GlideRoundTransform transform = (GlideRoundTransform) ((currentRoundOptions).getTransformations()).get(Bitmap.class);
            // The radius is updated in place only when a transform is found under the
            // Bitmap key. Otherwise the radius set at creation stays. Because the
            // instance is shared, a new radius applies to every later round load.
            if (transform != null) {
                transform.setRadius(radius);
            }
            if (placeholder != currentRoundOptions.getPlaceholderId()) {
                currentRoundOptions.placeholder(placeholder);
            }
        }
        return currentRoundOptions;
    }

    /**
     * The context is unused. The circle-crop options are created once, with default_image as both
     * placeholder and error image, and are returned unchanged afterwards.
     */
    public static RequestOptions getCircleImageDefaultOptions(Context context) {
        if (currentCircleOptions == null) {
            currentCircleOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return currentCircleOptions;
    }

    /**
     * Created once with a GlideCircleWithBorder built from the first caller's context, 1 and
     * white, so later contexts are ignored. default_head serves as both placeholder and error
     * image.
     */
    public static RequestOptions getCircleHeaderImageDefaultOptions(Context context) {
        if (currentCircleHeaderOptions == null) {
            currentCircleHeaderOptions = RequestOptions.bitmapTransform(new GlideCircleWithBorder(context, 1, Color.WHITE))
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return currentCircleHeaderOptions;
    }

    private static boolean checkIsNeedLoadImage(Context context, String url, ImageView view) {
        if (view.getTag(R.id.image_normal_tag) == null) {
            view.setTag(R.id.image_normal_tag, url);
            return true;
        }
        if (((String) view.getTag(R.id.image_normal_tag)).equals(url)) {
            Glide.with(context).clear(view);
            return true;
        }
        return true;
    }

    /**
     * Loads a url with a thumbnail at 0.1 of the target size first and default_image as
     * placeholder. The horizontal variants differ only in using default_horizontal_image.
     */
    public static Target loadVerticalImage(Context context, String url, ImageView view) {
        return loadImage(context, url, view, 0.1f, R.mipmap.default_image, null);
    }

    public static Target loadHorizontalImage(Context context, String url, ImageView view) {
        return loadImage(context, url, view, 0.1f, R.mipmap.default_horizontal_image, null);
    }

    /**
     * Resource id loads skip the id check done in loadImage and always add the thumbnail.
     */
    public static Target loadVerticalImage(Context context, int resourceId, ImageView view) {
        return Glide.with(context).load(resourceId).thumbnail(0.1f).apply(getImageDefaultOptions(R.mipmap.default_image)).into(view);
    }

    public static Target loadHorizontalImage(Context context, int resourceId, ImageView view) {
        return Glide.with(context).load(resourceId).thumbnail(0.1f).apply(getImageDefaultOptions(R.mipmap.default_horizontal_image)).into(view);
    }

    public static Target loadVerticalImage(Context context, String url, ImageView view, float thumb) {
        return loadImage(context, url, view, thumb, R.mipmap.default_image, null);
    }

    public static Target loadHorizontalImage(Context context, String url, ImageView view, float thumb) {
        return loadImage(context, url, view, thumb, R.mipmap.default_horizontal_image, null);
    }

    public static Target loadVerticalImage(Context context, String url, ImageView view, RequestListener<Drawable> listener) {
        return loadImage(context, url, view, 0.1f, R.mipmap.default_image, listener);
    }

    public static Target loadHorizontalImage(Context context, String url, ImageView view, RequestListener<Drawable> listener) {
        return loadImage(context, url, view, 0.1f, R.mipmap.default_horizontal_image, listener);
    }

    /**
     * -1 is the sentinel for both thumb and placeholder: thumb -1 skips the thumbnail request, and
     * placeholder -1 switches to the no-placeholder options. A non-positive resource id returns
     * null without touching the view, so the view keeps what it showed before. Otherwise it
     * returns Glide's target for the view, so callers can track or clear the load.
     */
    public static Target loadImage(Context context, int resourceId, ImageView view, float thumb, int placeholder, RequestListener<Drawable> listener) {
        if (resourceId <= 0) {
            return null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(resourceId);
        if (listener != null) {
            builder.listener(listener);
        }
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        if (placeholder != -1) {
            builder.apply(getImageDefaultOptions(placeholder));
        } else {
            builder.apply(getImageDefaultOptionsWithNoPlaceholder());
        }
        return builder.into(view);
    }

    /**
     * Same flow as the resource version; a null or empty url returns null and leaves the view as
     * it was. Example: thumb 0.25 first shows a quarter-size decode, which the full image then
     * replaces.
     */
    public static Target loadImage(Context context, String url, ImageView view, float thumb, int placeholder, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (listener != null) {
            builder.listener(listener);
        }
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        if (placeholder != -1) {
            builder.apply(getImageDefaultOptions(placeholder));
        } else {
            builder.apply(getImageDefaultOptionsWithNoPlaceholder());
        }
        return builder.into(view);
    }

    public static Target loadRoundImage(Context context, String url, ImageView view, int corner) {
        return loadRoundImage(context, url, view, corner, 0.1f, R.mipmap.default_image, null);
    }

    /**
     * Passes thumb -1, so resource round loads get no thumbnail unless the five-argument overload
     * is used.
     */
    public static Target loadRoundImage(Context context, int resourceId, ImageView view, int corner) {
        return loadRoundImage(context, resourceId, view, corner, -1, R.mipmap.default_image);
    }

    public static Target loadRoundImage(Context context, int resourceId, ImageView view, int corner, float thumb) {
        return loadRoundImage(context, resourceId, view, corner, thumb, R.mipmap.default_image);
    }

    /**
     * Applies the shared round options, so corner becomes the radius for this load and every later
     * round load. This overload does no resource id check.
     */
    public static Target loadRoundImage(Context context, int resourceId, ImageView view, int corner, float thumb, int placeholder) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(resourceId);
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        return builder.apply(getRoundImageDefaultOptions(placeholder, corner)).into(view);
    }

    public static Target loadRoundImage(Context context, String url, ImageView view, int corner, float thumb) {
        return loadRoundImage(context, url, view, corner, thumb, R.mipmap.default_image, null);
    }

    public static Target loadRoundImage(Context context, String url, ImageView view, int corner, float thumb, int placeholder) {
        return loadRoundImage(context, url, view, corner, thumb, placeholder, null);
    }


    /**
     * An empty url returns null. The listener is set once before the thumbnail and again just
     * before into, and a null listener is passed through there as well.
     */
    public static Target loadRoundImage(Context context, String url, ImageView view, int corner, float thumb, int placeholder, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (listener != null) {
            builder.listener(listener);
        }
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        return builder.apply(getRoundImageDefaultOptions(placeholder, corner)).listener(listener).into(view);
    }

    public static Target loadCircleImage(Context context, String url, ImageView view) {
        return loadCircleImage(context, url, view, 0.1f);
    }

    /**
     * thumb -1 skips the thumbnail. The circle options are shared and fixed after they are first
     * created.
     */
    public static Target loadCircleImage(Context context, String url, ImageView view, float thumb) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        return builder.apply(getCircleImageDefaultOptions(context)).into(view);
    }

    public static Target loadCircleHeaderImage(Context context, String url, ImageView view) {
        return loadCircleHeaderImage(context, url, view, 0.1f);
    }

    /**
     * Unlike loadCircleImage, this passes the url to Glide without an empty check, so a null or
     * empty url still starts a request on the view.
     */
    public static Target loadCircleHeaderImage(Context context, String url, ImageView view, float thumb) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (thumb != -1) {
            builder.thumbnail(thumb);
        }
        return builder.apply(getCircleHeaderImageDefaultOptions(context)).into(view);
    }

    /**
     * Exposes Glide's RequestManager for callers that need a request chain these helpers do not
     * cover.
     */
    public static RequestManager with(Context context){
        return Glide.with(context);
    }

    /**
     * Starts a Glide load for the url with no target, using the same default options as the
     * vertical loads; an empty url does nothing.
     */
    public static void imagePreload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(getImageDefaultOptions(R.mipmap.default_image)).preload();
    }

    public static void imagePreload(Context context, String url, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The listener receives the outcome of the preload request.
        Glide.with(context).load(url).apply(getImageDefaultOptions(R.mipmap.default_image)).listener(listener).preload();
    }

    /**
     * Empty entries are skipped, and each remaining url starts its own preload. A null list throws
     * NullPointerException from the for-each loop.
     */
    public static void imagePreload(Context context, List<String> urlList) {
        for (String url : urlList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Glide.with(context).load(url).apply(getImageDefaultOptions(R.mipmap.default_image)).preload();
        }
    }

    /**
     * Blocks the calling thread until Glide decodes the frame and returns it. When the load fails
     * or the wait is interrupted, it prints the stack trace and returns null. The time argument is
     * multiplied by 1,000,000 before frameOf, which takes microseconds, so 3 requests the frame at
     * 3,000,000 microseconds, three seconds in. Because the argument is a long, the product is
     * computed in long arithmetic.
     */
    public static Bitmap loadVideoScreenshotSyn(Context context, String path, long frameTimeMicros) {
        // OPTION_CLOSEST asks MediaMetadataRetriever for the frame nearest that time rather than
        // the nearest key frame.
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros * 1000 * 1000)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            return Glide.with(context).asBitmap().load(path).apply(options).submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults to no corner rounding and no listener.
     */
    public static void loadVideoScreenshot(Context context, String path, int defaultImage, ImageView imageView, int frameTimeMicros) {
        loadVideoScreenshot(context, path, defaultImage, imageView, frameTimeMicros, 0, null);
    }

    /**
     * Builds new options on each call, so corner and placeholder here leave the shared fields
     * untouched. defaultImage -1 means no placeholder, a corner of 0 or less means no rounding,
     * and errors always show default_error. DATA caching stores the source data rather than the
     * extracted frame.
     */
    public static void loadVideoScreenshot(Context context, String path, int defaultImage, ImageView imageView, int frameTimeMicros, int corner, RequestListener<Drawable> listener) {
        // The L suffixes make the multiplication happen in long. In int arithmetic a value of 3000
        // would give 3,000,000,000, which is past the int limit and would wrap to a negative
        // number.
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros * 1000L * 1000L)
                .error(R.mipmap.default_error)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        if (defaultImage != -1) {
            options.placeholder(defaultImage);
        }
        if (corner > 0) {
            options.transform(new GlideRoundTransform(corner));
        }
        Glide.with(context).load(path).apply(options).listener(listener).into(imageView);
    }

    /**
     * Same frame selection and caching as loadVideoScreenshot but with no target, so the source
     * data can be cached before the frame is shown.
     */
    public static void preloadVideoScreenshot(Context context, String path, int frameTimeMicros) {
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros * 1000L * 1000L)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        Glide.with(context).load(path).apply(options).preload();
    }


    /**
     * Installs a loader into the selector singleton only if none is set, so a loader registered
     * elsewhere is kept. Every open helper below calls this first, so picker thumbnails are drawn
     * through loadVerticalImage.
     */
    private static void checkSelectorImageLoader() {
        if (MediaSelectorManager.getInstance().getImageLoader() == null) {
            MediaSelectorManager.getInstance().initImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, String path, ImageView imageView) {
                    PictureManager.loadVerticalImage(context, path, imageView);
                }
            });
        }
    }

    /**
     * Returns the builder rather than a built config, so callers can chain more settings, such as
     * title or maxNum, before build.
     */
    public static DVListConfig.Builder getDefaultDVListConfig(Activity activity) {
        return MediaSelectorManager.getDefaultListConfigBuilder()
                .titleTextColor(ContextCompat.getColor(activity, R.color.media_default_text_color))
                .rightTitleTextColor(ContextCompat.getColor(activity, R.color.media_default_text_color))
                .statusBarColor(ContextCompat.getColor(activity, R.color.media_default_title_bar_color))
                .titleBgColor(ContextCompat.getColor(activity, R.color.media_default_title_bar_color))
                .checkIconResource(R.mipmap.checkbox_checked)
                .unCheckIconResource(R.mipmap.checkbox_unchecked)
                .statusBarLightMode(true)
                .backResourceId(R.mipmap.arrow_purple_back)
                .quickLoadVideoThumb(true);
    }

    /**
     * Camera config built from the selector's defaults only.
     */
    public static DVCameraConfig getDefaultDVCameraConfig() {
        return MediaSelectorManager.getDefaultCameraConfigBuilder().build();
    }

    /**
     * The caller's config is passed on as given, after the image loader check.
     */
    public static void openSelectPhotoWithConfig(Activity activity, DVListConfig config, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        MediaSelectorManager.openSelectMediaWithConfig(activity, config, listener);
    }

    public static void openCameraWithConfig(Activity activity, DVCameraConfig config, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        MediaSelectorManager.openCameraWithConfig(activity, config, listener);
    }

    public static void openDefaultSelectPhoto(Activity activity, String action, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        MediaSelectorManager.openSelectMediaWithConfig(activity,
                getDefaultDVListConfig(activity).multiSelect(false).title(action).build(), listener);
    }

    /**
     * Single selection with cropping turned on; outputX and outputY go straight into the crop
     * settings.
     */
    public static void openDefaultSelectPhoto(Activity activity, String action, int outputX, int outputY, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        MediaSelectorManager.openSelectMediaWithConfig(activity,
                getDefaultDVListConfig(activity).multiSelect(false)
                        .title(action)
                        .needCrop(true)
                        .outputX(outputX)
                        .outputY(outputY)
                        .build(), listener);
    }


    /**
     * Single selection limited to the given media type, with a list span count of 4.
     */
    public static void openSingleSelect(Activity activity, String action, DVMediaType dvMediaType, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        MediaSelectorManager.openSelectMediaWithConfig(activity,
                getDefaultDVListConfig(activity).title(action)
                        .multiSelect(false)
                        .mediaType(dvMediaType)
                        .listSpanCount(4).build(), listener);
    }


    public static void openMultipleSelect(Activity activity, String action, int maxCount, DVMediaType dvMediaType, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        DVListConfig config = getDefaultDVListConfig(activity).title(action)
                .multiSelect(true)
                .maxNum(maxCount)
                .mediaType(dvMediaType)
                .listSpanCount(4)
                .build();

        // The builder always turns multi-select on, so for maxCount 1 the built config's flag is
        // set back to false and the picker runs in single mode.
        if (maxCount == 1) {
            config.multiSelect = false;
        }
        MediaSelectorManager.openSelectMediaWithConfig(activity, config, listener);
    }

    /**
     * Same as openMultipleSelect, but no media type is set, so the type stays at the builder's
     * default.
     */
    public static void openMultipleSelectPhoto(Activity activity, String action, int maxCount, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        DVListConfig config = getDefaultDVListConfig(activity).title(action)
                .multiSelect(true).maxNum(maxCount).listSpanCount(4).build();
        if (maxCount == 1) {
            config.multiSelect = false;
        }
        MediaSelectorManager.openSelectMediaWithConfig(activity, config, listener);
    }

    /**
     * Same single-mode rule for maxCount 1, with the media type fixed to video.
     */
    public static void openMultipleSelectVideo(Activity activity, String action, int maxCount, OnSelectMediaListener listener) {
        checkSelectorImageLoader();
        DVListConfig config = getDefaultDVListConfig(activity).title(action)
                .multiSelect(true).maxNum(maxCount)
                .mediaType(DVMediaType.VIDEO)
                .listSpanCount(4)
                .build();
        if (maxCount == 1) {
            config.multiSelect = false;
        }
        MediaSelectorManager.openSelectMediaWithConfig(activity, config, listener);
    }

    /**
     * Delegates straight to the QR library, passing the content, the width and height in pixels,
     * and the logo unchanged.
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
       return CodeCreator.createQRCode(content, widthPix, heightPix, logoBm);
    }

    /**
     * The scan result comes back to this activity's onActivityResult under requestCode.
     */
    public static void openQrCodeScan(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openQrCodeScan(Activity activity ,int requestCode, ZxingConfig zxingConfig) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The config travels as an intent extra under the key zxingConfig.
        intent.putExtra("zxingConfig", zxingConfig);
        activity.startActivityForResult(intent,requestCode);
    }

}
