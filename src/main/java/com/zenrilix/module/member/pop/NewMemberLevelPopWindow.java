/*
 * Collects a name and a discount rate for a new member level, checks them locally and hands a
 * MemberCategory to the presenter built in createPresenter. A tap on tv_y runs the checks in
 * order: network, empty name, empty rate, then digits and range. The first failure shows a message
 * and stops. The popup only closes on cancel or when commitSuccess is called back, which reports
 * success and dismisses. Without a network a separate fixed-size dialog is shown instead of a
 * message.
 */
package com.zenrilix.module.member.pop;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BasePopWindow;
import com.zenrilix.R;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.module.member.contract.INewMemberLevelContract;
import com.zenrilix.module.member.presenter.NewMemberLevelPresenter;
import com.zenrilix.utils.NetworkUtil;
import com.dranevio.usermodule.bean.MemberCategory;

public class NewMemberLevelPopWindow extends BasePopWindow<INewMemberLevelContract.Presenter> implements INewMemberLevelContract.View,View.OnClickListener {

    private EditText etName;
    private EditText etDiscountRate;

    public NewMemberLevelPopWindow(Activity context, Object... params) {
        super(context, params);

        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        setWidth(point.x / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_new_member;
    }

    @Override
    protected void initView(View contentView) {
        etName = contentView.findViewById(R.id.et_name);
        etDiscountRate = contentView.findViewById(R.id.et_discount_rate);
        contentView.findViewById(R.id.tv_y).setOnClickListener(this);
        contentView.findViewById(R.id.tv_n).setOnClickListener(this);

        //限制特殊字符
        EditTextInputLimitHelper.specialCharLimit(etName);
        // Caps the name at 10 characters by rewriting the text; the rewrite fires this listener
        // again, but the new length is 10 so it stops there. Pasting 12 characters keeps the first
        // 10.
        etName.addTextChangedListener(new MyAddTextChangedListener(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String newName = etName.getText().toString();
                if(newName.length()>10){
                    etName.setText(newName.substring(0, Math.min(newName.length(), 10)));
                }
            }
        });
    }

    @Override
    protected INewMemberLevelContract.Presenter createPresenter() {
        return new NewMemberLevelPresenter(this);
    }

    @Override
    public void commitSuccess() {
        showMessage("创建成功");
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_n:
                dismiss();
                break;
            case R.id.tv_y: {
                //判断网络
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    break;
                }
                String name = etName.getText().toString();
                String rate = etDiscountRate.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showMessage("请输入等级名称");
                    break;
                }
                if (TextUtils.isEmpty(rate)) {
                    showMessage("请输入享受折扣");
                    break;
                }
                // isDigitsOnly rejects signs and decimals such as -5 or 7.5; isRateInRange then
                // rejects values over 100 and digit strings too long for an int.
                if (!TextUtils.isDigitsOnly(rate) || !isRateInRange(rate)) {
                    showMessage("请输入0-100折扣的数字");
                    break;
                }

                MemberCategory mc = new MemberCategory();
                mc.setName(name);
                // parseInt cannot throw here, since the checks above limited rate to digits with a
                // value from 0 to 100.
                mc.setDiscountRate(Integer.parseInt(rate));
                mPresenter.addMemberLevel(mc);
            }
        }
    }

    /**
     * Accepts 0 to 100 inclusive. A NumberFormatException, e.g. for 3000000000, which exceeds the
     * int range, counts as out of range instead of propagating.
     */
    private boolean isRateInRange(String rate) {
        try {
            int value = Integer.parseInt(rate);
            return 0 <= value && value <= 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void networkError() {
        // Builds a 720 by 500 dialog from dialog_normal with a no-network message and only the
        // tv_y button, relabelled; that button closes just this dialog and leaves the form open.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        tvMsg.setText("无法访问，请检查网络是否已连接!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }
}
