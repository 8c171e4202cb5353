/*
 * Shows the categories picked for a marketing event, followed by one extra row that acts as an add
 * button. getItemCount reports one more than the data size, and getItemViewType gives the last
 * position the footer type. onCreateViewHolder therefore inflates the add layout for that position
 * and the category layout for all others. The VH constructor tells the two apart by comparing its
 * view with the category view just stored in footerView, then wires either the delete control or
 * the add click. Clicks go to OnCallBackListener, which must be set before any row is tapped.
 */
package com.zenrilix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.marketing.ui.CreateMarketingEventActivity;
import com.dranevio.databasemodule.bean.ProductCategoryTable;

import java.util.List;

public class EventCategorySelectAdapter extends RecyclerView.Adapter<EventCategorySelectAdapter.VH> {

    private CreateMarketingEventActivity mComtext;
    private List<ProductCategoryTable> data;

    public EventCategorySelectAdapter(CreateMarketingEventActivity mComtext, List<ProductCategoryTable> data) {
        this.mComtext = mComtext;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FooterNum) {//最后一个是添加按钮
            view = View.inflate(parent.getContext(), R.layout.item_add, null);
            addView = view;
        } else {
            view = View.inflate(parent.getContext(), R.layout.item_assign_category, null);
            // Despite its name, footerView holds the most recently inflated category row, not the
            // add row. VH compares against it, so it has to be assigned before the holder is
            // constructed.
            footerView = view;
        }
        VH holder = new VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Binding is skipped for the add row, whose index equals the data size; that row's click
        // is wired once, in the VH constructor.
        if (data.size() != position) {//防止添加按钮没有被覆盖掉
            ProductCategoryTable bean = data.get(position);
            holder.tvCategoryName.setText(bean.getName());
            holder.ll_del.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index captured at this bind. The adapter does not change its own
                    // data here; rows are rebound with fresh indexes once setData is called.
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
        // With empty data, position 0 is the add row and it is the only row shown.
        return position == data.size() ? FooterNum : Normal;
    }
    private final int Normal = 1;
    private final int FooterNum = 2;

    private View footerView;
    private View addView;

    public void setData(List<ProductCategoryTable> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class VH extends RecyclerView.ViewHolder {

        private TextView tvCategoryName;
        private ImageView image;
        private RelativeLayout rlRayout;
        private LinearLayout ll_del;
        private LinearLayout llAdd;
        private TextView tv;

        public VH(View view) {
            super(view);
            if (view == footerView) {
                tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
                image = (ImageView) view.findViewById(R.id.image);
                image.setVisibility(View.GONE);
                rlRayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
                ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
                ll_del.setVisibility(View.VISIBLE);
            } else {
                llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
                tv = (TextView) view.findViewById(R.id.tv);
                tv.setText("+ 添加分类");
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
