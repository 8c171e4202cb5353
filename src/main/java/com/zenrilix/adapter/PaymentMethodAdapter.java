/*
 * Lists payment methods as table rows with number, name, kind and status, and gives custom methods
 * modify, enable-or-disable and delete actions. Built-in methods (isSystem 1) hide those three
 * actions and show tv_undo instead. Each action sends the clicked view to one shared listener with
 * the row's item as its tag, so the listener tells the actions apart by view ID.
 */
package com.zenrilix.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.PaymentResponse;

public class PaymentMethodAdapter extends BaseQuickAdapter<PaymentResponse.RowsBean, BaseViewHolder> implements LoadMoreModule {

    private View.OnClickListener onClickListener;
    private View.OnTouchListener onTouchListener;

    public PaymentMethodAdapter() {
        super(R.layout.item_payment_method);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        onTouchListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PaymentResponse.RowsBean item) {
        int position = getItemPosition(item) + 1;
        holder.setText(R.id.tv_serial_number, position < 10 ? "0" + position : position + "");
        holder.setText(R.id.tv_name, item.name);
        // isSystem 1 is labeled built-in and any other value custom. status 1 is labeled normal
        // and any other value disabled.
        holder.setText(R.id.tv_type, item.isSystem == 1 ? "系统内置" : "自定义");
        holder.setText(R.id.tv_status, item.status == 1 ? "正常" : "停用");
        TextView tv = (TextView) holder.findView(R.id.tv_status);
        Drawable drawable;
        if (item.status == 1) {
            drawable = holder.itemView.getResources().getDrawable(R.mipmap.green_right);
        } else {
            drawable = holder.itemView.getResources().getDrawable(R.mipmap.fail_icon);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);

        boolean isDel = 1 == item.isSystem;
        holder.setGone(R.id.tv_undo, !isDel);
        holder.setGone(R.id.tv_modify, isDel);
        holder.setGone(R.id.tv_enabled, isDel);
        holder.setGone(R.id.tv_delete, isDel);

        // The toggle offers the opposite of the current state: a normal method shows "停用"
        // (disable) and a disabled one shows "启动" (enable).
        holder.setText(R.id.tv_enabled, item.status == 1 ? "停用" : "启动");

        // The tag is set and the listener field is read at click time, so a listener set after
        // binding still receives the click.
        holder.findView(R.id.tv_modify).setOnClickListener(v -> {
            v.setTag(item);
            if (onClickListener != null) onClickListener.onClick(v);
        });

        holder.findView(R.id.tv_delete).setOnClickListener(v -> {
            v.setTag(item);
            if (onClickListener != null) onClickListener.onClick(v);
        });

        holder.findView(R.id.tv_enabled).setOnClickListener(v -> {
            v.setTag(item);
            if (onClickListener != null) onClickListener.onClick(v);
        });
    }
}
