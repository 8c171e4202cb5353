/*
 * Shows transaction order numbers with an upload-result icon, and highlights the row at
 * selectIndex with a light blue background and a right arrow. setReturn hides the result icons on
 * all rows. setNew and addAll merge incoming batches into the loaded data without repeating an
 * order number. Both merge methods behave the same way: a batch arriving when the data is empty is
 * handed over whole, and later batches append only order numbers not yet present, then redraw
 * everything.
 */
package com.zenrilix.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.CheckTransactionOrderNo;

import java.util.List;

public class CheckTransactionOrderNoAdapter extends BaseQuickAdapter<CheckTransactionOrderNo, BaseViewHolder> implements LoadMoreModule {
    public CheckTransactionOrderNoAdapter() {
        super(R.layout.item_order_info_33);
    }

    private int selectIndex = 0;
    private boolean isReturn;

    @Override
    protected void convert(BaseViewHolder holder, CheckTransactionOrderNo no) {
        // The highlight depends on this row's index in the data, found with indexOf and compared
        // against selectIndex.
        int position = getData().indexOf(no);
        holder.setImageResource(R.id.iv_upload, no.b ? R.mipmap.green_right : R.mipmap.fail_icon);
        holder.setVisible(R.id.iv_upload, !isReturn);
        holder.setText(R.id.tv_level, no.no);
        holder.setBackgroundColor(R.id.rl_content, Color.parseColor(position == selectIndex ? "#EEF7FF" : "#ffffff"));
        holder.setVisible(R.id.iv_right, position == selectIndex);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
        notifyDataSetChanged();
    }

    public void setNew(List<CheckTransactionOrderNo> list) {
        // Any exception during the merge is caught and ignored. Items appended before it stay in
        // the data, but the redraw is skipped.
        try {
            // An empty adapter passes the incoming list to setNewInstance whole instead of merging
            // item by item.
            if (getData().size() == 0) {
                super.setNewInstance(list);
            } else {
                for (int k = 0; k < list.size(); k++) {
                    CheckTransactionOrderNo item = list.get(k);
                    boolean isHave = false;
                    for (int i = 0; i < getData().size(); i++) {
                        CheckTransactionOrderNo info = getItem(i);
                        // Matching is by order number. Each accepted item is appended before the
                        // next one is checked, so duplicates within one batch are dropped too:
                        // with data A, B and incoming B, C, C, only one C is appended.
                        if (info.no.equals(item.no)) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        getData().add(item);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the same merge rules as setNew, including the ignored exceptions.
     */
    public void addAll(List<CheckTransactionOrderNo> list) {
        try {
            if (getData().size() == 0) {
                super.setNewInstance(list);
            } else {
                // 防止数据重复
                for (int k = 0; k < list.size(); k++) {
                    CheckTransactionOrderNo item = list.get(k);
                    boolean isHave = false;
                    for (int i = 0; i < getData().size(); i++) {
                        CheckTransactionOrderNo info = getItem(i);
                        if (info.no.equals(item.no)) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        getData().add(item);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
