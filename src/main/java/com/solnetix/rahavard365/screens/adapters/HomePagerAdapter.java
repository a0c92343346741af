/*
 * Supplies the home screen's tab pager with its fragments and tab titles. It picks a six-tab
 * layout or a five-tab layout from the broker-account flag given at construction. getItem,
 * getCount and getPageTitle each branch on that same flag, so a position maps to the same page and
 * title in all three. With the flag set, an online trading tab is inserted at position 1 and every
 * later tab shifts one place right. Positions outside the chosen layout return null from getItem
 * and getPageTitle.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.ContentFragment;
import com.solnetix.rahavard365.screens.fragments.FeedsFragment;
import com.solnetix.rahavard365.screens.fragments.HomeFragment;
import com.solnetix.rahavard365.screens.fragments.OnlineTradingFragment;
import com.solnetix.rahavard365.screens.fragments.SocialFragment;
import com.solnetix.rahavard365.screens.fragments.WatchListFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Must not be null: each method tests it in a plain if, which unboxes it and would throw
     * NullPointerException.
     */
    private Boolean haveBrokerAccount;

    public HomePagerAdapter(FragmentManager fm, Context context, Boolean haveBrokerAccount) {
        super(fm);

        this.context = context;
        this.haveBrokerAccount = haveBrokerAccount;
    }

    @Override
    public Fragment getItem(int position) {

        if(haveBrokerAccount){
            switch (position) {
                case 0:
                    return new ContentFragment();
                case 1:
                    return new OnlineTradingFragment();
                case 2:
                    return new WatchListFragment();

                case 3:
                    return new SocialFragment();
                case 4:
                    return new FeedsFragment();
                case 5:
                    return new HomeFragment();
            }
        }else {
            switch (position) {
                case 0:
                    return new ContentFragment();
                case 1:
                    return new WatchListFragment();

                case 2:
                    return new SocialFragment();
                case 3:
                    return new FeedsFragment();
                case 4:
                    return new HomeFragment();

            }
        }

        return null;
    }

    @Override
    public int getCount() {
        if(haveBrokerAccount){
            return 6;
        }else{
            return 5;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(haveBrokerAccount){
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.tab_other);
                case 1:
                    return context.getResources().getString(R.string.tab_online_trading);
                case 2:
                    return context.getResources().getString(R.string.tab_favorites);
                case 3:
                    return context.getResources().getString(R.string.tab_social);
                case 4:
                    return context.getResources().getString(R.string.tab_news);
                case 5:
                    return context.getResources().getString(R.string.tab_exchange);

            }
        }else{
            switch (position) {
                case 0:

                    return context.getResources().getString(R.string.tab_other);
                case 1:

                    return context.getResources().getString(R.string.tab_favorites);

                case 2:

                    return context.getResources().getString(R.string.tab_social);
                case 3:
                    return context.getResources().getString(R.string.tab_news);
                case 4:
                    return context.getResources().getString(R.string.tab_exchange);

            }
        }

        return null;
    }
}
