/*
 * Loads the open simulator deals from DBHelper into a RecyclerView and keeps them current from two
 * local broadcasts. A profit broadcast replaces the matching row with the revalued deal, and a
 * list-update broadcast removes the matching row. Both receivers find the row by deal id through
 * getPositionOfDeal and ignore deals that are not listed. They are registered only from onResume
 * to onPause, so updates sent while the fragment is paused never reach this list.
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
import renvirio.money.app.adapter.ListAdapterOpenedDeals;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

/**
 * Tab of the open deals. While resumed, each deal's profit follows the service's revaluation and a
 * deal the service closes on full loss leaves the list.
 */
public class SimulatorAllOpenDealsFragment extends Fragment {

    /**
     * The adapter holds this same list, so every change below edits it in place and then tells the
     * adapter the exact position. onCreateView replaces this initial empty list with the one
     * loaded from the database.
     */
    private ArrayList<Deal> arrayListDeals = new ArrayList<>();
    private ListAdapterOpenedDeals listAdapterOpenedDeals;
    private LinearLayout linFillView;
    private TextView textEmptyView;
    private BroadcastReceiver mReceiverProfit, mReceiverUpdateDealList;

    public SimulatorAllOpenDealsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_deal_list, container, false);

        Translate translate = new Translate(getActivity());
        ((TextView) rootView.findViewById(R.id.textTool)).setText(translate.getSimulator_tool());
        ((TextView) rootView.findViewById(R.id.textInfoAboutDeal)).setText(translate.getSimulator_profit_and_info_about_deal());
        linFillView = (LinearLayout) rootView.findViewById(R.id.linFillView);
        textEmptyView = (TextView) rootView.findViewById(R.id.textEmptyView);
        textEmptyView.setText(translate.getSimulator_not_open_deal());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), llm.getOrientation());
        itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_history_balance));
        recyclerView.addItemDecoration(itemDecorator);

        arrayListDeals = DBHelper.getInstance(getActivity()).getArrayListOpenDeals();
        listAdapterOpenedDeals = new ListAdapterOpenedDeals(getActivity(), this, arrayListDeals);
        recyclerView.setAdapter(listAdapterOpenedDeals);
        showListOrEmptyText();

        // Extras "item" is the revalued deal (new profit and price).
        mReceiverProfit = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal deal = intent.getParcelableExtra("item");
                int position = getPositionOfDeal(deal);
                // A deal that is not listed, for example one opened after this view loaded its
                // rows, is ignored rather than added.
                if (position >= 0) {
                    updateItem(position, deal);
                }
            }
        };

        // Extras "item" is a deal the service has just closed.
        mReceiverUpdateDealList = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal deal = intent.getParcelableExtra("item");
                int position = getPositionOfDeal(deal);
                if (position >= 0) {
                    // Removing the row and then calling notifyItemRemoved at the same index lets
                    // the RecyclerView animate just that row; the rows below move up by one.
                    arrayListDeals.remove(position);
                    listAdapterOpenedDeals.notifyItemRemoved(position);
                    // Removing the last deal switches the view to the empty-state text.
                    showListOrEmptyText();
                }
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Both filters use SimulatorActivity's action names. Registering here and unregistering in
        // onPause keeps both receivers off whenever the fragment is not resumed.
        localBroadcastManager.registerReceiver(mReceiverProfit, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_PROFIT));
        localBroadcastManager.registerReceiver(mReceiverUpdateDealList, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_DEAL_LIST));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(mReceiverProfit);
        localBroadcastManager.unregisterReceiver(mReceiverUpdateDealList);
    }

    /**
     * Puts the deal in place of the one at position and redraws only that row.
     */
    public void updateItem(int position, Deal deal) {
        // The list keeps the broadcast copy from now on, so the row shows its new profit and
        // price. The position must be in range, or set throws IndexOutOfBoundsException.
        arrayListDeals.set(position, deal);
        listAdapterOpenedDeals.notifyItemChanged(position);
    }

    /**
     * Deals are matched by id: the broadcast carries a copy, not the listed object. -1 when the
     * deal is not listed.
     */
    private int getPositionOfDeal(Deal deal) {
        // Scans the list in order and returns the first deal with an equal id. For example, listed
        // ids [7, 3, 9] and a broadcast deal with id 3 give 1.
        for (int i = 0; i < arrayListDeals.size(); i++) {
            if (arrayListDeals.get(i).getId() == deal.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void showListOrEmptyText() {
        // Follows the same rule as the closed-deals tab: the list shows when at least one deal is
        // listed, and the empty text otherwise.
        if (arrayListDeals.size() > 0) {
            linFillView.setVisibility(View.VISIBLE);
            textEmptyView.setVisibility(View.GONE);
        } else {
            linFillView.setVisibility(View.GONE);
            textEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
