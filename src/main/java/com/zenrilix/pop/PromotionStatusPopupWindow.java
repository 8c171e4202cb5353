/*
 * Shows a drop-down list of promotion status filters under an anchor view and reports the chosen
 * one as an integer code. The constructor inflates the list, matches the anchor's width and shows
 * the window at once, so the window is visible as soon as it is built. Tapping a row passes its
 * code to the OnCallBackListener and closes the window.
 */
package com.zenrilix.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilix.R;
import com.zenrilix.module.marketing.ui.MarketingActivity;

public class PromotionStatusPopupWindow extends PopupWindow implements View.OnClickListener {
    private final MarketingActivity mContext;
    private final View mMenuView;
    private final TextView tvFinish;
    private final TextView tvIng;
    private final TextView tvStop;
    private final TextView tvNotStarted;
    private final TextView tvAll;
    private OnCallBackListener listener;

    public PromotionStatusPopupWindow(MarketingActivity context, View view) {
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMenuView = mLayoutInflater.inflate(R.layout.item_promotion_stasus, null);

        setContentView(mMenuView);
        // The anchor must already be laid out, or its width is 0.
        setWidth(view.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        showAsDropDown(view);

        tvAll = (TextView) mMenuView.findViewById(R.id.tv_all);
        tvIng = (TextView) mMenuView.findViewById(R.id.tv_ing);
        tvStop = (TextView) mMenuView.findViewById(R.id.tv_stop);
        tvFinish = (TextView) mMenuView.findViewById(R.id.tv_finish);
        tvNotStarted = (TextView) mMenuView.findViewById(R.id.tv_NotStarted);
        tvAll.setOnClickListener(this);
        tvIng.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvNotStarted.setOnClickListener(this);
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public interface OnCallBackListener {
        void getStatus(int i);
    }

    @Override
    public void onClick(View v) {
        // Codes by row: tv_all 0, tv_ing 1, tv_finish 2, tv_NotStarted 3, tv_stop 4. Whatever
        // handles getStatus must use the same mapping.
        switch (v.getId()) {
            case R.id.tv_all: {
                setStatus(0);
                break;
            }

            case R.id.tv_ing: {
                setStatus(1);
                break;
            }

            case R.id.tv_finish: {
                setStatus(2);
                break;
            }

            case R.id.tv_NotStarted: {
                setStatus(3);
                break;
            }
            case R.id.tv_stop: {
                setStatus(4);
                break;
            }
        }
    }

    /**
     * setOnCallBackListener must be called before any row is tapped, because the listener is
     * called without a null check.
     */
    private void setStatus(int statusRef) {
        listener.getStatus(statusRef);
        dismiss();
    }
}
