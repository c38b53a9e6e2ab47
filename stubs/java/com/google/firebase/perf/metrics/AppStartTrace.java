// Stand-in for Firebase Performance (com.google.firebase.perf.metrics.AppStartTrace): the
// launcher-activity timing hooks only log the activity and the moment.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class AppStartTrace {

    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.d("myLogs", "AppStartTrace onCreate " + activity + " at " + SystemClock.elapsedRealtime());
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.d("myLogs", "AppStartTrace onStart " + activity + " at " + SystemClock.elapsedRealtime());
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.d("myLogs", "AppStartTrace onResume " + activity + " at " + SystemClock.elapsedRealtime());
    }
}
