/*
 * Reacts to a new Firebase instance ID token by flagging it as pending in app storage and, when an
 * account id is stored, registering it with the server right away.
 */
package com.solnetix.rahavard365.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solnetix.rahavard365.Rahavard365;

public class RahavardFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Rahavard365.getInstance().saveDate("fcm.token.shouldsend", "true");
        if (Rahavard365.getInstance().getPreferences().contains("account.id")) {
            Rahavard365.getInstance().sendRegistrationToServer(this, true, refreshedToken);
        }
    }
}
