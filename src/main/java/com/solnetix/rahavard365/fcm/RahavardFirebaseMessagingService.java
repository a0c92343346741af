/*
 * Shows a system notification for every incoming Firebase message. onMessageReceived only decides
 * a type code: 1 when the data payload carries the rahavard365_notification key, 2 otherwise.
 * sendNotification turns the message's title and body into a notification that opens MainActivity
 * with that code.
 */
package com.solnetix.rahavard365.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.MainActivity;

public class RahavardFirebaseMessagingService extends FirebaseMessagingService {

    public RahavardFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("rahavard365_notification")) {
            sendNotification(remoteMessage.getNotification(), "1");
        } else {
            sendNotification(remoteMessage.getNotification(), "2");
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, String type) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notification", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one PendingIntent,
        // whose extras are replaced each time, so tapping any notification delivers the latest
        // type code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A message without a notification part still posts, with no title or text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notification != null ? notification.getTitle() : null)
                .setContentText(notification != null ? notification.getBody() : null)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id comes from the app-wide counter and is bumped after posting, so each notification
        // takes its own slot instead of replacing the previous one.
        notificationManager.notify(Rahavard365.getInstance().getNotificationId(), notificationBuilder.build());
        Rahavard365.getInstance().setNotificationId(Rahavard365.getInstance().getNotificationId()+1);
    }
}
