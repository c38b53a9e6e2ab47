package renvirio.money.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import renvirio.money.app.notification.AlarmNotificationEveryDayBonusReceiver;

/**
 * Alarms of the app.
 */
public class AlarmUtil {

    private static final int REQUEST_CODE_EVERYDAY_BONUS = 1;

    /**
     * (Re)arms the daily bonus reminder: AlarmNotificationEveryDayBonusReceiver gets a broadcast
     * about a day from now and then daily (inexact, to save battery). The same PendingIntent is
     * reused, so calling this again replaces the alarm instead of adding one.
     */
    public static void setAlarmTypeEverydayBonus(Context context) {
        Intent intent = new Intent(context, AlarmNotificationEveryDayBonusReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_EVERYDAY_BONUS, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtMillis = Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_DAY;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.d("myLogs", "everyday bonus alarm set");
    }
}
