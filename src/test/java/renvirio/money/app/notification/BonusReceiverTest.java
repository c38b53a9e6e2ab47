/*
 * Exercises AlarmNotificationEveryDayBonusReceiver by storing the time of the last bonus in the
 * app preferences and calling onReceive directly, as the alarm would. The receiver is expected to
 * post a bonus reminder only when a bonus is due and reminders are on, and to arm the next daily
 * alarm in each of the three cases. The reminder's tap intent is followed through SplashScreen to
 * SimulatorActivity.
 */
package renvirio.money.app.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import renvirio.money.app.R;
import renvirio.money.app.ui.SplashScreen;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BonusReceiverTest {

    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Stores the last bonus time, then delivers the alarm's broadcast to the receiver. */
    private void alarmFires(long lastBonus) {
        // apply updates the in-memory preferences at once, so the receiver called next already
        // reads the new time.
        app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                .putLong(app.getString(R.string.pref_simulator_timestamp_last_bonus), lastBonus).apply();
        // A fresh receiver instance is called with an explicit intent for itself, so no broadcast
        // delivery is involved.
        new AlarmNotificationEveryDayBonusReceiver().onReceive(app, new Intent(app, AlarmNotificationEveryDayBonusReceiver.class));
    }

    private void assertNextAlarmArmed() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must repeat once a day and fire this same receiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmNotificationEveryDayBonusReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dueAndOnPostsOneReminderThatOpensThePurse() {
        // A last bonus a day ago counts as due.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        alarmFires(yesterday.getTimeInMillis());

        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        assertNextAlarmArmed();
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_bonus_text), shadowOf(notification).getContentText().toString());

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), click.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, click).setup().get();
        // Idling runs the splash screen's posted work; intents without a component are skipped
        // until the one naming an activity.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SimulatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
    }

    @Test
    public void bonusTakenTodayPostsNothing() {
        // A last bonus at the current moment falls on today, so no reminder is due.
        alarmFires(System.currentTimeMillis());

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertNextAlarmArmed();
    }

    @Test
    public void reminderOffPostsNothing() {
        // With reminders switched off, even a last bonus at time 0, long past, posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_notification_bonus_enabled), false).apply();
        alarmFires(0);

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertNextAlarmArmed();
    }
}
