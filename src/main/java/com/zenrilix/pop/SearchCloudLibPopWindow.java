/*
 * Lets the user search a cloud product library by keyword and pick one result to fill in the
 * product creation screen. It must be opened from a CreateProductActivity. The search button hands
 * the keyword to that activity's presenter, results come back through obtainData, and the select
 * button passes the chosen product to the activity's initData. The adapter holds the selection,
 * which is cleared before each search and whenever a button closes the window.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.adapter.SearchCloudLibAdapter;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.dranevio.usermodule.bean.Product;

import java.util.List;

/**
 * @description 搜索云商品库
 */
public class SearchCloudLibPopWindow extends BaseNormalPopWindow {

    public SearchCloudLibPopWindow(Activity context, Object... objects) {
        super(context, objects);
        // Any other Activity type throws ClassCastException here.
        createProductActivity = (CreateProductActivity) context;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_cloud_sreach_68;
    }

    @Override
    protected void initData() {
        // Depends on initView having already created the adapter. Tapping a row marks it as the
        // selected product.
        adapter.setOnItemClickListener((adapter1, view, position) -> adapter.selectProduct(position));

    }

    @Override
    protected void initView(View view) {
        // Closes without passing anything to the activity and discards any selection.
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            adapter.resetSelectProduct();
            dismiss();
        });
        tvKeyWord = view.findViewById(R.id.et_keyword);
        list = view.findViewById(R.id.rv_searchInfo);
        llOrderEmptyContent = view.findViewById(R.id.ll_orderEmptyContent);
        view.findViewById(R.id.tv_search).setOnClickListener(v -> {
            String keyWord = tvKeyWord.getText().toString();

            // An empty keyword shows a toast and sends no request.
            if (TextUtils.isEmpty(keyWord)) {
                ToastHelper.showMessage(mContext, "请输入编号");
                return;
            }
            adapter.resetSelectProduct();
            //搜索云库
            createProductActivity.mPresenter.getCloudLibData(keyWord);
        });
        view.findViewById(R.id.tv_select).setOnClickListener(v -> {
            // Nothing is selected until a row is tapped, so pressing select first only shows a
            // toast.
            if (adapter.getSelectProduct() == null) {
                ToastHelper.showMessage(mContext, "请选择商品");
                return;
            }
            createProductActivity.initData(adapter.getSelectProduct());
            adapter.resetSelectProduct();
            dismiss();
        });
        //搜索结果列表
        adapter = new SearchCloudLibAdapter(mContext);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private final CreateProductActivity createProductActivity;
    private SearchCloudLibAdapter adapter;
    private RecyclerView list;
    private TextView tvKeyWord;
    private View llOrderEmptyContent;

    public void obtainData(List<Product> data) {
        // A null or empty result hides the list and shows the empty view; in that case the adapter
        // keeps its previous rows.
        boolean isEmpty = data == null || data.isEmpty();
        list.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llOrderEmptyContent.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (!isEmpty) {
            adapter.setNewInstance(data);
        }
    }

    /**
     * Fills the keyword field only; no search runs until the search button is tapped.
     */
    public void setKeyword(String keyword) {
        tvKeyWord.setText(keyword);
    }

}
