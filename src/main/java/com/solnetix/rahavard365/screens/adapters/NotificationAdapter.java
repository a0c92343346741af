/*
 * Lists account notifications and lets the user mark unread ones as read from the row itself.
 * Tapping the mark-as-read label hides it and whitens the row at once, then posts the read state
 * through the SDK's notification service with the stored account id. A failed post restores the
 * unread look. A completed one adds the notification to readNotifications so later binds draw it
 * as read.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications.Notification;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationAdapter extends BaseAdapter {


    Context context;
    private List<Notification> notifications;
    /**
     * Notifications whose read post completed during this adapter's life; membership relies on
     * Notification's equals and hashCode. An item is added only on completion, so a row rebound
     * while its request is pending is drawn unread again.
     */
    private final Set<Notification> readNotifications = new HashSet<Notification>();

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_notification_item, null);
            holder = new Holder();
            holder.tvMessageBody = (TextView) convertView.findViewById(R.id.lbl_notification_message_body);
            holder.tvMessageTime = (TextView) convertView.findViewById(R.id.lbl_report_date);
            holder.tvReadNotification = (TextView) convertView.findViewById(R.id.lbl_read_notification);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        final Notification notification = notifications.get(position);
        holder.tvMessageBody.setText(notification.getMessage().getBody());


        String dateTime = notification.getDate_time();


        holder.tvMessageTime.setText(CurrencyUtils.toFarsi(DateFormat.getTimeLeft(context,dateTime) + " پیش "));


        // Status id "1" is drawn as unread unless it was marked read from this adapter: gray
        // background plus a mark-as-read button. Both
        // branches set the background and the button's visibility because convertView may come
        // from a row in the other state.
        if (notification.getStatus().getId().equals("1") && !readNotifications.contains(notification)) {
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.tvReadNotification.setVisibility(View.VISIBLE);

            // Held in a final local so the anonymous listener and its callbacks can recolor this
            // row.
            final View tempView = convertView;
            holder.tvReadNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setVisibility(View.GONE);

                    tempView.setBackgroundColor(Color.WHITE);

                    // Read from the "account.id" preference; null when the key is absent, and
                    // passed on as is.
                    String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);

                    // The id is looked up by position when the tap happens, while the set below
                    // records the notification captured at bind time.
                    Rahavard365.getInstance().rahavardSDK.notificationService.postNotificationRead(accountId, notifications.get(position).getId(), new NotificationService.NotificationReadHandler() {


                        @Override
                        public void onFail(String error, String data) {

                            // Undoes the optimistic change so the row shows as unread again.
                            view.setVisibility(View.VISIBLE);
                            tempView.setBackgroundColor(Color.parseColor("#eeeeee"));

                        }

                        @Override
                        public void onComplete() {
                            // Recorded so the next getView draws the row white even though its
                            // status id is still "1".
                            readNotifications.add(notification);
                        }

                    });
                }
            });

        } else {

            convertView.setBackgroundColor(Color.WHITE);
            holder.tvReadNotification.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class Holder {
        TextView tvMessageBody, tvMessageTime, tvReadNotification;
    }
}
