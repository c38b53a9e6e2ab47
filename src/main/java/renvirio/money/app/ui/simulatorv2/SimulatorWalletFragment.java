/*
 * Shows the purse figures from the local database and grants the daily bonus. onCreateView sets
 * the localized labels, keeps the four value TextViews and the DBHelper in fields, and builds a
 * receiver. onResume registers that receiver for the balance-update broadcast and draws the
 * figures; onPause unregisters it, so updates reach the tab only while it is resumed. Taking the
 * bonus compares a timestamp stored in SharedPreferences with today's midnight, credits the
 * balance, saves the new timestamp and sends the same broadcast, which redraws these figures.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/**
 * Purse tab: free balance, invested sum, current profit of open deals and their total, a button to
 * the balance history and the daily bonus, which can be taken once per calendar day.
 */
public class SimulatorWalletFragment extends Fragment {

    /**
     * Dollars added to the free balance by the daily bonus.
     */
    public static final int DAILY_BONUS = 100;

    /**
     * Set in onCreateView and used by onResume, the receiver and takeDailyBonus, so it is needed
     * before any of them runs.
     */
    private DBHelper dbHelper;
    /**
     * Registered in onResume and unregistered in onPause; those two calls must stay paired on this
     * same instance.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Value views rewritten by each showBalance call; the title labels beside them are set only
     * once.
     */
    private TextView textFree, textInvested, textProfit, textTotal;

    public SimulatorWalletFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simulator_wallet, container, false);

        Translate translate = new Translate(getActivity());
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        // Change title in toolbar, the same text as the purse item of the bottom menu
        String titleToolbar = preferences.getString(getString(R.string.pref_simulator_bottom_purse), getString(R.string.simulator_bottom_purse));
        ((SimulatorActivity) getActivity()).setTitleToolbar(titleToolbar);

        ((TextView) rootView.findViewById(R.id.textWalletScore)).setText(translate.getSimulator_wallet_score());
        ((TextView) rootView.findViewById(R.id.textWalletBalance)).setText(translate.getSimulator_wallet_balance());
        ((TextView) rootView.findViewById(R.id.textFreeTitle)).setText(translate.getSimulator_wallet_free());
        ((TextView) rootView.findViewById(R.id.textInvestedTitle)).setText(translate.getSimulator_wallet_invested());
        ((TextView) rootView.findViewById(R.id.textProfitTitle)).setText(translate.getSimulator_wallet_profit());
        ((TextView) rootView.findViewById(R.id.textTotalTitle)).setText(translate.getSimulator_wallet_total());

        textFree = (TextView) rootView.findViewById(R.id.textFree);
        textInvested = (TextView) rootView.findViewById(R.id.textInvested);
        textProfit = (TextView) rootView.findViewById(R.id.textProfit);
        textTotal = (TextView) rootView.findViewById(R.id.textTotal);

        Button btnOperations = (Button) rootView.findViewById(R.id.btnOperations);
        btnOperations.setText(translate.getSimulator_wallet_operations());
        btnOperations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimulatorActivity) getActivity()).openFragmentHistoryBalance();
            }
        });

        ((TextView) rootView.findViewById(R.id.textBonus)).setText(translate.getNotification_bonus_get_extra_bonus());
        Button btnBonus = (Button) rootView.findViewById(R.id.btnBonus);
        btnBonus.setText(translate.getSimulator_wallet_button());
        btnBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeDailyBonus();
            }
        });

        dbHelper = DBHelper.getInstance(getActivity());

        // Figures are shown in onResume and again whenever a closed deal, a price tick or the
        // bonus changes the balance while the tab is shown.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showBalance();
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE));
        // Redraws on every return to the tab, which covers changes made while the receiver was
        // unregistered.
        showBalance();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * Free balance, stakes of open deals, their current profit and the sum of the three.
     */
    private void showBalance() {
        // All three sums are read from the database on each call rather than kept in fields.
        float balance = dbHelper.getBalance();
        float invested = dbHelper.getSumOfCurrentInvestedSum();
        float profit = dbHelper.getSumOfCurrentProfit();

        textFree.setText("$" + String.format(Locale.US, "%.2f", balance));
        textInvested.setText("$" + String.format(Locale.US, "%.2f", invested));
        // Negative profit gets its sign before the dollar mark, so -7.25 shows as -$7.25.
        if (profit >= 0) {
            textProfit.setText("$" + String.format(Locale.US, "%.2f", profit));
        } else {
            textProfit.setText("-$" + String.format(Locale.US, "%.2f", profit * -1.0));
        }
        // For example 900 free, 100 invested and -7.25 profit give a total of $992.75.
        textTotal.setText("$" + String.format(Locale.US, "%.2f", balance + invested + profit));
    }

    /**
     * Adds DAILY_BONUS to the balance when no bonus was taken since today's local midnight (the
     * same calendar-day test as AlarmNotificationEveryDayBonusReceiver), else shows a Toast.
     */
    private void takeDailyBonus() {
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The default of 0 lies before any midnight, so a first bonus with no stored timestamp is
        // always granted.
        long timestampLastBonus = preferences.getLong(getString(R.string.pref_simulator_timestamp_last_bonus), 0);

        Calendar calendarToday = Calendar.getInstance();
        // Truncates now to local midnight; a bonus taken yesterday at 23:59 is before today's
        // 00:00, so a new one is allowed a minute later.
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);

        // A timestamp at or after midnight means today's bonus has already been taken.
        if (timestampLastBonus >= calendarToday.getTimeInMillis()) {
            Toast.makeText(getActivity(), getString(R.string.simulator_wallet_bonus_refused), Toast.LENGTH_LONG).show();
            return;
        }

        // The same moment is passed with the balance change and saved as the last bonus time.
        long now = Calendar.getInstance().getTimeInMillis();
        double balance = dbHelper.getBalance();
        // With a balance of 250, the new balance passed is 350.
        dbHelper.setBalance(DAILY_BONUS, balance + DAILY_BONUS, getString(R.string.simulator_wallet_bonus_action), now);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a second tap is refused.
        preferences.edit().putLong(getString(R.string.pref_simulator_timestamp_last_bonus), now).apply();

        // The fragment's own receiver gets this and calls showBalance, as does any other receiver
        // registered for it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE));
    }
}
