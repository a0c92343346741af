/*
 * Shows the user's broker accounts as list rows, each built from a Bundle with username and broker
 * name, and lets the user renew an account whose "renewable" flag is set. Tapping the refresh icon
 * opens a password dialog, whose login button sends the broker id and password through the
 * app-wide trading service. On success the callback clears the flag in that Bundle and calls
 * notifyDataSetChanged. That call is overridden so the OnlineTradingListView also runs checkHeader
 * after every data change.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.view.OnlineTradingListView;

import java.util.List;

public class BrokerAccountsAdapter extends BaseAdapter {
    /**
     * Read by the keys "username", "broker", "renewable" and "brokerId"; this is the list
     * reference passed in, so setting "renewable" to false after a renewal changes the caller's
     * Bundle too.
     */
    private List<Bundle> bundles;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Receives checkHeader on every notifyDataSetChanged call, including the one made after a
     * successful renewal.
     */
    private OnlineTradingListView layout;

    public BrokerAccountsAdapter(List<Bundle> bundles ,Activity activity ,OnlineTradingListView layout) {
        this.bundles = bundles;
        this.activity = activity;
        this.layout = layout;
        inflater= LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return bundles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Bundle, so callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = new Holder();
        final Holder finalHolder;
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // cached Holder from the view's tag.
        if (convertView== null){
            convertView= inflater.inflate(R.layout.row_broker_accounts_list, null);
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.broker = (TextView) convertView.findViewById(R.id.tv_broker);
            holder.renew = (ImageView) convertView.findViewById(R.id.img_refresh);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // Copied into a final local so the anonymous renewal callback can reach the row's icon.
        finalHolder = holder;
        holder.username.setText(bundles.get(position).getString("username"));
        holder.broker.setText(bundles.get(position).getString("broker"));
        // A missing "renewable" key reads as false; both branches set the icon's visibility
        // because a recycled row may still show it from an earlier position.
        if (bundles.get(position).getBoolean("renewable",false)){
            holder.renew.setVisibility(View.VISIBLE);
            holder.renew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflaterDialog= LayoutInflater.from(activity);
                    View view =inflaterDialog.inflate(R.layout.dialog_password, null);
                    final AlertDialog passwordDialog = new AlertDialog.Builder(activity).create();
                    passwordDialog.setView(view);
                    final CircularProgressButton btnLogin=(CircularProgressButton)view.findViewById(R.id.btn_login);
                    // The button typeface depends on the API level: versions above JELLY_BEAN_MR2
                    // get one asset font, older ones the other.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        btnLogin.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/web_Yekan.otf"));
                    } else {
                        btnLogin.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/iran_sans.ttf"));
                    }
                    final EditText etPassword=(EditText) view.findViewById(R.id.txt_password);
                    btnLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Puts the button into its progress state; both callbacks set it back
                            // to 0.
                            btnLogin.setProgress(50);
                            // The request uses the row's "brokerId" and the typed password;
                            // position is final, so the callback always updates the Bundle this
                            // listener was bound for.
                            Rahavard365.getInstance().rahavardSDK.tradingService.patchBrokerAccounts(bundles.get(position).getString("brokerId"),
                                    etPassword.getText().toString(), new TradingService.PostBrokerAccounts(activity) {
                                @Override
                                public void onComplete() {
                                    // Clearing the flag in the Bundle before notifyDataSetChanged
                                    // means later rebinds of this position keep the icon hidden,
                                    // not just this view.
                                    finalHolder.renew.setVisibility(View.GONE);
                                    passwordDialog.dismiss();
                                    bundles.get(position).putBoolean("renewable",false);
                                    notifyDataSetChanged();
                                    btnLogin.setProgress(0);
                                }

                                @Override
                                public boolean onFail(String error, String message) {
                                    // After the base handling runs, the button is reset, the error
                                    // text is shown and the dialog is closed, so a failed attempt
                                    // needs a new tap on the icon.
                                    super.onFail(error, message);
                                    btnLogin.setProgress(0);
                                    ErrHandler.showMessage(activity,error);
                                    passwordDialog.dismiss();
                                    return false;
                                }
                            });

                        }
                    });
                    passwordDialog.show();
                }
            });
        }else {
            holder.renew.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the list view's header in step with the data whenever the adapter content changes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        layout.checkHeader();
    }

    public static class Holder{
        TextView username;
        TextView broker;
        ImageView renew;

    }
}
