/*
 * Replaces the children of a given LinearLayout with one inflated row that shows a Dps record's
 * pure DPS, pure EPS forecast, payout ratio and fiscal year. The work happens in a single call to
 * the method named Adapter, which also keeps the context and the last ViewHolder in fields.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.stock.Dps;

public class DpsAdapter {
    private Context context;

    public static class ViewHolder {
        TextView lblPayoutRatio;
        TextView lblDpsPure;
        TextView lblEpsPureForecast;
        TextView lblDpsFiscalYear;
    }

    private ViewHolder holder;

    /**
     * Removes everything from linear first, so repeated calls leave exactly one row. Fields that
     * are null on dps keep the layout's default text.
     */
    public void Adapter(Activity context, LinearLayout linear, Dps dps) {
        linear.removeAllViews();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ViewHolder();
        // Inflated without a parent; the row is attached by addView at the end, after its labels
        // are filled.
        View converView = inflater.inflate(R.layout.row_dps_item, null);
        holder.lblPayoutRatio = (TextView) converView.findViewById(R.id.lbl_payout_ratio);
        holder.lblDpsPure = (TextView) converView.findViewById(R.id.lbl_dps_pure);
        holder.lblEpsPureForecast = (TextView) converView.findViewById(R.id.lbl_eps_pure_forecast);
        holder.lblDpsFiscalYear = (TextView) converView.findViewById(R.id.lbl_dps_fiscal_year);
        if (dps.getPure_dps() != null) {
            // longValue drops any fractional part before formatting, so 1234.9 is shown as 1234.
            holder.lblDpsPure.setText(CurrencyUtils.format(dps.getPure_dps().longValue()));
        }
        if (dps.getPure_eps() != null) {
            holder.lblEpsPureForecast.setText(CurrencyUtils.format(dps.getPure_eps().longValue()));
        }
        if (dps.getPure_payout_ratio() != null) {
            holder.lblPayoutRatio.setText(CurrencyUtils.percentFormat(dps.getPure_payout_ratio()));
        }
        if (dps.getFiscal_year() != null) {
            // Fiscal year is converted to a Persian date string and shown in the DateWithout13
            // form.
            holder.lblDpsFiscalYear.setText(DateFormat.toPersainDate(dps.getFiscal_year()).get(DateType.DateWithout13));
        }
        linear.addView(converView);
    }
}
