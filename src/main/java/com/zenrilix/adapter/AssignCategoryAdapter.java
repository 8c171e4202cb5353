/*
 * Shows product categories as selectable rows, marking a row as chosen when its id appears in a
 * separate selection list held by the adapter. The base adapter drives binding through
 * createHolder, getViewLayoutId and initData. initData paints each row and stores its chosen state
 * as a view tag. A row click reads that tag and calls the listener's delete for chosen rows or add
 * for the others. The caller then updates its own selection and passes it back with setSelectData,
 * which replaces the list and redraws every row.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.uilibrary.adapter.BaseRVAdapter;
import com.dv.uilibrary.other.BaseRVHolder;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.dranevio.databasemodule.bean.ProductCategoryTable;

import java.util.List;

public class AssignCategoryAdapter extends BaseRVAdapter<AssignCategoryAdapter.VHolder, ProductCategoryTable> {
    private boolean isSelect;
    private List<ProductCategoryTable> list;
    public AssignCategoryAdapter(Context context, List<ProductCategoryTable> list) {
        super(context, null);
        this.list = list;
    }

    @Override
    protected VHolder createHolder(View view, int viewType) {
        return new VHolder(mContext, view);
    }

    @Override
    protected void initData(VHolder holder, ProductCategoryTable bean, int position) {
        holder.tvCategoryName.setText(bean.getName());
        // The field is shared by all rows and the loop only ever sets it to true, so it must be
        // reset on each bind or a row would inherit the previous row's chosen state.
        isSelect=false;
        for (int i = 0; i <list.size() ; i++) {
            // Ids are compared as strings, so the match works whether getId yields a primitive or
            // a boxed number: a category with id 7 matches any selected entry with id 7, whichever
            // object holds it.
            if (String.valueOf(list.get(i).getId()).equals(String.valueOf(bean.getId()))){
                isSelect=true;
                break;
            }
        }
        if (isSelect){
            // Tag 0 marks a chosen row and tag 1 an unchosen one; the click handler below depends
            // on exactly these two values.
            holder.rlLayout.setTag(0);
            holder.rlLayout.setBackgroundResource(R.drawable.shape_bg_blue_line_4);
            holder.image.setBackgroundResource(R.drawable.icon_tick_blue);
        }else {
            holder.rlLayout.setTag(1);
            holder.rlLayout.setBackgroundResource(R.drawable.shape_layout_bg_cccfd4_4);
            holder.image.setBackgroundResource(R.drawable.shape_hollow_circle);
        }
        holder.rlLayout.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // The tag set during the latest bind decides the callback, and listener is used
                // without a null check, so setOnItemClickListener has to be called before any row
                // is tapped.
                if ((int)holder.rlLayout.getTag()==0){
                    listener.delete(bean);
                }else {
                    listener.add(bean);
                }
            }
        });
    }
    public void setSelectData(List<ProductCategoryTable> list) {
        this.list= list;
        notifyDataSetChanged();
    }
    @Override
    protected int getViewLayoutId(int viewType) {
        return R.layout.item_assign_category;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void add(ProductCategoryTable bean);
        void delete(ProductCategoryTable bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public class VHolder extends BaseRVHolder {

        private TextView tvCategoryName;
        private ImageView image;
        private RelativeLayout rlLayout;

        public VHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void initView() {
            tvCategoryName = (TextView) findViewById(R.id.tv_category_name);
            image = (ImageView) findViewById(R.id.image);
            rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);

        }
    }
}
