/*
 * Lists products for assignment, marks each one already in the selected-goods list, and turns taps
 * into add or delete callbacks. The product model from UserManager picks both the row layout and
 * the fields convert fills: model 0 uses the layout with a product image, and any other value uses
 * the layout with a product code. setSelectGoods must run before rows are bound, because convert
 * walks selectGoodsList on every bind. Both setSelectGoods and setData redraw all rows.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;

import java.util.List;

public class AssignGoodsAdapter extends BaseQuickAdapter<ProductTable, BaseViewHolder> implements LoadMoreModule{
    private boolean isShow;
    private List<ProductTable> selectGoodsList;
    private List<ProductTable> data;
    private Context mContext;
    /**
     * Read once when the adapter is created, like the layout choice in the constructor; convert
     * looks up views belonging to that layout, so the two reads have to agree.
     */
    private int type=UserManager.getInstance().getProductModel();
    public AssignGoodsAdapter(Context mContext) {
        super(UserManager.getInstance().getProductModel()==0?R.layout.item_select_assign_goods:R.layout.item_select_assign_goods_no_image);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductTable product) {
        if (type==0) {
            String imgUrl =product.getImage();
            // Any image value without "http" in it is treated as a path relative to the image
            // server and gets the base prefix; getImage must not be null here, since contains is
            // called on it.
            if (!imgUrl.contains("http")) {
                imgUrl = "https://manage.retail.example/newretail/" + product.getImage();
            }
            // Every URL is loaded, including prefixed relative paths. Only the bare base, left
            // by an empty relative path, shows the placeholder.
            if (!imgUrl.equals("https://manage.retail.example/newretail/")) {
                PictureManager.loadImage(mContext, imgUrl, (ImageView) holder.getView(R.id.iv_goodsIcon), -1, R.mipmap.placeholder_big, null);
            } else {
                holder.setBackgroundResource(R.id.iv_goodsIcon, R.mipmap.placeholder_big);
            }
        }else {
            holder.setText(R.id.tv_code,product.getCode());
        }
        // 计量单位
        ProductUnitTable unitTable = product.getUnitTable();
        String unitName = unitTable == null ? "未指定":unitTable.getName();
        holder.setText(R.id.tv_goodsName,product.getName());
        // The price is formatted to two decimals and joined with the unit name: price 12.5 with
        // unit kg gives "¥ 12.50/kg". A product with no unit table gets the fixed fallback label
        // instead.
        holder.setText(R.id.tv_goodsPrice, String.format("¥ %.2f",product.getPrice())+"/"+ unitName);

        // 选择中的商品展示
        LinearLayout flSlect = holder.getView(R.id.fl_select);
        // This field is shared across rows, so it is reset on each bind. Ids are compared as long
        // values, so two distinct Long objects with the same value still match.
        isShow=false;
        for (int i = 0; i <selectGoodsList.size() ; i++) {
            if (product.getId().longValue()==selectGoodsList.get(i).getId().longValue()) {
                isShow = true;
                break;
            }
        }
        if (isShow) {
            flSlect.setVisibility(View.VISIBLE);
        } else {
            flSlect.setVisibility(View.GONE);
        }

        // Only pricing method 1 shows the tag icon; every other value hides it.
        if (product.getPricingMethod() == 1) {
            holder.setImageResource(R.id.iv_tag,R.mipmap.czicon);
            holder.setVisible(R.id.iv_tag,true);
        }else {
            holder.setVisible(R.id.iv_tag,false);
        }

        holder.getView(R.id.ll_content).setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the selection marker decides the callback: a shown
                // marker means the product is already selected and should be removed.
                if (flSlect.isShown()){
                    listener.delete(product);
                }else {
                    listener.add(product);
                }
            }
        });
    }


    public void setData(List<ProductTable> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    public void setSelectGoods(List<ProductTable> list) {
        this.selectGoodsList= list;
        notifyDataSetChanged();
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void add(ProductTable product);
        void delete(ProductTable product);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }
}
