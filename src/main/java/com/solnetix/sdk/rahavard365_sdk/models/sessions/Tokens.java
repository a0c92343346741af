/*
 * Pairs a key with a nested session holding its own access token; Session lists these under
 * service_sessions.
 */
package com.solnetix.sdk.rahavard365_sdk.models.sessions;

public class Tokens {
    private String key;
    private session session;

    public class session{
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }

    public String getKey() {
        return key;
    }

    public Tokens.session getSession() {
        return session;
    }
}
