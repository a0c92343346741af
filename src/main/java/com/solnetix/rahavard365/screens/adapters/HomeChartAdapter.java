/*
 * Feeds a pager with HomeIndexChartFragment pages, building each fragment on demand with its
 * position and the matching chart object in its arguments.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solnetix.rahavard365.background.HomeFragmentBackgroundThread;
import com.solnetix.rahavard365.screens.fragments.HomeIndexChartFragment;

import java.util.List;

public class HomeChartAdapter extends FragmentStatePagerAdapter {

    private List<HomeFragmentBackgroundThread.ChartObject> chartObjects;
    private int size;
    private Context context;

    public HomeChartAdapter(FragmentManager fragmentManager, Context context, List<HomeFragmentBackgroundThread.ChartObject> chartObject) {
        super(fragmentManager);

        this.chartObjects = chartObject;
        this.context = context;
    }
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new HomeIndexChartFragment();
        Bundle args = new Bundle();

        // The fragment reads its data from these arguments, which persist when the pager saves and
        // restores fragment state.
        args.putInt("chartPosition",i);
        args.putSerializable("chartObject",chartObjects.get(i));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed at four, independent of the list. getItem therefore reads
        // indices 0 to 3, and chartObjects needs at least four entries.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // No page titles are supplied.
        return null;
    }
}
