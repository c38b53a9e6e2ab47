/*
 * Robolectric tests for the study tab of MainActivity, the FormacionItemActivity lesson screens,
 * and the links between lessons and quizzes. StandInServers is started before each test and
 * stopped after it. Helpers select the tab, poll until its content shows, and tap rows with
 * synthetic touch events. Each next activity is started from the intent the previous screen
 * recorded. Results go back only through receiveResult, which the tests call by hand, so a list's
 * reaction to a lesson or quiz result is whatever it starts next.
 */
package renvirio.money.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import renvirio.money.app.R;
import renvirio.money.app.view.VideoEnabledWebView;
import standin.StandInServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own running instance.
     */
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Polls up to 500 times. Each round advances the main looper 10 ms and sleeps 20 ms of real
     * time so background threads can progress, about 10 s of sleep in all. The final assert fails
     * the test if the condition never held.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the study tab of the main screen and waits until its lists are shown. */
    static InfoFormacionFragment openStudyTab(MainActivity main) throws InterruptedException {
        // Index 1 selects the study tab. Idling lets the fragment transaction run before the
        // fragments are searched.
        main.selectedItem(1);
        shadowOf(getMainLooper()).idle();
        InfoFormacionFragment study = null;
        // Keeps the last matching fragment. If none is found, study stays null and getView() below
        // throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFormacionFragment) study = (InfoFormacionFragment) f;
        }
        final View view = study.getView();
        // A visible linMain marks the tab's lists as loaded.
        waitUntil(() -> view.findViewById(R.id.linMain).getVisibility() == View.VISIBLE);
        return study;
    }

    static RecyclerView list(Fragment study, int id) {
        return (RecyclerView) study.getView().findViewById(id);
    }

    static String row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        // findViewByPosition only returns rows that are laid out, so the position must be on
        // screen after idling.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.listitem_name)).getText().toString();
    }

    /** A finger tap on a row, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        View child = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates. A row from left 0 to right 480 and top 0 to
        // bottom 100 gives (240, 50).
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same spot reads as a tap. Both events carry the
        // same downTime t, so they form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass keeps the recorded intent's extras and flags but points it at the wanted class
        // in this application.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void levelListsLoadFromAssetsInTheCurrentLanguage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFormacionFragment study = openStudyTab(main);
        // Each level list holds three lessons in the English assets.
        assertEquals(3, list(study, R.id.recyclerViewStart).getAdapter().getItemCount());
        assertEquals(3, list(study, R.id.recyclerViewMedium).getAdapter().getItemCount());
        assertEquals(3, list(study, R.id.recyclerViewPro).getAdapter().getItemCount());
        assertEquals("1. What is trading", row(list(study, R.id.recyclerViewStart), 0));

        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString(main.getString(R.string.pref_language_settings), "ru").commit();
        // The tab is reopened so it reloads in the newly stored language.
        study = openStudyTab(main);
        assertEquals("1. Что такое трейдинг", row(list(study, R.id.recyclerViewStart), 0));
        assertEquals("1. Японские свечи", row(list(study, R.id.recyclerViewMedium), 0));
    }

    @Test
    public void startLessonMovesThroughItsLevelAndLinksToTheMediumQuiz() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFormacionFragment study = openStudyTab(main);
        tap(list(study, R.id.recyclerViewStart), 1);
        ShadowActivity shadowMain = shadowOf(main);
        Intent opened = shadowMain.getNextStartedActivity();
        assertEquals(FormacionItemActivity.class.getName(), opened.getComponent().getClassName());
        // The position extra is the tapped row's index.
        assertEquals(1, opened.getIntExtra("position", -1));

        FormacionItemActivity lesson = start(FormacionItemActivity.class, opened);
        assertEquals("Currency pairs", ((TextView) lesson.findViewById(R.id.textTitle)).getText().toString());
        // Next starts the lesson at position + 1 (1 to 2 here) and finishes the current lesson.
        lesson.findViewById(R.id.linNextArticle).performClick();
        Intent next = shadowOf(lesson).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("position", -1));
        assertTrue(lesson.isFinishing());

        FormacionItemActivity last = start(FormacionItemActivity.class, next);
        // Position 2 is the last of the three start lessons, so Next is hidden and the quiz link
        // shows.
        assertEquals(View.GONE, last.findViewById(R.id.linNextArticle).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.linQuizNext).getVisibility());
        last.findViewById(R.id.linPrevArticle).performClick();
        Intent prev = shadowOf(last).getNextStartedActivity();
        assertEquals(1, prev.getIntExtra("position", -1));

        // Next and Prev hand the list's request on, so the quiz link of a lesson reached with
        // Next answers the list itself, which then opens the test as below.
        assertTrue((next.getFlags() & prev.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        last.findViewById(R.id.linQuizNext).performClick();
        // The quiz link ends the lesson with RESULT_OK and names the next quiz's level: medium
        // after start.
        assertEquals(Activity.RESULT_OK, shadowOf(last).getResultCode());
        assertEquals("medium", shadowOf(last).getResultIntent().getStringExtra("level"));

        // Back in the list, the last start lesson: its quiz link asks the list for the medium test.
        Intent quiz = followQuizLink(main, list(study, R.id.recyclerViewStart));
        assertEquals(TestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("medium", quiz.getStringExtra("level"));
    }

    @Test
    public void lessonPageFillsTheBannerAndOpensAnImageFullScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(list(openStudyTab(main), R.id.recyclerViewStart), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        FormacionItemActivity lesson = start(FormacionItemActivity.class, opened);
        // The first lesson hides Prev with INVISIBLE, which keeps its space, and has no quiz link
        // back, since start has no level before it.
        assertEquals(View.INVISIBLE, lesson.findViewById(R.id.linPrevArticle).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.linQuizPrev).getVisibility());
        // A list of one lesson: its first lesson is its last, with the quiz link and no previous one.
        Bundle one = new Bundle();
        // Keeps only the first entry of the serialized lesson list. new Intent(opened) copies the
        // intent, and putExtra replaces its extra bundle with this one.
        one.putSerializable("list", new ArrayList<>(((ArrayList<?>) opened.getBundleExtra("extra").getSerializable("list")).subList(0, 1)));
        FormacionItemActivity only = start(FormacionItemActivity.class, new Intent(opened).putExtra("extra", one));
        assertEquals(View.INVISIBLE, only.findViewById(R.id.linPrevArticle).getVisibility());
        assertEquals(View.VISIBLE, only.findViewById(R.id.linQuizNext).getVisibility());

        WebView page = lesson.findViewById(R.id.webView);
        assertTrue(page instanceof VideoEnabledWebView);
        // The HTML the lesson passed to loadDataWithBaseURL.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The banner placeholder is replaced by a link that carries the language and the banner
        // name as query parameters.
        assertTrue(html.contains("href=\"https://broker-offer.example/offer/?lang=en&action=banner&name=lesson\""));
        assertTrue(!html.contains("$banner_link$"));

        String image = "https://app-content.example/img/lesson-chart.png";
        // Returning true means the WebView does not load the image itself. The lesson instead
        // starts a full-screen photo activity with the URL as an extra.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, image));
        Intent full = shadowOf(lesson).getNextStartedActivity();
        assertEquals(image, full.getStringExtra("url"));
        final ShowFullPhotoActivity photo = start(ShowFullPhotoActivity.class, full);
        final ImageView picture = photo.findViewById(R.id.imageView);
        // The picture is loaded in the background, so its drawable is polled for.
        waitUntil(() -> picture.getDrawable() != null);
        assertEquals(240, picture.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void mediumListUnlocksOnceItsQuizIsPassed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFormacionFragment study = openStudyTab(main);
        ShadowActivity shadowMain = shadowOf(main);
        tap(list(study, R.id.recyclerViewMedium), 0);
        // While medium is locked, tapping its row starts nothing.
        assertNull(shadowMain.getNextStartedActivity());

        View goTest = study.getView().findViewById(R.id.linGoTestMedium);
        goTest.performClick();
        Intent quiz = shadowMain.getNextStartedActivity();
        assertEquals("medium", quiz.getStringExtra("level"));
        // The recorded intent is reused, level extra included.
        TestActivity test = QuizTest.openQuiz(quiz);
        assertEquals(main.getString(R.string.quiz_preview_description1),
                ((TextView) test.findViewById(R.id.textDescription1)).getText().toString());
        test.findViewById(R.id.btnStartTest).performClick();
        // One wrong answer before five right ones still ends with five stars, since a wrong answer
        // lights none.
        QuizTest.answer(test, false);
        QuizTest.passQuiz(test);
        assertEquals(5, QuizTest.starsLit(test));
        test.findViewById(R.id.btnFinish).performClick();
        assertTrue(test.isFinishing());
        // Hands the test's result back to the main screen as if it had returned there.
        shadowMain.receiveResult(quiz, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());

        // Passing the medium quiz hides the link to it and unlocks the medium list.
        assertEquals(View.GONE, goTest.getVisibility());
        tap(list(study, R.id.recyclerViewMedium), 0);
        Intent opened = shadowMain.getNextStartedActivity();
        assertEquals("medium", opened.getStringExtra("level"));
        FormacionItemActivity lesson = start(FormacionItemActivity.class, opened);
        assertEquals("Reading candlestick charts", ((TextView) lesson.findViewById(R.id.textTitle)).getText().toString());
        // The first medium lesson links back to the start level, which reopens at its first lesson.
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.linQuizPrev).getVisibility());
        lesson.findViewById(R.id.linQuizPrev).performClick();
        // Delivers the lesson's result to the list, which reopens the start level.
        shadowMain.receiveResult(opened, Activity.RESULT_OK, shadowOf(lesson).getResultIntent());
        Intent back = shadowMain.getNextStartedActivity();
        assertEquals("start", back.getStringExtra("level"));
        assertEquals(0, back.getIntExtra("position", -1));
    }

    /** Opens the last lesson of a list, follows its quiz link and returns what the list opens then. */
    static Intent followQuizLink(MainActivity main, RecyclerView list) {
        // Position 2 is the last lesson of each three-lesson list.
        tap(list, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        FormacionItemActivity lesson = start(FormacionItemActivity.class, opened);
        lesson.findViewById(R.id.linQuizNext).performClick();
        // Passes the lesson's result and code to the main screen as onActivityResult would receive
        // them.
        shadowOf(main).receiveResult(opened, shadowOf(lesson).getResultCode(), shadowOf(lesson).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void quizLinksFollowTheDoneFlags() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences pref = main.getSharedPreferences(main.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The done flag is stored before the tab opens, so the tab reads it.
        pref.edit().putBoolean(main.getString(R.string.pref_user_level_medium_done), true).commit();
        InfoFormacionFragment study = openStudyTab(main);
        // With medium done, the last medium lesson leads on to the pro test.
        Intent next = followQuizLink(main, list(study, R.id.recyclerViewMedium));
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pro", next.getStringExtra("level"));

        pref.edit().putBoolean(main.getString(R.string.pref_user_level_pro_done), true).commit();
        // With pro done as well, the start list's quiz link is answered with level medium at
        // position 0, its first lesson.
        next = followQuizLink(main, list(study, R.id.recyclerViewStart));
        assertEquals("medium", next.getStringExtra("level"));
        assertEquals(0, next.getIntExtra("position", -1));

        // The tab is reopened so it reads the new flag.
        study = openStudyTab(main);
        tap(list(study, R.id.recyclerViewPro), 2);
        FormacionItemActivity last = start(FormacionItemActivity.class, shadowOf(main).getNextStartedActivity());
        // The last pro lesson has no level after it, so it shows neither the quiz link nor Next.
        assertEquals(View.GONE, last.findViewById(R.id.linQuizNext).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.linNextArticle).getVisibility());
    }
}
