/*
 * Shows advert images in rows that each have a delete button and a handle. Delete removes the
 * row's item from the adapter data, refreshes the whole list and then tells the optional click
 * listener. Touches on the handle go to an outer OnTouchListener, and the row is greyed on press
 * and restored on release or cancel. With no outer listener, the handle neither changes the
 * background nor consumes the touch.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;
import com.zenrilix.bean.ImageAdvert2;
import com.zenrilix.ilistener.OnClickViewListener;

public class SelectImage2Adapter extends BaseQuickAdapter<ImageAdvert2, BaseViewHolder> {
    private Context context;
    private OnClickViewListener listener;
    private View.OnTouchListener onTouchListener;

    public SelectImage2Adapter(Context context) {
        super(R.layout.select_image_item1);
        this.context = context;
    }

    public void setListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageAdvert2 imageAdvertTable) {
        // Loads the image from the item's address into the icon, with placeholder_big shown until
        // the image loads.
        PictureManager.loadImage(context, imageAdvertTable.address, (ImageView) baseViewHolder.getView(R.id.iv_icon), -1, R.mipmap.placeholder_big, null);
        ImageView swView = baseViewHolder.getView(R.id.iv_sw);
        baseViewHolder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item bound to this row rather than a stored position, so a position
                // that shifted after binding does not pick the wrong item.
                getData().remove(imageAdvertTable);
                // A full refresh renumbers every remaining row after the removal, and the listener
                // is told only after that.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        swView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onTouchListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // DOWN greys the row and UP or CANCEL restores its bordered background; the outer
                        // listener's result decides whether the event is consumed.
                        baseViewHolder.itemView.setBackgroundResource(R.color.gray_light_2);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_while_bg_sk_gray_radius_4);
                    }
                    return onTouchListener.onTouch(v, event);
                }
                // Returning false leaves the touch unconsumed, so normal view handling continues.
                return false;
            }
        });
    }

}
