/*
 * Shows one quiz question and its answers as a single-choice list, reading both from the static
 * quiz in TestActivity at the index passed through newInstance. A tap locks the list, colors the
 * picked row by its score and adds the score to the host's running total. It then either records a
 * correct answer or advances the host's question index. After two seconds a posted runnable asks
 * the host to move on; it holds the activity only weakly and does nothing when the activity is
 * gone or finishing. The host must be a TestActivity.
 */
package renvirio.money.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import renvirio.money.app.R;
import renvirio.money.app.model.Answer;
import renvirio.money.app.model.Question;

/**
 * Фрагмент с вопросом теста
 */
public class QuizFragment extends Fragment {

    private View view;
    private ListView listView;
    private TextView textQuestion;
    private ArrayAdapter<Answer> arrayAdapter;

    /**
     * Index into the questions of TestActivity.mQuiz, copied from the arguments in onCreateView.
     */
    int mPositionQuestion;
    /**
     * A static nested handler holds no reference to the fragment, and it is bound to the looper of
     * the thread that constructs the fragment.
     */
    private final MyHandler mHandler = new MyHandler();

    public QuizFragment() {
    }

    /**
     * Keeping the index in the arguments lets it survive when the system recreates the fragment,
     * which a constructor parameter would not.
     */
    public static QuizFragment newInstance(int questionPosition) {
        QuizFragment f = new QuizFragment();

        Bundle args = new Bundle();
        args.putInt("question", questionPosition);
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

        view = inflater.inflate(R.layout.fragment_quiz, container, false);

        textQuestion = (TextView)view.findViewById(R.id.textQuestion);
        listView = (ListView)view.findViewById(R.id.listView);

        mPositionQuestion = getArguments().getInt("question");

        String question = TestActivity.mQuiz.getArrayListQuestions().get(mPositionQuestion).getTitle();

        textQuestion.setText(question);

        // getView reuses the standard row and replaces its text with the answer title, so the root
        // of the row layout must be a CheckedTextView.
        arrayAdapter = new ArrayAdapter<Answer>(getActivity(), R.layout.choose_answer_item, TestActivity.mQuiz.getArrayListQuestions().get(mPositionQuestion).getArrayListAnswers()){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View vi = super.getView(position, convertView, parent);
                CheckedTextView tv = (CheckedTextView) vi;

                tv.setText(getItem(position).getTitle());
                return tv;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }
        };

        listView.setAdapter(arrayAdapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                double answer = TestActivity.mQuiz.getArrayListQuestions().get(mPositionQuestion).getArrayListAnswers().get(position).getCountBalls();

                // The list is disabled at once so that later taps are not taken as further
                // answers.
                listView.setEnabled(false);
                listView.setClickable(false);
                listView.setFocusable(false);
                // For example, with the list showing rows from position 5, a tap on position 7
                // matches child 2.
                for (int i = 0; i < listView.getChildCount(); i++){

                    // Children are the visible rows only, so the first visible position is added.
                    if (position == listView.getFirstVisiblePosition() + i) {
                        CheckedTextView tv = (CheckedTextView) listView.getChildAt(i);
                        double status = TestActivity.mQuiz.getArrayListQuestions().get(mPositionQuestion).getArrayListAnswers().get(position).getCountBalls();
                        // A score of exactly 1 counts as correct and turns the row green; any
                        // other score turns it red, and the other visible rows turn white.
                        if(status==1) {
                            tv.setTextColor(Color.parseColor("#00ee22"));
                        }
                        else
                            tv.setTextColor(Color.parseColor("#f25a5a"));
                    } else{
                        ((CheckedTextView) listView.getChildAt(i)).setTextColor(Color.parseColor("#ffffff"));
                    }
                }

                ((TestActivity) getActivity()).mCountTrueAnswers += answer;

                if(TestActivity.mQuiz.getArrayListQuestions().get(mPositionQuestion).getArrayListAnswers().get(position).getCountBalls()==1)
                {
                    // The running total is cast to int, which drops any fraction, before it is
                    // passed on together with the question index.
                    int countBalls = (int)((TestActivity) getActivity()).mCountTrueAnswers;
                    ((TestActivity) getActivity()).setTrueAnswer(countBalls, mPositionQuestion);
                }
                else
                {
                    // On a wrong answer, the static question index is advanced directly here.
                    TestActivity.mPositionQuestion++;
                }

                MyRunnable mMyRunnable = new MyRunnable(getActivity());
                // The 2000 ms delay keeps the colored answers on screen before the host moves to
                // the next question.
                mHandler.postDelayed(mMyRunnable, 2000);
            }
        });

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Состояние фрагмента не сохраняется
    }

    public static class MyRunnable implements Runnable {
        /**
         * The weak reference keeps a pending post from holding on to a destroyed activity.
         */
        private final WeakReference<Activity> mActivity;
        public MyRunnable(Activity context) {
            mActivity = new WeakReference<Activity>(context);
        }

        @Override
        public void run() {
            Activity activity = mActivity.get();
            // The step is skipped if the activity was collected or is finishing, so goToNext only
            // reaches a live host.
            if (activity != null && !activity.isFinishing()) {
                ((TestActivity) activity).goToNext();
            }
        }
    }

    private static class MyHandler extends Handler {
        public MyHandler()
        {

        }
    }
}
