package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/**
 * Stand-in for com.shizhefei.view.indicator.slidebar.ScrollBar (ViewPagerIndicator): the bar
 * that slides under the selected tab.
 */
public interface ScrollBar {

    enum Gravity {
        BOTTOM
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
