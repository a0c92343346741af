// Stand-in for Crashlytics (a crash reporting service that can't be had here): it keeps what
// the app tells it and sends nothing anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static Crashlytics instance;

    public final Core core = new Core();

    public Crashlytics() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        private String userIdentifier;

        public void setUserIdentifier(String identifier) {
            userIdentifier = identifier;
        }
    }
}
