/*
 * Lists members as table rows with a zero-padded number, member details and a "查看" (view) action
 * on each row. The action view carries the member ID as its tag and calls the one click listener
 * held by the adapter, so the caller tells rows apart by reading the tag.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.MemberInfoList;

public class MemberManagerAdapter extends BaseQuickAdapter<MemberInfoList.RowsBean, BaseViewHolder> implements LoadMoreModule {
    private View.OnClickListener onClickListener;
    private final Context mContext;

    /**
     * The field is read only while rows bind, so rows already on screen keep the earlier listener
     * until they bind again.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public MemberManagerAdapter(Context context) {
        super(R.layout.item_member_info_two);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberInfoList.RowsBean item) {
        int position = getItemPosition(item) + 1;
        holder.setText(R.id.tv_no, position < 10 ? "0" + position : position + "");
        holder.setText(R.id.tv_memberNo, item.getCode());
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_phoneNumber, item.getPhone());
        holder.setText(R.id.tv_memory, item.getBalance() + "");
        holder.setText(R.id.tv_integral, item.getPoints() + "");
        holder.setText(R.id.tv_createTime, item.getCreateTime());

        holder.setText(R.id.tv_look, "查看");
        // The tag is replaced on every bind, so a recycled row reports the ID of the member it
        // shows now.
        View teamInfoView =  holder.findView(R.id.tv_look);
        if (teamInfoView != null) {
            teamInfoView.setTag(item.getId());
            teamInfoView.findViewById(R.id.tv_look).setOnClickListener(onClickListener);
        }
    }
}
