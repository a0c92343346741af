/*
 * Shows the signed-in account's message notifications in a list and keeps that list current. While
 * the activity is resumed, a Timer polls getNotification every five seconds, and pull-to-refresh
 * calls it on demand. Each response fills the list, shows a help label when the list is empty, or
 * shows an error panel on failure. The notifications field is shared by the adapter, the refresh
 * path and the read-all button. That button collects the matching ids, posts them and then reloads
 * the list. onPause stops polling and onResume starts it again.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.NotificationAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications.Notification;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsNotification;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lv_notifications)
    ListView lvNotifications;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.lblHelp)
    TextView lblHelp;

    private NotificationAdapter adapter;
    private Timer myTimer;
    private List<Notification> notifications = null;
    private Button btnReadAll;

    /**
     * Starts or stops polling. A cancelled Timer cannot be rescheduled, so a fresh one is created
     * each time, and any earlier one is cancelled first so that only one poller runs. The first
     * tick comes after 500 ms, then one every 5000 ms. Ticks run on the Timer's own thread, so
     * each one hops to the UI thread before getNotification touches views. On false the timer is
     * cancelled but the field is kept; the next true call cancels it again, which Timer allows.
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
                    if (getApplicationContext() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getNotification();
                            }
                        });
                    }
                }
            }, 500, 5000);
        } else {
            if (myTimer != null) {
                myTimer.cancel();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // layout just inflated. setSupportActionBar below needs toolbar to be set already.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View view = getLayoutInflater().inflate(R.layout.actionbar_profile, null);
        final TextView title = (TextView) view.findViewById(R.id.lbl_title);
        // The read-all button lives in the custom action bar view. It gets a listener that calls
        // readAllNotification each time getNotification receives a non-empty list.
        btnReadAll = (Button) view.findViewById(R.id.btn_edit);
        btnReadAll.setText("خواندن همه");
        btnReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        title.setText(R.string.tab_notification);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNotification();
            }
        });
    }

    /**
     * Fetches the account's "message" notifications, using the id stored under "account.id". The
     * first non-empty result becomes the adapter's list; later results clear and refill that same
     * list in place and notify the adapter. An empty result detaches the adapter, so the next
     * non-empty result builds a fresh one. For example, responses of 3, 0 and 2 items create an
     * adapter, remove it, then create another over the 2 items.
     */
    private void getNotification() {
        SharedPreferences sharedPreferences = Rahavard365.getInstance().getPreferences();
        String accountId = sharedPreferences.getString("account.id", null);

        Rahavard365.getInstance().rahavardSDK.notificationService.getNotificationList(accountId, "message", new NotificationService.NotificationResponseHandler() {
            @Override
            public void onComplete(ListsNotification notification) {
                if (notification.getData().size() > 0) {

                    if (lvNotifications.getAdapter() == null) {
                        notifications = notification.getData();
                        adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                        lvNotifications.setAdapter(adapter);

                    } else {
                        notifications.clear();
                        notifications.addAll(notification.getData());
                        adapter.notifyDataSetChanged();
                    }

                    // The listener is re-pointed on every non-empty response, so the button acts
                    // on the notifications field as it currently stands.
                    btnReadAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            readAllNotification(notifications);
                        }
                    });
                    lblHelp.setVisibility(View.GONE);
                } else {
                    lblHelp.setVisibility(View.VISIBLE);
                    lvNotifications.setAdapter(null);
                }

                // Both branches reach this point: a successful reply hides the error and loading
                // panels and ends any pull-to-refresh spinner.
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String errCode, String errString) {
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(NotificationActivity.this, errCode));
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }


        });

    }

    /**
     * Builds a comma-separated list of ids for notifications whose status id equals "1". For
     * example, ids 10, 11 and 12 with statuses "1", "2" and "1" give "10,12". isFirst stays true
     * when nothing matched, and then no request is sent. After the server accepts the ids, the
     * list is reloaded so the statuses shown refresh.
     */
    private void readAllNotification(List<Notification> notice) {
        SharedPreferences sharedPreferences = Rahavard365.getInstance().getPreferences();
        String accountId = sharedPreferences.getString("account.id", null);

        String ids = "";
        boolean isFirst = true;
        for (int i = 0; i < notice.size(); i++) {
            Notification not = notice.get(i);
            if (not.getStatus().getId().equals("1")) {
                if (isFirst) {
                    ids += not.getId();
                    isFirst = false;
                } else {
                    ids += "," + not.getId();

                }
            }

        }
        if (!isFirst) {
            Rahavard365.getInstance().rahavardSDK.notificationService.postNotificationRead(accountId, ids, new NotificationService.NotificationReadHandler() {
                @Override
                public void onComplete() {
                    getNotification();
                }

                @Override
                public void onFail(String errCode, String errString) {

                }
            });
        }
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
        // Restarts polling each time the activity comes back to the foreground, pairing with the
        // cancel in onPause.
        setUserVisibleHint(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
