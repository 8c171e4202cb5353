/*
 * Shows advert images with a name caption and a checkbox icon that reflects each item's check
 * flag. getCheck collects the checked items. The adapter only reads check; callers change the flag
 * and rebind the rows.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;
import com.zenrilix.bean.ImageAdvert2;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<ImageAdvert2, BaseViewHolder> {
    private Context context;

    public SelectImageAdapter(Context context) {
        super(R.layout.select_image_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageAdvert2 imageAdvertTable) {
        PictureManager.loadImage(context, imageAdvertTable.address, (ImageView) holder.getView(R.id.iv_icon), -1, R.mipmap.placeholder_big, null);
        // A null or empty name shows an empty caption.
        holder.setText(R.id.tv_desc, TextUtils.isEmpty(imageAdvertTable.name) ? "" : imageAdvertTable.name);
        // Checked items show the pressed checkbox image and unchecked items show the normal one.
        holder.setImageResource(R.id.cb_image, imageAdvertTable.check ? R.mipmap.checkbox_preesed : R.drawable.component_images_checkbox_normal);

    }


    // 获取选中
    public List<ImageAdvert2> getCheck() {
        // Returns a new list in adapter order, which is empty when nothing is checked.
        List<ImageAdvert2> data = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            ImageAdvert2 item = getItem(i);
            if (item.check) {
                data.add(item);
            }
        }
        return data;
    }

}
