/*
 * Applies the base text transition for an indicator tab, then makes that tab's text bold only when
 * positionOffset is exactly 1, and normal for every other offset.
 */
package com.dv.uilibrary.listener;

import android.graphics.Typeface;
import android.view.View;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class OnTabTransitionTextListener extends OnTransitionTextListener{

    @Override
    public void onTransition(View view, int index, float positionOffset) {
        super.onTransition(view, index, positionOffset);
        if (positionOffset == 1){
            getTextView(view, index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            getTextView(view, index).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
