/*
 * Hosts a settings screen with six clickable rows and a content area, fl_content1, that shows one
 * of six child setting pages at a time. onCreateView finds each row and its marker icon and routes
 * every row click to onClick. onActivityCreated then builds the child pages, keyed 1 to 6 in a
 * SparseArray, and shows page 1. onClick marks the clicked row through switchLabel, hands the old
 * and new page to FragmentUtil, and records the new page as currentFragment, so clicks rely on
 * onActivityCreated having run first.
 */
package com.zenrilix.module.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dv.baselibrary.FragmentUtil;
import com.zenrilix.R;

public class SettingFragment extends Fragment implements View.OnClickListener {


    RelativeLayout rlUniversalSet;
    RelativeLayout rlPrint;
    RelativeLayout rlPrintLabel;
    RelativeLayout rlWeight;
    RelativeLayout rlDoubleScreen;
    ImageView ivUniversalSet;
    ImageView ivPrint;
    ImageView ivPrintLabel;
    ImageView ivWeight;
    ImageView ivDoubleScreen;
    private RelativeLayout rlGuestShow;
    private ImageView ivGuestShow;

    /**
     * Child pages keyed 1 to 6 in row order: 1 general, 2 receipt printing, 3 label printing, 4
     * scale, 5 double screen, 6 guest display; filled in onActivityCreated.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * The page now shown in fl_content1. It is null until onActivityCreated runs, and onClick
     * calls equals on it, so a click before then would throw NullPointerException.
     */
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        rlUniversalSet = view.findViewById(R.id.rl_universalSet);
        rlPrint = view.findViewById(R.id.rl_print);
        rlPrintLabel = view.findViewById(R.id.rl_printLabel);
        rlWeight = view.findViewById(R.id.rl_weight);
        rlDoubleScreen = view.findViewById(R.id.rl_doubleScreen);
        rlGuestShow = view.findViewById(R.id.rl_guestShow);

        ivUniversalSet = view.findViewById(R.id.iv_universalSet);
        ivPrint = view.findViewById(R.id.iv_print);
        ivPrintLabel = view.findViewById(R.id.iv_printLabel);
        ivWeight = view.findViewById(R.id.iv_weight);
        ivDoubleScreen = view.findViewById(R.id.iv_doubleScreen);
        ivGuestShow = view.findViewById(R.id.iv_guestShow);
        // All six rows share this fragment's single onClick, which tells them apart by view id.
        rlUniversalSet.setOnClickListener(this);
        rlPrint.setOnClickListener(this);
        rlPrintLabel.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        rlDoubleScreen.setOnClickListener(this);
        rlGuestShow.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //通用设置
        Fragment fragment1 = new UniversalSetFragment();
        fragments.put(1,fragment1);
        //打印设置
        Fragment fragment2 = new PrintReceiptFragment();
        fragments.put(2,fragment2);
        //打印卷标
        Fragment fragment3 = new PrintLabelFragment();
        fragments.put(3,fragment3);
        //电子秤设置
        Fragment fragment4 = new ElectronicScaleFragment();
        fragments.put(4,fragment4);
        //双屏显示
        Fragment fragment5 = new DoubleScreenFragment();
        fragments.put(5,fragment5);
        //客显
        Fragment fragment6 = new GuestShowFragment();
        fragments.put(6,fragment6);
        // Page 1 is shown first. switchLabel is not called here, so any starting row highlight
        // comes from the layout alone.
        currentFragment = fragments.get(1);
        FragmentUtil.showFragmentContent(R.id.fl_content1, getActivity(),currentFragment);
    }

    /**
     * Recolours all six rows from one id. The row whose id matches gets the light blue #DEEEFF
     * background and its marker icon shown, and every other row turns white with its icon GONE, so
     * at most one row is marked. An id that matches no row clears them all.
     */
    private void switchLabel(int id) {
        rlUniversalSet.setBackgroundColor(id == R.id.rl_universalSet ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivUniversalSet.setVisibility(id == R.id.rl_universalSet ? View.VISIBLE : View.GONE);

        rlPrint.setBackgroundColor(id == R.id.rl_print ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivPrint.setVisibility(id == R.id.rl_print ? View.VISIBLE : View.GONE);

        rlPrintLabel.setBackgroundColor(id == R.id.rl_printLabel ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivPrintLabel.setVisibility(id == R.id.rl_printLabel ? View.VISIBLE : View.GONE);

        rlWeight.setBackgroundColor(id == R.id.rl_weight ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivWeight.setVisibility(id == R.id.rl_weight ? View.VISIBLE : View.GONE);

        rlDoubleScreen.setBackgroundColor(id == R.id.rl_doubleScreen ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivDoubleScreen.setVisibility(id == R.id.rl_doubleScreen ? View.VISIBLE : View.GONE);

        rlGuestShow.setBackgroundColor(id == R.id.rl_guestShow ? Color.parseColor("#DEEEFF") : Color.WHITE);
        ivGuestShow.setVisibility(id == R.id.rl_guestShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Fragment to;
        switch (v.getId()) {
            case R.id.rl_universalSet:
                // switchLabel runs before the same-page check, so clicking the row already shown
                // still marks it, then returns without touching the fragments.
                switchLabel(R.id.rl_universalSet);
                to = fragments.get(1);
                if(currentFragment.equals(to)){
                    return;
                }
                // FragmentUtil gets both the outgoing and the incoming page. currentFragment is
                // updated only afterwards, so the next click switches away from the page that was
                // just shown.
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
            // The other five cases repeat the first one's pattern, with keys 2 to 6 and their own
            // row ids.
            case R.id.rl_print:
                switchLabel(R.id.rl_print);
                to = fragments.get(2);
                if(currentFragment.equals(to)){
                    return;
                }
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
            case R.id.rl_printLabel:
                switchLabel(R.id.rl_printLabel);
                to = fragments.get(3);
                if(currentFragment.equals(to)){
                    return;
                }
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
            case R.id.rl_weight:
                switchLabel(R.id.rl_weight);
                to = fragments.get(4);
                if(currentFragment.equals(to)){
                    return;
                }
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
            case R.id.rl_doubleScreen:
                switchLabel(R.id.rl_doubleScreen);
                to = fragments.get(5);
                if(currentFragment.equals(to)){
                    return;
                }
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
            case R.id.rl_guestShow:
                switchLabel(R.id.rl_guestShow);
                to = fragments.get(6);
                if(currentFragment.equals(to)){
                    return;
                }
                FragmentUtil.switchFragmentContent(R.id.fl_content1, currentFragment,to);
                currentFragment = to;
                break;
        }

    }
}
