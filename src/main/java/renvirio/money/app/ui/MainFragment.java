/*
 * Shows the home screen's four section buttons and binds their texts to a Translate model built
 * from the host activity. Each button asks the host, which must be a MainActivity, to select a
 * section by number: study 1, practice 2, club 3 and simulator 4. updateTranslate rebuilds that
 * model so the bound texts can be refreshed, and it needs onCreateView to have run first.
 */
package renvirio.money.app.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import renvirio.money.app.R;
import renvirio.money.app.databinding.FragmentMainBinding;
import renvirio.money.app.model.Translate;

/**
 * Главный фрагмент с кнопками разделов
 */
public class MainFragment extends Fragment {

    /**
     * Created in onCreateView, so calling updateTranslate before the view exists throws
     * NullPointerException.
     */
    private FragmentMainBinding binding;

    private LinearLayout btnStudy;
    private LinearLayout btnPractic;
    private LinearLayout btnForexClub;
    private LinearLayout btnSimulator;

    public MainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        View view = binding.getRoot();

        Translate translate = new Translate(getActivity());
        // setTranslate hands the model to the generated binding, which fills the layout's bound
        // text fields from it.
        binding.setTranslate(translate);

        btnStudy = (LinearLayout) view.findViewById(R.id.btnStudy);
        btnPractic = (LinearLayout) view.findViewById(R.id.btnPractic);
        btnForexClub = (LinearLayout) view.findViewById(R.id.btnForexClub);
        btnSimulator = (LinearLayout) view.findViewById(R.id.btnSimulator);

        // The cast throws ClassCastException if any activity other than MainActivity hosts this
        // fragment.
        btnStudy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).selectedItem(1);
            }
        });

        btnPractic.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).selectedItem(2);
            }
        });

        btnForexClub.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).selectedItem(3);
            }
        });

        btnSimulator.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).selectedItem(4);
            }
        });

        return view;
    }

    /**
     * Replaces the bound model with a freshly built Translate, because a new object is how the
     * layout picks up changed values.
     */
    public void updateTranslate()
    {
        Translate translate = new Translate(getActivity());
        binding.setTranslate(translate);
    }
}
