// Stand-in for Firebase Instance ID (a push service's device token; the served versions need
// AndroidX): a plain service. Nothing refreshes tokens here; onTokenRefresh is called by whoever
// wants it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
