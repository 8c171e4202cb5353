/*
 * Shows product categories as labels and marks the one at the selected position with a visible
 * selection view. VHolder finds the text and marker views in the item_product_label layout, which
 * is returned for every view type. initData then fills them for each position.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dv.uilibrary.adapter.BaseRVAdapter;
import com.dv.uilibrary.other.BaseRVHolder;
import com.zenrilix.R;
import com.dranevio.databasemodule.bean.ProductCategoryTable;

public class ProductLabelAdapter extends BaseRVAdapter<ProductLabelAdapter.VHolder, ProductCategoryTable> {


    private int index = 0;//加一个选择

    public ProductLabelAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected VHolder createHolder(View itemView, int viewType) {
        return new VHolder(mContext, itemView);
    }

    @Override
    protected void initData(VHolder holder, ProductCategoryTable bean, int position) {
        holder.tvType.setText(bean.getName());
        holder.viewSelect.setVisibility(index == position ? View.VISIBLE : View.GONE);
    }

    /**
     * Any int is accepted, and a value outside the data marks no label. All rows are redrawn.
     */
    public void setIndex(int select) {
        index = select;
        notifyDataSetChanged();
    }

    static class VHolder extends BaseRVHolder {

        TextView tvType;
        View viewSelect;

        public VHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void initView() {
            tvType = (TextView) findViewById(R.id.tv_type);
            viewSelect = (View) findViewById(R.id.view_select);
        }
    }

    @Override
    protected int getViewLayoutId(int viewType) {
        return R.layout.item_product_label;
    }


}
