/*
 * Lists the closed simulator deals from DBHelper in a RecyclerView and switches between the list
 * and an empty-state text. The list object is shared with the adapter: the receiver refills it in
 * place and notifies the adapter rather than creating a new list. The receiver is created in
 * onCreateView but registered only from onResume to onPause, so broadcasts sent while the fragment
 * is paused are missed. The list therefore shows the database as of the last view creation or the
 * last received broadcast.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import renvirio.money.app.adapter.ListAdapterClosedDeals;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

/**
 * Tab of the closed deals, the latest closed first; a tap opens the deal's details. A deal the
 * service closes on full loss joins the list while it is shown.
 */
public class SimulatorAllCloseDealsFragment extends Fragment {

    /**
     * This is the same instance the adapter holds. Assigning a new list here instead of clearing
     * this one would leave the adapter showing the old rows.
     */
    private ArrayList<Deal> arrayListDeals;
    private ListAdapterClosedDeals listAdapterClosedDeals;
    private LinearLayout linFillView;
    private TextView textEmptyView;
    private BroadcastReceiver mReceiverUpdateDealList;

    public SimulatorAllCloseDealsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_deal_list, container, false);

        Translate translate = new Translate(getActivity());
        ((TextView) rootView.findViewById(R.id.textTool)).setText(translate.getSimulator_tool());
        ((TextView) rootView.findViewById(R.id.textInfoAboutDeal)).setText(translate.getSimulator_profit_and_info_about_deal());
        linFillView = (LinearLayout) rootView.findViewById(R.id.linFillView);
        textEmptyView = (TextView) rootView.findViewById(R.id.textEmptyView);
        textEmptyView.setText(translate.getSimulator_not_close_deal());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), llm.getOrientation());
        itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_history_balance));
        recyclerView.addItemDecoration(itemDecorator);

        // The order shown is whatever getArrayListClosedDeals returns; nothing in this fragment
        // sorts.
        arrayListDeals = DBHelper.getInstance(getActivity()).getArrayListClosedDeals();
        listAdapterClosedDeals = new ListAdapterClosedDeals(getActivity(), arrayListDeals);
        recyclerView.setAdapter(listAdapterClosedDeals);
        // Called after the adapter is set so the first visibility matches the loaded rows. For
        // example, an empty database shows only textEmptyView.
        showListOrEmptyText();

        // The broadcast deal carries the uncapped profit, so the list is read again; the close is
        // stored before the broadcast is delivered.
        mReceiverUpdateDealList = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing and then refilling keeps the adapter's reference valid.
                // notifyDataSetChanged redraws every row, since any position may have shifted.
                arrayListDeals.clear();
                arrayListDeals.addAll(DBHelper.getInstance(getActivity()).getArrayListClosedDeals());
                listAdapterClosedDeals.notifyDataSetChanged();
                showListOrEmptyText();
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so it is active only while the
        // fragment is resumed. A deal closed while the fragment is paused appears only after a
        // later broadcast or a new view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiverUpdateDealList,
                new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_DEAL_LIST));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverUpdateDealList);
    }

    /**
     * Shows linFillView when at least one deal is listed and textEmptyView otherwise; after each
     * call exactly one of them is visible.
     */
    private void showListOrEmptyText() {
        if (arrayListDeals.size() > 0) {
            linFillView.setVisibility(View.VISIBLE);
            textEmptyView.setVisibility(View.GONE);
        } else {
            linFillView.setVisibility(View.GONE);
            textEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
