/*
 * Shows a dropdown of named options, highlights the option whose id matches the stored selected
 * value id, and can hide the divider on every row.
 */
package com.zenrilix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.SelectBeen;

public class DropDownSelectAdapter extends BaseQuickAdapter<SelectBeen, BaseViewHolder> implements LoadMoreModule {

    private boolean hideLine;

    private String selectedValueId;

    public DropDownSelectAdapter() {
        super(R.layout.select_text_item);
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
        this.notifyDataSetChanged();
    }

    public void setSelectValueId(String valueId) {
        // Unlike setHideLine, this does not redraw, so the highlight changes only when rows are
        // next bound.
        this.selectedValueId = valueId;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectBeen data) {
        holder.setText(R.id.tv_title, data.getName());
        holder.setGone(R.id.vw_line, hideLine);
        // The id is turned into a string, so id 5 matches the value "5". A null selection matches
        // nothing, and background 0 removes the highlight.
        boolean selected = ("" + data.getId()).equals(selectedValueId);
        holder.itemView.setBackgroundResource(selected ? R.color.deepskyblue1 : 0);
    }
}
