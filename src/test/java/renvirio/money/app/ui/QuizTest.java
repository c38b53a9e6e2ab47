/*
 * Robolectric tests for TestActivity's quiz flow. Helpers start the activity with a level extra
 * and wait until the static TestActivity.mQuiz holds questions. They then start the quiz, tap
 * answers by their score and count the star views that are visible. The tests check which
 * questions load, how wrong answers cycle through the list, and the rating dialog that follows a
 * passed quiz. Clicks and delayed steps only run when a helper idles the main looper, so every
 * helper idles it before returning.
 */
package renvirio.money.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import renvirio.money.app.R;
import renvirio.money.app.model.Answer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Starts TestActivity for the level and waits until its questions are read. */
    static TestActivity openQuiz(Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume. setClass aims the caller's
        // intent at TestActivity, so the extras the caller put in it reach the activity.
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        // The question list is polled until it is filled rather than read right away. waitUntil
        // fails the test if it is still empty after about 500 rounds.
        StudyTest.waitUntil(() -> !TestActivity.mQuiz.getArrayListQuestions().isEmpty());
        return test;
    }

    static TestActivity startQuiz(String level) throws InterruptedException {
        TestActivity test = openQuiz(new Intent().putExtra("level", level));
        // The click leaves the preview screen. Idling runs the posted work, so the first question
        // is showing before the helper returns.
        test.findViewById(R.id.btnStartTest).performClick();
        shadowOf(getMainLooper()).idle();
        return test;
    }

    static String question(TestActivity test) {
        return ((TextView) test.findViewById(R.id.textQuestion)).getText().toString();
    }

    /** Taps a right or a wrong answer of the shown question and waits for the next screen. */
    static void answer(TestActivity test, boolean right) {
        // Idle first so the answer list of the current question is laid out before its items are
        // read.
        shadowOf(getMainLooper()).idle();
        ListView answers = test.findViewById(R.id.listView);
        for (int i = 0; i < answers.getCount(); i++) {
            // An answer counts as right when getCountBalls() is 1. The loop clicks the first
            // answer whose rightness matches the flag and then stops, so nothing is clicked if no
            // answer matches.
            if ((((Answer) answers.getItemAtPosition(i)).getCountBalls() == 1) == right) {
                answers.performItemClick(answers.getChildAt(i), i, i);
                break;
            }
        }
        // Moves the looper clock on by 2.1 s, so delayed moves to the next question or to the
        // result screen run before the caller checks the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    static void passQuiz(TestActivity test) {
        // Five right answers in a row; every caller expects all five stars lit afterwards.
        for (int i = 0; i < 5; i++) answer(test, true);
    }

    static int starsLit(TestActivity test) {
        int lit = 0;
        for (int id : new int[] {R.id.imageViewStarActive1, R.id.imageViewStarActive2,
                R.id.imageViewStarActive3, R.id.imageViewStarActive4, R.id.imageViewStarActive5}) {
            // Only VISIBLE counts as lit; INVISIBLE and GONE both count as unlit.
            if (test.findViewById(id).getVisibility() == View.VISIBLE) lit++;
        }
        return lit;
    }

    @Test
    public void proQuizInRussianIsReadFromItsAsset() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the language is stored before startQuiz creates the
        // activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_language_settings), "ru").commit();
        TestActivity test = startQuiz("pro");

        assertEquals(app.getString(R.string.test_for_pro), test.getSupportActionBar().getTitle());
        assertTrue(TestActivity.mQuiz.getArrayListQuestions().size() >= 6);
        // A fixed expected first question shows the Russian pro asset is read in a set order.
        assertEquals("Какой частью капитала стоит рисковать в одной сделке?", question(test));
        passQuiz(test);
        assertEquals(5, starsLit(test));
        assertEquals(app.getString(R.string.quiz_access_pro),
                ((TextView) test.findViewById(R.id.textInfo)).getText().toString());
    }

    @Test
    public void wrongAnswerLightsNoStarAndShowsTheNextQuestionUntilTheListWraps() throws Exception {
        TestActivity test = startQuiz("medium");
        int count = TestActivity.mQuiz.getArrayListQuestions().size();
        String first = question(test);

        answer(test, false);
        assertEquals(0, starsLit(test));
        // The third argument is a delta, so the count is compared as a floating-point value.
        assertEquals(0, test.mCountTrueAnswers, 0);
        assertFalse(first.equals(question(test)));
        // The first wrong answer plus count - 1 more brings every question up once. With 6
        // questions that is 1 + 5 = 6 wrong taps.
        for (int i = 1; i < count; i++) answer(test, false);
        // Every question was answered wrong once: the first one is asked again.
        assertEquals(first, question(test));
        // A wrong answer keeps its question in the list, so the size does not change.
        assertEquals(count, TestActivity.mQuiz.getArrayListQuestions().size());

        answer(test, true);
        assertEquals(1, starsLit(test));
        // A right answer removes its question from the list, which shrinks by one.
        assertEquals(count - 1, TestActivity.mQuiz.getArrayListQuestions().size());
    }

    @Test
    public void highRatingOpensTheStore() throws Exception {
        TestActivity test = startQuiz("medium");
        passQuiz(test);
        // The latest AlertDialog Robolectric recorded, here the rating dialog that follows the
        // passed quiz.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 1.1 s of looper time lets a delayed action after the positive button run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A rating of 5 starts a view intent for this package's page in the store.
        assertEquals("market://details?id=" + test.getPackageName(),
                shadowOf(test).getNextStartedActivity().getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingClosesTheDialogAndTheNextResultAsksNoMore() throws Exception {
        TestActivity test = startQuiz("medium");
        passQuiz(test);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(dialog.isShowing());
        // With a rating of 3 the dialog closes and no activity is started.
        assertNull(shadowOf(test).getNextStartedActivity());

        test = startQuiz("pro");
        passQuiz(test);
        // getShownDialogs counts every dialog shown in this test. A count of one means the second
        // passed quiz showed no rating dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
