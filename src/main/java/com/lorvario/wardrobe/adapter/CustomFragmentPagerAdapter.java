/*
 * Adapts a list of fragments held by the caller to a ViewPager. getItem returns the stored
 * fragment at a position and getCount the list size, so a change in the list's size needs
 * notifyDataSetChanged on the pager.
 */
package com.lorvario.wardrobe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page i is fragments.get(i).
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so the caller's later edits to the list show through.
     */
    private List<Fragment> fragments;

    public CustomFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
