/*
 * Popup for typing a category name, shared by the add and modify flows. The first constructor
 * argument chooses the mode, and in modify mode the second is the current name, which is prefilled
 * with the cursor at its end. Confirm rejects an empty name with a toast, otherwise hands the text
 * to the listener and hides the keyboard. Confirm leaves the popup open, so the caller has to
 * dismiss it; cancel dismisses it directly.
 */
package com.zenrilix.module.product_category_menu.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickTListener;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.ToastUtil;

/**
 * 编辑分类
 */
public class AddProductCategoryPopWindow extends BaseNormalPopWindow {

    private EditText etName;
    private TextView tvTitle;
    private String name;
    private String type;
    private OnClickTListener<String> onClickListener;


    /**
     * The size is fixed at 812 by 312 whatever the screen.
     */
    public AddProductCategoryPopWindow(Activity context, Object... objects) {
        super(context, objects);
        setWidth(812);
        setHeight(312);
    }

    public void setOnClickListener(OnClickTListener<String> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initParams(Object... objects) {
        // objects[0] must be present; in any mode other than "modify" name stays null, and
        // setText(null) in initData shows an empty field.
        type = objects[0].toString();
        if ("modify".equals(type)) {
            name = objects[1].toString();
        }
    }

    @Override
    protected void initView(View contentView) {
        etName = contentView.findViewById(R.id.et_name);
        tvTitle = contentView.findViewById(R.id.tv_title);

        // The popup is not dismissed here; closing it after a successful entry is left to the
        // listener's owner.
        contentView.findViewById(R.id.tv_y).setOnClickListener(v -> {
            String string = etName.getText().toString();
            if (TextUtils.isEmpty(string)) {
                ToastUtil.showShortToastCenter(mContext, "请输入分类名称");
            } else {
                if (onClickListener != null) {
                    onClickListener.date(string);
                }
                KeyboardUtils.hideSoftInput(mContext);
            }

        });

        contentView.findViewById(R.id.tv_n).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_addition_product_category98;
    }

    @Override
    protected void initData() {
        // Any type other than "insert" gets the modify title.
        tvTitle.setText("insert".equals(type) ? "添加商品分类" : "修改商品分类");
        etName.setText(name);
        etName.setSelection(etName.getText().length());
    }
}
