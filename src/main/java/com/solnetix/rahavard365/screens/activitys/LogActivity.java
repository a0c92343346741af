/*
 * Shows the account's recent login records in a list and keeps them refreshed while the screen is
 * in the foreground. onCreate binds the views, builds a custom action bar and hooks
 * pull-to-refresh to getLogs. onResume starts a Timer whose task hops to the UI thread and calls
 * getLogs repeatedly, and onPause cancels it. The callback of getLogs fills or updates the shared
 * logs list and adapter, shows the help label when nothing came back, or shows an error message.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.LogAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.trading.logs.Log;
import com.solnetix.sdk.rahavard365_sdk.models.trading.logs.Logs;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)                         Toolbar toolbar;
    @BindView(R.id.loading_layout)                  RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)              PullRefreshLayout refreshLayout;
    @BindView(R.id.error_layout)                    RelativeLayout errorLayout;
    @BindView(R.id.lv_logs)                         ListView lvLogs;
    @BindView(R.id.lbl_error)                       TextView lblError;
    @BindView(R.id.lblHelp)                         TextView lblHelp;
    @BindView(R.id.expire_session_layout)           public LinearLayout expireSessionLayout;
    @BindView(R.id.txt_password_repeat)             public EditText txtPasswordRepeat;
    @BindView(R.id.txt_password)                    public EditText txtPassword;
    @BindView(R.id.tv_description)                  public TextView tvExpireDescription;
    @BindView(R.id.btn_login)                       public CircularProgressButton btnLogin;

    /**
     * Set by setUserVisibleHint. onPause cancels it but keeps the reference, and the next
     * setUserVisibleHint(true) cancels it again, which Timer allows with no effect.
     */
    private Timer myTimer;
    /**
     * Once the adapter exists, this is the same list instance it displays. Later results are
     * copied into it rather than replacing it, so the adapter sees them.
     */
    private List<Log> logs = null;
    private LogAdapter adapter;

    /**
     * With true, replaces any running timer with a new one so only one polling task exists. The
     * first poll comes after 500 ms, then one every getTimerInterval() milliseconds, a value Timer
     * requires to be positive. With false, it only cancels the timer.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;
            }
            myTimer = new Timer();
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so the request and the view updates
                    // it triggers are posted to the UI thread.
                    if (getApplicationContext() != null)
                        LogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLogs();
                            }
                        });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if(myTimer != null)
            myTimer.cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is in place before
        // any view of this screen is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setDisplayOptions replaces every display flag with only the custom-view one, so the up
        // arrow has to be turned back on afterwards, as done below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.actionbar_profile, null);
        TextView title = (TextView) v.findViewById(R.id.lbl_title);
        Button edit = (Button) v.findViewById(R.id.btn_edit);
        edit.setText("");
        title.setText(getResources().getString(R.string.login_online_report));
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLogs();
            }
        });
    }

    public void getLogs () {
        // account.id is read fresh on each call. If it is unset, null is passed on to the service.
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        Rahavard365.getInstance().rahavardSDK.tradingService.getLogs(accountId, "-id", "LogIn,LogIn.Failure", 10, new TradingService.GetLogsHandler(this) {
            @Override
            public void onComplete(Logs data) {
               // The first non-empty result, or the first after an empty one removed the adapter,
               // keeps the returned list and builds the adapter around it. Later results refill
               // that list in place and notify, so a poll returning 10 records replaces the 10
               // shown.
               if (data.getData().size() > 0) {
                   if (lvLogs.getAdapter() == null) {
                       logs = data.getData();
                       adapter = new LogAdapter(LogActivity.this,logs);
                       lvLogs.setAdapter(adapter);
                   } else {
                       logs.clear();
                       logs.addAll(data.getData());
                       adapter.notifyDataSetChanged();
                   }
                   lblHelp.setVisibility(View.GONE);
               } else {
                   lblHelp.setVisibility(View.VISIBLE);
                   // Removing the adapter sends the next non-empty result through the first
                   // branch, which builds a new adapter.
                   lvLogs.setAdapter(null);
               }
                // Every successful response hides the error and loading views and stops the
                // pull-to-refresh spinner, whether or not records came back.
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean onFail(String code, String s) {
                // The spinner stops on every failure. The error view is shown only when the
                // handler's base onFail returns true, with a message chosen from the error code.
                refreshLayout.setRefreshing(false);
                if (super.onFail(code, s)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(LogActivity.this, code));
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
