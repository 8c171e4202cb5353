/*
 * Shows a drop-down list of SelectBeen items, with an optional "+新增等级..." row under it. The row
 * shows only when the single constructor extra is true. Choosing an item or the row closes the
 * popup first and then calls the matching listener, if one is set. obtainData replaces the list,
 * and setSelectValueId marks the chosen entry.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.adapter.DropDownSelectAdapter;
import com.zenrilix.bean.SelectBeen;

import java.util.List;

public class CreateMemberPopWindow extends BaseNormalPopWindow {

    private DropDownSelectAdapter adapter;
    private boolean isDisplayNewLevelBtn;
    private View.OnClickListener onClickListener;
    private onClickListenerFromSelectPop onClickListenerFromSelectPop;

    public void setOnClickListenerFromNewLevel(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnClickListenerFromSelectPop(CreateMemberPopWindow.onClickListenerFromSelectPop listener) {
        onClickListenerFromSelectPop = listener;
    }

    public CreateMemberPopWindow(Activity mContext, Object... objects) {
        super(mContext, objects);
        // Dimming is turned off, so the screen behind the drop-down stays unchanged.
        setBackgroundAlpha(false); //需要
        Point location = new Point();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getSize(location);
        // One third of the display height goes through DisplayUtils.px2dip. A 1080-pixel display
        // passes 360.
        setHeight(DisplayUtils.px2dip(location.y / 3));
        setWidth(376);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.drop_down_create_member_70;
    }

    @Override
    protected void initParams(Object... objects) {
        // Reads the flag only when exactly one extra is given, and it must be a Boolean or the
        // cast throws. Otherwise the new-level row stays hidden.
        if(objects != null && objects.length == 1){
            isDisplayNewLevelBtn = (boolean) objects[0];
        }
    }

    @Override
    protected void initView(View view) {
        adapter = new DropDownSelectAdapter();
        adapter.setHideLine(true);
        RecyclerView rvLevelList = view.findViewById(R.id.rv_member);
        rvLevelList.setLayoutManager(new LinearLayoutManager(mContext));
        rvLevelList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            SelectBeen item = (SelectBeen) adapter1.getItem(position);

            // The popup closes before the callback runs, so the listener can open other UI.
            dismiss();
            if(onClickListenerFromSelectPop != null){
                onClickListenerFromSelectPop.onClick(item);
            }
        });

        TextView tvNewLevel = view.findViewById(R.id.tv_new_level);
        tvNewLevel.setVisibility(isDisplayNewLevelBtn ? View.VISIBLE : View.GONE);
        tvNewLevel.setText("+新增等级...");
        tvNewLevel.setOnClickListener(v -> {
            dismiss();
            if(onClickListener != null){
                onClickListener.onClick(v);
            }
        });

    }

    public void obtainData(List<SelectBeen> list){
        // Replaces the adapter's whole list instead of appending to it.
        adapter.setNewInstance(list);
    }

    public void setSelectValueId(String id){
        adapter.setSelectValueId(id);
    }

    @Override
    protected void initData() {

    }

    public interface onClickListenerFromSelectPop{
        void onClick(SelectBeen selectBeen);
    }

}
