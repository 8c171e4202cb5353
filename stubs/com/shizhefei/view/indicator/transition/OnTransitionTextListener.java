package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for com.shizhefei.view.indicator.transition.OnTransitionTextListener
 * (ViewPagerIndicator): restyles a tab's text as the pager moves. Built with no colours or
 * sizes, it leaves the text as it is.
 */
public class OnTransitionTextListener {

    public void onTransition(View view, int position, float selectPercent) {
        // no colours or sizes to blend between
    }

    /**
     * The tab's text: the tab view itself, or its android:id/text1 child.
     */
    public TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        return tabItemView.findViewById(android.R.id.text1);
    }
}
