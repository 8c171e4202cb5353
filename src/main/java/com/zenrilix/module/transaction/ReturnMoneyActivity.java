/*
 * Screen for refunding an order: it shows the refund amount and member details, lets the user pick
 * a payment type and add a remark, then asks the presenter to perform the return. On start it asks
 * the presenter for payment types and, depending on the ISONLINE extra, either reads amount and
 * member from intent extras or asks the presenter for the order. getPayMethods and getSaleOrders
 * are the view callbacks that receive those results. The first three payment types map to fixed
 * buttons and the rest to a popup list, and every choice writes the chosen type id into payID,
 * which confirm sends with the order code and remark. On success it sets result code 8 and closes.
 */
package com.zenrilix.module.transaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.PaymentTypeAdapter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.module.transaction.contract.IReturnMoneyContract;
import com.zenrilix.module.transaction.persenter.ReturnMoneyPresenter;
import com.zenrilix.pop.PaymentTypePopWindow;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter type comes from IReturnMoneyContract, and this class is the shared click listener
 * for the payment, remark, member, cancel and confirm views, with onClick telling them apart by
 * id.
 */
public class ReturnMoneyActivity extends BaseActivity<IReturnMoneyContract.Presenter> implements IReturnMoneyContract.View, View.OnClickListener {
    private ViewStub vsCard;
    private View cardView;
    private TextView tvMemory;
    private TextView tvMemoryName;
    private TextView tvPhone;
    private TextView tvCash;
    private TextView tvWx;
    private TextView tvZfb;
    private TextView tvMore;
    private TextView tvCollectionInstructions;
    private LinearLayout llMemberInfo;
    private LinearLayout llMore;
    private TextView tvCard;
    private TextView tvCardMoney;
    private TextView tvCancelReturn;
    private TextView tvRemarks;
    /**
     * Order code from the CODE extra, used both to load the order and as the target of the return.
     */
    private String code;
    /**
     * Remark saved from the remark dialog, trimmed, and null until the user confirms one.
     */
    private String remark;
    /**
     * True when the ISONLINE extra is set, in which case amount and member come from the intent
     * instead of a loaded order.
     */
    private boolean isLine;
    /**
     * Payment types as last passed to getPayMethods; the button and popup handlers index into it,
     * so it must be filled before any payment choice is clicked.
     */
    private List<PaymentTypeTable> ts;
    /**
     * Id of the selected payment type, sent as text on confirm; it is 0 until getPayMethods sets
     * it to the first type.
     */
    private long payID ;
    /**
     * Set together with payID to the first type's id, and otherwise only printed in returnSuccess.
     */
    private long payTypeCache ;

    @Override
    protected int getContentViewLayoutId() {
        // Runs here as a side effect before the layout id is returned.
        StatusBarUtil.fullScreen(this, true);
        return R.layout.activity_return_memory;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMemory = findViewById(R.id.tv_memory);
        tvMemoryName = findViewById(R.id.tv_memoryName);
        tvPhone = findViewById(R.id.tv_phone);
        tvMore = findViewById(R.id.tv_more);
        tvCard = findViewById(R.id.tv_card);
        tvCash = findViewById(R.id.tv_cash);
        tvCancelReturn = findViewById(R.id.tv_cancelReturn);
        tvRemarks = findViewById(R.id.tv_remarks);
        tvWx = findViewById(R.id.tv_wx);
        tvZfb = findViewById(R.id.tv_zfb);

        llMemberInfo = findViewById(R.id.ll_memberInfo);
        llMore = findViewById(R.id.ll_more);
        vsCard = findViewById(R.id.vs_card);
        tvCardMoney = findViewById(R.id.tv_cardMoney);
        tvCollectionInstructions = findViewById(R.id.tv_collectionInstructions);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        // Payment buttons start hidden and getPayMethods reveals only as many as there are types,
        // so with two types the third button stays hidden.
        tvCash.setVisibility(View.GONE);
        tvWx.setVisibility(View.GONE);
        tvZfb.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
        tvCash.setOnClickListener(this);
        llMore.setOnClickListener(this);
        tvRemarks.setOnClickListener(this);
        tvCancelReturn.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        tvZfb.setOnClickListener(this);
        llMemberInfo.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        paymentTypeAdapter = new PaymentTypeAdapter();
        paymentTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The popup lists only the names that getPayMethods added for indexes above 2, so
                // position p maps to ts index p + 3; with five types, position 1 selects ts[4].
                tvMore.setText((String) paymentTypeAdapter.getItem(position));
                tvCollectionInstructions.setText("将通过" + paymentTypeAdapter.getItem(position) + "退回金额");
                // the first three payment types have their own buttons
                payID = ts.get(position + 3).getId();
                popWindow.dismiss();
            }
        });
        // Whenever getPayMethods runs, it rewrites the instruction text with the first type's
        // name, as the online branch below also does from the cash button text.
        mPresenter.getPayMethods();
        Intent mIntent = getIntent();
        isLine = mIntent.getBooleanExtra("ISONLINE", false);
        code = mIntent.getStringExtra("CODE");
        if (isLine) {
            // The amount defaults to 0 when the extra is missing and is shown with two decimals,
            // so 12.5 becomes 12.50.
            Double returnMoney = mIntent.getDoubleExtra("RETURN_MONEY", 0);
            MemberInfo info = (MemberInfo) mIntent.getSerializableExtra("RETURN_MEMBER_INFO");
            tvMemory.setText(String.format("%.2f", returnMoney));
            tvCardMoney.setText(String.format("%.2f", returnMoney));
            tvCollectionInstructions.setText("将通过" + tvCash.getText().toString() + "退回金额");
            if (info == null) {
                llMemberInfo.setVisibility(View.GONE);
            } else {
                llMemberInfo.setVisibility(View.VISIBLE);
                tvPhone.setText("手机号：" + info.phone);
                tvMemoryName.setText("会员姓名：" + info.name);
                tvCard.setText("卡号：" + info.code);
            }
        } else {
            // In the offline case the order details arrive through getSaleOrders.
            mPresenter.getSaleOrders(code);
        }
    }

    @Override
    protected IReturnMoneyContract.Presenter createPresenter() {
        return new ReturnMoneyPresenter(this);
    }

    @Override
    public void getSaleOrders(OrderTable bean) {
        // The pay price is shown twice, as the amount and as the card amount, each with two
        // decimals.
        tvMemory.setText(String.format("%.2f", bean.getPayPrice()));
        tvCardMoney.setText(String.format("%.2f", bean.getPayPrice()));
        MemberTable info = bean.getMemberTable();
        // A sale with no linked member hides the member block; otherwise phone, name and card code
        // fill labelled lines.
        if (info == null) {
            llMemberInfo.setVisibility(View.GONE);
        } else {
            llMemberInfo.setVisibility(View.VISIBLE);
            tvPhone.setText("手机号：" + info.getPhone());
            tvMemoryName.setText("会员姓名：" + info.getName());
            tvCard.setText("卡号：" + info.getCode());
        }
    }

    @Override
    public void getPayMethods(List<PaymentTypeTable> ts) {
        // Kept so that click handlers can map a button or popup position back to a type id.
        this.ts = ts;
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < ts.size(); i++) {
            PaymentTypeTable bean = ts.get(i);
            Log.d("TAG", "getPayMethods: " + bean.getName() + "    " + bean.getId());
            // Index 0 fills the first button and becomes the default choice for both payID and
            // payTypeCache, with the instruction naming it.
            if (i == 0) {
                payTypeCache=payID = bean.getId();
                tvCash.setText(bean.getName());
                tvCash.setVisibility(View.VISIBLE);
                tvCollectionInstructions.setText("将通过" + bean.getName() + "退回金额");
            }
            if (i == 1) {
                tvWx.setText(bean.getName());
                tvWx.setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                tvZfb.setText(bean.getName());
                tvZfb.setVisibility(View.VISIBLE);
            }
            // Every type after the third goes to the popup list, and the more button shows as soon
            // as one such type exists.
            if (i > 2) {
                strings.add(bean.getName());
                llMore.setVisibility(View.VISIBLE);
            }
        }
        // Replaces the popup contents with the overflow names, which is an empty list when there
        // are three or fewer types.
        paymentTypeAdapter.setNewInstance(strings);
    }

    @Override
    public void returnSuccess() {
        ToastUtil.showSuccessToast(this, "退款成功");
        System.out.println(payID);
        System.out.println(payTypeCache);
        // The stored return code is updated through UserManager before the screen closes.
        UserManager.getInstance().updateReturnCode();
        // After 500 ms on the main thread, result code 8 is set and the screen finishes; the
        // returned intent carries no extras.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent();
                setResult(8, mIntent);
                finish();
            }
        }, 500);

    }

    /**
     * Highlights the payment control whose id is given and resets the other three: the selected
     * one gets the selected text color and the blue background, and the rest get the grey text and
     * the bill background. For the more option the text color goes on tvMore while the background
     * goes on its container llMore.
     */
    private void viewId(int id) {
        tvWx.setTextColor(id == R.id.tv_wx ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvWx.setBackground(getResources().getDrawable(id == R.id.tv_wx ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvZfb.setTextColor(id == R.id.tv_zfb ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvZfb.setBackground(getResources().getDrawable(id == R.id.tv_zfb ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvCash.setTextColor(id == R.id.tv_cash ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvCash.setBackground(getResources().getDrawable(id == R.id.tv_cash ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvMore.setTextColor(id == R.id.ll_more ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        llMore.setBackground(getResources().getDrawable(id == R.id.ll_more ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                // The popup is built once, anchored to the first clicked view, and then reused;
                // its adapter is reattached on every open.
                if (popWindow == null) {
                    popWindow = new PaymentTypePopWindow(this, v);
                }
                popWindow.setAdapter(paymentTypeAdapter);
                popWindow.showAsDown(v);
                // Highlighting happens when the popup opens, before an item is picked, so payID
                // keeps the previous choice until a popup item is clicked.
                viewId(R.id.ll_more);
                break;
            case R.id.tv_cancelReturn:
                finish();
                break;
            case R.id.tv_cash:
                tvCollectionInstructions.setText("将通过" + tvCash.getText().toString() + "退回金额");
                // Each fixed button maps to its index in ts: cash is 0, the second button is 1 and
                // the third button is 2.
                payID = ts.get(0).getId();
                viewId(R.id.tv_cash);
                break;
            case R.id.tv_confirm:
                // Without a network the error dialog is shown and the method returns, which also
                // skips the trailing log.
                if (!NetworkUtil.isAvailableNetwork(this)) {
                    networkError();
                    return;
                }
                // The type id is sent as text, so 5 becomes "5", and remark is null if no remark
                // was saved.
                mPresenter.returnGoods(payID + "", code, remark);
                break;
            case R.id.tv_remarks:
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_order_remarks)
                        .setDialogWidth(712)
                        .setDialogHeight(500)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view) {
                                EditText edRemark = view.findViewById(R.id.ed_remark);
                                final TextView tvLen = view.findViewById(R.id.tv_len);
                                // The dialog starts with the saved remark and a counter of its
                                // length out of 50, and the counter follows each edit.
                                edRemark.setText(remark);
                                tvLen.setText(edRemark.getText().toString().length() + "/50");
                                edRemark.addTextChangedListener(new MyAddTextChangedListener() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        super.onTextChanged(s, start, before, count);
                                        tvLen.setText(s.length() + "/50");
                                    }
                                });
                                view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel leaves the saved remark unchanged.
                                        dialog.onDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only confirm stores the text, and it is trimmed, so the
                                        // counter may count spaces that are not saved.
                                        remark = edRemark.getText().toString().trim();
                                        showMessage("备注成功");
                                        dialog.onDismiss();
                                    }
                                });
                            }
                        }).show(getSupportFragmentManager());
                break;
            case R.id.tv_wx:
                tvCollectionInstructions.setText("将通过" + tvWx.getText().toString() + "退回金额");
                payID = ts.get(1).getId();
                viewId(R.id.tv_wx);
                break;
            case R.id.tv_zfb:
                tvCollectionInstructions.setText("将通过" + tvZfb.getText().toString() + "退回金额");
                payID = ts.get(2).getId();
                viewId(R.id.tv_zfb);
                break;
            default:
                break;
        }
        // Logs the current payment id after every handled click except a confirm without network.
        Log.d("TAG", "onClick: " + payID);
    }

    /**
     * Null until the more option is first clicked; the popup item handler dismisses it after a
     * pick.
     */
    PaymentTypePopWindow popWindow;
    private PaymentTypeAdapter paymentTypeAdapter;

    /**
     * Shows a one-button dialog reporting that the network cannot be reached; the cancel button is
     * hidden and the confirm button only closes the dialog.
     */
    private void networkError() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        ((TextView) view.findViewById(R.id.tv_msg)).setText("无法访问，请检查网络是否已连接!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvYes = view.findViewById(R.id.tv_y);
                        tvYes.setText("知道了");
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Closes the screen; the public method with a View parameter is the form Android layout
     * onClick attributes call.
     */
    public void exit(View view) {
        finish();
    }
}
