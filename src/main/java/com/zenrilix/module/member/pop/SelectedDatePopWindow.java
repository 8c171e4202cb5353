/*
 * Lets the user pick a start date and an end date on two DatePickers and returns them as one text
 * range. On confirm the range string is put in the clicked view's tag, and that view is passed to
 * the listener, which reads the result with getTag(). Cancel just closes the popup.
 */
package com.zenrilix.module.member.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class SelectedDatePopWindow extends BaseNormalPopWindow {

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public SelectedDatePopWindow(Activity context, Object ... params) {
        super(context,params);
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        setWidth(point.x/2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_selected_start_end_date;
    }

    @Override
    protected void initView(View contentView) {
        DatePicker dpStart = contentView.findViewById(R.id.dp_select_start_date);
        DatePicker dpEnd = contentView.findViewById(R.id.dp_select_end_date);
        contentView.findViewById(R.id.tv_y).setOnClickListener(v->{
            // DatePicker months are 0-based, hence the +1. Parts are not zero-padded, so year Y,
            // month index 1, day 3 gives Y/2/3, and the two dates are joined by ~.
            String time = dpStart.getYear()+"/"+(dpStart.getMonth()+1)+"/"+dpStart.getDayOfMonth()+"~"+dpEnd.getYear()+"/"+(dpEnd.getMonth()+1)+"/"+dpEnd.getDayOfMonth();
            dismiss();
            v.setTag(time);
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.tv_n).setOnClickListener(v->{
            dismiss();
        });

    }

    @Override
    protected void initData() {

    }

}
