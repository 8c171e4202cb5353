/*
 * Keeps an editable list of tiered promotion rules, each a threshold plus a discount value, in the
 * static string lists amount and discount, and shows one row per entry followed by one add row.
 * Binding a row fills its inputs from those lists and swaps in fresh TextWatchers. The watchers
 * clean up what the user types and write the result back at that row's index. The row layout is
 * registered in ll so that setBG and the add row can mark rows by position. The type field chooses
 * which discount input and unit labels a row shows, and the add row checks every entry and the
 * rising threshold order before it appends a blank pair.
 */
package com.zenrilix.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.helper.ToastHelper;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.marketing.ui.CreateMarketingEventActivity;

import java.util.ArrayList;
import java.util.List;

public class AddClassAdapter extends RecyclerView.Adapter<AddClassAdapter.VH>{
    private final CreateMarketingEventActivity mContext;
    /**
     * View type codes: Normal marks a rule row and FooterNum marks the trailing add row returned
     * by getItemViewType.
     */
    private int Normal = 1,FooterNum =2;
    /**
     * Despite its name, footerView holds the most recently inflated rule row; the VH constructor
     * compares against it to decide which child views to look up.
     */
    private View footerView,addView;
    private int type=1;//默认使用代金券(1)、折扣(2)、每满几元打几折（3）
    /**
     * Shared by all watchers and by countStr, which adds to it recursively, so every caller resets
     * it to 0 before calling countStr.
     */
    private int counter=0; //小数点个数
    /**
     * Row layouts, each tagged with the position it was last bound to. Each layout is registered
     * once, several layouts can carry the same tag, and lookups here set the background on all matches.
     * The list is cleared in setType and setData before rebinding.
     */
    public static List<LinearLayout> ll = new ArrayList<>();
    /**
     * Digits allowed after the point in money fields; the discount-rate field uses
     * DISCOUNT_DECIMAL_DIGITS instead.
     */
    private static final int DECIMAL_DIGITS = 2;
    private static final int DISCOUNT_DECIMAL_DIGITS = 1;

    /**
     * The lists are static and outlive any one adapter, so a new adapter resets them to a single
     * blank pair. getItemCount then starts at 2: one empty rule row plus the add row.
     */
    public AddClassAdapter(CreateMarketingEventActivity context) {
        mContext = context;
        ll.clear();
        discount.clear();
        amount.clear();
        amount.add("");
        discount.add("");
    }

    /**
     * Gives the error background to every registered row layout whose tag equals i; if no layout
     * carries that tag, nothing changes.
     */
    public void setBG(int i){
        if(ll.size()>0){
            for (int j=0;j<ll.size();j++){
                if((int)ll.get(j).getTag()==i){
                    ll.get(j).setBackgroundResource(R.drawable.shape_edittext_inputerror_bg);
                }
            }
        }
    }

    /**
     * VH must be built right after footerView is assigned, because its constructor compares
     * itemView with footerView to tell a rule row from the add row.
     */
    @Override
    public AddClassAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FooterNum) {
            addView = View.inflate(parent.getContext(), R.layout.item_add, null);
            return new VH(addView);
        } else {
            footerView = View.inflate(parent.getContext(), R.layout.item_marketing_discount, null);
            return new VH(footerView);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Only the index equal to amount.size() is the add row; every smaller index is a rule row
        // backed by amount and discount.
        if (amount.size() != position) {
            // The first rule can't be deleted; INVISIBLE keeps its space so the row numbers stay
            // aligned.
            if(position==0){
                holder.llDelete.setVisibility(View.INVISIBLE);
            }else {
                holder.llDelete.setVisibility(View.VISIBLE);
            }
            holder.tvNumber.setText(String.valueOf(position+1));
            if (amount.size()-1 == position) {
                holder.etFullReductionMoney.requestFocusFromTouch();//焦点锁定最后一项
            }
            // Each EditText keeps its current watcher in its tag. A recycled holder must drop the
            // old watcher first, or the watcher would keep writing into the row it was first bound
            // to as well as the new one.
            if(holder.etActivityDiscount.getTag() instanceof TextWatcher) {
                holder.etActivityDiscount.removeTextChangedListener((TextWatcher) holder.etActivityDiscount.getTag());
            }
            if(holder.etFullReductionMoney.getTag() instanceof TextWatcher) {
                holder.etFullReductionMoney.removeTextChangedListener((TextWatcher) holder.etFullReductionMoney.getTag());
            }
            if(holder.etDiscountMoney.getTag() instanceof TextWatcher) {
                holder.etDiscountMoney.removeTextChangedListener((TextWatcher) holder.etDiscountMoney.getTag());
            }
            // The tag records which rule this layout now shows, so the position-based lookups in
            // setBG and the add row find it.
            holder.llDiscount.setTag(position);
            if(!ll.contains(holder.llDiscount)) {
                ll.add(holder.llDiscount);
            }
            //代金券
            if(type==1){
                holder.text.setText("元，减");
                holder.text1.setText("元");
                holder.etDiscountMoney.setVisibility(View.VISIBLE);
                holder.etActivityDiscount.setVisibility(View.GONE);
                holder.etDiscountMoney.setHint("0.00");
                holder.etFullReductionMoney.setHint("0.00");
                // setText fires any watcher already attached, but the old ones were removed above
                // and the new ones are added only after these fills, so loading values doesn't
                // write back into the lists.
                holder.etFullReductionMoney.setText(amount.get(position));
                holder.etDiscountMoney.setText(discount.get(position));
            }
            //折扣
            else if(type==2){
                holder.etFullReductionMoney.setText(amount.get(position));
                holder.etActivityDiscount.setText(discount.get(position));
                holder.etFullReductionMoney.setHint("0.00");
                holder.etActivityDiscount.setHint("0.0");
                holder.text.setText("元，打");
                holder.text1.setText("折");
                holder.etDiscountMoney.setVisibility(View.GONE);
                holder.etActivityDiscount.setVisibility(View.VISIBLE);
            }
            //每满几元打几折
            else if(type==3){
                holder.etFullReductionMoney.setText(amount.get(position));
                holder.etActivityDiscount.setText(discount.get(position));
                holder.etActivityDiscount.setHint("0.0");
                holder.etFullReductionMoney.setHint("0");
                holder.text.setText("件，打");
                holder.text1.setText("折");
                holder.etDiscountMoney.setVisibility(View.GONE);
                holder.etActivityDiscount.setVisibility(View.VISIBLE);
            }
            // Drops both entries at this row's bound position together, so amount and discount
            // stay the same length.
            holder.llDelete.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View view) {
                    amount.remove(position);
                    discount.remove(position);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                }
            });
            //添加折扣文本监听
            TextWatcher watch_discount = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Used for the money-off field of type 1. Each correction calls setText, which
                // fires this watcher again with the cleaned text, and that second pass is what
                // stores it. This is why every correction branch returns without storing.
                @Override
                public void afterTextChanged(Editable s) {
                    String discount_str = s.toString();
                    counter=0;
                    if (!TextUtils.isEmpty(discount_str)) {
                        counter=countStr(discount_str,".");
                        // A second point is removed by trimming the last character, for example
                        // "1.2." becomes "1.2".
                        if(counter==2){
                            holder.etDiscountMoney.setText(discount_str.substring(0,discount_str.length()-1));
                            holder.etDiscountMoney.setSelection(holder.etDiscountMoney.getText().length());//让光标每次都在最后
                            return;
                        }else if(".".equals(s.toString())){
                            holder.etDiscountMoney.setText("0.");
                            return;
                        }
                        if ("0.".equals(s.toString())) {
                            holder.etDiscountMoney.setSelection(s.length());
                        }
                        if (s.toString().contains(".")) {
                            // Cuts extra decimals: for "12.345" the point is at 2, and 6-1-2=3 is
                            // greater than 2, so the text becomes subSequence(0,5), which is
                            // "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                                CharSequence sub = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                                holder.etDiscountMoney.setText(sub);
                                holder.etDiscountMoney.setSelection(sub.length());//让光标每次都在最后
                                return;
                            }
                        }

                        // Values of 1000000 or more lose their last typed digit, so "1000000"
                        // becomes "100000". A text ending in a point is skipped because the point
                        // alone adds no value.
                        if (!discount_str.toString().endsWith(".") && Double.parseDouble(discount_str.toString()) >= 1000000)
                        {
                            holder.etDiscountMoney.setText(discount_str.substring(0,discount_str.length() - 1));
                            holder.etDiscountMoney.setSelection(holder.etDiscountMoney.getText().toString().length());
                            return;
                        }
                    }
                    // The entry at this index is replaced by removing it and inserting the new
                    // text at the same index, so the other rows keep their indexes.
                    if(discount.get(position)!=null){
                        discount.remove(position);
                    }
                    discount.add(position,s.toString());
                }
            };
            holder.etDiscountMoney.addTextChangedListener(watch_discount);
            holder.etDiscountMoney.setTag(watch_discount);
            //添加金额文本监听
            TextWatcher watch_price = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Cleans up the threshold field, which holds money for types 1 and 2 and an item
                // count for type 3, then stores it and checks that it is larger than the previous
                // rule's threshold.
                @Override
                public void afterTextChanged(Editable s) {
                    String price_str = s.toString();
                    counter=0;
                    if (!TextUtils.isEmpty(price_str)) {
                        counter=countStr(price_str,".");
                        // An item count takes no point, so for type 3 a trailing point is dropped
                        // at once: "5." becomes "5".
                        if(type==3){//满几件时不允许输入小数点
                            if(counter==1&&price_str.endsWith(".")){
                                holder.etFullReductionMoney.setText(price_str.substring(0,price_str.length()-1));
                                holder.etFullReductionMoney.setSelection(holder.etFullReductionMoney.getText().toString().length());//让光标每次都在最后
                                return;
                            }
                        }else {
                            if(counter==2&&price_str.endsWith(".")){
                                holder.etFullReductionMoney.setText(price_str.substring(0,price_str.length()-1));
                                holder.etFullReductionMoney.setSelection(holder.etFullReductionMoney.getText().toString().length());//让光标每次都在最后
                                return;
                            }
                        }
                        // A leading point is turned into "0.". The re-fired watcher then places
                        // the cursor after it through the "0." branch below.
                        if(price_str.startsWith(".")){
                            holder.etFullReductionMoney.setText("0.");
                            return;
                        }
                        if ("0.".equals(s.toString())) {
                            holder.etFullReductionMoney.setSelection(s.length());
                        }
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                                CharSequence sub = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                                holder.etFullReductionMoney.setText(sub);
                                // After cutting the decimals, a value still at or above 1000000
                                // falls back to the original text minus its last character.
                                if (!sub.toString().endsWith(".") && Double.parseDouble(sub.toString()) >= 1000000)
                                {
                                    holder.etFullReductionMoney.setText(price_str.substring(0,price_str.length() - 1));
                                    holder.etFullReductionMoney.setSelection(holder.etFullReductionMoney.getText().toString().length());
                                }
                                holder.etFullReductionMoney.setSelection(sub.length());//让光标每次都在最后
                                return;
                            }
                        }else {
                            if (!s.toString().endsWith(".") && Double.parseDouble(s.toString()) >= 1000000)
                            {
                                holder.etFullReductionMoney.setText(price_str.substring(0,price_str.length() - 1));
                                holder.etFullReductionMoney.setSelection(holder.etFullReductionMoney.getText().toString().length());
                                return;
                            }
                        }

                    }
                    if(amount.get(position)!=null){
                        amount.remove(position);
                    }
                    amount.add(position,s.toString());
                    //折扣不为空时取消高亮
                    if(!TextUtils.isEmpty(discount.get(position))){
                        holder.llDiscount.setBackgroundResource(R.drawable.shape_layout_bg_cccfd4_4);
                    }
                    //如果活动数量大于1，对满额循环比较
                    if(amount.size()>1){
                        // Only j = position-1 passes the test, so each edit compares this row with
                        // the one before it. For example, amounts "100" then "80" while editing
                        // row 1 gives 100 ≥ 80, and the row is marked with the error background.
                        for (int j=0;j<(amount.size()-1);j++){
                            if(j+1==position&&!TextUtils.isEmpty(amount.get(j))&&!TextUtils.isEmpty(amount.get(j+1))){
                                //如果满A金额大于等于满A+1金额 高亮
                                if(Double.parseDouble(amount.get(j))>=Double.parseDouble(amount.get(j+1))){
                                    holder.llDiscount.setBackgroundResource(R.drawable.shape_edittext_inputerror_bg);
                                }else {
                                    holder.llDiscount.setBackgroundResource(R.drawable.shape_layout_bg_cccfd4_4);
                                }
                            }
                        }
                    }
                }
            };
            holder.etFullReductionMoney.addTextChangedListener(watch_price);
            holder.etFullReductionMoney.setTag(watch_price);
            //添加活动折扣文本监听
            TextWatcher watch_activity_discount = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Cleans up the discount-rate field used by types 2 and 3: at most one point, one
                // decimal digit, and values above 9.9 capped to 9.9, so "10" becomes "9.9". The
                // cleaned text is then stored in discount.
                @Override
                public void afterTextChanged(Editable s) {
                    String discount_str = s.toString();
                    counter=0;
                    // Unlike the other watchers, this one runs countStr on empty text as well. It
                    // is harmless there, because countStr returns 0 when no point is found.
                    counter=countStr(discount_str,".");
                    if(counter==2){
                        holder.etActivityDiscount.setText(discount_str.substring(0,discount_str.length()-1));
                        holder.etActivityDiscount.setSelection(s.length()-1);//让光标每次都在最后
                        return;
                    }else if(".".equals(s.toString())){
                        holder.etActivityDiscount.setText("0.");
                        return;
                    }
                    if ("0.".equals(s.toString())) {
                        holder.etActivityDiscount.setSelection(s.length());
                    }
                    if (s.toString().contains(".")) {
                        // One decimal digit is kept, so "8.55" becomes "8.5".
                        if (s.length() - 1 - s.toString().indexOf(".") > DISCOUNT_DECIMAL_DIGITS) {
                            CharSequence sub = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + DISCOUNT_DECIMAL_DIGITS + 1);
                            holder.etActivityDiscount.setText(sub);
                            holder.etActivityDiscount.setSelection(sub.length());//让光标每次都在最后
                            return;
                        }
                    }
                    if(!TextUtils.isEmpty(s.toString())&&Double.parseDouble(s.toString())>9.9){
                        holder.etActivityDiscount.setText(String.valueOf(9.9));
                        holder.etActivityDiscount.setSelection(holder.etActivityDiscount.getText().toString().length());
                        return;
                    }
                    if(discount.get(position)!=null){
                        discount.remove(position);
                    }
                    discount.add(position,s.toString());
                    //金额不为空时取消高亮
                    if(!TextUtils.isEmpty(amount.get(position))){
                        holder.llDiscount.setBackgroundResource(R.drawable.shape_layout_bg_cccfd4_4);
                    }
                }
            };
            holder.etActivityDiscount.addTextChangedListener(watch_activity_discount);
            holder.etActivityDiscount.setTag(watch_activity_discount);

        } else {
            // The add row checks before it appends. It first finds the first blank amount, then
            // the first blank discount. For either, it shows a toast, marks that row with the
            // error background and stops.
            holder.llAdd.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View view) {
                    int status=0;
                    if (amount.size() >= 1&&discount.size()>=1) {
                        for (int j = 0; j < amount.size(); j++) {
                            if (TextUtils.isEmpty(amount.get(j))) {
                                ToastHelper.showMessage("请输入"+"金额");
                                for (int c=0;c<ll.size();c++) {
                                    if ((int) ll.get(c).getTag() == j) {
                                        ll.get(c).setBackgroundResource(R.drawable.shape_edittext_inputerror_bg);
                                    }
                                }
                                return;
                            }
                        }
                        for (int i = 0; i < discount.size(); i++) {
                            if (TextUtils.isEmpty(discount.get(i))) {
                                ToastHelper.showMessage("请输入"+"折扣");
                                for (int c=0;c<ll.size();c++) {
                                    if ((int) ll.get(c).getTag() == i) {
                                        ll.get(c).setBackgroundResource(R.drawable.shape_edittext_inputerror_bg);
                                    }
                                }
                                return;
                            }
                        }

                        // Any rule whose threshold is not above the one before it gets the error
                        // background, and status becomes 2. For example, "50","50" marks row 1.
                        if(amount.size()>1){
                            for (int i=0;i<(amount.size()-1);i++){
                                //如果满A金额大于等于满A+1金额
                                if(Double.parseDouble(amount.get(i))>=Double.parseDouble(amount.get(i+1))){
                                    for (int j=0;j<ll.size();j++) {
                                        //查找tag为i+1的布局高亮
                                        if ((int) ll.get(j).getTag() == i+1){
                                            ll.get(j).setBackgroundResource(R.drawable.shape_edittext_inputerror_bg);
                                            status=2;
                                        }
                                    }
                                }
                            }
                        }
                        // This check comes after the order check, so a longer discount list sets
                        // status to 1 even when an order error also set it to 2.
                        if(discount.size()>amount.size()){
                            status=1;
                        }
                        // Only a fully valid list gets a new blank pair appended. All registered
                        // rows then get the normal background back.
                        if(status==0){
                            amount.add("");
                            discount.add("");
                            notifyDataSetChanged();
                            for (int j=0;j<ll.size();j++) {
                                ll.get(j).setBackgroundResource(R.drawable.shape_layout_bg_cccfd4_4);
                            }
                        }else if(status==2){
                            ToastHelper.showMessage("排序高满减金额(件数)必须大于排序低的");
                        }else {
                            ToastHelper.showMessage("请先完善已创建的优惠");
                        }
                    } else {
                        // When either list is empty, nothing can be checked, so a blank pair is
                        // appended directly.
                        amount.add("");
                        discount.add("");
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }



    public static List<String> amount = new ArrayList<>();
    public static List<String> discount = new ArrayList<>();
    /**
     * Counts how often str1 occurs in str by finding one match, adding to the counter field and
     * recursing on the rest. For example, with "1.2." the first call sets counter to 1 and
     * recurses on "2."; that call sets it to 2 and recurses on "", which returns 0. The outer call
     * then returns 2. The result is only correct if counter was 0 before the first call.
     */
    private int countStr(String str, String str1){

        if (str.indexOf(str1) == -1) {
            return 0;
        }
        if(str.indexOf(str1) != -1){
            counter++;
            countStr(str.substring(str.indexOf(str1) + str1.length()), str1);
            return counter;
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        // One extra item for the add row: with two rules there are three items, and position 2 is
        // the add row.
        return amount.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == amount.size()) {
            return FooterNum;
        } else {
            return Normal;
        }
    }


    public class VH extends RecyclerView.ViewHolder {
        private EditText etFullReductionMoney;
        private EditText etActivityDiscount;
        private EditText etDiscountMoney;
        private LinearLayout llDelete;
        private LinearLayout llDiscount;
        private LinearLayout llAdd;
        private TextView tvNumber;
        private TextView text;
        private TextView text1;

        /**
         * In a rule row only the entry views are looked up and llAdd stays null; in the add row
         * only llAdd is set.
         */
        public VH(View itemView) {
            super(itemView);
            if (itemView == footerView) {
                etFullReductionMoney = itemView.findViewById(R.id.et_full_reduction_money);
                etActivityDiscount = itemView.findViewById(R.id.et_activity_discount);
                etDiscountMoney = itemView.findViewById(R.id.et_discount_money);
                llDelete = itemView.findViewById(R.id.ll_del);
                llDiscount = itemView.findViewById(R.id.ll_discount);
                tvNumber = itemView.findViewById(R.id.tv_number);
                text = itemView.findViewById(R.id.text);
                text1 = itemView.findViewById(R.id.text1);
            } else {
                llAdd = itemView.findViewById(R.id.ll_add);
            }
        }
    }
    /**
     * Clears ll before the full rebind so that rows register again under their new positions.
     */
    public void setType(int i){
        type=i;
        ll.clear();
        notifyDataSetChanged();
    }
    /**
     * Replaces both lists with copies of the arrays' contents. The arrays may differ in length,
     * and the row count follows activity_Price.
     */
    public void setData(String[] activity_Price, String[] activity_Discount){
        amount.clear();
        discount.clear();
        for (int j=0;j<activity_Price.length;j++){
            amount.add(activity_Price[j]);
        }
        for (int i=0;i<activity_Discount.length;i++){
            discount.add(activity_Discount[i]);
        }
        ll.clear();
        notifyDataSetChanged();
    }
    /**
     * Resets the shared lists to one blank pair without notifying the adapter, so the screen
     * updates only on the next notify call.
     */
    public void clearEdittext(){
        amount.clear();
        discount.clear();
        amount.add("");
        discount.add("");
    }
}
