/*
 * Lists account log entries, one row per Log. Each row has a check icon for "LogIn" actions and a
 * cross for any other action, a relative time converted to Persian digits with a fixed suffix, and
 * the first IP found in the entry's params. Rows reuse convertView through a Holder stored as its
 * tag.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Param;
import com.solnetix.sdk.rahavard365_sdk.models.trading.logs.Log;

import java.util.List;

public class LogAdapter extends BaseAdapter {
    private List<Log> logs;
    Context context;

    public LogAdapter(Context context, List<Log> logs) {
        this.context = context;
        this.logs = logs;

    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_log_item, null);
            holder = new Holder();
            holder.imgAction = (ImageView) convertView.findViewById(R.id.img_action);
            holder.tvDate = (TextView) convertView.findViewById(R.id.lbl_date);
            holder.tvIp = (TextView) convertView.findViewById(R.id.lbl_ip);
            convertView.setTag(holder);

        } else holder = (Holder) convertView.getTag();


        Log log = logs.get(position);

        // Exact, case-sensitive match; getAction() must not be null.
        if (log.getAction().equals("LogIn")) {
            holder.imgAction.setImageResource(R.mipmap.check);
        } else {
            holder.imgAction.setImageResource(R.mipmap.cross);
        }

        String dateTime = log.getDateTime();
        // The suffix is appended before toFarsi, so the whole string goes through the digit
        // conversion.
        holder.tvDate.setText(CurrencyUtils.toFarsi(DateFormat.getTimeLeft(context,dateTime) + " پیش "));

        holder.tvIp.setText(getIp(log.getParams()));
        return convertView;
    }

    /**
     * Returns the part before the first comma of the first param keyed "IP". A value "a,b" gives
     * "a", and a value without a comma is returned whole. No such key gives an empty string.
     */
    private String getIp(List<Param> params) {
        for (Param param : params
                ) {
            if (param.getKey().equals("IP")) {
                return param.getValue().split(",")[0];
            }
        }
        return "";
    }

    private class Holder {
        ImageView imgAction;
        TextView tvDate, tvIp;
    }
}
