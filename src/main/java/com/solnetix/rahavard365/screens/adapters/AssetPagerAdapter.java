/*
 * Supplies the tabbed pages for an asset screen: eleven pages when the asset is a company and
 * three otherwise. getItem and getPageTitle both pass the pager position through mergePosition
 * first, so a non-company asset's three tabs reuse page numbers 0, 7 and 10 of the full company
 * set and get the matching fragment and title. Every fragment receives the argument Bundle given
 * to the constructor, and FragmentStatePagerAdapter asks getItem for pages only when they are
 * needed.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solnetix.rahavard365.screens.fragments.AssetFragment;
import com.solnetix.rahavard365.screens.fragments.BalanceSheetsFragment;
import com.solnetix.rahavard365.screens.fragments.CapitalChangeFragment;
import com.solnetix.rahavard365.screens.fragments.CashFlowsFragment;
import com.solnetix.rahavard365.screens.fragments.EpsFragment;
import com.solnetix.rahavard365.screens.fragments.FeedsFragment;
import com.solnetix.rahavard365.screens.fragments.FiscalRatiosFragment;
import com.solnetix.rahavard365.screens.fragments.ProfitLossesFragment;
import com.solnetix.rahavard365.screens.fragments.ReportsFragment;
import com.solnetix.rahavard365.screens.fragments.SocialFragment;
import com.solnetix.rahavard365.screens.fragments.TeammateSymbolFragment;

public class AssetPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Arguments handed to each page fragment through setArguments.
     */
    private Bundle bundle;
    /**
     * Chooses the full eleven-page layout; when false, only three pages exist and their positions
     * are remapped.
     */
    private boolean isCompany = false;

    public AssetPagerAdapter(FragmentManager fm, Bundle stringBundle, boolean isCompany) {
        super(fm);
        this.isCompany = isCompany;
        bundle = stringBundle;

    }

    @Override
    public Fragment getItem(int position) {
        // Switches on the merged page number, so position 2 of a non-company asset builds case 10,
        // the AssetFragment.
        switch (mergePosition(position)) {

            case 0: {
                Fragment fragment = new TeammateSymbolFragment();
                // Every case passes this same Bundle instance; no case makes a separate one per
                // fragment.
                fragment.setArguments(bundle);
                return fragment;
            }
            case 1: {
                Fragment fragment = new FiscalRatiosFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 2: {
                Fragment fragment = new CashFlowsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 3: {
                Fragment fragment = new ProfitLossesFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 4: {
                Fragment fragment = new BalanceSheetsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 5: {
                Fragment fragment = new CapitalChangeFragment();
                fragment.setArguments(bundle);
                return fragment;

            }
            case 6: {
                Fragment fragment = new EpsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 7: {
                Fragment fragment = new SocialFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 8: {
                Fragment fragment = new ReportsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 9: {
                Fragment fragment = new FeedsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 10: {
                Fragment fragment = new AssetFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        // Reached only for a merged number outside 0 to 10; getCount keeps pager positions within
        // that range.
        return null;
    }

    @Override
    public int getCount() {
        // Must agree with mergePosition: for non-company assets, positions 0, 1 and 2 are the only
        // ones mapped to pages.
        return isCompany ? 11 : 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same merged numbering as getItem, so each tab label matches its fragment;
        // non-company tabs show the titles of cases 0, 7 and 10.
        switch (mergePosition(position)) {
            case 0:

                return "نمادهای هم‌گروه";
            case 1:

                return "نسبت های مالی";
            case 2:

                return "گردش وجوه نقد";
            case 3:

                return "سود و زیان";
            case 4:

                return "ترازنامه";
            case 5:

                return "افزایش سرمایه";
            case 6:

                return "EPS";
            case 7:

                return "گفت و گو";
            case 8:

                return "اطلاعیه‌ها";
            case 9:

                return "اخبار";
            case 10:

                return "در یک نگاه";

        }
        return null;
    }

    /**
     * For non-company assets, maps position 1 to 7 and positions from 2 on to 10.
     */
    private int mergePosition(int position) {
        // A company asset keeps its position unchanged, so position 1 stays 1 for a company but
        // becomes 7 for any other asset.
        if (!isCompany) {
            if (position >= 2) {
                position = 10;
            } else if (position == 1) {
                position = 7;
            }
        }
        return position;
    }
}
