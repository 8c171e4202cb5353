/*
 * Binds ImageAdvert2 entries into the carousel, choosing a layout by item type: type 1 loads a
 * picture into an ImageView, and type 2 sets up an EasyVideoPlayer2 and starts it. The finish
 * listener set from outside is handed to each video player only when its row is bound. It must
 * therefore be set before the adapter is attached, as DifferentDisplay does to move to the next
 * advert when a video ends.
 */
package com.zenrilix.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.dv.medialibrary.media.JZMediaExo;
import com.dv.medialibrary.view.EasyVideoPlayer2;
import com.zenrilix.R;
import com.zenrilix.bean.ImageAdvert2;

import java.util.List;

/**
 * 多类型的Adapter
 */
public class ImageAdvert2Adapter extends BaseMultiItemQuickAdapter<ImageAdvert2, BaseViewHolder> {

    private EasyVideoPlayer2.OnFinishListener finishListener;

    public EasyVideoPlayer2.OnFinishListener getOnFinishListener() {
        return finishListener;
    }

    public void setOnFinishListener(EasyVideoPlayer2.OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public ImageAdvert2Adapter(List<ImageAdvert2> data) {
        super(data);

        // 1: 图片, 2: 视频
        addItemType(1, R.layout.banner_image);
        addItemType(2, R.layout.banner_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageAdvert2 advert) {
        // Item types other than 1 and 2 bind nothing.
        switch (advert.getItemType()) {
            case 1:
                ImageView imageView = baseViewHolder.getView(R.id.image);
                PictureManager.loadImage(getContext(),
                        advert.address, imageView, -1.0F,
                        -1, null);
                break;
            case 2:
                EasyVideoPlayer2 videoPlayer2 = baseViewHolder.getView(R.id.player);
                // Concatenating "" turns a null address into the string "null" instead of passing
                // null on.
                videoPlayer2.setUp(advert.address + "", "", 0, JZMediaExo.class);
                videoPlayer2.setOnFinishListener(finishListener);
                // Playback starts as soon as the row is bound, not only when the slide is snapped
                // into view.
                videoPlayer2.startVideo();
                break;
        }
    }
}
