/*
 * Supplies a ViewPager with a single chart page whose fragment type depends on the "type" string
 * in the bundle it was given. The most recently created chart fragment is kept so that
 * stopGettingChartData and startGettingChartData can forward to it. Those calls only reach
 * CandleStickChartFragment; when the page is a LineChartFragment they do nothing.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solnetix.rahavard365.screens.fragments.CandleStickChartFragment;
import com.solnetix.rahavard365.screens.fragments.LineChartFragment;

public class DetailChartAdapter extends FragmentStatePagerAdapter {
    private Bundle bundle = null;
    /**
     * Most recent fragment built by getItem; stays null until the pager first asks for a page.
     */
    private Fragment chartFragment;
    private Context context;
    private int size;

    public DetailChartAdapter(FragmentManager fm, Context c, Bundle b) {

        super(fm);
        bundle = b;
        context = c;
    }

    /**
     * Each call creates a new fragment and replaces chartFragment, so start and stop act on the
     * newest instance. The same bundle object is passed as its arguments.
     */
    public Fragment getItem(int position) {
        if (position == 0) {
            // Only the exact type "fund.fund" gets a line chart; any other value, including a
            // missing one, gets candlesticks.
            if ("fund.fund".equals(bundle.getString("type"))) {
                chartFragment = new LineChartFragment();
            } else {
                chartFragment = new CandleStickChartFragment();
            }
            chartFragment.setArguments(bundle);
        } else {
            // Unreachable through the pager while getCount returns 1.
            return null;
        }
        return chartFragment;
    }

    /**
     * Does nothing before the first getItem call, or when the page is a line chart.
     */
    public void stopGettingChartData() {
        if(chartFragment instanceof CandleStickChartFragment) {
            ((CandleStickChartFragment) chartFragment).stopGettingData();
        }
    }
    public void startGettingChartData(){
        if(chartFragment instanceof CandleStickChartFragment) {
            ((CandleStickChartFragment) chartFragment).startGettingData();
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    public CharSequence getPageTitle(int pos) {
        return null;
    }


}
