/*
 * Shows the products picked for a marketing event, each with an image and a name, followed by one
 * add-product row. Counting and view types follow the category version: there are data size plus
 * one rows, and the last one is inflated from the add layout. The VH constructor checks whether
 * its view is the product row just stored in footerView. It then binds the image, name and delete
 * control, or wires the add click. Deletes report the bound position and adds carry no data; the
 * caller updates its list and passes it back through setData.
 */
package com.zenrilix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.marketing.ui.CreateMarketingEventActivity;
import com.dranevio.databasemodule.bean.ProductTable;

import java.util.List;

public class EventGoodsSelectAdapter extends RecyclerView.Adapter<EventGoodsSelectAdapter.VH> {

    private final CreateMarketingEventActivity mContext;
    private List<ProductTable> data;

    public EventGoodsSelectAdapter(CreateMarketingEventActivity mContext, List<ProductTable> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FooterNum) {//最后一个是添加按钮
            view = View.inflate(parent.getContext(), R.layout.item_add, null);
            addView = view;
        } else {
            view = View.inflate(parent.getContext(), R.layout.item_assign_goods, null);
            // The stored view is the product row. VH compares its own view against it, so this
            // assignment has to happen before the holder is constructed.
            footerView = view;
        }

        VH holder = new VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        if (data.size() != position) {//防止添加按钮没有被覆盖掉
            ProductTable bean = data.get(position);
            String imgUrl = bean.getImage();
            // An image value without "http" in it is treated as relative to the image server and
            // prefixed. getImage must not be null, since contains is called on it.
            if (!imgUrl.contains("http")) {
                imgUrl = "https://manage.retail.example/newretail/" + bean.getImage();
            }
            // Every URL is loaded, including prefixed relative paths. Only the bare base, left
            // by an empty relative path, shows the placeholder.
            if (!imgUrl.equals("https://manage.retail.example/newretail/")) {
                PictureManager.loadImage(mContext, imgUrl, holder.ivGoods, -1, R.mipmap.placeholder_big, null);
            } else {
                holder.ivGoods.setImageResource(R.mipmap.placeholder_big);
            }

            holder.tvGoodsName.setText(bean.getName());
            holder.ll_del.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View v) {
                    // Passes the index captured at this bind. Indexes refresh only when rows are
                    // rebound, which setData triggers for every row.
                    listener.delete(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row at index data size is the add button; when the data is empty, it is the only
        // row.
        return position == data.size() ? FooterNum : Normal;
    }
    private final int Normal = 1;
    private final int FooterNum = 2;

    private View footerView;
    private View addView;

    public void setData(List<ProductTable> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class VH extends RecyclerView.ViewHolder {

        private ImageView ivGoods;
        private TextView tvGoodsName;
        private LinearLayout ll_del;
        private LinearLayout llAdd;
        private TextView tv;

        public VH(View view) {
            super(view);
            if (view == footerView) {
                ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
                tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
                ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            } else {
                llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
                tv = (TextView) view.findViewById(R.id.tv);
                tv.setText("+ 添加商品");

                llAdd.setOnClickListener(new OnClickViewListener() {
                    @Override
                    public void onClick(View v) {
                        listener.add();
                    }
                });
            }
        }
    }

    private OnCallBackListener listener;

    public interface OnCallBackListener {
        void add();
        void delete(int position);
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
