/*
 * Shows the test's introduction texts from Translate and hands control to the hosting TestActivity
 * when the start button is pressed. Because the click listener casts its host, hosting this
 * fragment in any other activity fails with a ClassCastException on click.
 */
package renvirio.money.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/**
 * First page of a test: explains the rules and starts the test. Its host must be TestActivity,
 * whose startTest shows the first question.
 */
public class QuizPreviewFragment extends Fragment {

    public QuizPreviewFragment() {
    }

    /**
     * Takes no arguments, so it gives the same result as the public no-argument constructor, which
     * Android needs to recreate the fragment.
     */
    public static QuizPreviewFragment newInstance() {
        return new QuizPreviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_preview, container, false);

        Translate translate = new Translate(getActivity());

        TextView textDescription1 = (TextView) view.findViewById(R.id.textDescription1);
        TextView textDescription2 = (TextView) view.findViewById(R.id.textDescription2);
        Button btnStartTest = (Button) view.findViewById(R.id.btnStartTest);

        // All three texts come from Translate and replace whatever the layout sets.
        textDescription1.setText(translate.getQuiz_preview_description1());
        textDescription2.setText(translate.getQuiz_preview_description2());
        btnStartTest.setText(translate.getQuiz_preview_start_test());

        btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TestActivity) getActivity()).startTest();
            }
        });

        return view;
    }
}
