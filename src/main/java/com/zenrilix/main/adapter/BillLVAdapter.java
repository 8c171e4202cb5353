/*
 * Feeds a ListView of bill rows on the second screen, each row showing a BillLVInfo's name and
 * price through MyTextUtils.getString. The adapter keeps the caller's list by reference, so
 * whoever changes that list must call notifyDataSetChanged, as DifferentDisplay does after
 * rebuilding its bill rows.
 */
package com.zenrilix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dv.uilibrary.utils.MyTextUtils;
import com.zenrilix.R;
import com.zenrilix.main.BillLVInfo;

import java.util.List;

/**
 * 双屏上账单ListView适配器
 */

public class BillLVAdapter extends BaseAdapter {

    private Context mContext;
    private List<BillLVInfo> list;

    public BillLVAdapter(Context context, List<BillLVInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; with a null parent,
        // layout params from the row layout's root are not applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_detail_2, null);
        TextView tvDesc = convertView.findViewById(R.id.tv_desc);
        TextView tvMoney = convertView.findViewById(R.id.tv_m);
        BillLVInfo info = list.get(position);
        tvDesc.setText(MyTextUtils.getString(info.getName()));
        tvMoney.setText(MyTextUtils.getString(info.getPrice()));
        return convertView;
    }
}
