// Stand-in for Firebase core (com.google.firebase.FirebaseApp): keeps the application context
// that the other Firebase stand-ins read their resources and preferences from.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Each call (one per Application.onCreate) takes the context of the running application. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        sInstance = new FirebaseApp(context);
        return sInstance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized. Call FirebaseApp.initializeApp(Context) first.");
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
