/*
 * AsyncTask that starts the balance sheet request for a fragment off the main thread. In
 * onPostExecute it passes either the stored error or the grouped results to the parent thread
 * object, and it does nothing if the fragment is no longer added.
 */
package com.solnetix.rahavard365.background;

import android.support.v4.app.Fragment;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;

class BalanceSheetsFragmentTask extends BackgroundThread<Fragment, Void, Void> {
    // The Parent Thread
    final BalanceSheetsFragmentBackgroundThread thread;
    boolean haveError = false;
    private Fragment fragment;

    BalanceSheetsFragmentTask(BalanceSheetsFragmentBackgroundThread backgroundThread) {
        this.thread = backgroundThread;
    }

    @Override
    protected Void doInBackground(Fragment... fragments) {
        fragment = fragments[0];
        if (fragment.isAdded()) {
            // The count comes from the financial_ratios_count integer resource. No request is made
            // when the fragment is not added.
            Rahavard365.getInstance().dbSDK.stockService.getBalanceSheets(thread.companyId, thread.announcement_typeId, "in", true, fragment.getResources().getInteger(R.integer.financial_ratios_count), new BalanceSheetListCallback(this));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (fragment.isAdded()) {
            if (haveError) {
                thread.resultFail(thread.errorMessage, thread.errorCode);
            } else {
                thread.resultOk(thread.BalanceSheetItems, thread.BalanceSheets);
            }
        }
        super.onPostExecute(aVoid);
    }
}
