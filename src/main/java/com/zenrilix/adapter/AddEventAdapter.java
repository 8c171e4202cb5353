/*
 * Shows one numbered rule row per entry of addDiscountClass, followed by one add row. Each rule
 * row sets its unit label from type, hands delete taps to an OnCallBackListener, and stores its
 * bound position in the tags of its two inputs. A rebound holder replaces its previous
 * TextWatchers, which it keeps in VH fields, rather than adding new ones beside them.
 */
package com.zenrilix.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.marketing.ui.CreateMarketingEventActivity;

import java.util.ArrayList;
import java.util.List;

public class AddEventAdapter extends RecyclerView.Adapter<AddEventAdapter.VH>{
    private final CreateMarketingEventActivity mContext;
    /**
     * View type codes for a rule row (Normal) and the trailing add row (FooterNum).
     */
    private final int Normal = 1,FooterNum =2;
    private View footerView,addView;
    /**
     * Lets the host act on row deletion and addition. delete receives the bound position of the
     * tapped row.
     */
    public interface OnCallBackListener{
        void delete(int num);
        void add();
    }
    private OnCallBackListener listener;
    /**
     * Its size sets the number of rule rows; the add row sits at index size().
     */
    private List<String> addDiscountClass = new ArrayList<>();
    private int type=2;//默认使用代金券(1)、折扣(2)、每满几元打几折（3）
    private boolean isClearDiscount = false, isClearMoney = false;

    public AddEventAdapter(CreateMarketingEventActivity context) {
        mContext = context;
    }

    @Override
    public AddEventAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FooterNum) {
            addView = View.inflate(parent.getContext(), R.layout.item_add, null);
            return new VH(addView);
        } else {
            // footerView must hold this new view before VH is built, since the VH constructor
            // compares against it.
            footerView = View.inflate(parent.getContext(), R.layout.item_marketing_discount, null);
            return new VH(footerView);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Any position below addDiscountClass.size() is a rule row; the position equal to it is
        // the add row.
        if (addDiscountClass.size() != position) {
            // Only types 2 and 3 set the label; with any other type, a recycled row keeps whatever
            // text it showed before.
            if(type==2){
                holder.text.setText("元，打");
            }else if(type==3){
                holder.text.setText("件，打");
            }
            // The tags keep the current bound position on the inputs, so a watcher can read its
            // row index when it fires.
            holder.etActivityDiscount.setTag(position);
            holder.etFullReductionMoney.setTag(position);
            if(position==0){
                holder.llDelete.setVisibility(View.INVISIBLE);
            }else {
                holder.llDelete.setVisibility(View.VISIBLE);
            }
            holder.tvNumber.setText(String.valueOf(position+1));
            if (holder.llDelete != null) {
                // The listener is called without a null check, so setOnCallBackListener must be
                // called before a delete tap.
                holder.llDelete.setOnClickListener(new OnClickViewListener() {
                            @Override
                            public void onClick(View view) {
                                listener.delete(position);
                            }
                        });
            }
            if (addDiscountClass.size()-1 == position) {
                holder.etFullReductionMoney.requestFocusFromTouch();//焦点锁定最后一项
            }
            // Removing the previous watcher stops a recycled holder from piling up one watcher per
            // bind.
            if (holder.discountWatcher != null) {
                holder.etActivityDiscount.removeTextChangedListener(holder.discountWatcher);
            }
            holder.discountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int discountTag= (int) holder.etActivityDiscount.getTag();
                }
            };
            holder.etActivityDiscount.addTextChangedListener(holder.discountWatcher);
            if (holder.amountWatcher != null) {
                holder.etFullReductionMoney.removeTextChangedListener(holder.amountWatcher);
            }
            holder.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int amountTag= (int) holder.etFullReductionMoney.getTag();
                }
            };
            holder.etFullReductionMoney.addTextChangedListener(holder.amountWatcher);
        } else {
            holder.llAdd.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // One extra item for the add row after the rules.
        return addDiscountClass.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == addDiscountClass.size()) {
            return FooterNum;
        } else {
            return Normal;
        }
    }


    public class VH extends RecyclerView.ViewHolder {
        private EditText etFullReductionMoney;
        private EditText etActivityDiscount;
        private LinearLayout llDelete;
        private LinearLayout llAdd;
        private TextView tvNumber;
        private TextView text;
        private TextWatcher discountWatcher, amountWatcher;

        public VH(View itemView) {
            super(itemView);
            if (itemView == footerView) {
                etFullReductionMoney = itemView.findViewById(R.id.et_full_reduction_money);
                etActivityDiscount = itemView.findViewById(R.id.et_activity_discount);
                llDelete = itemView.findViewById(R.id.ll_del);
                tvNumber = itemView.findViewById(R.id.tv_number);
                text = itemView.findViewById(R.id.text);
            } else {
                llAdd = itemView.findViewById(R.id.ll_add);
            }
        }
    }
    /**
     * A full rebind lets every row pick up the unit label for the new type.
     */
    public void setType(int i){
        type=i;
        notifyDataSetChanged();
    }
    public void setOnCallBackListener(OnCallBackListener listener){
        this.listener=listener;
    }
    public void initEdittext(){
    }
}
