/*
 * Lists members as table rows with a zero-padded number, code, name, phone, balance, points and
 * creation time. The row whose index matches the selection is shaded. The selection starts at -1,
 * so no row is shaded until a setter runs, and both setters redraw all rows.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.MemberInfo;

public class MemberInfoAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> implements LoadMoreModule {
    private Context mContext;
    private int select = -1;

    public MemberInfoAdapter(Context context) {
        super(R.layout.item_member_info);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberInfo item) {
        // One-based row number padded to two digits: index 4 shows "05" and index 9 shows "10".
        int position = getData().indexOf(item) + 1;
        holder.setText(R.id.tv_no, position < 10 ? "0" + position : position + "");
        holder.setText(R.id.tv_memberNo, item.code);
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_phoneNumber, item.phone);
        holder.setText(R.id.tv_memory, item.balance + "");
        holder.setText(R.id.tv_integral, item.points + "");
        holder.setText(R.id.tv_createTime, item.createTime);
        // position was shifted up by one above, so it is shifted back here to compare with the
        // zero-based selection.
        holder.setBackgroundColor(R.id.ll_content, Color.parseColor(select == position - 1 ? "#DAEEFB" : "#ffffff"));
    }

    public void setSelect(int index) {
        this.select = index;
        notifyDataSetChanged();
    }

    /**
     * Selects the first row whose code equals memberNo. If no row matches, the earlier selection
     * stays.
     */
    public void setSelect(String memberNo) {
        for (int i = 0; i < getData().size(); i++) {
            if (memberNo.equals(getItem(i).code)) {
                this.select = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public int getSelect() {
        return select;
    }
}
