/*
 * String keys and values shared by the account authenticator: intent extra names, one account type
 * value, and the three token types that getAuthToken accepts.
 */
package com.solnetix.rahavard365.authentication;

public class AccountManagerGeneral {

    //region Constants
    public static final String ACCOUNT_NAME = "accountName";
    public static final String ACCOUNT_TYPE_RAHAVARD = "com.rahavard365";
    /**
     * This is a key for an intent extra, not an account type value.
     */
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String AUTHENTICATION_TOKEN_TYPE = "authenticationTokenType";
    public static final String AUTHENTICATION_TOKEN_TYPE_DATA = "authenticationTokenTypeData";
    public static final String AUTHENTICATION_TOKEN_TYPE_DB = "authenticationTokenTypeDb";
    public static final String AUTHENTICATION_TOKEN_TYPE_RAHAVARD = "authenticationTokenTypeRahavard";
    //endregion

}
