/*
 * Binds AuthenticatorService the way the account system does and drives its IAccountAuthenticator
 * binder through a response stub that keeps the latest result bundle in a one-slot array. Each
 * test calls an authenticator method and then reads result[0]. The assertions therefore rely on
 * the service answering through onResult before the call returns. onError and onRequestContinued
 * record nothing.
 */
package com.solnetix.rahavard365.authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import com.solnetix.rahavard365.screens.activitys.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {
    private IAccountAuthenticator authenticator;
    /**
     * A one-element array so the anonymous stub can store the bundle that each test reads
     * afterwards. Every onResult overwrites the previous one.
     */
    private final Bundle[] result = new Bundle[1];
    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        @Override
        public void onResult(Bundle value) {
            result[0] = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
        }
    };

    @Before
    public void bindAsTheSystemDoes() {
        // Grants the account-manager permission before binding, so the service runs as it would
        // under a bind by the account framework.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // onBind gets the authenticator action intent that a system bind carries. asInterface
        // wraps the returned binder, so calls go through the same interface AccountManager uses.
        authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    @Test
    public void addingAnAccountFromSettingsOpensLogin() throws Exception {
        // Adding an account from the account settings answers with an intent to LoginActivity, not
        // with a created account.
        authenticator.addAccount(response, "com.rahavard365", "authenticationTokenTypeRahavard", null, new Bundle());
        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void authTokenIsServedFromTheAccountOrLoginIsAsked() throws Exception {
        Account account = new Account("demo@example.com", "com.rahavard365");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(account, null, null);

        // No token of this type is stored yet, so the reply is a login intent. After setAuthToken
        // the same call returns the stored token. An unknown type comes back through onResult as
        // an error message in the bundle.
        authenticator.getAuthToken(response, account, "authenticationTokenTypeDb", new Bundle());
        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        accounts.setAuthToken(account, "authenticationTokenTypeDb", "db-token");
        authenticator.getAuthToken(response, account, "authenticationTokenTypeDb", new Bundle());
        assertEquals("db-token", result[0].getString(AccountManager.KEY_AUTHTOKEN));

        authenticator.getAuthToken(response, account, "other", new Bundle());
        assertEquals("invalid authTokenType", result[0].getString(AccountManager.KEY_ERROR_MESSAGE));
    }
}
