/*
 * Shows a fixed-size notice dialog from the dialog_phone_create layout; its OK button only closes
 * the dialog.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.view.View;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class PhoneCreateProductPopWindow extends BaseNormalPopWindow{
    public PhoneCreateProductPopWindow(Activity context, Object... objects) {
        super(context, objects);
        setWidth(720);
        setHeight(556);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_phone_create;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_ok).setOnClickListener(v->{
            dismiss();
        });
    }
}
