/*
 * Hooks the app into Android's AccountManager. Adding an account, or asking for a token when none
 * is cached, returns an intent that opens LoginActivity and carries the
 * AccountAuthenticatorResponse so that screen can report the result. A cached token of one of the
 * three accepted types is returned directly, and any other type gets an error bundle. Confirming
 * credentials, editing properties and updating credentials return null, and no feature is ever
 * reported as present.
 */
package com.solnetix.rahavard365.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnetix.rahavard365.screens.activitys.LoginActivity;

public class Authenticator extends AbstractAccountAuthenticator {
    /**
     * Used to build intents aimed at LoginActivity and to get the AccountManager.
     */
    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Creates no account itself. The returned KEY_INTENT bundle makes AccountManager launch
     * LoginActivity, with the account type and token type passed under this app's own extra keys.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        final Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(AccountManagerGeneral.ACCOUNT_TYPE, accountType);
        intent.putExtra(AccountManagerGeneral.AUTHENTICATION_TOKEN_TYPE, authTokenType);
        // The response travels with the intent so that LoginActivity can send the final result
        // back to the caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle reply = new Bundle();
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
        return reply;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * Only the three token types declared in AccountManagerGeneral are served. equals is called on
     * authTokenType, so a null type throws a NullPointerException.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) throws NetworkErrorException {
        if (authTokenType.equals(AccountManagerGeneral.AUTHENTICATION_TOKEN_TYPE_DATA) || authTokenType.equals(AccountManagerGeneral.AUTHENTICATION_TOKEN_TYPE_DB) || authTokenType.equals(AccountManagerGeneral.AUTHENTICATION_TOKEN_TYPE_RAHAVARD)) {
            // If an authToken of the requested type is already cached
            // for this account, just return it.
            AccountManager am = AccountManager.get(mContext);
            String authToken = am.peekAuthToken(account, authTokenType);
            // A cached token that is null or empty counts as absent and leads to the login intent.
            if (!TextUtils.isEmpty(authToken)) {
                // An existing authToken is available.
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
                return result;
            }
            // There is no cached auth token; ask the
            // user to sign-in and return an intent for getting
            // the user's credentials.
            Bundle result = new Bundle();
            final Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra(AccountManagerGeneral.ACCOUNT_TYPE, account.type);
            intent.putExtra(AccountManagerGeneral.AUTHENTICATION_TOKEN_TYPE, authTokenType);
            // Unlike addAccount, this also passes the existing account's name under this app's
            // ACCOUNT_NAME key.
            intent.putExtra(AccountManagerGeneral.ACCOUNT_NAME, account.name);
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        } else {
            // The authTokenType is not supported (or expected)
            // just return a human readable error message
            // in the result Bundle.
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
    }

    /**
     * The token type string itself serves as its label.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Return the authToken display name.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) throws NetworkErrorException {
        return null;
    }

    /**
     * Reports false for any requested feature list, including an empty one.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

}
