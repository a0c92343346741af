/*
 * Renders a list of Eps records as stacked rows in a LinearLayout, and pairs each row by index
 * with a PE value from a second list. One call to the method named Adapter clears the container
 * and then inflates and fills one row per Eps entry, in list order. Rows hide the PE section when
 * no PE exists at that index, and hide the realized-EPS section when that value is null.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.exchange.Eps;
import com.solnetix.sdk.db_sdk.models.stock.PE;

import java.util.List;

public class EPSAdapter {
    private Context context;

    public static class ViewHolder {

        TextView lblPureForeCast;
        TextView lblPureRealized;
        TextView lblPureRealizedPercent;
        TextView lblFiscalPeriod;
        TextView lblFiscalYear;
        RelativeLayout layoutEpsPureRealized;
        RelativeLayout layoutPe;
        TextView lblPEValue;
    }

    private ViewHolder holder;

    /**
     * Both lists must be non-null. Only epsList sets the row count, so extra PE entries beyond its
     * length are never shown.
     */
    public void Adapter(Activity context, LinearLayout linear, List<Eps> epsList, List<PE> peList) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        linear.removeAllViews();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; epsList.size() > i; i++) {
            // A new ViewHolder per row; the field ends up holding only the last row's views.
            holder = new ViewHolder();
            View converView = inflater.inflate(R.layout.row_eps_item, null);
            holder.lblPureForeCast = (TextView) converView.findViewById(R.id.lbl_eps_pure_forecast);
            holder.lblPureRealized = (TextView) converView.findViewById(R.id.lbl_eps_pure_realized);
            holder.lblPureRealizedPercent = (TextView) converView.findViewById(R.id.lbl_eps_pure_realized_percent);
            holder.lblFiscalPeriod = (TextView) converView.findViewById(R.id.lbl_eps_fiscal_period);
            holder.lblFiscalYear = (TextView) converView.findViewById(R.id.lbl_eps_fiscal_year);
            holder.layoutEpsPureRealized = (RelativeLayout) converView.findViewById(R.id.layout_eps_pure_realized);
            holder.layoutPe = (RelativeLayout) converView.findViewById(R.id.layout_pe);
            // The PE value is written into the view found by R.id.lbl_report_title.
            holder.lblPEValue = (TextView) converView.findViewById(R.id.lbl_report_title);
            // Pairing is by position. With 3 Eps and 2 PE entries, rows 0 and 1 show PE values and
            // row 2 hides its PE layout.
            if (peList.size() > i) {
                holder.lblPEValue.setText(CurrencyUtils.format(peList.get(i).getValue()));
            } else { // in case peList size is less than epsList
                holder.layoutPe.setVisibility(View.GONE);
            }
            Eps eps = epsList.get(i);
            if (eps.getPure_forecast_eps() != null) {
                holder.lblPureForeCast.setText(CurrencyUtils.format(eps.getPure_forecast_eps()));
            }
            if (eps.getPure_realized_eps() != null) {
                holder.lblPureRealized.setText(CurrencyUtils.format(eps.getPure_realized_eps()));
            } else {
                // Hides the whole realized block, but the percent label can still be filled below
                // if its own value is present.
                holder.layoutEpsPureRealized.setVisibility(View.GONE);
            }
            if (eps.getPure_realized_eps_percent() != null) {
                // The realized percent is wrapped in parentheses, for example "(45%)" if
                // percentFormat yields "45%".
                holder.lblPureRealizedPercent.setText(String.format("(%s)", CurrencyUtils.percentFormat(eps.getPure_realized_eps_percent())));
            }
            if (eps.getFiscal_year() != null) {
                holder.lblFiscalYear.setText(DateFormat.toPersainDate(eps.getFiscal_year()).get(DateType.DateWithout13));
            }
            if (eps.getFiscal_period() != null) {
                // The period count goes through DateFormat.toFarsi and is then followed by a fixed
                // Persian suffix; a period of 12 is formatted from the string "12".
                holder.lblFiscalPeriod.setText(String.format("%s ماهه ", DateFormat.toFarsi(String.valueOf(eps.getFiscal_period()))));
            }
            linear.addView(converView);


        }

    }
}
