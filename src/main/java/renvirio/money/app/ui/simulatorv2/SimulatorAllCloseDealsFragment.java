package renvirio.money.app.ui.simulatorv2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.adapter.ListAdapterClosedDeals;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

/**
 * Tab of the closed deals, the latest closed first; a tap opens the deal's details.
 */
public class SimulatorAllCloseDealsFragment extends Fragment {

    public SimulatorAllCloseDealsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_deal_list, container, false);

        Translate translate = new Translate(getActivity());
        ((TextView) rootView.findViewById(R.id.textTool)).setText(translate.getSimulator_tool());
        ((TextView) rootView.findViewById(R.id.textInfoAboutDeal)).setText(translate.getSimulator_profit_and_info_about_deal());
        TextView textEmptyView = (TextView) rootView.findViewById(R.id.textEmptyView);
        textEmptyView.setText(translate.getSimulator_not_close_deal());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), llm.getOrientation());
        itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_history_balance));
        recyclerView.addItemDecoration(itemDecorator);

        ArrayList<Deal> arrayListDeals = DBHelper.getInstance(getActivity()).getArrayListClosedDeals();
        recyclerView.setAdapter(new ListAdapterClosedDeals(getActivity(), arrayListDeals));

        if (arrayListDeals.size() > 0) {
            rootView.findViewById(R.id.linFillView).setVisibility(View.VISIBLE);
            textEmptyView.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.linFillView).setVisibility(View.GONE);
            textEmptyView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
