/*
 * Runs a level-specific quiz: it applies the saved language, titles the toolbar by level, parses
 * questions from a bundled JSON asset on a background thread into the static mQuiz, and swaps
 * fragments in one placeholder from a preview to questions to a result. It also fetches Firebase
 * Remote Config and copies one flag into the app's preferences. Question screens share state with
 * this activity through the static mQuiz and mPositionQuestion and the public mCountTrueAnswers
 * field. startTest shows the first question, setTrueAnswer removes an answered question and
 * animates a star, and goToNext picks what to show next.
 */
package renvirio.money.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.model.Answer;
import renvirio.money.app.model.Question;
import renvirio.money.app.model.Quiz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity{

    private Toolbar mToolbar;
    private LinearLayout linStars;
    private ImageView imageViewStar1, imageViewStar2, imageViewStar3, imageViewStar4, imageViewStar5;
    private ImageView imageViewStarActive1, imageViewStarActive2, imageViewStarActive3, imageViewStarActive4, imageViewStarActive5;
    private TextView textTestTitle;
    private final String LOG_TAG = "myLogs";
    private int mPosition = 0;
    /**
     * Static so question fragments can read it; a new Quiz replaces it on each onCreate.
     */
    public static Quiz mQuiz;
    private AsyncTask jsonParse;
    /**
     * Read in goToNext as a whole number; it is not incremented anywhere in this class.
     */
    public double mCountTrueAnswers;
    /**
     * Index into the current question list, which shrinks as answers are accepted; reset to 0 in
     * onCreate because static state outlives the activity.
     */
    public static int mPositionQuestion;
    /**
     * Index 0 to 4 stands for stars 1 to 5, matching arrayListStarsActive position by position.
     */
    private ArrayList<ImageView> arrayListStars = new ArrayList<>();
    private ArrayList<ImageView> arrayListStarsActive = new ArrayList<>();
    private String mLevelTest;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale
        SharedPreferences languageSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        final String appLanguage =
                languageSharedPreferences.getString(getString(R.string.pref_language_settings),
                        getString(R.string.pref_default_language));

        // Applied before setContentView, so the layout and getString calls below use the chosen
        // language.
        Locale locale = new Locale(appLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        setContentView(R.layout.activity_test);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        // Titles come from app preferences and fall back to bundled strings when no value is
        // stored.
        final String testForMediumTitle = sharedPreferences.getString(getString(R.string.pref_test_for_medium),
                getString(R.string.test_for_medium));
        final String testForProTitle = sharedPreferences.getString(getString(R.string.pref_test_for_pro),
                getString(R.string.test_for_pro));

        // Получаем тип теста
        mLevelTest = getIntent().getStringExtra("level");

        // Настраиваем Toolbar
        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "level" extra must be present, or equals throws; any level other than medium or pro
        // keeps the default toolbar title.
        if (mLevelTest.equals(getString(R.string.pref_user_level_medium))) {
            getSupportActionBar().setTitle(testForMediumTitle);
        } else if (mLevelTest.equals(getString(R.string.pref_user_level_pro))){
            getSupportActionBar().setTitle(testForProTitle);
        }

        // Инициализируем RemoteConfig
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Устанавливаем значения по-умолчанию для полученных параметров
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Устанавливаем объект конфигурации FirebaseRemoteConfigSettings с выключенным режимом разработчика
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        // Применяем настройки в Remote Config
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Загружаем параметры приложения.
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure nothing new is activated, but processRemoteConfigValues still
                        // runs and stores the default or previously activated value.
                        if (task.isSuccessful()) {
                            // После извлечения значений из облака, требуется активировать их.
                            // Это заставит работать установки RemoteConfig из приложения.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        processRemoteConfigValues();
                    }
                });

        linStars = (LinearLayout) findViewById(R.id.linStars);
        imageViewStar1 = (ImageView) findViewById(R.id.imageViewStar1);
        imageViewStar2 = (ImageView) findViewById(R.id.imageViewStar2);
        imageViewStar3 = (ImageView) findViewById(R.id.imageViewStar3);
        imageViewStar4 = (ImageView) findViewById(R.id.imageViewStar4);
        imageViewStar5 = (ImageView) findViewById(R.id.imageViewStar5);

        imageViewStarActive1 = (ImageView) findViewById(R.id.imageViewStarActive1);
        imageViewStarActive2 = (ImageView) findViewById(R.id.imageViewStarActive2);
        imageViewStarActive3 = (ImageView) findViewById(R.id.imageViewStarActive3);
        imageViewStarActive4 = (ImageView) findViewById(R.id.imageViewStarActive4);
        imageViewStarActive5 = (ImageView) findViewById(R.id.imageViewStarActive5);

        arrayListStars.add(imageViewStar1);
        arrayListStars.add(imageViewStar2);
        arrayListStars.add(imageViewStar3);
        arrayListStars.add(imageViewStar4);
        arrayListStars.add(imageViewStar5);

        arrayListStarsActive.add(imageViewStarActive1);
        arrayListStarsActive.add(imageViewStarActive2);
        arrayListStarsActive.add(imageViewStarActive3);
        arrayListStarsActive.add(imageViewStarActive4);
        arrayListStarsActive.add(imageViewStarActive5);

        // The question list is filled later by the background task, so it is only complete once
        // parsing finishes.
        mQuiz = new Quiz();

        jsonParse = new JSONParse().execute();

        // The star row stays hidden during the preview and is shown by startTest.
        linStars.setVisibility(View.GONE);

        mCountTrueAnswers = 0;
        mPositionQuestion = 0;

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        // The first screen is the quiz preview; questions appear only after startTest.
        transaction.replace(R.id.your_placeholder, QuizPreviewFragment.newInstance());
        transaction.commit();

    }

    @Override
    public void onDestroy (){
        super.onDestroy();
        // отменяем asynctask если он запущен
        if(jsonParse!=null)jsonParse.cancel(true);
    }

    /**
     * Copies one remote boolean into the app preferences file; apply() writes it asynchronously.
     */
    private void processRemoteConfigValues() {
        boolean isRateAppShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_rate_app_show));

        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getString(R.string.pref_is_rate_app_show), isRateAppShow);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Leaving through the home button always reports RESULT_OK with an empty Intent.
                setResult(RESULT_OK, new Intent());
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish() is overridden, the slide-down animation plays on every close that goes
        // through finish, including the home button.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Opens an asset named from level and language; for example, level medium with language en
     * opens tests_medium_en.json. The buffer is sized from available() and filled with a single
     * read, then decoded as UTF-8. It returns null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {

        // Locale
        SharedPreferences languageSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        final String appLanguage =
                languageSharedPreferences.getString(getString(R.string.pref_language_settings),
                        getString(R.string.pref_default_language));

        String json = null;
        try {
            InputStream is = getAssets().open("tests_" + mLevelTest + "_" + appLanguage + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the quiz in doInBackground and writes the result straight into mQuiz from the worker
     * thread; it takes no parameters and returns nothing.
     */
    private class JSONParse extends AsyncTask<String, Integer, Void> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {


            JSONArray jsonArrayQuiz;
            ArrayList<Question> arrayListQuestions = new ArrayList<>();

            try {
                String json = loadJSONFromAsset();
                // Without an asset for this level and language mQuiz is left unchanged too.
                if (json == null) return null;
                JSONObject jsonMainObject = new JSONObject(json);
                // Expects a root object with a "question" array, where each item has
                // question_title and an answer array of objects with answer_title and answer_ball.
                // Any missing key throws a JSONException, which is caught below.
                jsonArrayQuiz = jsonMainObject.getJSONArray("question");

                for (int i = 0; i < jsonArrayQuiz.length(); i ++) {
                    JSONObject jsonObjectQuestion = jsonArrayQuiz.getJSONObject(i);
                    ArrayList<Answer> arrayListAnswers = new ArrayList<>();

                    String questionTitle = jsonObjectQuestion.getString("question_title");
                    JSONArray jsonArrayAnswer = jsonObjectQuestion.getJSONArray("answer");


                    for (int j = 0; j < jsonArrayAnswer.length(); j++) {
                        JSONObject jsonObjectAnswer = jsonArrayAnswer.getJSONObject(j);

                        String answerTitle = jsonObjectAnswer.getString("answer_title");
                        // answer_ball is read as a double score for each answer.
                        double answerBall = jsonObjectAnswer.getDouble("answer_ball");
                        arrayListAnswers.add(new Answer(answerTitle, answerBall));
                    }
                    Question question = new Question();
                    question.setTitle(questionTitle);
                    question.setArrayListAnswers(arrayListAnswers);
                    arrayListQuestions.add(question);

                }

                // The list is set in a single call only after every question has parsed, so a
                // parse error leaves mQuiz untouched rather than partly filled.
                mQuiz.setArrayListQuestions(arrayListQuestions);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Shows the star row with only the inactive stars visible, then opens the question at
     * mPositionQuestion.
     */
    public void startTest(){
        linStars.setVisibility(View.VISIBLE);
        for (ImageView i : arrayListStarsActive) {
            i.setVisibility(View.GONE);
        }

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, QuizFragment.newInstance(mPositionQuestion));
        transaction.commit();

    }

    /**
     * Checks are made in order: five correct answers show the result, an index still inside the
     * list shows that question, and otherwise the index wraps to 0. For example, with 6 questions
     * left and mPositionQuestion at 6, it resets to 0 and shows the first remaining question.
     */
    public void goToNext() {

        // The cast truncates, so 4.9 counts as 4 and does not end the quiz.
        if ((int) mCountTrueAnswers == 5) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.your_placeholder, QuizResultFragment.newInstance(mLevelTest));
            transaction.commit();

        } else if (mPositionQuestion < mQuiz.getArrayListQuestions().size()) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.your_placeholder, QuizFragment.newInstance(mPositionQuestion));
            transaction.commit();

        } else {
            mPositionQuestion = 0;
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.your_placeholder, QuizFragment.newInstance(mPositionQuestion));
            transaction.commit();
        }

    }

    /**
     * numStar is 1-based, so star 1 maps to index 0; only values 1 to 5 fit the star lists.
     */
    public void setTrueAnswer(int numStar, int positionQuestion){
        int numOfStar = numStar - 1;
        Log.d(LOG_TAG, "Num of star: " + numOfStar);

        // Removing the answered question shifts later questions down by one, so the same index now
        // points at the next question.
        mQuiz.getArrayListQuestions().remove(positionQuestion);

        final ImageView imageView = arrayListStars.get(numOfStar);
        final ImageView imageViewActive = arrayListStarsActive.get(numOfStar);

        // The inactive star fades to 10% opacity and back to full, each step taking 1000 ms.
        ObjectAnimator animatorStarOut = ObjectAnimator.ofFloat(imageView, "alpha", 1f, .1f);
        animatorStarOut.setDuration(1000);

        ObjectAnimator animatorStarIn = ObjectAnimator.ofFloat(imageView, "alpha", .1f, 1f);
        animatorStarIn.setDuration(1000);

        ObjectAnimator animatorStarActiveOut = ObjectAnimator.ofFloat(imageViewActive, "alpha", 1f, .1f);
        animatorStarOut.setDuration(1000);

        ObjectAnimator animatorStarActiveIn = ObjectAnimator.ofFloat(imageViewActive, "alpha", .1f, 1f);
        animatorStarIn.setDuration(1000);

        final AnimatorSet animatorSet = new AnimatorSet();
        final AnimatorSet animatorSetActive = new AnimatorSet();
        // The fade-in is scheduled after the fade-out, so the whole set runs for about two
        // seconds.
        animatorSet.play(animatorStarIn).after(animatorStarOut);
        animatorSetActive.play(animatorStarActiveOut).after(animatorStarActiveIn);

        // When the fade finishes, the inactive star is hidden and the matching active star is
        // shown, so that star stays marked as earned.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setVisibility(View.GONE);
                imageViewActive.setVisibility(View.VISIBLE);

            }

        });

        animatorSet.start();

    }
}
