/*
 * Shows the result screen after a quiz level. It marks the finished level as done in shared
 * preferences, shows that level's unlock text, and lets the user close the host activity with
 * RESULT_OK. While building the view it may also open a rating dialog, depending on two stored
 * preference values. The dialog's rate button stores a "yes" status. For ratings of four or more
 * it also posts a MyRunnable through mHandler, which opens the store page one second later and
 * then dismisses the dialog through the static dialogRateApp field.
 */
package renvirio.money.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import renvirio.money.app.R;
import renvirio.money.app.databinding.FragmentQuizResultBinding;
import renvirio.money.app.model.Translate;

public class QuizResultFragment extends Fragment {
    private View view;
    private Button btnFinish;
    private TextView textInfo;
    /**
     * Static so the static MyRunnable can check and dismiss it. Each call of showDialogRateApp
     * overwrites it, so it refers to the most recently created dialog.
     */
    private static AlertDialog dialogRateApp;
    /**
     * Built with the fragment, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private final MyHandler mHandler = new MyHandler();

    /**
     * Callers must pass a non-null level, because onCreateView reads it back from the arguments
     * and calls equals on it. Arguments survive the system recreating the fragment, unlike
     * constructor parameters.
     */
    public static QuizResultFragment newInstance(String level) {
        QuizResultFragment f = new QuizResultFragment();

        // Supply level input as an argument.
        Bundle args = new Bundle();
        args.putString("level", level);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentQuizResultBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_quiz_result, container, false);
        view = binding.getRoot();
        binding.setTranslate(new Translate(getActivity()));
        btnFinish = (Button) view.findViewById(R.id.btnFinish);
        textInfo = (TextView) view.findViewById(R.id.textInfo);

        // The texts below come from these preferences first and fall back to the string resources
        // when a key has no stored value.
        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        String quizAccessMedium = pref.getString(getString(R.string.pref_quiz_access_medium), getString(R.string.quiz_access_medium));
        String quizAccessPro = pref.getString(getString(R.string.pref_quiz_access_pro), getString(R.string.quiz_access_pro));

        boolean isRateAppShow = pref.getBoolean(getString(R.string.pref_is_rate_app_show), true);
        String rateAppStatus = pref.getString(getString(R.string.pref_rate_app_status), getString(R.string.pref_rate_app_status_default));
        Log.d("myLogs", "rate app status: " + rateAppStatus);
        Log.d("myLogs", "rate app status: " + isRateAppShow);
        // The dialog appears only when showing is allowed and the stored status equals the "no"
        // status string. Showing counts as allowed when the key was never written. Once the rate
        // button stores "yes", this check fails on later visits.
        if (isRateAppShow && rateAppStatus.equals(getString(R.string.rate_app_status_no))) {
            showDialogRateApp();
        }

        // Access quiz levels
        String level = getArguments().getString("level");
        // Only the medium and pro levels are handled. For any other level nothing is stored and
        // textInfo keeps its current text.
        if (level.equals(getString(R.string.pref_user_level_medium))) {
            // medium level is completed
            pref.edit().putBoolean(getString(R.string.pref_user_level_medium_done), true).apply();
            textInfo.setText(quizAccessMedium);
        } else if (level.equals(getString(R.string.pref_user_level_pro))) {
                // pro level is completed
                pref.edit().putBoolean(getString(R.string.pref_user_level_pro_done), true).apply();
                textInfo.setText(quizAccessPro);
        }
            // Hands an empty RESULT_OK intent back to whoever started the host activity, then
            // closes that activity.
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });

        return view;
    }

    /**
     * Builds the rating dialog from dialog_rate_app, with button and message texts that
     * preferences can override. It then replaces the buttons' default click handling so the dialog
     * can stay open while the store page is launched.
     */
    private void showDialogRateApp() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        LinearLayout view = (LinearLayout)
                getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        adb.setView(view);

        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String rateAppDialogMessage = pref.getString(getString(R.string.pref_rate_app_dialog_message), getString(R.string.rate_app_dialog_message));
        String rateAppCancel = pref.getString(getString(R.string.pref_rate_app_cancel), getString(R.string.rate_app_cancel));
        String rateAppRate = pref.getString(getString(R.string.pref_rate_app_rate), getString(R.string.rate_app_rate));

        adb.setMessage(rateAppDialogMessage);
        // Null listeners here only create the buttons; their behaviour is set below, after show().
        adb.setNegativeButton(rateAppCancel, null);
        adb.setPositiveButton(rateAppRate, null);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        dialogRateApp = adb.create();
        // getButton returns the buttons only after the dialog has been shown, so the colouring,
        // hiding and listeners must all come after this call.
        dialogRateApp.show();
        dialogRateApp.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        dialogRateApp.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        dialogRateApp.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        dialogRateApp.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        dialogRateApp.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        dialogRateApp.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        // A listener set directly on the button replaces the dialog's built-in handling, which
        // would otherwise dismiss the dialog at once. The status becomes "yes" whatever the
        // rating. Example: a rating of 4.5 locks the bar and opens the store after 1000 ms, while
        // 3.5 closes the dialog immediately.
        dialogRateApp.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().putString(getString(R.string.pref_rate_app_status),
                        getString(R.string.rate_app_status_yes)).apply();
                if (ratingBar.getRating() >= 4) {
                    ratingBar.setClickable(false);
                    MyRunnable runnable = new MyRunnable(getActivity(), getActivity());
                    mHandler.postDelayed(runnable, 1000);
                } else {
                    dialogRateApp.dismiss();
                }
            }
        });

        // Storing the "no" status leaves the dialog eligible to show again on the next result
        // screen.
        dialogRateApp.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().putString(getString(R.string.pref_rate_app_status),
                        getString(R.string.rate_app_status_no)).apply();
                dialogRateApp.dismiss();
            }
        });
    }

    private static class MyHandler extends Handler {
    }

    /**
     * Static, so it holds no implicit reference to the fragment. The activity is held weakly,
     * while context keeps a direct reference to whatever object was passed.
     */
    public static class MyRunnable implements Runnable {
        private final WeakReference<Activity> mActivity;
        private Context context;

        public MyRunnable(Activity activity, Context context) {
            this.mActivity = new WeakReference<>(activity);
            this.context = context;
        }

        @Override
        public void run() {
            // Returns early if the activity has already been garbage-collected before the delay
            // elapsed.
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            if (dialogRateApp != null) {
                String appPackageName = context.getPackageName();
                // Tries the market: link first. If no installed app handles it, startActivity
                // throws ActivityNotFoundException and the web details page is opened instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Dismisses whichever dialog the static field holds at this moment.
                dialogRateApp.dismiss();
            }
        }
    }
}
