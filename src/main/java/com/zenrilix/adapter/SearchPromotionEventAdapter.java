/*
 * Lists marketing campaigns followed by one trailing "no data" row, so the item count is the data
 * size plus one. onBindViewHolder fills in the name, the rule-type label, the product scope, the
 * date range and a status taken from the current time compared with the start and end times. It
 * also wires the delete, edit and start/stop buttons to OnCallBackListener, which must be set
 * before any button is tapped. VH looks up its child views only when its view is the one just
 * stored in footerView, so onCreateViewHolder has to assign footerView before building a campaign
 * holder.
 */
package com.zenrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.TimeUtils;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.marketing.ui.MarketingActivity;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理的查找活动的适配器
 */
public class SearchPromotionEventAdapter extends RecyclerView.Adapter<SearchPromotionEventAdapter.VH> {
    /**
     * View type codes returned by getItemViewType: Normal for campaign rows and FooterNum for the
     * trailing row.
     */
    private final int Normal = 1;
    private final int FooterNum = 2;
    /**
     * Replaced as a whole by setData. An empty list still renders the footer row.
     */
    private List<MarketingCampaignTable> data = new ArrayList<>();
    /**
     * Overwritten on every bind, so it only holds the rule of the row bound last.
     */
    private PromotionRuleTable ruleTable;
    private OnCallBackListener listener;

    private final MarketingActivity mContext;
    private View addView;


    public SearchPromotionEventAdapter(MarketingActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {


        // The footer row uses the no-data layout and never gets its child views looked up.
        if (viewType == FooterNum) {
            addView = LayoutInflater.from(this.mContext).inflate(R.layout.item_no_data, parent, false);
            return new VH(addView);
        }

        // Assigned before VH is constructed so that VH's identity check matches and fills in the
        // child views.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion, parent, false);
        return new VH(footerView);
    }

    /**
     * 最后一项为无数据的尾部，其余为活动项
     */
    @Override
    public int getItemViewType(int position) {
        // The position equal to the data size is the footer; with an empty list, position 0 is the
        // only row and is the footer.
        if (position == data.size()) return FooterNum;
        return Normal;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // The footer has no bound views, so binding stops here.
        if (data.size() == position) return;
        ruleTable = data.get(position).getPromotionRuleTable();
        holder.tvName.setText(data.get(position).getName());

        //优惠信息
        holder.tvType.setText("");
        if (ruleTable != null) {
            // Only rule types 1–3 set the text. Another type or a null rule leaves it empty.
            if (ruleTable.getType() == 1) {
                //满减
                holder.tvType.setText("金额满减");
            } else if (ruleTable.getType() == 2) {
                //金额满折
                holder.tvType.setText("金额满折");
            } else if (ruleTable.getType() == 3) {
                //件数满折
                holder.tvType.setText("件数满折");
            }
        }
        //范围信息
        if (data.get(position).getProductScope() == 0) {
            //参与全部商品
            holder.tvScope.setText("全部商品");
        } else if (data.get(position).getProductScope() == 1) {
            // Scope 1 shows the category count, so three categories show "3个分类". A null list
            // leaves the text as it was. Scope 2 works the same way for products.
            if (data.get(position).getCategoryTableList() != null) {
                holder.tvScope.setText(data.get(position).getCategoryTableList().size() + "个分类");
            }

        } else if (data.get(position).getProductScope() == 2) {
            if (data.get(position).getProductTableList() != null) {
                holder.tvScope.setText(data.get(position).getProductTableList().size() + "个商品");
            }
        }

        // Only the first space-separated piece of each formatted time is used in the time text
        // below.
        String[] strings1 = TimeUtils.date2String(data.get(position).getStartTime()).split(" ");
        String[] strings2 = TimeUtils.date2String(data.get(position).getEndTime()).split(" ");

        //开始时间和结束时间
        long startTime = TimeUtils.date2Millis(data.get(position).getStartTime());
        long endTime = TimeUtils.date2Millis(data.get(position).getEndTime());
        long nowTime = TimeUtils.getNowMills();
        // Both ends of the range count as running: with start 1000, end 2000 and now 2000 the
        // campaign is running. A running campaign shows "已停用" when its status is 0 and "进行中"
        // otherwise. Only running campaigns show the start/stop button.
        if (nowTime >= startTime && nowTime <= endTime) {
            if (data.get(position).getStatus() == 0) {
                holder.ivStatus.setBackgroundResource(R.drawable.icon_state_stop);
                holder.tvStatus.setText(" 已停用");
            } else {
                holder.ivStatus.setBackgroundResource(R.drawable.icon_state_normal);
                holder.tvStatus.setText(" 进行中");
            }
            holder.tvStopOrStart.setVisibility(View.VISIBLE);
        } else if (nowTime < startTime) {
            //未开始
            holder.tvStatus.setText(" 未开始");
            holder.ivStatus.setBackgroundResource(R.drawable.icon_state_not_started);
            holder.tvStopOrStart.setVisibility(View.GONE);
        } else if (nowTime > endTime) {
            //已结束
            holder.ivStatus.setBackgroundResource(R.drawable.icon_status_finish);
            holder.tvStatus.setText(" 已结束");
            holder.tvStopOrStart.setVisibility(View.GONE);
        }


        holder.tvTime.setText("开始：" + strings1[0] + "\n结束：" + strings2[0]);

        // The button offers the opposite action: status 0 shows "启用" (enable) and any other status
        // shows "停用" (disable).
        if (data.get(position).getStatus() == 0) {
            holder.tvStopOrStart.setText("启用");
        } else {
            holder.tvStopOrStart.setText("停用");
        }

        holder.tvDelete.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // Each handler uses the position captured at bind time to look up the campaign.
                listener.delete(data.get(position));
            }
        });
        holder.tvUpdate.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                listener.updatePromotion(data.get(position));
            }
        });
        holder.tvStopOrStart.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // The status passed on is 1 when the campaign's status is 0 and 0 otherwise, so
                // the request always flips the current state.
                int pos = 0;
                if (data.get(position).getStatus() == 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(position).getStatus() == 1) {
                            break;
                        }
                    }
                    data.get(position);
                    pos = 1;
                } else {
                    data.get(position);
                }
                //更新某个营销策略
                listener.updateStatus(data.get(position), pos);
            }
        });
    }

    private View footerView;

    @Override
    public int getItemCount() {
        // One extra slot for the trailing no-data row.
        return data.size() + 1;
    }

    public void setData(List<MarketingCampaignTable> data) {
        this.data = data;
        // Rebinds every row, including the footer.
        notifyDataSetChanged();
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the campaign row's child views. Footer holders leave them null, which is never read
     * because binding returns early for the footer.
     */
    public class VH extends RecyclerView.ViewHolder {
        private TextView tvName, tvType, tvScope, tvTime;
        private TextView tvUpdate, tvStopOrStart, tvDelete;
        private TextView tvStatus;
        private ImageView ivStatus;

        public VH(View itemView) {
            super(itemView);

            if (itemView == footerView) {
                tvName = itemView.findViewById(R.id.tv_name);
                tvType = itemView.findViewById(R.id.tv_type);
                tvScope = itemView.findViewById(R.id.tv_scope);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvStatus = itemView.findViewById(R.id.tv_status);
                ivStatus = itemView.findViewById(R.id.iv_status);
                tvUpdate = itemView.findViewById(R.id.tv_update);
                tvStopOrStart = itemView.findViewById(R.id.tv_stop_or_start);
                tvDelete = itemView.findViewById(R.id.tv_delete);

            }
        }
    }

    /**
     * Implemented by the screen that owns the list; each method receives the campaign of the
     * tapped row.
     */
    public interface OnCallBackListener {
        //更新活动
        void updatePromotion(MarketingCampaignTable data);

        //停用或者启用
        void updateStatus(MarketingCampaignTable data, int status);

        //删除活动
        void delete(MarketingCampaignTable data);
    }
}
