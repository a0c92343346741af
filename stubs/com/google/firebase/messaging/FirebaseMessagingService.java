// Stand-in for Firebase Cloud Messaging (a push service; the served versions need AndroidX): a
// plain service. Nothing delivers messages here; onMessageReceived is called by whoever has one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
