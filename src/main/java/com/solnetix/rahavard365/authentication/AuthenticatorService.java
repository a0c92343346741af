/*
 * A bound service that builds a new Authenticator on each bind and returns its binder to the
 * system.
 */
package com.solnetix.rahavard365.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        Authenticator authenticator = new Authenticator(this);
        return authenticator.getIBinder();
    }
}
