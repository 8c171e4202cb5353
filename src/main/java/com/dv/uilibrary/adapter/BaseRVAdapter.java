/*
 * Base RecyclerView adapter over a caller-supplied list. Subclasses give the layout per view type,
 * build the holder and bind each item. This class inflates rows, hands the item at each position
 * to initData and passes click and long-click listeners to new holders. Item count follows the
 * list size and is zero when the list is null, and every list change ends in notifyDataSetChanged.
 */
package com.dv.uilibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.listener.OnRVItemClickListener;
import com.dv.uilibrary.listener.OnRVItemLongClickListener;
import com.dv.uilibrary.other.BaseRVHolder;

import java.util.Collection;
import java.util.List;

/**
 * 封装的RecyclerView Adapter
 */
public abstract class BaseRVAdapter<H extends BaseRVHolder, P>
        extends RecyclerView.Adapter<H> {
    public Context mContext;
    public List<P> li_content;
    protected OnRVItemClickListener itemClickListener;
    protected OnRVItemLongClickListener itemLongClickListener;


    public BaseRVAdapter(Context context, List<P> dataList) {
        this.mContext = context;
        this.li_content = dataList;
    }


    public P getInfoWithPosition(int position) {
        // Returns null for a null list or for a position at or past the end, e.g. size 3 and
        // position 3.
        if (li_content != null && position < li_content.size()) {
            return li_content.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnRVItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnRVItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return li_content != null ? li_content.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass returns 0, so getViewLayoutId and createHolder get viewType 0 unless this
        // is overridden.
        return super.getItemViewType(position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getViewLayoutId(viewType), parent, false);
        H h = createHolder(view, viewType);
        // Listeners are copied only into holders created after they are set; holders already made
        // keep what they had.
        if (itemClickListener != null) {
            h.setOnRVItemClickListener(itemClickListener);
        }
        if (itemLongClickListener != null) {
            h.setOnRVItemLongClickListener(itemLongClickListener);
        }
        return (H) h;
    }

    protected abstract int getViewLayoutId(int viewType);

    protected abstract H createHolder(View itemView, int viewType);

    @Override
    public void onBindViewHolder(H holder, int position) {
        initData(holder, li_content.get(position), position);
    }

    protected abstract void initData(H holder, P info, int position);

    public void cleanData() {
        if (li_content != null) {
            li_content.clear();
        }
        notifyDataSetChanged();
    }

    public void cleanDataAndRefresh() {
        if (li_content != null) {
            li_content.clear();
        }
        notifyDataSetChanged();
    }

    public List<P> getLi_content() {
        return li_content;
    }

    public void reSetData(List<P> li_content) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show on the
        // next refresh.
        this.li_content = li_content;
        notifyDataSetChanged();
    }

    public void addAll(Collection<P> li) {
        // Appends to the current list, so it needs a non-null list that supports addAll.
        li_content.addAll(li);
        notifyDataSetChanged();
    }

    public void reSetDataAndRefresh(List<P> li) {
        li_content = li;
        notifyDataSetChanged();
    }
}
