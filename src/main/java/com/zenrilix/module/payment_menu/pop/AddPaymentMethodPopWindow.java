/*
 * A popup for entering a payment-method name, used both to add one and to edit one. The
 * constructor's params go to initParams, which sets the mode and, for "modify", the current name.
 * initView wires the confirm and cancel buttons, and initData fills the title and the field, so
 * initData needs the views that initView looks up. Confirm passes the typed name to the listener
 * and hides the keyboard but leaves the popup open.
 */
package com.zenrilix.module.payment_menu.pop;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickTListener;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.ToastUtil;

public class AddPaymentMethodPopWindow extends BaseNormalPopWindow {
    private OnClickTListener<String> onClickListener;
    private EditText etName;
    private TextView tvTitle;

    private String type;
    private String name;

    public void setOnClickListener(OnClickTListener<String> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initParams(Object... params) {
        // params[0] is required. params[1] is read only in "modify" mode; in any other mode name
        // stays null and the field starts empty.
        type = params[0].toString();       //编辑类型（新增和编辑）
        if ("modify".equals(type))
            name = params[1].toString();
    }

    @Override
    protected void initView(View view) {
        etName = (EditText) view.findViewById(R.id.et_name);
        tvTitle = view.findViewById(R.id.tv_title);


        //确定
        view.findViewById(R.id.tv_y).setOnClickListener(v -> {
            String info = etName.getText().toString();
            if (TextUtils.isEmpty(info)) {
                ToastUtil.showShortToastCenter(mContext, "请输入收款名称");
                return;
            }
            if (onClickListener != null) onClickListener.date(info);
            KeyboardUtils.hideSoftInput(mContext);
        });

        //取消
        view.findViewById(R.id.tv_n).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
        // Every type except "insert", including "modify", gets the edit title.
        tvTitle.setText("insert".equals(type) ? "添加收款方式" : "编辑收款方式");
        etName.setText(name);
        etName.setSelection(etName.getText().length());
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_addition_payment_method107;
    }

    public AddPaymentMethodPopWindow(Activity context, Object... params) {
        super(context, params);
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        setWidth(point.x / 2);
        setHeight(312);
    }
}
