/*
 * Base RecyclerView holder that keeps a Context, runs the subclass's initView from its
 * constructor, and wires item-wide click and long-click listeners that report the holder itself
 * and its current layout position.
 */
package com.dv.uilibrary.other;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.listener.OnRVItemClickListener;
import com.dv.uilibrary.listener.OnRVItemLongClickListener;

/**
 * desc:RecyclerView  ViewHolder基类
 */
public abstract class BaseRVHolder extends RecyclerView.ViewHolder {

    public Context mContext;

    public BaseRVHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // initView runs inside this constructor, before any subclass field initialisers or
        // constructor body, so it must not depend on them.
        initView();
    }

    protected abstract void initView();

    /**
     * 获取View对象
     * @param id
     * @param <T>
     * @return
     */
    public final <T extends View> T findViewById(int id){
        return itemView.findViewById(id);
    }

    /**
     * 添加Item项点击监听事件
     * @param listener
     * @param <T>
     */
    public <T extends BaseRVHolder> void setOnRVItemClickListener(final OnRVItemClickListener<T> listener) {
        // A null listener leaves any listener already set on itemView in place.
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getSelfHolder(), getLayoutPosition());
                }
            }
        });
    }

    public <T extends BaseRVHolder> void setOnRVItemLongClickListener(final OnRVItemLongClickListener<T> listener) {
        if (listener == null) {
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(getSelfHolder(), getLayoutPosition());
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    private <T extends BaseRVHolder> T getSelfHolder() {
        // This cast is unchecked: the T the listener was declared with must be this holder's
        // actual class.
        return (T) this;
    }
}
