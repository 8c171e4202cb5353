/*
 * Binds Industry items to rows from select_text_item and writes each item's name into the tv_title
 * view; LoadMoreModule adds the library's load-more support.
 */
package com.dranevio.usermodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dranevio.usermodule.R;
import com.dranevio.usermodule.bean.Industry;

public class DropDownSelectAdapter extends BaseQuickAdapter<Industry, BaseViewHolder> implements LoadMoreModule {


    public DropDownSelectAdapter() {
        super(R.layout.select_text_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, Industry item) {

        // Only name is shown; id and code are not used.
        helper.setText(R.id.tv_title, item.name);


    }
}
