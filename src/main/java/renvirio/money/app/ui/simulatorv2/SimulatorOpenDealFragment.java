/*
 * Collects the stake and multiplier for a new deal and opens it. onCreateView reads the direction,
 * pair and starting price from the arguments, fills the labels, shows the free balance as a hint,
 * and lists the multipliers through ListAdapterMultiplier. The adapter calls back setNewMultiplier
 * or setFocusMultiplier with the chosen row. A receiver registered between onResume and onPause
 * keeps the price up to date from live ticks. openDeal checks the input, inserts the Deal, debits
 * the balance, announces the new balance and pops the back stack.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.adapter.ListAdapterMultiplier;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.model.Translate;

/**
 * Opens a deal on the pair shown in the chart, in the direction of the button that led here. The
 * stake is taken from the free balance with a history row, then the chart is shown again.
 */
public class SimulatorOpenDealFragment extends Fragment {

    /**
     * The row of the multiplier list that asks for a value typed in editMultiplier.
     */
    public static final int CUSTOM_MULTIPLIER = -1;

    /**
     * Held as fields because the receiver, the multiplier callbacks and openDeal read or change
     * them later.
     */
    private TextView textCurrentPrice;
    private EditText editSumma, editMultiplier;
    private RecyclerView recyclerViewMultiplier;

    private DBHelper dbHelper;
    private Translate mTranslate;
    private BroadcastReceiver mReceiver;

    /**
     * The rows appear in this order, and the last value, CUSTOM_MULTIPLIER, is the custom row.
     * mMultiplier starts at 1, so the first row is checked when the form opens.
     */
    private ArrayList<Integer> arrayListMultiplier = new ArrayList<>(Arrays.asList(1, 2, 5, 10, 20, 50, 100, CUSTOM_MULTIPLIER));
    private int mMultiplier = 1;

    /**
     * Stored on the deal as it was received. Only TYPE_DEAL_UP is shown as up.
     */
    private String mTypeDeal;
    private PairCurrency mPairCurrency;
    private double mCurrentPrice;

    public SimulatorOpenDealFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_open_deal, container, false);

        Bundle arguments = getArguments();
        mTypeDeal = arguments.getString(SimulatorActivity.EXTRA_TYPE_DEAL);
        mPairCurrency = arguments.getParcelable(SimulatorActivity.EXTRA_CURRENT_PAIR_CURRENCY);
        // A missing price reads as 0, and openDeal refuses to open a deal at a price of 0.
        mCurrentPrice = arguments.getDouble(SimulatorActivity.EXTRA_CURRENT_PRICE, 0);

        dbHelper = DBHelper.getInstance(getActivity());
        mTranslate = new Translate(getActivity());

        ImageView imageArrow = (ImageView) rootView.findViewById(R.id.imageArrow);
        TextView textCurrencyBig = (TextView) rootView.findViewById(R.id.textCurrencyBig);
        TextView textCurrencySmall = (TextView) rootView.findViewById(R.id.textCurrencySmall);
        TextView textDirection = (TextView) rootView.findViewById(R.id.textDirection);
        TextView textCommission = (TextView) rootView.findViewById(R.id.textCommission);
        textCurrentPrice = (TextView) rootView.findViewById(R.id.textCurrentPrice);
        editSumma = (EditText) rootView.findViewById(R.id.editSumma);
        editMultiplier = (EditText) rootView.findViewById(R.id.editMultiplier);
        recyclerViewMultiplier = (RecyclerView) rootView.findViewById(R.id.recyclerViewMultiplier);
        Button btnOpenDeal = (Button) rootView.findViewById(R.id.btnOpenDeal);

        ((TextView) rootView.findViewById(R.id.textDirectionTitle)).setText(mTranslate.getSimulator_open_deal_direction());
        ((TextView) rootView.findViewById(R.id.textPriceTitle)).setText(mTranslate.getSimulator_current_price());
        ((TextView) rootView.findViewById(R.id.textSummaTitle)).setText(mTranslate.getSimulator_open_deal_summa());
        ((TextView) rootView.findViewById(R.id.textMultiplierTitle)).setText(mTranslate.getSimulator_open_deal_multiplier());
        ((TextView) rootView.findViewById(R.id.textCommissionTitle)).setText(mTranslate.getSimulator_open_deal_commission());
        btnOpenDeal.setText(mTranslate.getSimulator_place_order());
        editMultiplier.setHint(mTranslate.getSimulator_open_deal_multiplier());

        String pair = mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency();
        textCurrencyBig.setText(pair.replace("/", ""));
        textCurrencySmall.setText(pair);

        // Calling equals on the constant never fails on a null direction; a null value is simply
        // shown as down.
        if (SimulatorActivity.TYPE_DEAL_UP.equals(mTypeDeal)) {
            imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
            textDirection.setText(mTranslate.getSimulator_up());
        } else {
            imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
            textDirection.setText(mTranslate.getSimulator_down());
        }

        textCurrentPrice.setText(String.valueOf(mCurrentPrice));
        // The simulator charges no commission: the stake and the profit are all that move the
        // balance.
        textCommission.setText("$0.00");
        // The hint tells how much of the balance is free for a stake.
        editSumma.setHint(mTranslate.getSimulator_wallet_free() + ": $" + (int) dbHelper.getBalance());

        // The rows are full-width, one under another; the page scrolls as a whole.
        recyclerViewMultiplier.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list gives its scrolling to the page, so the page moves as one piece.
        recyclerViewMultiplier.setNestedScrollingEnabled(false);
        // The adapter receives this fragment for its callbacks and the current value so it can
        // mark the checked row.
        recyclerViewMultiplier.setAdapter(new ListAdapterMultiplier(getActivity(), arrayListMultiplier, this, mMultiplier));

        btnOpenDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeal();
            }
        });

        // Live ticks of this pair keep the price current, so the deal opens at the latest one.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The pair key is built with the splitter resource and compared with the
                // "pair_currency" extra, ignoring case.
                String pairString = mPairCurrency.getFirstCurrency() + getString(R.string.simulator_pair_currency_splitter) + mPairCurrency.getSecondCurrency();
                double value = intent.getDoubleExtra("value", 0);

                // A value of 0, which is also what a missing extra reads as, is ignored, so the
                // price is never reset to zero.
                if (pairString.equalsIgnoreCase(intent.getStringExtra("pair_currency")) && value != 0) {
                    mCurrentPrice = value;
                    textCurrentPrice.setText(String.valueOf(mCurrentPrice));
                }
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed; onPause removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_REAL_TIME));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * A value picked in the multiplier list; the custom field is hidden again.
     */
    public void setNewMultiplier(Integer multiplier) {
        // Any number typed in the custom field is ignored from now on, because openDeal reads that
        // field only for the custom row.
        mMultiplier = multiplier;

        editMultiplier.setVisibility(View.GONE);
        hideKeyboard(editMultiplier);
        updateMultiplierList();
    }

    /**
     * The custom row: shows the multiplier field and puts the keyboard on it.
     */
    public void setFocusMultiplier() {
        // This marker value makes openDeal read the multiplier from editMultiplier.
        mMultiplier = CUSTOM_MULTIPLIER;

        editMultiplier.setVisibility(View.VISIBLE);
        editMultiplier.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as if the user had focused the field.
        imm.showSoftInput(editMultiplier, InputMethodManager.SHOW_IMPLICIT);
        updateMultiplierList();
    }

    /**
     * The adapter takes the checked value only in its constructor, so a new one replaces it.
     */
    private void updateMultiplierList() {
        // Passing false to swapAdapter discards the old views instead of reusing them in the new
        // adapter.
        recyclerViewMultiplier.swapAdapter(new ListAdapterMultiplier(getActivity(), arrayListMultiplier, this, mMultiplier), false);
    }

    private void openDeal() {
        // Two of the toast texts can come from the preferences, with the resource strings used
        // when a key is absent.
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        float balance = dbHelper.getBalance();

        // The checks run in this order: stake present, stake within the balance, multiplier
        // present, price known. The first failure shows a toast and returns before anything is
        // written. For example, with a balance of 500 and a stake of 600, the second toast
        // appears.
        int sum = parseNumber(editSumma);
        if (sum == 0) {
            showToast(preferences.getString(getString(R.string.pref_simulator_hint_summa1), getString(R.string.simulator_hint_summa1)));
            return;
        }
        if (sum > balance) {
            showToast(preferences.getString(getString(R.string.pref_simulator_hint_summa2), getString(R.string.simulator_hint_summa2)));
            return;
        }

        // The custom field is parsed only when the custom row is chosen; otherwise the picked
        // row's value is used.
        int multiplier = mMultiplier == CUSTOM_MULTIPLIER ? parseNumber(editMultiplier) : mMultiplier;
        if (multiplier == 0) {
            showToast(getString(R.string.simulator_hint_multiplier));
            return;
        }

        // No price has arrived yet (the chart had not loaded): the service could never value
        // such a deal.
        if (mCurrentPrice == 0) {
            showToast(mTranslate.getSimulator_no_data());
            return;
        }

        // The same timestamp is used for the deal's open time and the balance history row.
        long timestamp = Calendar.getInstance().getTimeInMillis();

        Deal deal = new Deal();
        deal.setPairCurrency(mPairCurrency);
        deal.setDirection(mTypeDeal);
        deal.setSum(sum);
        deal.setMultiplier(multiplier);
        deal.setOpenPrice(mCurrentPrice);
        // A new deal starts open with zero profit. Later broadcasts revalue it against this open
        // price.
        deal.setProfit(0);
        deal.setDealOpen(true);
        deal.setTimestampOpenDeal(timestamp);
        dbHelper.insertDeal(deal);

        String action = mTranslate.getSimulator_open_order() + " " + mPairCurrency.getFirstCurrency() + mPairCurrency.getSecondCurrency();
        // The change and the new total are passed separately. For example, with a balance of 1000
        // and a stake of 250, the change is -250 and the new total is 750.
        dbHelper.setBalance(-sum, balance - sum, action, timestamp);

        // Tells the listening screens to reload the balance.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE));

        // The keyboard is hidden before the back stack is popped, so it does not stay open over
        // the chart.
        hideKeyboard(editSumma);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Both fields take digits only and are short enough for an int (maxLength in the layout); an
     * empty field counts as 0.
     */
    private int parseNumber(EditText editText) {
        // Surrounding spaces are trimmed first, and an empty or blank field gives 0, which every
        // caller treats as not entered.
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
