/*
 * Drives the app on Robolectric one screen at a time: it builds an activity from an intent, lets
 * it settle, saves its picture and texts, then takes the next activity that screen started and
 * repeats. The servers from StandInServers run for the whole walk and are stopped in a finally
 * block even when a step throws. System properties choose the first activity, its extras and the
 * output folder.
 */
package renvirio.money.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServers;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start: launches SplashScreen as the launcher intent does (or the activity named by
 * -Dstart.activity with -Dstart.extras), with the stand-in servers in place, follows each activity
 * it starts, saves a PNG of each screen under target/screens/ and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServers servers = StandInServers.start();
        try {
            String name = System.getProperty("start.activity", "");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (name.isEmpty()) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                name = "renvirio.money.app.ui.SplashScreen";
            }
            // A name starting with a dot is taken relative to the app package, so
            // ".ui.MainActivity" becomes renvirio.money.app.ui.MainActivity.
            intent.setClassName(RuntimeEnvironment.getApplication(), name.startsWith(".") ? "renvirio.money.app" + name : name);
            // Extras come as comma-separated key=value pairs: "position=int:3,title=x" gives an
            // int 3 and a string "x", and an entry with no "=" is skipped, which also covers an
            // unset property.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                String[] kv = extra.split("=", 2);
                if (kv.length < 2) continue;
                if (kv[1].startsWith("int:")) intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                else intent.putExtra(kv[0], kv[1]);
            }
            File dir = new File(System.getProperty("start.screens", "target/screens"));
            dir.mkdirs();
            // At most five screens are walked, and the walk ends early once a screen starts no
            // further activity and getNextStartedActivity gives null.
            for (int step = 1; intent != null && step <= 5; step++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                settle();
                String screen = step + "_" + activity.getClass().getSimpleName();
                save(activity, new File(dir, screen + ".png"));
                System.out.println("== " + activity.getClass().getName() + " (" + screen + ".png)");
                printTexts(activity.getWindow().getDecorView());
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            servers.stop();
        }
    }

    /** Lets the main looper and the network run until the screen has had time to fill. */
    private static void settle() throws InterruptedException {
        // Sixty rounds each advance the looper 50 ms and sleep 50 ms of real time, about three
        // seconds of both, so work on other threads such as network replies can post back.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view may not be laid out yet; a width or height of 0 is raised to 1 because a
        // bitmap cannot be created with a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtree are skipped, and line breaks are flattened so each
        // text prints on one line.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
