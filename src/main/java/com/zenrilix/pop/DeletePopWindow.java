/*
 * Shows a 712×500 delete-confirmation popup. Either choice closes it. Only the confirming tv_y
 * then calls the listener given to setOnClickListener.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.view.View;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class DeletePopWindow extends BaseNormalPopWindow {
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }


    public DeletePopWindow(Activity mContext, Object... objects) {
        super(mContext, objects);
        setWidth(712);
        setHeight(500);
    }


    @Override
    protected void initView(View view) {

        view.findViewById(R.id.tv_y).setOnClickListener(v -> {
            dismiss();
            // The listener is optional. Without one, confirming just closes the popup.
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        view.findViewById(R.id.tv_n).setOnClickListener(v -> dismiss());

    }
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_delete_prompt;
    }

    @Override
    protected void initData() {

    }

}
