/*
 * Shows a half-screen-wide confirmation popup with a message and yes/no buttons, and reports only
 * a confirm to the caller. The message is stored by initParams and written into tv_msg by
 * initData. The confirm listener is read only when tv_y is tapped, so it can be set any time
 * before that.
 */
package com.zenrilix.module.member.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class MemberRechargeGivePopWindow extends BaseNormalPopWindow {

    private String title;
    private TextView tvTitle;
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    public MemberRechargeGivePopWindow(Activity context, Object ... params) {
        super(context,params);
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        setWidth(point.x/2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initParams(Object ... params) {
        // A null array leaves title null; otherwise at least one element is needed, and its
        // toString() becomes the message.
        if (params == null) {
            return;
        }
        title = params[0].toString();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_member_recharge_give_away;
    }

    @Override
    protected void initView(View contentView) {
        tvTitle = contentView.findViewById(R.id.tv_msg);
        // Dismisses first, then forwards the tv_y view to the listener, so the popup is already
        // closed when the caller reacts; without a listener the tap only closes it.
        contentView.findViewById(R.id.tv_y).setOnClickListener(v->{
            dismiss();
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
        // tvTitle is assigned in initView, so this must run after it.
        tvTitle.setText(title);
    }

}
