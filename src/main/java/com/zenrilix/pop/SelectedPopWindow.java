/*
 * Drop-down list popup that shows SelectBeen items in a RecyclerView through
 * DropDownSelectAdapter; it is a third of the screen high and does not dim the background. A tap
 * on an item dismisses the popup, then passes that item to the onClickListenerFromSelectPop
 * callback. An optional "+新增类别..." row also dismisses and forwards its click to a plain
 * View.OnClickListener. The row's visibility comes from the first constructor argument. Data and
 * the highlighted id are pushed in later through obtainData and setSelectValueId, which need
 * initView to have created the adapter.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.adapter.DropDownSelectAdapter;
import com.zenrilix.bean.SelectBeen;

import java.util.List;

public class SelectedPopWindow extends BaseNormalPopWindow {
    private DropDownSelectAdapter adapter;
    private boolean isDisplayNewLevelBtn;
    private View.OnClickListener onClickListener;
    private onClickListenerFromSelectPop onClickListenerFromSelectPop;

    public void setOnClickListenerFromNewLevel(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnClickListenerFromSelectPop(SelectedPopWindow.onClickListenerFromSelectPop onClickListenerFromSelectPop) {
        this.onClickListenerFromSelectPop = onClickListenerFromSelectPop;
    }

    public SelectedPopWindow(Activity activity, Object... objects) {
        super(activity, objects);
        setBackgroundAlpha(false);

        Point windowSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(windowSize);

        setHeight(windowSize.y / 3);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.drop_down_select_member_70;
    }

    @Override
    protected void initParams(Object... objects) {
        if (objects != null && objects.length >= 1) {
            // The first extra argument must be a Boolean. With no arguments the new-category row
            // stays hidden, because the flag keeps its default of false.
            isDisplayNewLevelBtn = (boolean) objects[0];
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        adapter = new DropDownSelectAdapter();
        adapter.setHideLine(true);
        RecyclerView rvMember = view.findViewById(R.id.rv_member);
        rvMember.setLayoutManager(new LinearLayoutManager(mContext));
        rvMember.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            SelectBeen item = (SelectBeen) baseQuickAdapter.getItem(i);

            // The popup is dismissed first and the callback runs afterwards; with no callback set,
            // a tap only closes the popup.
            dismiss();

            if (onClickListenerFromSelectPop != null) {
                onClickListenerFromSelectPop.onClick(item);
            }
        });


        TextView tvNewLevel = view.findViewById(R.id.tv_new_level);
        // Reads the flag set in initParams, so the row's visibility is fixed when the view is
        // built.
        tvNewLevel.setVisibility(isDisplayNewLevelBtn ? View.VISIBLE : View.GONE);
        tvNewLevel.setText("+新增类别...");
        tvNewLevel.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }

        });
    }

    public void obtainData(List<SelectBeen> selectBeens) {

        // setNewInstance replaces the whole list rather than appending to it.
        adapter.setNewInstance(selectBeens);
    }

    public void setSelectValueId(String selectValueId) {
        adapter.setSelectValueId(selectValueId);
    }


    public interface onClickListenerFromSelectPop {
        void onClick(SelectBeen selectBeen);
    }


}
