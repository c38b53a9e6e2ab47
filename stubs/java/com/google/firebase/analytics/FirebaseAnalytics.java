// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): logs each
// event and keeps it in a list that tests read through getLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
    }

    /** One logged event: its name and a copy of its parameters. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<LoggedEvent> sLoggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        sLoggedEvents.add(new LoggedEvent(name, copy));
        Log.d("myLogs", "FirebaseAnalytics event: " + name + " " + copy);
    }

    /** Every event logged in this process, oldest first (tests may clear it). */
    public static List<LoggedEvent> getLoggedEvents() {
        return sLoggedEvents;
    }
}
