/*
 * Binds member category rows into a single-selection list. Each row shows the category name. The
 * row whose data index equals the stored selection gets the highlight text and background colors
 * and a visible right-side icon. The selection starts at the first row, and it can be set by
 * position or by category ID; each setter redraws all rows.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.MemberCategoryResponse;

public class MemberAdapter extends BaseQuickAdapter<MemberCategoryResponse, BaseViewHolder> {

    private Context mContext;
    private int select = 0;

    public MemberAdapter(Context context) {
        super(R.layout.item_member_level);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberCategoryResponse item) {
        // indexOf compares with equals, so two equal items both take the first one's index and
        // highlight together.
        int index = getData().indexOf(item);
        holder.setText(R.id.tv_level, item.categoryName);
        holder.setTextColor(R.id.tv_level, Color.parseColor(index == select ? "#41A6FF" : "#666666"));
        holder.setBackgroundColor(R.id.rl_content, Color.parseColor(index == select ? "#DEEEFF" : "#ffffff"));
        holder.setVisible(R.id.iv_right, index == select);
    }

    public void setSelect(int index) {
        this.select = index;
        notifyDataSetChanged();
    }

    /**
     * An empty or null ID resets the selection to the first row. An ID that matches no item leaves
     * the selection and the display as they were.
     */
    public void setSelect(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            select = 0;
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (uuid.equals(getItem(i).memberCategoryID)) {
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
