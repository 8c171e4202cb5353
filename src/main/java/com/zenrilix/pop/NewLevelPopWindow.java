/*
 * Popup for adding one named entry, such as a unit, category or brand, whose title and field label
 * come from the params. Both confirm buttons run commit, which checks the network and then checks
 * for a non-empty name before handing the text to the presenter. isNext records which button was
 * pressed, so commitSuccess either clears the field for another entry or closes the window. On
 * success it also posts an UpdateTableEvent on the default EventBus and shows a toast.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BasePopWindow;
import com.zenrilix.R;
import com.zenrilix.event.UpdateTableEvent;
import com.zenrilix.module.Product_menu.contract.INewLevelContract;
import com.zenrilix.module.Product_menu.persenter.NewLevelPresenter;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class NewLevelPopWindow extends BasePopWindow<INewLevelContract.Presenter> implements INewLevelContract.View {
    private String title;
    private String itemName;
    private TextView tvTitle;
    private TextView tvItemName;
    private EditText etItemValue;

    /**
     * Set by whichever confirm button was just pressed and read in commitSuccess: true keeps the
     * window open for the next entry, false closes it.
     */
    private boolean isNext = false;


    public NewLevelPopWindow(Activity mContext, Object... params) {
        super(mContext, params);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initParams(Object... params) {
        // Any other number of params leaves title and itemName null, and initView then fails on
        // title.contains.
        if (params != null && params.length == 2) {
            title = params[0].toString();
            itemName = params[1].toString();
        }
    }

    @Override
    protected void initView(View contentView) {

        tvTitle = contentView.findViewById(R.id.tv_title);
        tvItemName = contentView.findViewById(R.id.tv_item_name);
        etItemValue = contentView.findViewById(R.id.et_item_value);

        // The three checks run in order and each match overwrites the hint. A title containing
        // both the unit word and the brand word therefore ends with the brand hint, and a title
        // matching none keeps the layout's own hint.
        if (title.contains("单位")) {
            etItemValue.setHint("请输入单位名称");
        }
        if (title.contains("类别")) {
            etItemValue.setHint("请输入类别名称");
        }
        if (title.contains("品牌")) {
            etItemValue.setHint("请输入品牌名称");
        }
        // Called here, after the views above are found, because it writes to tvTitle and
        // tvItemName.
        initData();

        contentView.findViewById(R.id.tv_y).setOnClickListener(v -> {
            isNext = false;
            commit();
        });

        contentView.findViewById(R.id.tv_y1).setOnClickListener(v -> {
            isNext = true;
            commit();
        });
        contentView.findViewById(R.id.tv_n).setOnClickListener(v -> dismiss());
    }

    private void commit() {
        // The network is checked before the field, so an offline user sees the network dialog even
        // when the name is empty.
        if (!NetworkUtil.isAvailableNetwork(mContext)) {
            networkError();
        } else {
            String itemValue = etItemValue.getText().toString();
            if (TextUtils.isEmpty(itemValue)) {
                showMessage("请输入名称");
            } else {
                // The window stays open at this point; only commitSuccess clears the field or
                // closes the window.
                mPresenter.commit(itemValue);
            }
        }
    }

    @Override
    protected INewLevelContract.Presenter createPresenter() {
        return new NewLevelPresenter(this);
    }

    private void networkError() {
        // Builds a one-button notice: the cancel view is hidden and the confirm view is relabelled
        // to close the notice dialog, which leaves this popup open underneath.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        tvMsg.setText("无法访问，请检查网络是否已连接!");

                        View tvCancel = view.findViewById(R.id.tv_n);
                        tvCancel.setVisibility(View.GONE);

                        TextView tvOk = view.findViewById(R.id.tv_y);
                        tvOk.setText("知道了");
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }


    protected void initData() {
        tvTitle.setText(title);
        tvItemName.setText(itemName);
    }

    @Override
    public void commitSuccess() {
        UpdateTableEvent event = new UpdateTableEvent();
        // The same event name is posted for every title, whether the entry added was a unit, a
        // category or a brand.
        event.name = "xe_product_category";
        EventBus.getDefault().post(event);
        ToastUtil.showSuccessToast(mContext, "添加成功");
        // Example: after tv_y1, isNext is true, so the field is emptied for the next name; after
        // tv_y, the window is dismissed.
        if (isNext) {
            etItemValue.setText(null);
        } else {
            dismiss();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_addition_category_71;
    }
}
