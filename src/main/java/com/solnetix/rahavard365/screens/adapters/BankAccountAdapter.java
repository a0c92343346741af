/*
 * Spinner adapter that shows one title per bank account, with one row layout for the closed
 * spinner and another for its drop-down list. Both paths go through getCustomDropDown, which
 * inflates a row on first use and otherwise reuses the recycled view and the holder cached in its
 * tag. Position 0 always shows a fixed label in place of a bank name.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.utils.Rahavard365Helper;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BankAccount;

import java.util.List;

public class BankAccountAdapter extends BaseAdapter {

    private Context context;
    private List<BankAccount> bankAccountList;
    private String brokerBalance;


    public BankAccountAdapter(Context context, List<BankAccount> bankAccountList) {
        this.context = context;
        this.bankAccountList = bankAccountList;

    }

    @Override
    public int getCount() {
        return bankAccountList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the BankAccount at it.
        return i;
    }


    @Override
    public View getDropDownView(int position, android.view.View convertView, ViewGroup parent) {
        return getCustomDropDown(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomDropDown(position, convertView, parent, false);
    }

    private class Holder {
        TextView tvConditionTitle;
    }

    /**
     * Both layouts must contain lbl_condition_title, since the holder looks it up in either one.
     */
    private View getCustomDropDown(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            if (!isDropDown)
                convertView = inflater.inflate(R.layout.row_normal_order_activity, parent, false);
            else
                convertView = inflater.inflate(R.layout.row_add_condition, parent, false);

            holder = new Holder();
            holder.tvConditionTitle = (TextView) convertView.findViewById(R.id.lbl_condition_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Position 0 gets the fixed label, so the account stored at index 0 is never shown by
        // name.
        if (position == 0)
            holder.tvConditionTitle.setText("حساب کارگزاری");
        else {
            // With a number, shows the bank name followed by the number wrapped by
            // getStringWithParenthesis; without one, only the name.
            if (bankAccountList.get(position).getNumber() != null)
                holder.tvConditionTitle.setText(bankAccountList.get(position).getBank().getName() + " " + Rahavard365Helper.getStringWithParenthesis(bankAccountList.get(position).getNumber()));
            else
                holder.tvConditionTitle.setText(bankAccountList.get(position).getBank().getName());
        }
        return convertView;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

}
