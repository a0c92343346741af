/*
 * Supplies the online trading screen's pager with five fixed tabs, pairing each position in
 * getItem with a title in getPageTitle. The tabs are transactions, portfolio, trades, closed
 * orders and open orders. getCount's 5 matches the five cases, and any other position yields null
 * from both methods.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.CloseOrdersFragment;
import com.solnetix.rahavard365.screens.fragments.OrdersFragment;
import com.solnetix.rahavard365.screens.fragments.PortfoliosFragment;
import com.solnetix.rahavard365.screens.fragments.TradesFragment;
import com.solnetix.rahavard365.screens.fragments.TransactionsFragment;

public class OnlineTradingPagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    public OnlineTradingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.tab_account);
            case 1:
                return context.getResources().getString(R.string.tab_portfolio);
            case 2:
                return context.getResources().getString(R.string.tab_trades);
            case 3:
                return context.getResources().getString(R.string.tab_close_orders);
            case 4:
                return context.getResources().getString(R.string.tab_open_orders);
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TransactionsFragment();
            case 1:
                return new PortfoliosFragment();
            case 2:
                return new TradesFragment();
            case 3:
                return new CloseOrdersFragment();
            case 4:
                return new OrdersFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
