/*
 * Binds five radio groups on the general settings page to per-user preference values. onCreateView
 * finds the groups and buttons, reads the logged-in user once, and attaches listeners that write
 * each new choice through SPUtils; the guest display group also posts a Show or Blank event on
 * RxBus. onActivityCreated then checks the buttons that match the values UserManager returns. The
 * listeners are already attached by then, so a restored choice that changes the checked button
 * fires its listener, which writes the value back and, for guest display, posts the RxBus event
 * again.
 */
package com.zenrilix.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.zenrilix.R;
import com.zenrilix.utils.UserManager;
import com.dranevio.usermodule.bean.UserInfo;

/**
 * General settings page. Each radio group saves its choice at once to the "dranevio" preferences,
 * under the current user's id plus a fixed suffix, so each user keeps separate values. User id 7
 * stores its money mode under "7MONEY_MODEL".
 */
public class UniversalSetFragment extends Fragment {


    private RadioGroup glMoney;
    private RadioGroup rLProductSet;
    private RadioGroup rgSpeaker;
    private RadioGroup rgGuestShow;
    private RadioGroup rgMembershipCard;
    private RadioButton rbAngle;
    private RadioButton rbYuan;
    private RadioButton rbIcon;
    private RadioButton rbText;
    private RadioButton rbSpeakerYes;
    private RadioButton rbSpeakerNo;
    private RadioButton rbShow;
    private RadioButton rbBlank;
    private RadioButton rbReceive;
    private RadioButton rbUse;
    private RadioButton rbNonuse;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_settings, null);
        glMoney = view.findViewById(R.id.gl_money);
        rLProductSet = view.findViewById(R.id.rL_productSet);
        rgSpeaker = view.findViewById(R.id.rg_speaker);
        rgGuestShow = view.findViewById(R.id.rg_guest_show);
        rgMembershipCard = view.findViewById(R.id.rg_membership_card);
        rbReceive = view.findViewById(R.id.rb_receive);
        rbAngle = view.findViewById(R.id.rb_angle);
        rbYuan = view.findViewById(R.id.rb_yuan);
        rbIcon = view.findViewById(R.id.rb_icon);
        rbText = view.findViewById(R.id.rb_text);
        rbSpeakerYes = view.findViewById(R.id.rb_speaker_yes);
        rbSpeakerNo = view.findViewById(R.id.rb_speaker_no);
        rbShow = view.findViewById(R.id.rb_show);
        rbBlank = view.findViewById(R.id.rb_blank);
        rbUse = view.findViewById(R.id.rb_use);
        rbNonuse = view.findViewById(R.id.rb_nonuse);
        //当前登录用户信息
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Money mode values are rb_receive 0, rb_angle 1 and rb_yuan 2. Any other checked id
        // writes nothing.
        glMoney.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_receive:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"MONEY_MODEL", 0);
                        break;
                    case R.id.rb_angle:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"MONEY_MODEL", 1);
                        break;
                    case R.id.rb_yuan:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"MONEY_MODEL", 2);
                        break;
                }

            }
        });

        rLProductSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_icon stores 1, including the -1 of a cleared group,
                // so the text button maps to 1 and the icon button to 0.
                SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"PRODUCT_MODEL", R.id.rb_icon == checkedId ? 0 : 1);
            }
        });

        rgSpeaker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    /*
                     * SPEAKER_MODEL用户语音类型，0是有语音，1是无语音
                     */
                    case R.id.rb_speaker_yes:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"SPEAKER_MODEL", 0);
                        break;
                    case R.id.rb_speaker_no:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"SPEAKER_MODEL", 1);
                        break;
                }
            }
        });

        // Guest display stores 0 for show and 1 for blank. In the same step it posts the matching
        // string on RxData.GUESTSHOW.
        rgGuestShow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_show:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"GUEST_SHOW", 0);
                        RxBus.getInstance().post(RxData.GUESTSHOW,new RxData("Show"));
                        break;
                    case R.id.rb_blank:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"GUEST_SHOW", 1);
                        RxBus.getInstance().post(RxData.GUESTSHOW,new RxData("Blank"));
                        break;
                }
            }
        });

        // Membership card is the only setting saved as a boolean rather than an int: true for
        // rb_use, false for rb_nonuse.
        rgMembershipCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.rb_use:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"MEMBERSHIP_CARD",true);
                        break;
                    case R.id.rb_nonuse:
                        SPUtils.getInstance("dranevio").put(userInfo.getUser_id()+"MEMBERSHIP_CARD",false);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any money model other than 0 or 1 falls to the last branch. For example, 5 checks
        // rb_yuan, whose listener then stores 2 for this user.
        int moneyModel = UserManager.getInstance().getMoneyModel();
        if (moneyModel == 0) {
            rbReceive.setChecked(true);
        } else if (moneyModel == 1) {
            rbAngle.setChecked(true);
        } else {
            rbYuan.setChecked(true);
        }

        // Unlike money mode, product and speaker values other than 0 or 1 check no button, which
        // leaves whatever the layout had checked.
        int productModel = UserManager.getInstance().getProductModel();
        if (productModel == 0) {
            rbIcon.setChecked(true);
        } else if (productModel == 1) {
            rbText.setChecked(true);
        }

        int speakerModel = UserManager.getInstance().getSpeakerModel();
        if (speakerModel == 0) {
            rbSpeakerYes.setChecked(true);
        } else if (speakerModel == 1) {
            rbSpeakerNo.setChecked(true);
        }

        // Guest display and membership card use a plain else, so any non-zero guest value selects
        // blank, and a false membership flag selects rb_nonuse.
        if(UserManager.getInstance().getGuestShow() == 0){
            rbShow.setChecked(true);
        }else{
            rbBlank.setChecked(true);
        }

        if(UserManager.getInstance().getIsUseMemberCard()){
            rbUse.setChecked(true);
        }else{
            rbNonuse.setChecked(true);
        }

    }
}
