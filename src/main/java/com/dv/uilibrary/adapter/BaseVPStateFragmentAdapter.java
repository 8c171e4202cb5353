/*
 * FragmentStatePagerAdapter base whose pages come from createFragment; subclasses still supply
 * getCount.
 */
package com.dv.uilibrary.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class BaseVPStateFragmentAdapter
        extends FragmentStatePagerAdapter {
    protected Context mContext;
    protected FragmentManager mFragmentManager;

    public BaseVPStateFragmentAdapter(Context mContext,
                                 FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // the pages it holds are destroyed and built again through createFragment.
        return POSITION_NONE;
    }
}
