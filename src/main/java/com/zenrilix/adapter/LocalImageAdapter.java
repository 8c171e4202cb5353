/*
 * Shows a list of images, passing each item string as the image source to PictureManager.loadImage
 * with the large placeholder.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;

public class LocalImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    public LocalImageAdapter(Context context) {
        super(R.layout.item_image);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item string is passed unchanged, with no server prefix added, unlike the product
        // image paths in the other adapters.
        PictureManager.loadImage(context, item, (ImageView) helper.getView(R.id.iv_icon), -1, R.mipmap.placeholder_big, null);
    }

}
