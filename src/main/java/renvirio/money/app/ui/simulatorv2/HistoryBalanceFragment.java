/*
 * Loads the balance history from the shared database helper each time the view is built and shows
 * it in a vertical list with dividers. It switches between the list container and an empty-state
 * text depending on whether any rows came back. It reads the toolbar title from preferences,
 * falling back to the bundled string, and pushes it to the host activity. The host must therefore
 * be SimulatorActivity, or the cast in onCreateView throws ClassCastException.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.adapter.ListAdapterHistoryBalance;
import renvirio.money.app.databinding.FragmentSimulatorHistoryBalanceV2Binding;
import renvirio.money.app.model.HistoryBalance;
import renvirio.money.app.model.Translate;

public class HistoryBalanceFragment extends Fragment {

    /**
     * Starts empty and is replaced by the list returned from getHistoryBalance in onCreateView, so
     * the adapter only ever sees the database result.
     */
    private ArrayList<HistoryBalance> historyBalanceArrayList = new ArrayList<>();
    private ListAdapterHistoryBalance listAdapterHistoryBalance;
    private DBHelper dbHelper;
    private LinearLayout linFillView;
    private RecyclerView recyclerView;
    private TextView textEmptyView;

    public HistoryBalanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSimulatorHistoryBalanceV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_history_balance_v2, container, false);
        View rootView = binding.getRoot();

        // Binds a Translate built from the activity so the layout's bound texts can resolve.
        binding.setTranslate(new Translate(getActivity()));

        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Uses the same preference key as the activity's back-stack listener, so both set the same
        // title for this screen.
        String titleToolbar = preferences.getString(getString(R.string.pref_simulator_operations), getString(R.string.simulator_operations));

        // Change title in toolbar
        ((SimulatorActivity) getActivity()).setTitleToolbar(titleToolbar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), llm.getOrientation());
        // The divider drawable replaces the default one; it is drawn between rows along the layout
        // manager's orientation (vertical).
        itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_history_balance));
        recyclerView.addItemDecoration(itemDecorator);
        // Lets RecyclerView skip re-measuring itself when the adapter's items change.
        recyclerView.setHasFixedSize(true);

        textEmptyView = (TextView) rootView.findViewById(R.id.textEmptyView);
        linFillView = (LinearLayout) rootView.findViewById(R.id.linFillView);

        dbHelper = DBHelper.getInstance(getActivity());

        // Data is read once per view creation, so returning to this fragment rebuilds the view and
        // reloads the rows.
        historyBalanceArrayList = dbHelper.getHistoryBalance();

        listAdapterHistoryBalance = new ListAdapterHistoryBalance(getActivity(), historyBalanceArrayList);
        recyclerView.setAdapter(listAdapterHistoryBalance);
        listAdapterHistoryBalance.notifyDataSetChanged();

        // Visibility follows the adapter's count, not the list. With zero rows the list container
        // is GONE and the empty text shows; with one or more, the reverse.
        if (listAdapterHistoryBalance.getItemCount() > 0) {
            linFillView.setVisibility(View.VISIBLE);
            textEmptyView.setVisibility(View.GONE);
        } else {
            linFillView.setVisibility(View.GONE);
            textEmptyView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
