/*
 * Handles a daily alarm broadcast and may post a bonus reminder. It first calls
 * AlarmUtil.setAlarmTypeEverydayBonus, then posts the reminder only if the user has it enabled and
 * the last bonus time in the app's private preferences is earlier than today's local midnight.
 * showNotification takes its text from a stored preference, falling back to a string resource,
 * opens SplashScreen with a loader_type extra on tap, and reports local_push_send to Firebase
 * Analytics and Yandex Metrica. The analytics field is set in onReceive, so showNotification must
 * run only after it.
 */
package renvirio.money.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.R;
import renvirio.money.app.ui.SplashScreen;
import renvirio.money.app.util.AlarmUtil;

public class AlarmNotificationEveryDayBonusReceiver extends BroadcastReceiver {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The channel id is used both to create the channel on Android O and later and to build the
     * notification, so the two always match.
     */
    private final String NOTIFICATION_CHANNEL = "bonus";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("myLogs", "every day notification shown");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // This is called before the enabled check, so it runs on every broadcast even when the
        // reminder is switched off.
        AlarmUtil.setAlarmTypeEverydayBonus(context);

        boolean bonus_notification_enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_notification_bonus_enabled), true);

        // The last bonus time is in epoch milliseconds, and is 0 when none has been stored.
        long timestamp = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).getLong(context.getString(R.string.pref_simulator_timestamp_last_bonus), 0);
        Calendar calendar_now = Calendar.getInstance();
        // Truncating now to 00:00:00.000 local time gives the start of today, so the check below
        // works per calendar day, not per 24 hours.
        calendar_now.set(Calendar.HOUR_OF_DAY, 0);
        calendar_now.set(Calendar.MINUTE, 0);
        calendar_now.set(Calendar.SECOND, 0);
        calendar_now.set(Calendar.MILLISECOND, 0);
        long timestamp_now = calendar_now.getTimeInMillis();

        Date timestamp_date = new Date(timestamp);
        Date timestamp_date_now = new Date(timestamp_now);

        // Posted only while the reminder is on (the preference defaults to true when the user never
        // changed it). A stored 0 means no bonus was recorded, so it is posted without a date check.
        if (bonus_notification_enabled && timestamp == 0) {
            showNotification(context);
        } else if (bonus_notification_enabled) {
            // The comparison is strict. A bonus stored at 23:00 yesterday is before today's
            // midnight, so the reminder is posted. One stored at 08:00 today, or exactly at
            // midnight, is not.
            if (timestamp_date_now.after(timestamp_date)) {
                showNotification(context);
            }
        }
    }

    private void showNotification(Context context) {

        Intent intentClick = new Intent(context, SplashScreen.class);
        intentClick.putExtra("loader_type", "everyday_bonus");
        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat post refreshes the extras of the
        // same PendingIntent instead of creating a second one.
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String text = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).getString(context.getString(R.string.pref_notification_bonus_text), context.getString(R.string.notification_bonus_text));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(context.getString(R.string.app_name));
            // For a channel id that already exists, this call changes at most the name and
            // description; the importance and sound the user set stay.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setLights(0xffff0000, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntentClick);

        // From Lollipop the status bar draws the small icon from its alpha channel only, hence the
        // separate push icon there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            nBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            nBuilder.setSmallIcon(R.drawable.ic_push_icon);
        }

        // Id 1 is also used by the push service in this package, so either notification replaces
        // the other while it is still shown.
        notificationManager.notify(1, nBuilder.build());

        Bundle paramsLocalPushSend = new Bundle();
        mFirebaseAnalytics.logEvent("local_push_send", paramsLocalPushSend);

        Map<String, Object> eventLocalPushSend = new HashMap<>();
        YandexMetrica.reportEvent("local_push_send", eventLocalPushSend);
    }
}
